// Stand-in for AndEngine's ITimerCallback: plain, no GL.
package org.andengine.engine.handler.timer;

public interface ITimerCallback {
	void onTimePassed(TimerHandler pTimerHandler);
}
