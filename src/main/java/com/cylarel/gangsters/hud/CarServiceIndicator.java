/*
 * Car service panel: while the stopped car touches a car service unit and the player can pay, each
 * tick adds shield, shows the panel, and moves the pointer along the dashboard to the shield
 * percentage.
 */
package com.cylarel.gangsters.hud;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.cars.CarUpgrade;

public class CarServiceIndicator extends BaseIndicator {

    public CarServiceIndicator(GangstersActivity activity) {
        this(activity, true);
    }

    protected CarServiceIndicator(GangstersActivity activity, boolean unused) {
        super(activity, "UnitTerrainCarService", activity.getGangsterHud().getCarServiceDashBoardSprite(), activity.getGangsterHud().getCarServicePointerSprite());
    }

    @Override
    protected boolean doWorkWhenCollides(boolean isCollides) {
        CarUpgrade carUpgrade = activity.getCar().getUpgrade();
        // Max state is read before adding shield, so the tick that reaches max still counts as a
        // repair and is charged.
        final boolean shieldIsMax = carUpgrade.isMaxShield();
        final float shieldUpgradeIndex = carUpgrade.getShieldUpgradeIndex();

        if (isCollides && !shieldIsMax) {
            // Gain scales with upgrade level: index 2 adds 0.2 * 3 = 0.6 per tick.
            carUpgrade.addShield(0.2f * (shieldUpgradeIndex + 1));
        }

        final boolean carIsRepaired = isCollides && !shieldIsMax;
        if (!isAnimationRunning && carIsRepaired) {
            showToAnimation(false);
        } else if (dashBoardSprite.getScaleX() == TO_SCALE && (shieldIsMax || !isCollides)) {
            showToAnimation(true);
            activity.getGangsterGame().increaseCarRepairCounter();
        }
        float percentage = carUpgrade.getShieldPercent() / 100.0f;
        // Pointer travel spans the dashboard width minus the pointer width: e.g. widths 200 and 20
        // at 50% give x = 90.
        final float pointerXPosition = (activity.getGangsterHud().getCarServiceDashBoardSprite().getWidth() - activity.getGangsterHud().getCarServicePointerSprite().getWidth()) * percentage;
        pointerSprite.setX(pointerXPosition);

        // Returning true makes BaseIndicator charge this tick's price.
        return carIsRepaired;
    }
}
