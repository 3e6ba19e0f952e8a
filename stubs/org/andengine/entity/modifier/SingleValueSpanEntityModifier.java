// Stand-in for AndEngine's SingleValueSpanEntityModifier: plain, no GL.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.EaseLinear;
import org.andengine.util.modifier.ease.IEaseFunction;

abstract class SingleValueSpanEntityModifier extends DurationEntityModifier {
	private final float mFrom, mTo;
	private final IEaseFunction mEaseFunction;

	SingleValueSpanEntityModifier(final float pDuration, final float pFrom, final float pTo, final IEntityModifierListener pListener, final IEaseFunction pEaseFunction) {
		super(pDuration, pListener);
		this.mFrom = pFrom;
		this.mTo = pTo;
		this.mEaseFunction = pEaseFunction != null ? pEaseFunction : EaseLinear.getInstance();
	}

	@Override
	void onManagedInitialize(final IEntity pItem) {
		this.onSetValue(pItem, this.mFrom);
	}

	@Override
	void onManagedUpdate(final float pSecondsElapsed, final IEntity pItem) {
		this.onSetValue(pItem, this.mFrom + (this.mTo - this.mFrom) * this.getPercentage(this.mEaseFunction));
	}

	abstract void onSetValue(IEntity pItem, float pValue);
}
