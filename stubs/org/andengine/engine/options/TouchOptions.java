// Stand-in for AndEngine's TouchOptions: plain, no GL.
package org.andengine.engine.options;

public class TouchOptions {
	private boolean mNeedsMultiTouch;

	TouchOptions() {
	}

	public TouchOptions setNeedsMultiTouch(final boolean pNeedsMultiTouch) {
		this.mNeedsMultiTouch = pNeedsMultiTouch;
		return this;
	}
}
