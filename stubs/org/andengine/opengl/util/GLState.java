// Stand-in for AndEngine's GLState: a type only, no GL; keeps the dither flag and the matrix depth.
package org.andengine.opengl.util;

public class GLState {
	private boolean mDitherEnabled = true;
	private int mModelViewGLMatrixDepth;

	private GLState() {
	}

	// Returns whether the flag changed.
	public boolean enableDither() {
		final boolean changed = !this.mDitherEnabled;
		this.mDitherEnabled = true;
		return changed;
	}

	public void pushModelViewGLMatrix() {
		this.mModelViewGLMatrixDepth++;
	}

	public void popModelViewGLMatrix() {
		this.mModelViewGLMatrixDepth--;
	}

	/**
	 * Ignores its arguments, while AndEngine translates the matrix.
	 */
	public void translateModelViewGLMatrixf(final float pX, final float pY, final float pZ) {
	}
}
