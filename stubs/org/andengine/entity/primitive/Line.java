// Stand-in for AndEngine's Line: plain shape, no GL. Its position is (x1, y1); (x2, y2) moves with it.
package org.andengine.entity.primitive;

import org.andengine.entity.shape.Shape;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Line extends Shape {
	private final float mDeltaX;
	private final float mDeltaY;

	public Line(final float pX1, final float pY1, final float pX2, final float pY2, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX1, pY1);
		this.mDeltaX = pX2 - pX1;
		this.mDeltaY = pY2 - pY1;
	}

	/** The line width is not kept: nothing is drawn. */
	public Line(final float pX1, final float pY1, final float pX2, final float pY2, final float pLineWidth, final VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX1, pY1, pX2, pY2, pVertexBufferObjectManager);
	}

	public float getX1() {
		return this.getX();
	}

	public float getY1() {
		return this.getY();
	}

	public float getX2() {
		return this.getX() + this.mDeltaX;
	}

	public float getY2() {
		return this.getY() + this.mDeltaY;
	}
}
