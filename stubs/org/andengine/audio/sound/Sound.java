// Stand-in for AndEngine's Sound: plays nothing; keeps its id, state and rate.
package org.andengine.audio.sound;

import org.andengine.audio.BaseAudioEntity;

public class Sound extends BaseAudioEntity {
	private final SoundManager mSoundManager;
	private final int mSoundID;
	private float mRate = 1.0f;

	public Sound(final SoundManager pSoundManager, final int pSoundID) {
		this.mSoundManager = pSoundManager;
		this.mSoundID = pSoundID;
	}

	public int getSoundID() {
		return this.mSoundID;
	}

	public void setRate(final float pRate) {
		this.mRate = pRate;
	}
}
