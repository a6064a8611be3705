/*
 * Stand-in for AndEngine's TiledTextureRegion: an image split into columns x rows tiles, indexed
 * row by row.
 */
package org.andengine.opengl.texture.region;

public class TiledTextureRegion {
	private final TextureRegion[] mTextureRegions;

	public TiledTextureRegion(final ITextureRegion pTextureRegion, final int pTileColumns, final int pTileRows) {
		this.mTextureRegions = new TextureRegion[pTileColumns * pTileRows];
		for (int i = 0; i < this.mTextureRegions.length; i++) {
			// Every tile gets the same size and no offset, unlike AndEngine, where each tile
			// records its place in the image.
			this.mTextureRegions[i] = new TextureRegion(pTextureRegion.getWidth() / pTileColumns, pTextureRegion.getHeight() / pTileRows);
		}
	}

	public TextureRegion getTextureRegion(final int pTileIndex) {
		return this.mTextureRegions[pTileIndex];
	}

	public float getWidth(final int pTileIndex) {
		return this.mTextureRegions[pTileIndex].getWidth();
	}

	public float getHeight(final int pTileIndex) {
		return this.mTextureRegions[pTileIndex].getHeight();
	}
}
