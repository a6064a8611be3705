/*
 * Stand-in for AndEngine's IFont: the sizes a Text is measured with.
 */
package org.andengine.opengl.font;

public interface IFont {
	public float getLineHeight();

	public float measureText(final CharSequence pText);
}
