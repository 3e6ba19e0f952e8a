// Stand-in for AndEngine's SoundFactory: makes a Sound from a path without opening it.
package org.andengine.audio.sound;

import android.content.Context;

import java.io.IOException;

public final class SoundFactory {
	private static String sAssetBasePath = "";

	private SoundFactory() {
	}

	public static void setAssetBasePath(final String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	/**
	 * Missing asset: no IOException, unlike AndEngine.
	 */
	public static Sound createSoundFromAsset(final SoundManager pSoundManager, final Context pContext, final String pAssetPath) throws IOException {
		final Sound sound = new Sound(pSoundManager, pSoundManager.nextSoundID());
		pSoundManager.add(sound);
		return sound;
	}
}
