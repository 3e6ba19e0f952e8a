// Stand-in for AndEngine's AutoWrap: plain, no GL.
package org.andengine.entity.text;

public enum AutoWrap {
	/**
	 * There is no NONE here, and a null AutoWrap means no wrapping.
	 */
	WORDS, LETTERS
}
