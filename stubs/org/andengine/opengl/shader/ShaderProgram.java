// Stand-in for AndEngine's ShaderProgram: a type only, no GL.
package org.andengine.opengl.shader;

public class ShaderProgram {
	ShaderProgram() {
	}
}
