/*
 * Stand-in for AndEngine's BitmapTextureAtlasTextureRegionFactory: makes texture regions sized from
 * the PNG assets (width and height read from the PNG header; a missing asset throws).
 */
package org.andengine.opengl.texture.atlas.bitmap;

import java.io.DataInputStream;
import java.io.IOException;

import android.content.Context;

import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

public class BitmapTextureAtlasTextureRegionFactory {
	/** A PNG starts with an 8 byte signature, then the IHDR chunk's length and type. */
	private static final int PNG_IHDR_WIDTH_OFFSET = 16;

	private static String sAssetBasePath = "";

	public static void setAssetBasePath(final String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static TextureRegion createFromAsset(final BitmapTextureAtlas pBitmapTextureAtlas, final Context pContext,
			final String pAssetPath, final int pTextureX, final int pTextureY) {
		// The atlas and position are ignored here; AndEngine places the bitmap at that spot in
		// that atlas.
		return createFromAsset(pContext, pAssetPath);
	}

	public static TextureRegion createFromAsset(final BuildableBitmapTextureAtlas pBuildableBitmapTextureAtlas, final Context pContext,
			final String pAssetPath) {
		final TextureRegion textureRegion = createFromAsset(pContext, pAssetPath);
		pBuildableBitmapTextureAtlas.addTextureAtlasSource(textureRegion);
		return textureRegion;
	}

	public static TiledTextureRegion createTiledFromAsset(final BuildableBitmapTextureAtlas pBuildableBitmapTextureAtlas,
			final Context pContext, final String pAssetPath, final int pTileColumns, final int pTileRows) {
		return new TiledTextureRegion(createFromAsset(pBuildableBitmapTextureAtlas, pContext, pAssetPath), pTileColumns, pTileRows);
	}

	private static TextureRegion createFromAsset(final Context pContext, final String pAssetPath) {
		try (DataInputStream in = new DataInputStream(pContext.getAssets().open(sAssetBasePath + pAssetPath))) {
			in.skipBytes(PNG_IHDR_WIDTH_OFFSET);
			// Only the size is kept; AndEngine decodes the whole bitmap.
			return new TextureRegion(in.readInt(), in.readInt());
		} catch (final IOException e) {
			throw new IllegalArgumentException("Failed loading texture asset: " + sAssetBasePath + pAssetPath, e);
		}
	}
}
