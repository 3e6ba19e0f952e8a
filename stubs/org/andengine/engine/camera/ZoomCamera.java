// Stand-in for AndEngine's ZoomCamera: plain, no GL. A zoom factor above 1 shows a smaller part of the scene.
package org.andengine.engine.camera;

/**
 * Package-private here, unlike AndEngine's public constructor, so code outside this package cannot
 * create one.
 */
public class ZoomCamera extends BoundCamera {
	private float mZoomFactor = 1;

	ZoomCamera(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY, pWidth, pHeight);
	}

	public float getZoomFactor() {
		return this.mZoomFactor;
	}

	public void setZoomFactor(final float pZoomFactor) {
		this.mZoomFactor = pZoomFactor;
		this.ensureInBounds();
	}

	@Override
	float getVisibleWidth() {
		return this.getWidth() / this.mZoomFactor;
	}

	@Override
	float getVisibleHeight() {
		return this.getHeight() / this.mZoomFactor;
	}
}
