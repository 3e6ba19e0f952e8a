// Stand-in for AndEngine's IAudioEntity: plain.
package org.andengine.audio;

public interface IAudioEntity {
	void play();
	void pause();
	void resume();
	void stop();
	void setLooping(boolean pLooping);
	void setVolume(float pVolume);
}
