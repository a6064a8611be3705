/*
 * Stand-in for AndEngine's SoundFactory: opens the sound asset (a missing one throws) and makes a
 * Sound.
 */
package org.andengine.audio.sound;

import java.io.IOException;

import android.content.Context;

public class SoundFactory {
	public static Sound createSoundFromAsset(final SoundManager pSoundManager, final Context pContext, final String pAssetPath) throws IOException {
		// pSoundManager is ignored; AndEngine loads the sample into that manager's SoundPool.
		pContext.getAssets().open(pAssetPath).close();
		return new Sound();
	}
}
