// Stand-in for AndEngine's MusicFactory: makes Music from a path without opening it.
package org.andengine.audio.music;

import android.content.Context;

import java.io.IOException;

public final class MusicFactory {
	private static String sAssetBasePath = "";

	private MusicFactory() {
	}

	public static void setAssetBasePath(final String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	/**
	 * A missing asset never throws here, unlike the real factory, which opens the file.
	 */
	public static Music createMusicFromAsset(final MusicManager pMusicManager, final Context pContext, final String pAssetPath) throws IOException {
		final Music music = new Music(pMusicManager, sAssetBasePath + pAssetPath);
		pMusicManager.add(music);
		return music;
	}
}
