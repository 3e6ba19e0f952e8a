/*
 * Slides each menu item horizontally to its configured target, starting from a fixed point left or
 * right of the screen, using per-item settings looked up by item ID. prepareAnimations puts items
 * at their start positions and buildAnimations registers a matching eased move. Both compute
 * startX the same way and must stay in step. Every item ID must have an entry in the config map.
 */
package com.cylarel.gangsters.menu;

import java.util.ArrayList;
import java.util.HashMap;

import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.scene.menu.animator.IMenuAnimator;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.util.modifier.ease.EaseCubicOut;
import org.andengine.util.modifier.ease.IEaseFunction;

public class HeightSlideMenuAnimator implements IMenuAnimator {

    /**
     * These values are shared by all instances; the third constructor overwrites the duration.
     */
    public static float LEFT_SLIDE_POINT = -100;
    public static float RIGHT_SLIDE_POINT = 580;
    public static float SLIDE_DURATION = 0.5f;

    protected final IEaseFunction mEaseFunction;

    protected final HashMap<Integer, SlideMenuConfig> menuConfig;

    public HeightSlideMenuAnimator(final HashMap<Integer, SlideMenuConfig> config) {
        this(config, EaseCubicOut.getInstance());
    }

    public HeightSlideMenuAnimator(final HashMap<Integer, SlideMenuConfig> config, final IEaseFunction pEaseFunction) {
        this.mEaseFunction = pEaseFunction;
        this.menuConfig = config;
    }

    public HeightSlideMenuAnimator(final HashMap<Integer, SlideMenuConfig> config, final float slideDuration) {
        this(config, EaseCubicOut.getInstance());
        // SLIDE_DURATION is static, so this changes the duration for every animator.
        SLIDE_DURATION = slideDuration;
    }

    @Override
    public void buildAnimations(final ArrayList<IMenuItem> pMenuItems,
                                final float pCameraWidth, final float pCameraHeight) {
        int length = pMenuItems.size();
        for (int i = 0; i < length; i++) {
            final IMenuItem item = pMenuItems.get(i);
            SlideMenuConfig config = menuConfig.get(item.getID());

            float targetX = config.targetX;
            float targetY = config.targetY;
            // the start is pushed further out so that the delay is spent off screen
            float startX;
            if(config.slideFromLeft) {
                // From the left with target 200, delay 0.25 and duration 0.5: startX = -100 - 300
                // * 0.5 = -250.
                startX = LEFT_SLIDE_POINT - (targetX - LEFT_SLIDE_POINT) * (config.delay/SLIDE_DURATION);
            } else {
                // From the right with target 300 and the same delay and duration: startX = 580 +
                // 280 * 0.5 = 720.
                startX = RIGHT_SLIDE_POINT - (targetX - RIGHT_SLIDE_POINT) * (config.delay/SLIDE_DURATION);
            }

            // The move lasts the duration plus the delay, e.g. 0.75 s, and y stays at targetY.
            MoveModifier modifier = new MoveModifier(SLIDE_DURATION + config.delay, startX, targetX, targetY, targetY, this.mEaseFunction);
            modifier.setAutoUnregisterWhenFinished(false);
            item.registerEntityModifier(modifier);
        }
    }

    @Override
    public void prepareAnimations(final ArrayList<IMenuItem> pMenuItems,
                                  final float pCameraWidth, final float pCameraHeight) {
        int length = pMenuItems.size();
        for (int i = 0; i < length; i++) {
            final IMenuItem item = pMenuItems.get(i);
            SlideMenuConfig config = menuConfig.get(item.getID());

            float targetX = config.targetX;
            float targetY = config.targetY;
            float startX;
            if(config.slideFromLeft) {
                startX = LEFT_SLIDE_POINT - (targetX - LEFT_SLIDE_POINT) * (config.delay/SLIDE_DURATION);
            } else {
                startX = RIGHT_SLIDE_POINT - (targetX - RIGHT_SLIDE_POINT) * (config.delay/SLIDE_DURATION);
            }

            // Uses the same startX as the modifier, so the item does not jump when the move
            // begins.
            item.setPosition(startX, targetY);
        }
    }
}
