// Stand-in for the engine fork's Ellipse: plain shape with two radii, no GL.
package org.andengine.entity.primitive;

import org.andengine.entity.shape.Shape;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Ellipse extends Shape {
	private final float mRadiusA;
	private final float mRadiusB;
	private final float mPrecision;

	public Ellipse(final float pX, final float pY, final float pRadiusA, final float pRadiusB, final float pPrecision, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY);
		this.mRadiusA = pRadiusA;
		this.mRadiusB = pRadiusB;
		this.mPrecision = pPrecision;
	}
}
