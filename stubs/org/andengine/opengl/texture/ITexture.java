/*
 * Stand-in for AndEngine's ITexture: a texture's size; no GL, so nothing is uploaded.
 */
package org.andengine.opengl.texture;

public interface ITexture {
	public int getWidth();

	public int getHeight();
}
