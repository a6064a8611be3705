/*
 * Stand-in for AndEngine's Font: with no glyphs drawn, text is measured from the font size alone.
 */
package org.andengine.opengl.font;

public class Font implements IFont {
	private static final float ADVANCE = 0.55f;
	private static final float LINE_SPACING = 1.2f;

	private final float mSize;

	public Font(final float pSize) {
		this.mSize = pSize;
	}

	/** No GL: there are no glyphs to upload. */
	public void load() {
	}

	@Override
	public float getLineHeight() {
		return this.mSize * LINE_SPACING;
	}

	@Override
	public float measureText(final CharSequence pText) {
		// Every character counts as 0.55 of the size here, not its glyph's own advance.
		return pText.length() * this.mSize * ADVANCE;
	}
}
