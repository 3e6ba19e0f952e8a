/*
 * Plain settings for one item slid in by HeightSlideMenuAnimator: where it ends, which side it
 * starts from, and its extra delay.
 */
package com.cylarel.gangsters.menu;

public class SlideMenuConfig {
    /**
     * HeightSlideMenuAnimator looks configs up by map key and does not read this field.
     */
    public int menuID;
    public float targetX, targetY;
    public boolean slideFromLeft;
    public float delay;

    /**
     * The defaults give no delay and a slide in from the right.
     */
    public SlideMenuConfig(int menuID, float targetX, float targetY) {
        this(menuID, targetX, targetY, 0);
    }

    public SlideMenuConfig(int menuID, float targetX, float targetY, float delay) {
        this(menuID, targetX, targetY, delay, false);
    }

    public SlideMenuConfig(int menuID, float targetX, float targetY, float delay, boolean slideFromLeft) {
        this.menuID = menuID;
        this.targetX = targetX;
        this.targetY = targetY;
        this.slideFromLeft = slideFromLeft;
        this.delay = delay;
    }
}
