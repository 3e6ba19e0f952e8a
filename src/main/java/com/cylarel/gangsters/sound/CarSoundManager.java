/*
 * Loads car and weapon sound effects from the audio asset folder at construction and exposes them
 * for playback. All are set to half volume and the engine sound loops. The engine's playback rate
 * follows the car's speed: 1.0 at rest, up to 1.15 at the upgrade's maximum speed. An exception
 * stops loading where it occurs and is only logged, so sounds not yet assigned stay null.
 */
package com.cylarel.gangsters.sound;

import android.util.Log;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.cars.Car;

import org.andengine.audio.sound.SoundFactory;

public final class CarSoundManager {
	
	

	private GangstersActivity activity;

	private GangsterSound explosionSound;
	private GangsterSound pistolSound;
	private GangsterSound thompsonSound;
	private GangsterSound shotGunSound;
	private GangsterSound carBrakeSound;
	private GangsterSound motorSound;
	private GangsterSound grenadeGunSound;
	
	/**
	 * Added to the standing rate at full speed, so the rate tops out at 1.15.
	 */
	private static final float MAX_ENGINE_RATE = 0.15f;
	private static final float STAND_ENGINE_RATE = 1.0f;
	
	public CarSoundManager(GangstersActivity activity){
		this.activity = activity;
		createSounds();
	}
	
	private void createSounds(){
		  {
		      // Set on the static SoundFactory, so it applies to every later asset load as well.
		      SoundFactory.setAssetBasePath("audio/");
		  try {
		//EXPLOSION   
		      explosionSound = GangsterSound.valueOf(activity, "explosion.ogg");
		//PISTOL   
			  pistolSound = GangsterSound.valueOf(activity, "pistol.ogg");
		//THOMPSON
			  thompsonSound = GangsterSound.valueOf(activity, "thompson.ogg");
		//shotgun
			  shotGunSound = GangsterSound.valueOf(activity, "shotgun.ogg");
		//carbrake
			  carBrakeSound = GangsterSound.valueOf(activity, "carbrake.ogg");
		//motor	
			  motorSound = GangsterSound.valueOf(activity, "motor_tmodell.ogg");
		//grenade
			  grenadeGunSound = GangsterSound.valueOf(activity, "grenade.ogg");
			
		// SETTING VOLUME LEVELS
			  explosionSound.setVolume(0.5f);
			  pistolSound.setVolume(0.5f);
			  thompsonSound.setVolume(0.5f);
			  shotGunSound.setVolume(0.5f);
			  grenadeGunSound.setVolume(0.5f);
			  carBrakeSound.setVolume(0.5f);
			  
			  motorSound.setVolume(0.5f);
			  //ENGINE SOUND LOOPS
			  motorSound.setLooping(true);
		  }
		  catch (final Exception e) {
		      Log.d("racer","Car Sound loading error: " + e.getMessage());
		      }
		  }
	}
	
	/**
	 * Stops the one-shot sounds only; the engine loop is stopped with engineSoundStop.
	 */
	public void stop() {
		/* Cleanup. */
	      explosionSound.stop();
	      pistolSound.stop();
	      shotGunSound.stop();
	      thompsonSound.stop();
	      carBrakeSound.stop();
	      grenadeGunSound.stop();
	}


	public void updateEngineSoundRate() {
		Car carData = activity.getCar();
		
		float carSpeed = carData.getMotorSpeed();
				
		float maxCarSpeed = carData.getUpgrade().getMaxSpeed();
		
		// Example: speed 50 with maximum 100 gives 0.5 × 0.15 = 0.075, so the rate is 1.075.
		float acSoundRate = (carSpeed / maxCarSpeed) * MAX_ENGINE_RATE;
		
		motorSound.setRate(STAND_ENGINE_RATE + acSoundRate);
		
	}

	public GangsterSound getExplosionSound() {
		return explosionSound;
	}

	public GangsterSound getPistolSound() {
		return pistolSound;
	}

	public GangsterSound getThompsonSound() {
		return thompsonSound;
	}

	public GangsterSound getShotGunSound() {
		return shotGunSound;
	}

	public GangsterSound getGrenadeSound() {
		return grenadeGunSound;
	}
	
	public GangsterSound getCarBrakeSound(){
		return carBrakeSound;
	}
	
	public void engineSoundStart() {
		// Goes through GangsterSound.play, so nothing starts while the game's sound setting is
		// off.
		motorSound.play();
	}
	
	
	public void engineSoundStop() {
		motorSound.stop();
	}
	
	public void engineSoundPause() {
		motorSound.pause();
	}
	
	public void engineSoundResume() {
		motorSound.resume();
	}
	
}
