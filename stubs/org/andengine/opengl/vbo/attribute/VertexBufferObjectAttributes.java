// Stand-in for AndEngine's VertexBufferObjectAttributes: names and sizes only, no GL.
package org.andengine.opengl.vbo.attribute;

public class VertexBufferObjectAttributes {
	private final String[] mNames;
	private final int[] mSizes;

	VertexBufferObjectAttributes(final String[] pNames, final int[] pSizes) {
		this.mNames = pNames;
		this.mSizes = pSizes;
	}
}
