// Stand-in for AndEngine's BaseAudioEntity: plays nothing, keeps the play, loop and volume state.
package org.andengine.audio;

public abstract class BaseAudioEntity implements IAudioEntity {
	protected boolean mPlaying;
	protected boolean mPaused;
	protected boolean mLooping;
	protected float mVolume = 1.0f;

	@Override
	public void play() {
		this.mPlaying = true;
		this.mPaused = false;
	}

	@Override
	public void pause() {
		if (this.mPlaying) {
			this.mPlaying = false;
			this.mPaused = true;
		}
	}

	@Override
	public void resume() {
		if (this.mPaused) {
			this.mPlaying = true;
			this.mPaused = false;
		}
	}

	@Override
	public void stop() {
		this.mPlaying = false;
		this.mPaused = false;
	}

	public boolean isPlaying() {
		return this.mPlaying;
	}

	@Override
	public void setLooping(final boolean pLooping) {
		this.mLooping = pLooping;
	}

	@Override
	public void setVolume(final float pVolume) {
		this.mVolume = pVolume;
	}
}
