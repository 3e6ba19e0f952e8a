/*
 * Loads and switches the game's looping background tracks: one menu track, six in-game tracks
 * chosen by world index, a Bermuda track and a rain track. All are created once in the constructor
 * and afterwards only resumed, paused or stopped. changeToIngameMusic and changeToMenuMusic swap
 * between the menu track and the current world's track. resume brings back whichever of the two
 * the HUD reports as active. These three act only while music is enabled; pauseAll and stop act on
 * every track regardless.
 */
package com.cylarel.gangsters.music;

import android.util.Log;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.gameservice.World;
import com.cylarel.gangsters.maploader.MapLoader;

import java.io.IOException;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;

public final class GangsterMusicManager {
	
	private static final String BERMUDA_OGG="ingame_bermuda.ogg";
	private static final String RAIN_OGG="rain.ogg";
	
	private Music[] ingameBackgroundMusics;
	private Music menuMusic;
	private Music bermudaMusic;
	private Music rainMusic;
	
	private final GangstersActivity activity;
	
	public GangsterMusicManager(GangstersActivity activity)
	{
		this.activity = activity;
		createMusics();
	}
	
	private void createMusics()
	{
		// The loop below loads ingame1.ogg through ingame6.ogg, giving world indices 0 to 5 a
		// track each.
		ingameBackgroundMusics = new Music[6];
		
		// Asset names below resolve under mfx/, so this must be set before any
		// createMusicFromAsset call.
		MusicFactory.setAssetBasePath("mfx/");
		
		try 
		{
			menuMusic = 
			MusicFactory.createMusicFromAsset(
				activity.getEngine().getMusicManager(),
				activity,
				"music1.ogg"
			);
			
			this.menuMusic.setVolume(0.5f);
			this.menuMusic.setLooping(true);
			
			for (int i=0; i<ingameBackgroundMusics.length; i++) {
				ingameBackgroundMusics[i] = 
					MusicFactory.createMusicFromAsset(
						activity.getEngine().getMusicManager(),
						activity,
						"ingame"+(i+1)+".ogg"
					);
				ingameBackgroundMusics[i].setLooping(true);
			}
			
			createBermudaMusic();
			createRainMusic();
		} 
		catch (final Exception e) 
		{
			Log.e("racer", "Music loading error: "+e.getMessage());
			e.printStackTrace();
		}
	}
	
	private void createBermudaMusic() throws IOException {
		bermudaMusic = MusicFactory.createMusicFromAsset(activity.getEngine().getMusicManager(), activity, BERMUDA_OGG);
		bermudaMusic.setVolume(1.0f);
		bermudaMusic.setLooping(true);
	}
	
	private void createRainMusic() throws IOException {
		rainMusic = MusicFactory.createMusicFromAsset(activity.getEngine().getMusicManager(), activity, RAIN_OGG);
		rainMusic.setVolume(1.0f);
		rainMusic.setLooping(true);
	}
	
	public void changeToIngameMusic()
	{
		if (activity.getGangsterGame().isMusicEnabled()) 
		{
			// The menu track is paused rather than stopped so changeToMenuMusic can resume it
			// where it left off.
			if (this.menuMusic.isPlaying()) this.menuMusic.pause();
			
			int worldIndex = activity.getGangsterGame().getActualWorldIndex();
			// World 99 always uses the bermuda track and never indexes the array; rain plays instead
			// of the world track.
			if (worldIndex == World.BERMUDA) {
				if (!this.bermudaMusic.isPlaying()) this.bermudaMusic.resume();
			} else if (MapLoader.RAINING) {
				if (!this.rainMusic.isPlaying()) this.rainMusic.resume();
			} else {
				if (!this.ingameBackgroundMusics[worldIndex].isPlaying()) this.ingameBackgroundMusics[worldIndex].resume();
			}
		}
	}
	
	public void changeToMenuMusic()
	{
		if (activity.getGangsterGame().isMusicEnabled())
		{
			if (this.menuMusic != null && !this.menuMusic.isPlaying()) this.menuMusic.resume();

			int worldIndex = activity.getGangsterGame().getActualWorldIndex();
			// Checks run in the order Bermuda, rain, world track, and only the first playing match
			// is paused; the length check keeps indices beyond the six tracks out of the array.
			if (worldIndex == World.BERMUDA && this.bermudaMusic.isPlaying())
				this.bermudaMusic.pause();
			else if (this.rainMusic.isPlaying())
				this.rainMusic.pause();
			else if (worldIndex < ingameBackgroundMusics.length && this.ingameBackgroundMusics[worldIndex].isPlaying())
				this.ingameBackgroundMusics[worldIndex].pause();
		}
	}
	
	public void resume()
	{
		if (activity.getGangsterGame().isMusicEnabled()) {
			// The HUD flag decides whether gameplay audio or the menu track comes back, with the
			// same Bermuda, rain, world order as the in-game switch.
			if (activity.getGangsterHud().isActiveForAudioResumes()) {
				int worldIndex = activity.getGangsterGame().getActualWorldIndex();
				if (worldIndex == World.BERMUDA && !this.bermudaMusic.isPlaying()) {
					this.bermudaMusic.resume();
				} else if (MapLoader.RAINING) {
				    if (!this.rainMusic.isPlaying()) this.rainMusic.resume();
				} else if (worldIndex < ingameBackgroundMusics.length && !this.ingameBackgroundMusics[worldIndex].isPlaying()) {
					this.ingameBackgroundMusics[worldIndex].resume();
				}
			} else {
				if (!this.menuMusic.isPlaying()) this.menuMusic.resume();
			}
		}
	}
	
	/**
	 * Ignores the music setting and pauses every playing track, so each can later be brought back
	 * through resume or the change methods.
	 */
	public void pauseAll()
	{
		if (this.menuMusic.isPlaying())
			this.menuMusic.pause();
		
		for (final Music music : ingameBackgroundMusics)
			if (music.isPlaying())
				music.pause();
		
		if (this.bermudaMusic.isPlaying()) this.bermudaMusic.pause();
		if (this.rainMusic.isPlaying()) this.rainMusic.pause();
	}
	
	public void stop()
	{
		if (this.menuMusic.isPlaying())
			this.menuMusic.stop();
		
		for (final Music music : ingameBackgroundMusics)
			if (music.isPlaying())
				music.stop();
		
		if (this.bermudaMusic.isPlaying()) this.bermudaMusic.stop();
		if (this.rainMusic.isPlaying()) this.rainMusic.stop();
	}
}
