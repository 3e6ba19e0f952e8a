// Stand-in for AndEngine's DurationEntityModifier: plain, no GL. Runs for a duration, with started/finished callbacks.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.BaseModifier;

abstract class DurationEntityModifier extends BaseModifier<IEntity> implements IEntityModifier {
	private final float mDuration;
	private float mSecondsElapsed;
	private boolean mStarted;

	DurationEntityModifier(final float pDuration, final IEntityModifierListener pEntityModifierListener) {
		super(pEntityModifierListener);
		this.mDuration = pDuration;
	}

	public float getDuration() {
		return this.mDuration;
	}

	public void reset() {
		this.mFinished = false;
		this.mSecondsElapsed = 0;
		this.mStarted = false;
	}

	public float onUpdate(final float pSecondsElapsed, final IEntity pItem) {
		if (this.mFinished) {
			return 0;
		}
		if (!this.mStarted) {
			this.mStarted = true;
			this.onManagedInitialize(pItem);
			this.onModifierStarted(pItem);
		}
		final float used = Math.min(pSecondsElapsed, this.mDuration - this.mSecondsElapsed);
		this.mSecondsElapsed += used;
		this.onManagedUpdate(used, pItem);
		if (this.mSecondsElapsed >= this.mDuration) {
			this.mSecondsElapsed = this.mDuration;
			this.mFinished = true;
			this.onModifierFinished(pItem);
		}
		return used;
	}

	/** Progress in [0, 1] through the duration, shaped by the ease function. */
	float getPercentage(final org.andengine.util.modifier.ease.IEaseFunction pEaseFunction) {
		return this.mDuration <= 0 ? 1 : pEaseFunction.getPercentage(this.mSecondsElapsed, this.mDuration);
	}

	abstract void onManagedInitialize(IEntity pItem);

	abstract void onManagedUpdate(float pSecondsElapsed, IEntity pItem);
}
