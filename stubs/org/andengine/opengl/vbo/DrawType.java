// Stand-in for AndEngine's DrawType: plain.
package org.andengine.opengl.vbo;

public enum DrawType {
	/**
	 * Only DYNAMIC exists in this stub; AndEngine also defines STATIC and STREAM.
	 */
	DYNAMIC
}
