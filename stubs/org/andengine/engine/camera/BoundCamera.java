// Stand-in for AndEngine's BoundCamera: plain, no GL. Keeps the shown part inside the bounds when enabled.
package org.andengine.engine.camera;

public class BoundCamera extends Camera {
	private boolean mBoundsEnabled;
	private float mBoundsXMin, mBoundsXMax, mBoundsYMin, mBoundsYMax;

	/**
	 * Package-private here, whereas AndEngine's BoundCamera constructor is public, so code outside
	 * this package cannot build one directly.
	 */
	BoundCamera(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY, pWidth, pHeight);
	}

	public void setBounds(final float pBoundsXMin, final float pBoundsYMin, final float pBoundsXMax, final float pBoundsYMax) {
		this.mBoundsXMin = pBoundsXMin;
		this.mBoundsYMin = pBoundsYMin;
		this.mBoundsXMax = pBoundsXMax;
		this.mBoundsYMax = pBoundsYMax;
		this.ensureInBounds();
	}

	public void setBoundsEnabled(final boolean pBoundsEnabled) {
		this.mBoundsEnabled = pBoundsEnabled;
		this.ensureInBounds();
	}

	public float getBoundsYMin() { return this.mBoundsYMin; }

	public float getBoundsYMax() { return this.mBoundsYMax; }

	@Override
	public void setCenter(final float pCenterX, final float pCenterY) {
		super.setCenter(pCenterX, pCenterY);
		this.ensureInBounds();
	}

	void ensureInBounds() {
		if (!this.mBoundsEnabled) {
			return;
		}
		final float x = clamp(this.getCenterX(), this.mBoundsXMin, this.mBoundsXMax, this.getVisibleWidth());
		final float y = clamp(this.getCenterY(), this.mBoundsYMin, this.mBoundsYMax, this.getVisibleHeight());
		super.setCenter(x, y);
	}

	private static float clamp(final float pCenter, final float pMin, final float pMax, final float pSize) {
		if (pMax - pMin < pSize) {
			return (pMin + pMax) * 0.5f;
		}
		return Math.max(pMin + pSize * 0.5f, Math.min(pMax - pSize * 0.5f, pCenter));
	}
}
