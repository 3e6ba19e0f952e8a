// Stand-in for AndEngine's Shape: plain, no GL.
package org.andengine.entity.shape;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.util.GLState;

public abstract class Shape extends Entity implements IShape {
	protected Shape(final float pX, final float pY) {
		super(pX, pY);
	}

	/** A shape without an area contains no point. */
	@Override
	public boolean contains(final float pX, final float pY) {
		return false;
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		return false;
	}

	/** Axis-aligned bounds in scene coordinates: {minX, minY, maxX, maxY}. */
	float[] getSceneBounds() {
		final float[] p = this.convertLocalToSceneCoordinates(0, 0);
		return new float[] { p[0], p[1], p[0], p[1] };
	}

	public boolean collidesWith(final IShape pOtherShape) {
		if (!(pOtherShape instanceof Shape)) {
			return false;
		}
		final float[] a = this.getSceneBounds();
		final float[] b = ((Shape) pOtherShape).getSceneBounds();
		return a[0] <= b[2] && b[0] <= a[2] && a[1] <= b[3] && b[1] <= a[3];
	}

	@Override
	protected void preDraw(final GLState pGLState, final Camera pCamera) {
	}
}
