// Stand-in for AndEngine's ScrollDetector: plain, no GL. Reports the distance moved since the last report,
// once the finger has moved more than 10 px.
package org.andengine.input.touch.detector;

import org.andengine.input.touch.TouchEvent;

public class ScrollDetector extends BaseDetector {
	private static final float TRIGGER_SCROLL_MINIMUM_DISTANCE = 10;
	private static final int INVALID_POINTER_ID = -1;

	private final IScrollDetectorListener mScrollDetectorListener;
	private int mPointerID = INVALID_POINTER_ID;
	private boolean mTriggering;
	private float mLastX, mLastY;

	/**
	 * Package-private, with the trigger fixed at 10 px; AndEngine's ScrollDetector is public and
	 * can take its own trigger distance.
	 */
	ScrollDetector(final IScrollDetectorListener pScrollDetectorListener) {
		this.mScrollDetectorListener = pScrollDetectorListener;
	}

	float getX(final TouchEvent pTouchEvent) {
		return pTouchEvent.getX();
	}

	float getY(final TouchEvent pTouchEvent) {
		return pTouchEvent.getY();
	}

	@Override
	boolean onManagedTouchEvent(final TouchEvent pSceneTouchEvent) {
		final float x = this.getX(pSceneTouchEvent);
		final float y = this.getY(pSceneTouchEvent);
		final int pointerID = pSceneTouchEvent.getPointerID();
		if (pSceneTouchEvent.isActionDown()) {
			this.prepare(pointerID, x, y);
			return true;
		}
		if (pSceneTouchEvent.isActionMove()) {
			if (this.mPointerID == INVALID_POINTER_ID) {
				this.prepare(pointerID, x, y);
				return true;
			}
			if (this.mPointerID != pointerID) {
				return false;
			}
			final float dx = x - this.mLastX;
			final float dy = y - this.mLastY;
			if (this.mTriggering || Math.abs(dx) > TRIGGER_SCROLL_MINIMUM_DISTANCE || Math.abs(dy) > TRIGGER_SCROLL_MINIMUM_DISTANCE) {
				if (this.mTriggering) {
					this.mScrollDetectorListener.onScroll(this, pointerID, dx, dy);
				} else {
					this.mScrollDetectorListener.onScrollStarted(this, pointerID, dx, dy);
				}
				this.mLastX = x;
				this.mLastY = y;
				this.mTriggering = true;
			}
			return true;
		}
		if (this.mPointerID == pointerID) {
			if (this.mTriggering) {
				this.mScrollDetectorListener.onScrollFinished(this, pointerID, x - this.mLastX, y - this.mLastY);
			}
			this.mPointerID = INVALID_POINTER_ID;
			this.mTriggering = false;
		}
		return true;
	}

	private void prepare(final int pPointerID, final float pX, final float pY) {
		this.mPointerID = pPointerID;
		this.mLastX = pX;
		this.mLastY = pY;
		this.mTriggering = false;
	}

	public interface IScrollDetectorListener {
		void onScrollStarted(ScrollDetector pScrollDetector, int pPointerID, float pDistanceX, float pDistanceY);

		void onScroll(ScrollDetector pScrollDetector, int pPointerID, float pDistanceX, float pDistanceY);

		void onScrollFinished(ScrollDetector pScrollDetector, int pPointerID, float pDistanceX, float pDistanceY);
	}
}
