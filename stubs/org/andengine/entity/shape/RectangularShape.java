// Stand-in for AndEngine's RectangularShape: plain, no GL.
package org.andengine.entity.shape;

public abstract class RectangularShape extends Shape implements IAreaShape {
	private float mWidth;
	private float mHeight;

	protected RectangularShape(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY);
		this.mWidth = pWidth;
		this.mHeight = pHeight;
		this.setRotationCenter(pWidth * 0.5f, pHeight * 0.5f);
		this.setScaleCenter(pWidth * 0.5f, pHeight * 0.5f);
	}

	public float getWidth() { return this.mWidth; }

	public float getHeight() { return this.mHeight; }

	public float getWidthScaled() { return this.mWidth * this.getScaleX(); }

	public float getHeightScaled() { return this.mHeight * this.getScaleY(); }

	public void setSize(final float pWidth, final float pHeight) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	@Override
	protected float getLocalCenterX() { return this.mWidth * 0.5f; }

	@Override
	protected float getLocalCenterY() { return this.mHeight * 0.5f; }

	@Override
	public boolean contains(final float pX, final float pY) {
		final float[] local = this.convertSceneToLocalCoordinates(pX, pY);
		return local[0] >= 0 && local[0] <= this.mWidth && local[1] >= 0 && local[1] <= this.mHeight;
	}

	/** The four transformed corners' axis-aligned bounds. */
	@Override
	float[] getSceneBounds() {
		// Bounds are axis-aligned, so rotated rectangles whose boxes overlap still collide in
		// collidesWith; AndEngine's RectangularShape tests the transformed corners and edges
		// themselves.
		final float[] b = { Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE };
		final float[][] corners = { { 0, 0 }, { this.mWidth, 0 }, { 0, this.mHeight }, { this.mWidth, this.mHeight } };
		for (final float[] c : corners) {
			final float[] p = this.convertLocalToSceneCoordinates(c[0], c[1]);
			b[0] = Math.min(b[0], p[0]);
			b[1] = Math.min(b[1], p[1]);
			b[2] = Math.max(b[2], p[0]);
			b[3] = Math.max(b[3], p[1]);
		}
		return b;
	}
}
