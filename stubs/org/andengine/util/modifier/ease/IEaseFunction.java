// Stand-in for AndEngine's IEaseFunction: plain, no GL.
package org.andengine.util.modifier.ease;

public interface IEaseFunction {
	/** Progress in [0, 1] after pSecondsElapsed of pDuration. */
	float getPercentage(float pSecondsElapsed, float pDuration);
}
