// Stand-in for AndEngine's DoubleValueSpanEntityModifier: plain, no GL.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.EaseLinear;
import org.andengine.util.modifier.ease.IEaseFunction;

abstract class DoubleValueSpanEntityModifier extends DurationEntityModifier {
	private final float mFromA, mToA, mFromB, mToB;
	private final IEaseFunction mEaseFunction;

	DoubleValueSpanEntityModifier(final float pDuration, final float pFromA, final float pToA, final float pFromB, final float pToB, final IEntityModifierListener pListener, final IEaseFunction pEaseFunction) {
		super(pDuration, pListener);
		this.mFromA = pFromA;
		this.mToA = pToA;
		this.mFromB = pFromB;
		this.mToB = pToB;
		this.mEaseFunction = pEaseFunction != null ? pEaseFunction : EaseLinear.getInstance();
	}

	@Override
	void onManagedInitialize(final IEntity pItem) {
		this.onSetValues(pItem, this.mFromA, this.mFromB);
	}

	@Override
	void onManagedUpdate(final float pSecondsElapsed, final IEntity pItem) {
		final float p = this.getPercentage(this.mEaseFunction);
		this.onSetValues(pItem, this.mFromA + (this.mToA - this.mFromA) * p, this.mFromB + (this.mToB - this.mFromB) * p);
	}

	abstract void onSetValues(IEntity pItem, float pValueA, float pValueB);
}
