/*
 * Stand-in for AndEngine's TextureOptions: how a texture is sampled.
 */
package org.andengine.opengl.texture;

public enum TextureOptions {
	/**
	 * Only BILINEAR exists here; AndEngine's TextureOptions also offers NEAREST and others.
	 */
	BILINEAR
}
