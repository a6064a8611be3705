/*
 * Stand-in for AndEngine's BitmapTextureAtlas: a texture of a fixed size that regions are placed
 * in by hand. No GL, so nothing is uploaded.
 */
package org.andengine.opengl.texture.atlas.bitmap;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;

public class BitmapTextureAtlas implements ITexture {
	private final int mWidth, mHeight;

	public BitmapTextureAtlas(final TextureManager pTextureManager, final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
		// The texture manager and options are dropped here; AndEngine keeps them for loading into
		// GL.
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	@Override
	public int getWidth() {
		return this.mWidth;
	}

	@Override
	public int getHeight() {
		return this.mHeight;
	}

	/** With no pixels kept, an empty source changes nothing. */
	public void addEmptyTextureAtlasSource(final int pX, final int pY, final int pWidth, final int pHeight) {
	}

	/** No GL: nothing to upload. */
	public void load() {
	}
}
