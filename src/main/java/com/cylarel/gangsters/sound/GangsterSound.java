/*
 * A Sound that plays only when the game's sound setting is on. valueOf loads an audio asset
 * through AndEngine's SoundFactory and wraps the loaded sound ID in a new GangsterSound.
 */
package com.cylarel.gangsters.sound;

import com.cylarel.gangsters.GangstersActivity;

import java.io.IOException;

import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.audio.sound.SoundManager;

public class GangsterSound extends Sound {

	private GangstersActivity activity;
	
	protected GangsterSound(GangstersActivity activity, final SoundManager pSoundManager, final int pID) {
		super(pSoundManager, pID);
		this.activity = activity;
	}
	
	public static GangsterSound valueOf(GangstersActivity activity, final String assetPath) throws IllegalStateException, IOException {
		Sound sound = SoundFactory.createSoundFromAsset(activity.getEngine().getSoundManager(), activity, assetPath);
		// The new object reuses the loaded sound's ID; the Sound returned by the factory is not
		// kept.
		return new GangsterSound(activity, activity.getSoundManager(), sound.getSoundID());
	}
	
	@Override
	public void play() {
		// The setting is read on each call, so changing it takes effect on the next play.
		if(activity.getGangsterGame().isSoundEnabled()){
			super.play();
		}
	}
}
