// Stand-in for AndEngine's Music: plays nothing and reads no file; keeps its state.
package org.andengine.audio.music;

import org.andengine.audio.BaseAudioEntity;

public class Music extends BaseAudioEntity {
	private final MusicManager mMusicManager;
	private final String mAssetPath;

	Music(final MusicManager pMusicManager, final String pAssetPath) {
		this.mMusicManager = pMusicManager;
		this.mAssetPath = pAssetPath;
	}

	// A media player starts a prepared (never played) track on resume too.
	@Override
	public void resume() {
		this.play();
	}
}
