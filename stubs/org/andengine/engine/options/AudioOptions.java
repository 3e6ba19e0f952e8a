// Stand-in for AndEngine's AudioOptions: plain, no GL.
package org.andengine.engine.options;

/**
 * The two flags are only stored, and nothing in these stubs reads them, unlike AndEngine, whose
 * engine decides from them whether to create its sound and music managers.
 */
public class AudioOptions {
	private boolean mNeedsSound, mNeedsMusic;

	AudioOptions() {
	}

	public AudioOptions setNeedsSound(final boolean pNeedsSound) {
		this.mNeedsSound = pNeedsSound;
		return this;
	}

	public AudioOptions setNeedsMusic(final boolean pNeedsMusic) {
		this.mNeedsMusic = pNeedsMusic;
		return this;
	}
}
