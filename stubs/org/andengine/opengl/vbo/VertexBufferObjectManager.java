// Stand-in for AndEngine's VertexBufferObjectManager: a type only, no GL.
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
	public VertexBufferObjectManager() {
	}
}
