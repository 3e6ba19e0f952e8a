// Stand-in for AndEngine's PositionTextureCoordinatesShaderProgram: a type only, no GL.
package org.andengine.opengl.shader;

public class PositionTextureCoordinatesShaderProgram extends ShaderProgram {
	private static PositionTextureCoordinatesShaderProgram sInstance;

	private PositionTextureCoordinatesShaderProgram() {
	}

	public static synchronized PositionTextureCoordinatesShaderProgram getInstance() {
		if (sInstance == null) {
			sInstance = new PositionTextureCoordinatesShaderProgram();
		}
		return sInstance;
	}
}
