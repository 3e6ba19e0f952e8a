// Stand-in for AndEngine's ScreenCapture: nothing is rendered, so a capture always fails.
package org.andengine.entity.util;

import org.andengine.entity.Entity;

public class ScreenCapture extends Entity {
	public ScreenCapture() {
	}

	public void capture(final int pCaptureWidth, final int pCaptureHeight, final String pFilePath, final IScreenCaptureCallback pScreenCaptureCallback) {
		pScreenCaptureCallback.onScreenCaptureFailed(pFilePath, new IllegalStateException("Nothing is rendered: no screen to capture."));
	}

	public interface IScreenCaptureCallback {
		void onScreenCaptured(String pFilePath);

		void onScreenCaptureFailed(String pFilePath, Exception pException);
	}
}
