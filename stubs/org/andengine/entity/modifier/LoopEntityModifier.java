// Stand-in for AndEngine's LoopEntityModifier: plain, no GL. Repeats its modifier forever.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.BaseModifier;

public class LoopEntityModifier extends BaseModifier<IEntity> implements IEntityModifier {
	private final IEntityModifier mModifier;
	private boolean mStarted;

	public LoopEntityModifier(final IEntityModifier pEntityModifier) {
		this.mModifier = pEntityModifier;
	}

	public float getDuration() {
		return -1;
	}

	public float onUpdate(final float pSecondsElapsed, final IEntity pItem) {
		if (!this.mStarted) {
			this.mStarted = true;
			this.onModifierStarted(pItem);
		}
		float used = 0;
		while (used < pSecondsElapsed) {
			final float step = this.mModifier.onUpdate(pSecondsElapsed - used, pItem);
			used += step;
			if (this.mModifier.isFinished()) {
				this.mModifier.reset();
				if (step <= 0) {
					break;
				}
			} else if (step <= 0) {
				break;
			}
		}
		return used;
	}

	public void reset() {
		this.mStarted = false;
		this.mModifier.reset();
	}
}
