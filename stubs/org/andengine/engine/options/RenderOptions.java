// Stand-in for AndEngine's RenderOptions: plain, no GL.
package org.andengine.engine.options;

/**
 * Both flags are only stored and nothing here configures rendering from them, unlike AndEngine,
 * where the renderer reads them.
 */
public class RenderOptions {
	private boolean mDithering, mMultiSampling;

	RenderOptions() {
	}

	public void setDithering(final boolean pDithering) {
		this.mDithering = pDithering;
	}

	public void setMultiSampling(final boolean pMultiSampling) {
		this.mMultiSampling = pMultiSampling;
	}
}
