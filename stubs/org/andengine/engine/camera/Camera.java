// Stand-in for AndEngine's Camera: plain, no GL. A rectangle of the scene, with a HUD and a chase entity.
package org.andengine.engine.camera;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.IEntity;

public class Camera implements IUpdateHandler {
	private float mXMin, mXMax, mYMin, mYMax;
	private HUD mHUD;
	protected IEntity mChaseEntity;

	/**
	 * Package-private here, unlike AndEngine's public Camera constructor; of the cameras shown,
	 * only SmoothCamera can be built from outside this package.
	 */
	Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
		this.mXMin = pX;
		this.mXMax = pX + pWidth;
		this.mYMin = pY;
		this.mYMax = pY + pHeight;
	}

	public float getWidth() { return this.mXMax - this.mXMin; }

	public float getHeight() { return this.mYMax - this.mYMin; }

	public float getCenterX() { return (this.mXMin + this.mXMax) * 0.5f; }

	public float getCenterY() { return (this.mYMin + this.mYMax) * 0.5f; }

	public void setCenter(final float pCenterX, final float pCenterY) {
		final float dx = pCenterX - this.getCenterX();
		final float dy = pCenterY - this.getCenterY();
		this.mXMin += dx;
		this.mXMax += dx;
		this.mYMin += dy;
		this.mYMax += dy;
	}

	public void offsetCenter(final float pX, final float pY) {
		this.setCenter(this.getCenterX() + pX, this.getCenterY() + pY);
	}

	/** Width and height of the scene part shown (the zoom shrinks them). */
	float getVisibleWidth() { return this.getWidth(); }

	float getVisibleHeight() { return this.getHeight(); }

	/** Camera px (0..width) to scene coordinates. */
	public float[] convertCameraToScene(final float pX, final float pY) {
		return new float[] {
				this.getCenterX() - this.getVisibleWidth() * 0.5f + pX * this.getVisibleWidth() / this.getWidth(),
				this.getCenterY() - this.getVisibleHeight() * 0.5f + pY * this.getVisibleHeight() / this.getHeight() };
	}

	/** Scene coordinates to camera px (0..width). */
	public float[] convertSceneToCamera(final float pX, final float pY) {
		return new float[] {
				(pX - (this.getCenterX() - this.getVisibleWidth() * 0.5f)) * this.getWidth() / this.getVisibleWidth(),
				(pY - (this.getCenterY() - this.getVisibleHeight() * 0.5f)) * this.getHeight() / this.getVisibleHeight() };
	}

	public HUD getHUD() { return this.mHUD; }

	public void setHUD(final HUD pHUD) {
		this.mHUD = pHUD;
		if (pHUD != null) {
			pHUD.setCamera(this);
		}
	}

	public void setChaseEntity(final IEntity pChaseEntity) {
		this.mChaseEntity = pChaseEntity;
	}

	public void updateChaseEntity() {
		if (this.mChaseEntity != null) {
			final float[] center = this.mChaseEntity.getSceneCenterCoordinates();
			this.setCenter(center[0], center[1]);
		}
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		if (this.mHUD != null) {
			this.mHUD.onUpdate(pSecondsElapsed);
		}
		this.updateChaseEntity();
	}

	@Override
	public void reset() {
	}
}
