/*
 * Loads the menu, service and cargo sound effects at construction and offers play, pause, resume
 * and stop calls on them. The fuel, service and clip-in sounds loop, and only those three are
 * stopped, paused and resumed together. The buy and end-game sounds are posted to the engine's
 * update thread, while the others play on the caller's thread. A load failure is logged and leaves
 * the later sounds unset.
 */
package com.cylarel.gangsters.sound;

import android.util.Log;

import com.cylarel.gangsters.GangstersActivity;

import org.andengine.audio.sound.SoundFactory;

public final class GangsterSoundManager {
	
	

	private GangstersActivity activity;
	private GangsterSound fuelSound;
	private GangsterSound carserviceSound;
	private GangsterSound clipinSound;
	private GangsterSound clickSound;
	private GangsterSound cargoSound;
	private GangsterSound rouletteTickSound;
	private GangsterSound buySound;
	private GangsterSound endGameSound;
	
	public GangsterSoundManager(GangstersActivity activity){
		this.activity = activity;
		createSounds();
	}

	private void createSounds(){
		  {
		      // Set on the static SoundFactory, so it holds for every load that follows.
		      SoundFactory.setAssetBasePath("audio/");
		  try {
		//fuel   
		      fuelSound = GangsterSound.valueOf(activity, "fuel.ogg");
		//carservice   
			  carserviceSound = GangsterSound.valueOf(activity, "garage.ogg");
		//clipin
			  clipinSound = GangsterSound.valueOf(activity, "clipin.ogg");
		//menuclick   
			  clickSound = GangsterSound.valueOf(activity, "menuclick.ogg");
		//cargo 
			  cargoSound = GangsterSound.valueOf(activity, "cargobreak.ogg");
		//buy   
			  buySound = GangsterSound.valueOf(activity, "buy.ogg");
		//endgame   
			  endGameSound = GangsterSound.valueOf(activity, "endgame.ogg");
		//roulette tick   
			  rouletteTickSound = GangsterSound.valueOf(activity, "tick.ogg");
		// SETTING VOLUME LEVELS
			  carserviceSound.setVolume(0.5f);
			  clipinSound.setVolume(0.5f);
			  clickSound.setVolume(0.5f);
			  cargoSound.setVolume(0.5f);
			  buySound.setVolume(0.5f);
			  endGameSound.setVolume(0.5f);
			  // Overrides the 0.5 set above, so cargo plays at 0.2; fuel gets no volume call and
			  // keeps its default.
			  cargoSound.setVolume(0.2f);
			  rouletteTickSound.setVolume(0.5f);
			  
			  //FUEL AND SERVICE SOUNDS LOOP
			  fuelSound.setLooping(true);
			  carserviceSound.setLooping(true);
			  //FOR WEAPONS
			  clipinSound.setLooping(true);
		  }
		  catch (final Exception e) {
		      Log.d("racer","Sound loading error: " + e.getMessage());
		      }
		  }
	}


	/**
	 * Only the three looping sounds need stopping; the one-shots end by themselves.
	 */
	public void stop() {
		/* Cleanup. */
      fuelSound.stop();
      carserviceSound.stop();
      clipinSound.stop();
	}
	
	public void pause() {
      fuelSound.pause();
      carserviceSound.pause();
      clipinSound.pause();
	}
	
	public void resume() {
      fuelSound.resume();
      carserviceSound.resume();
      clipinSound.resume();
	}
	
	public GangsterSound getFuelSound(){
		  return fuelSound;
	}
	
	public GangsterSound getCarServiceSound(){
		  return carserviceSound;
	}
	
	public GangsterSound getClipinSound(){
		  return clipinSound;
	}
	
	public void playClickSound() {
		clickSound.play();
	}
	
	public void playCargoSound() {
		cargoSound.play();
	}
	
	public void playRouletteTickSound(){
		// Stops the previous tick before starting again, so rapid ticks restart instead of
		// stacking.
		rouletteTickSound.stop();
		rouletteTickSound.play();
	}
	
	public void playBuySound(){
		// Posted through the activity to the engine's update thread, so the sound starts on a
		// later engine update rather than on the calling thread.
		activity.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				buySound.play();
			}
		});
	}
	
	public void playEndGameSound(){
		activity.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				endGameSound.play();
			}
		});
	}
	
}
