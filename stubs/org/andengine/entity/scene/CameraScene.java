// Stand-in for AndEngine's CameraScene: plain, no GL. Its coordinates are the camera's own px, wherever the camera is.
package org.andengine.entity.scene;

import org.andengine.engine.camera.Camera;
import org.andengine.input.touch.TouchEvent;

public class CameraScene extends Scene {
	private Camera mCamera;

	public CameraScene(final Camera pCamera) {
		this.mCamera = pCamera;
	}

	public Camera getCamera() { return this.mCamera; }

	public void setCamera(final Camera pCamera) { this.mCamera = pCamera; }

	@Override
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		if (this.mCamera == null) {
			return false;
		}
		final float x = pSceneTouchEvent.getX(), y = pSceneTouchEvent.getY();
		final float[] c = this.mCamera.convertSceneToCamera(x, y);
		pSceneTouchEvent.set(c[0], c[1]);
		final boolean handled = super.onSceneTouchEvent(pSceneTouchEvent);
		// A handled event keeps this scene's camera px: listeners may read it later (the HUD's shot runs on the update thread).
		if (!handled) {
			pSceneTouchEvent.set(x, y);
		}
		return handled;
	}

	/** A child camera scene converts for itself, so it gets the scene coordinates, not this scene's camera px. */
	@Override
	boolean onChildSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		if (!(this.getChildScene() instanceof CameraScene)) {
			return super.onChildSceneTouchEvent(pSceneTouchEvent);
		}
		final float x = pSceneTouchEvent.getX(), y = pSceneTouchEvent.getY();
		final float[] s = this.mCamera.convertCameraToScene(x, y);
		pSceneTouchEvent.set(s[0], s[1]);
		final boolean handled = super.onChildSceneTouchEvent(pSceneTouchEvent);
		pSceneTouchEvent.set(x, y);
		return handled;
	}
}
