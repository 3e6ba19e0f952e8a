// Stand-in for AndEngine's SoundManager: hands out sound ids; no SoundPool is used.
package org.andengine.audio.sound;

import android.media.SoundPool;

import org.andengine.audio.BaseAudioManager;

public class SoundManager extends BaseAudioManager<Sound> implements SoundPool.OnLoadCompleteListener {
	private int mNextSoundID = 1;

	public SoundManager() {
	}

	int nextSoundID() {
		return this.mNextSoundID++;
	}

	@Override
	public void onLoadComplete(final SoundPool pSoundPool, final int pSoundID, final int pStatus) {
	}
}
