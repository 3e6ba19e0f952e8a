// Stand-in for AndEngine's TextureOptions: plain filter, wrap and alpha settings.
package org.andengine.opengl.texture;

import android.opengl.GLES20;

public class TextureOptions {
	public static final TextureOptions DEFAULT = new TextureOptions(GLES20.GL_NEAREST, GLES20.GL_CLAMP_TO_EDGE, false);
	public static final TextureOptions BILINEAR = new TextureOptions(GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, false);
	public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions(GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, true);
	public static final TextureOptions REPEATING_BILINEAR = new TextureOptions(GLES20.GL_LINEAR, GLES20.GL_REPEAT, false);

	final int mFilter;
	final int mWrap;
	final boolean mPreMultiplyAlpha;

	/**
	 * Private here; AndEngine's is public, with separate min/mag filters and S/T wraps.
	 */
	private TextureOptions(final int pFilter, final int pWrap, final boolean pPreMultiplyAlpha) {
		this.mFilter = pFilter;
		this.mWrap = pWrap;
		this.mPreMultiplyAlpha = pPreMultiplyAlpha;
	}
}
