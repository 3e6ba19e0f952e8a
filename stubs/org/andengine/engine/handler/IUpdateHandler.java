// Stand-in for AndEngine's IUpdateHandler: plain, no GL.
package org.andengine.engine.handler;

public interface IUpdateHandler {
	void onUpdate(float pSecondsElapsed);

	void reset();
}
