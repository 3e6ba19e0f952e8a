// Stand-in for AndEngine's HUD: plain, no GL. A camera scene attached to the camera; gets touches first.
package org.andengine.engine.camera.hud;

import org.andengine.entity.scene.CameraScene;

public class HUD extends CameraScene {
	public HUD() {
		super(null);
		this.setBackgroundEnabled(false);
	}
}
