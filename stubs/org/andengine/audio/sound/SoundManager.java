// Stand-in for AndEngine's SoundManager: hands out sound ids; no SoundPool is used.
package org.andengine.audio.sound;

import org.andengine.audio.BaseAudioManager;

public class SoundManager extends BaseAudioManager<Sound> {
	private int mNextSoundID = 1;

	public SoundManager() {
	}

	int nextSoundID() {
		return this.mNextSoundID++;
	}
}
