// Stand-in for AndEngine's SmoothCamera: plain, no GL. Centre and zoom move toward their targets
// each update, at most at the maximum velocity / zoom change per second.
package org.andengine.engine.camera;

public class SmoothCamera extends ZoomCamera {
	private float mMaxVelocityX, mMaxVelocityY;
	private final float mMaxZoomFactorChange;
	private float mTargetCenterX, mTargetCenterY;
	private float mTargetZoomFactor = 1;

	public SmoothCamera(final float pX, final float pY, final float pWidth, final float pHeight, final float pMaxVelocityX, final float pMaxVelocityY, final float pMaxZoomFactorChange) {
		super(pX, pY, pWidth, pHeight);
		this.mMaxVelocityX = pMaxVelocityX;
		this.mMaxVelocityY = pMaxVelocityY;
		this.mMaxZoomFactorChange = pMaxZoomFactorChange;
		this.mTargetCenterX = this.getCenterX();
		this.mTargetCenterY = this.getCenterY();
	}

	public void setMaxVelocity(final float pMaxVelocityX, final float pMaxVelocityY) {
		this.mMaxVelocityX = pMaxVelocityX;
		this.mMaxVelocityY = pMaxVelocityY;
	}

	@Override
	public void setCenter(final float pCenterX, final float pCenterY) {
		this.mTargetCenterX = pCenterX;
		this.mTargetCenterY = pCenterY;
	}

	public void setCenterDirect(final float pCenterX, final float pCenterY) {
		super.setCenter(pCenterX, pCenterY);
		this.mTargetCenterX = pCenterX;
		this.mTargetCenterY = pCenterY;
	}

	@Override
	public void setZoomFactor(final float pZoomFactor) {
		this.mTargetZoomFactor = pZoomFactor;
	}

	public void setZoomFactorDirect(final float pZoomFactor) {
		super.setZoomFactor(pZoomFactor);
		this.mTargetZoomFactor = pZoomFactor;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		super.onUpdate(pSecondsElapsed);
		final float zoom = this.getZoomFactor();
		if (zoom != this.mTargetZoomFactor) {
			super.setZoomFactor(zoom + step(this.mTargetZoomFactor - zoom, this.mMaxZoomFactorChange * pSecondsElapsed));
		}
		final float dx = step(this.mTargetCenterX - this.getCenterX(), this.mMaxVelocityX * pSecondsElapsed);
		final float dy = step(this.mTargetCenterY - this.getCenterY(), this.mMaxVelocityY * pSecondsElapsed);
		if (dx != 0 || dy != 0) {
			super.setCenter(this.getCenterX() + dx, this.getCenterY() + dy);
		}
	}

	private static float step(final float pDistance, final float pMax) {
		return Math.max(-pMax, Math.min(pMax, pDistance));
	}
}
