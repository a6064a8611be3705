/*
 * Stand-in for AndEngine's Text: its capacity is the length of the text it was made with, and a
 * longer setText throws. Width and height are measured from the font, line by line, with words
 * wrapped at the wrap width when TextOptions asks for it.
 */
package org.andengine.entity.text;

import java.util.ArrayList;

import org.andengine.entity.Entity;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Text extends Entity {
	private final IFont mFont;
	private final TextOptions mTextOptions;
	private final int mCharactersMaximum;
	private CharSequence mText;

	public Text(final float pX, final float pY, final IFont pFont, final CharSequence pText,
			final TextOptions pTextOptions, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, 0, 0);
		this.mFont = pFont;
		this.mTextOptions = pTextOptions;
		this.mCharactersMaximum = pText.length();
		this.setText(pText);
	}

	public CharSequence getText() {
		return this.mText;
	}

	public void setText(final CharSequence pText) {
		// AndEngine throws its OutOfCharactersException here rather than IllegalArgumentException.
		if (pText.length() > this.mCharactersMaximum) {
			throw new IllegalArgumentException("Text of " + pText.length() + " characters exceeds the capacity of " + this.mCharactersMaximum + ".");
		}
		this.mText = pText;
		final ArrayList<String> lines = new ArrayList<String>();
		for (final String paragraph : pText.toString().split("\n", -1)) {
			if (this.mTextOptions.getAutoWrap() == AutoWrap.WORDS) {
				String line = "";
				for (final String word : paragraph.split(" ")) {
					final String longer = line.isEmpty() ? word : line + " " + word;
					if (!line.isEmpty() && this.mFont.measureText(longer) > this.mTextOptions.getAutoWrapWidth()) {
						lines.add(line);
						line = word;
					} else {
						line = longer;
					}
				}
				lines.add(line);
			} else {
				lines.add(paragraph);
			}
		}
		float width = 0;
		for (final String line : lines) {
			width = Math.max(width, this.mFont.measureText(line));
		}
		this.mWidth = width;
		this.mHeight = lines.size() * this.mFont.getLineHeight();
	}
}
