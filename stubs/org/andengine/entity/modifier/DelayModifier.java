// Stand-in for AndEngine's DelayModifier: plain, no GL.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class DelayModifier extends DurationEntityModifier {
	public DelayModifier(final float pDuration) {
		this(pDuration, null);
	}

	public DelayModifier(final float pDuration, final IEntityModifierListener pListener) {
		super(pDuration, pListener);
	}

	@Override
	void onManagedInitialize(final IEntity pItem) {
	}

	@Override
	void onManagedUpdate(final float pSecondsElapsed, final IEntity pItem) {
	}
}
