/*
 * Stand-in for AndEngine's BuildableBitmapTextureAtlas: collects the regions made from assets and
 * lets a builder place them; build throws when they don't fit.
 */
package org.andengine.opengl.texture.atlas.bitmap;

import java.util.ArrayList;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder.TextureAtlasBuilderException;
import org.andengine.opengl.texture.region.ITextureRegion;

public class BuildableBitmapTextureAtlas extends BitmapTextureAtlas {
	private final ArrayList<ITextureRegion> mTextureAtlasSources = new ArrayList<ITextureRegion>();

	public BuildableBitmapTextureAtlas(final TextureManager pTextureManager, final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
		super(pTextureManager, pWidth, pHeight, pTextureOptions);
	}

	void addTextureAtlasSource(final ITextureRegion pTextureRegion) {
		this.mTextureAtlasSources.add(pTextureRegion);
	}

	public void build(final ITextureAtlasBuilder<ITextureRegion, BuildableBitmapTextureAtlas> pTextureAtlasBuilder) throws TextureAtlasBuilderException {
		// Sources stay in the list after build here, unlike AndEngine, which clears them once
		// placed, so a second build checks them all again.
		pTextureAtlasBuilder.build(this, this.mTextureAtlasSources);
	}
}
