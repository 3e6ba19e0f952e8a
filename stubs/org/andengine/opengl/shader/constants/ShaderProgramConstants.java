// Stand-in for AndEngine's ShaderProgramConstants: plain.
package org.andengine.opengl.shader.constants;

public interface ShaderProgramConstants {
	String ATTRIBUTE_POSITION_NAME = "a_position";
	int ATTRIBUTE_TEXTURECOORDINATES_LOCATION = 3;
	String ATTRIBUTE_TEXTURECOORDINATES_NAME = "a_textureCoordinates";
}
