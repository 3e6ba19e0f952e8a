// Stand-in for the engine fork's TexturedMesh: plain shape keeping its vertices (in its own
// coordinates), draw mode and texture region; no GL.
package org.andengine.entity.primitive;

import org.andengine.entity.shape.Shape;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class TexturedMesh extends Shape {
	public enum DrawMode {
		TRIANGLE_FAN, TRIANGLES
	}

	private final float[] mVerticesX;
	private final float[] mVerticesY;
	private DrawMode mDrawMode;
	private final ITextureRegion mTextureRegion;

	public TexturedMesh(final float pX, final float pY, final float[] pVerticesX, final float[] pVerticesY, final DrawMode pDrawMode, final ITextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY);
		this.mVerticesX = pVerticesX;
		this.mVerticesY = pVerticesY;
		this.mDrawMode = pDrawMode;
		this.mTextureRegion = pTextureRegion;
	}

	public void setDrawMode(final DrawMode pDrawMode) {
		this.mDrawMode = pDrawMode;
	}
}
