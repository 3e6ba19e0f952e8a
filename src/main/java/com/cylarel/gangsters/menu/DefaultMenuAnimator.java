/*
 * Fade menu animator that sets every menu item to full opacity in prepareAnimations.
 */
package com.cylarel.gangsters.menu;

import java.util.ArrayList;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.scene.menu.animator.BaseMenuAnimator;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.util.modifier.ease.IEaseFunction;

public class DefaultMenuAnimator extends BaseMenuAnimator{

	private static final float ALPHA_FROM = 0.0f;
	private static final float ALPHA_TO = 1.0f;

	@Override
	public void prepareAnimations(ArrayList<IMenuItem> pMenuItems, float pCameraWidth,
			float pCameraHeight) {

		for(final IMenuItem mIMenuItem : pMenuItems) {
			mIMenuItem.setAlpha(ALPHA_TO);
		}
	}

	@Override
	public void buildAnimations(ArrayList<IMenuItem> pMenuItems, float pCameraWidth,
			float pCameraHeight) {

		final IEaseFunction mEaseFunction = this.mEaseFunction;
		// Creates one one-second fade from alpha 0 to 1 per item, with auto-unregister turned off.
		for(int i = pMenuItems.size() - 1; i >= 0; i--) {
			final AlphaModifier alphaModifier = new AlphaModifier(1.0f, ALPHA_FROM, ALPHA_TO, mEaseFunction);
			alphaModifier.setAutoUnregisterWhenFinished(false);
		}
	}
}
