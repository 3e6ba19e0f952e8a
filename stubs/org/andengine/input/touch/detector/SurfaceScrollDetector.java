// Stand-in for AndEngine's SurfaceScrollDetector: plain, no GL. Measures on the render view (the
// MotionEvent), so a moving camera does not feed back into the distances.
package org.andengine.input.touch.detector;

import org.andengine.input.touch.TouchEvent;

public class SurfaceScrollDetector extends ScrollDetector {
	public SurfaceScrollDetector(final IScrollDetectorListener pScrollDetectorListener) {
		super(pScrollDetectorListener);
	}

	@Override
	float getX(final TouchEvent pTouchEvent) {
		// With no MotionEvent this falls back to the event's own x, while AndEngine reads the
		// MotionEvent unconditionally.
		return pTouchEvent.getMotionEvent() != null ? pTouchEvent.getMotionEvent().getX() : pTouchEvent.getX();
	}

	@Override
	float getY(final TouchEvent pTouchEvent) {
		return pTouchEvent.getMotionEvent() != null ? pTouchEvent.getMotionEvent().getY() : pTouchEvent.getY();
	}
}
