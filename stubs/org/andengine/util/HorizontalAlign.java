// Stand-in for AndEngine's HorizontalAlign: plain.
package org.andengine.util;

public enum HorizontalAlign {
	/**
	 * AndEngine also has RIGHT.
	 */
	LEFT, CENTER
}
