// Stand-in for AndEngine's ScreenOrientation: plain, no GL.
package org.andengine.engine.options;

public enum ScreenOrientation {
	/**
	 * Only this value exists here; AndEngine also has fixed and portrait orientations.
	 */
	LANDSCAPE_SENSOR
}
