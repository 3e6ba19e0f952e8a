// Stand-in for the engine fork's TexturedMesh: plain shape keeping its vertices (in its own
// coordinates), draw mode and texture region; no GL.
package org.andengine.entity.primitive;

import org.andengine.entity.shape.Shape;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class TexturedMesh extends Shape {
	public enum DrawMode {
		POINTS, LINE_STRIP, LINE_LOOP, LINES, TRIANGLE_STRIP, TRIANGLE_FAN, TRIANGLES
	}

	protected final float[] mVerticesX;
	protected final float[] mVerticesY;
	protected DrawMode mDrawMode;
	protected final ITextureRegion mTextureRegion;

	public TexturedMesh(final float pX, final float pY, final float[] pVerticesX, final float[] pVerticesY, final DrawMode pDrawMode, final ITextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY);
		this.mVerticesX = pVerticesX;
		this.mVerticesY = pVerticesY;
		this.mDrawMode = pDrawMode;
		this.mTextureRegion = pTextureRegion;
	}

	public DrawMode getDrawMode() {
		return this.mDrawMode;
	}

	public void setDrawMode(final DrawMode pDrawMode) {
		this.mDrawMode = pDrawMode;
	}

	public ITextureRegion getTextureRegion() {
		return this.mTextureRegion;
	}
}
