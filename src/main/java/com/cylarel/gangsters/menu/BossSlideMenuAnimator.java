/*
 * Slides every child of its menu scene in from the left over one second. buildAnimations gives
 * each child a MoveXModifier. A child tagged "BUBBLE" goes to a centred position and every other
 * child goes to x = 0. Every child is cast to Sprite, so the scene may hold only sprites.
 * prepareAnimations does nothing.
 */
package com.cylarel.gangsters.menu;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.animator.BaseMenuAnimator;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.sprite.Sprite;
import org.andengine.util.modifier.ease.IEaseFunction;

public class BossSlideMenuAnimator extends BaseMenuAnimator{
	
	private static final float DURATION_POPUP = 1.0f;

	/**
	 * The scene whose children are animated, rather than the menu items that are passed in.
	 */
	private MenuScene mMenuScene;
	
	public BossSlideMenuAnimator(final MenuScene pMenuScene){
		this.mMenuScene = pMenuScene;
	}
	
	public BossSlideMenuAnimator(final MenuScene pMenuScene, final IEaseFunction pEaseFunction){
		super(pEaseFunction);
		this.mMenuScene = pMenuScene;
	}
	
	@Override
	public void prepareAnimations(ArrayList<IMenuItem> pMenuItems,
			float pCameraWidth, float pCameraHeight) {
	}

	@SuppressWarnings("unchecked")
	@Override
	public void buildAnimations(ArrayList<IMenuItem> pMenuItems,
			float pCameraWidth, float pCameraHeight) {

		final IEaseFunction mEaseFunction = this.mEaseFunction;
		final List<IEntity> mChildren = mMenuScene.getChildren();

		final float mWidthMax = getMaximumWidth(mChildren);

		float pFromX = 0;
		float pToX = 0;
		// All children start two maximum widths left of their targets, so even the widest one
		// begins off-screen.
		final float mXOffset = -2.0f * mWidthMax;

		final Iterator<IEntity> mEntityIterator = mChildren.iterator();
		while(mEntityIterator.hasNext()) {
			final IEntity mEntity = mEntityIterator.next();
			Sprite sprite = (Sprite)mEntity;
			if (sprite.getUserData() == "BUBBLE") {
				// Centres the bubble, shifted 60 px right. For example, a 1280 px camera and an
				// 800 px bubble give (1280 - 800 + 120) * 0.5 = 300.
				pToX = (pCameraWidth - sprite.getWidth() + 120.0f) * 0.5f;
			} else {
				pToX = 0;
			}
			// every child slides in from the left, ending at its target position
			pFromX = pToX + mXOffset;

			final MoveXModifier moveXModifier = new MoveXModifier(DURATION_POPUP, pFromX, pToX, mEaseFunction);
			// The modifier stays registered on the entity after it finishes instead of being
			// removed.
			moveXModifier.setAutoUnregisterWhenFinished(false);

			mEntity.registerEntityModifier(moveXModifier);
		}
	}

	private float getMaximumWidth(final List<IEntity> pEntities){
		// Starts at Float.MIN_VALUE, the smallest positive float, so an empty list returns that
		// value instead of zero.
		float mWidthMax = Float.MIN_VALUE;

		for(int i = pEntities.size() - 1; i >= 0; i--) {
			final Sprite pIMenuItem = (Sprite) pEntities.get(i);
			mWidthMax = Math.max(mWidthMax, pIMenuItem.getWidthScaled());
		}
		return mWidthMax;
	}
}
