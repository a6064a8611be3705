/*
 * Stand-in for AndEngine's BlackPawnTextureAtlasBuilder: places the sources row by row, each with
 * its padding on every side, the border spacing around them and the source spacing between them,
 * and throws when one doesn't fit in the atlas.
 */
package org.andengine.opengl.texture.atlas.buildable.builder;

import java.util.List;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.region.ITextureRegion;

public class BlackPawnTextureAtlasBuilder<S extends ITextureRegion, A extends ITexture> implements ITextureAtlasBuilder<S, A> {
	private final int mTextureAtlasBorderSpacing;
	private final int mTextureAtlasSourceSpacing;
	private final int mTextureAtlasSourcePadding;

	public BlackPawnTextureAtlasBuilder(final int pTextureAtlasBorderSpacing, final int pTextureAtlasSourceSpacing, final int pTextureAtlasSourcePadding) {
		this.mTextureAtlasBorderSpacing = pTextureAtlasBorderSpacing;
		this.mTextureAtlasSourceSpacing = pTextureAtlasSourceSpacing;
		this.mTextureAtlasSourcePadding = pTextureAtlasSourcePadding;
	}

	@Override
	public void build(final A pTextureAtlas, final List<S> pTextureAtlasSources) throws TextureAtlasBuilderException {
		final float right = pTextureAtlas.getWidth() - this.mTextureAtlasBorderSpacing;
		final float bottom = pTextureAtlas.getHeight() - this.mTextureAtlasBorderSpacing;
		float x = this.mTextureAtlasBorderSpacing;
		float y = this.mTextureAtlasBorderSpacing;
		float rowHeight = 0;
		// Sources go in list order onto rows, unlike AndEngine's builder, which packs them into a
		// tree of free areas and sets each region's place, so the two can disagree on what fits.
		for (final S source : pTextureAtlasSources) {
			final float width = source.getWidth() + 2 * this.mTextureAtlasSourcePadding;
			final float height = source.getHeight() + 2 * this.mTextureAtlasSourcePadding;
			if (x + width > right && x > this.mTextureAtlasBorderSpacing) {
				x = this.mTextureAtlasBorderSpacing;
				y += rowHeight + this.mTextureAtlasSourceSpacing;
				rowHeight = 0;
			}
			if (x + width > right || y + height > bottom) {
				throw new TextureAtlasBuilderException("Could not place a " + (int) source.getWidth() + "x" + (int) source.getHeight()
						+ " source in the " + pTextureAtlas.getWidth() + "x" + pTextureAtlas.getHeight() + " atlas.");
			}
			x += width + this.mTextureAtlasSourceSpacing;
			rowHeight = Math.max(rowHeight, height);
		}
	}
}
