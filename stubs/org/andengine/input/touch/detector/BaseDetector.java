// Stand-in for AndEngine's BaseDetector: plain, no GL.
package org.andengine.input.touch.detector;

import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;

public abstract class BaseDetector implements IOnSceneTouchListener {
	BaseDetector() {
	}

	@Override
	public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent) {
		return this.onTouchEvent(pSceneTouchEvent);
	}

	/**
	 * Always forwards; AndEngine's detector skips the event when it is disabled.
	 */
	public boolean onTouchEvent(final TouchEvent pSceneTouchEvent) {
		return this.onManagedTouchEvent(pSceneTouchEvent);
	}

	abstract boolean onManagedTouchEvent(TouchEvent pSceneTouchEvent);
}
