// Stand-in for AndEngine's BaseMenuAnimator: plain, no GL.
package org.andengine.entity.scene.menu.animator;

import org.andengine.util.modifier.ease.EaseLinear;
import org.andengine.util.modifier.ease.IEaseFunction;

public abstract class BaseMenuAnimator implements IMenuAnimator {
	protected final IEaseFunction mEaseFunction;

	public BaseMenuAnimator() {
		this(EaseLinear.getInstance());
	}

	public BaseMenuAnimator(final IEaseFunction pEaseFunction) {
		this.mEaseFunction = pEaseFunction;
	}
}
