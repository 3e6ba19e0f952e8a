// Stand-in for AndEngine's Background: plain, no GL; holds its clear colour.
package org.andengine.entity.scene.background;

import org.andengine.engine.camera.Camera;
import org.andengine.opengl.util.GLState;

public class Background implements IBackground {
	private float mRed, mGreen, mBlue;

	public Background(final float pRed, final float pGreen, final float pBlue) {
		this.mRed = pRed;
		this.mGreen = pGreen;
		this.mBlue = pBlue;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
	}

	@Override
	public void reset() {
	}

	/**
	 * Draws nothing here, unlike AndEngine's Background, which clears the screen with its colour.
	 */
	@Override
	public void onDraw(final GLState pGLState, final Camera pCamera) {
	}
}
