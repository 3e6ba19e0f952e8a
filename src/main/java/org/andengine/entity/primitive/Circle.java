/*
 * Makes a circle by passing one radius as both axes to the Ellipse constructor, along with a
 * precision value and the buffer manager.
 */
package org.andengine.entity.primitive;

import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Circle extends Ellipse {
	// ===========================================================
	// Constants
	// ===========================================================

	static final int LOW_RESOLUTION = 15;
	static final int MEDIUM_RESOLUTION = 30;
	static final int HIGH_RESOLUTION = 50;
	/**
	 * Holds the same value, 50, as HIGH_RESOLUTION.
	 */
	static final int DEFAULT_RESOLUTION = 50;

	// ===========================================================
	// Constructors
	// ===========================================================

	public Circle(final float pX, final float pY, final float pRadius, final VertexBufferObjectManager pVertexBufferObjectManager) {
		// Fixes the precision at 1.0f, whereas the other constructor lets the caller choose it.
		super(pX, pY, pRadius, pRadius, 1.0f, pVertexBufferObjectManager);
	}

	public Circle(final float pX, final float pY, final float pRadius, final float pPrecision, final VertexBufferObjectManager pVertexBufferObjectManager) {
		// Hands the caller's precision on to Ellipse unchanged.
		super(pX, pY, pRadius, pRadius, pPrecision, pVertexBufferObjectManager);
	}
}
