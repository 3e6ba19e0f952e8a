/*
 * Buys ammo while the player holds at a gun shop, enlarging the bullet gauge during buying and
 * moving its needle with the ammo level.
 */
package com.cylarel.gangsters.hud;

import com.cylarel.gangsters.GangstersActivity;

public class GunShopIndicator extends BaseIndicator {

    public GunShopIndicator(GangstersActivity activity) {
        this(activity, true);
    }

    protected GunShopIndicator(GangstersActivity activity, boolean isCustomUnitType) {
        super(activity, "UnitTerrainGunShop", activity.getGangsterHud().getGunShopDashBoard(), activity.getGangsterHud().getGunShopPointerSprite());
    }

    @Override
    protected boolean doWorkWhenCollides(boolean actionDown) {
        boolean buyAmmo = false;

        boolean maxAmmo = this.activity.getGangsterGame().isMaxAmmo();
        if(actionDown && !maxAmmo) {
            this.activity.getGangsterGame().addAmmo(1);
        }
        buyAmmo = actionDown && !maxAmmo;

        if(!isAnimationRunning && buyAmmo) {
            showToAnimation(false);
        } else if(this.dashBoardSprite.getScaleX() == TO_SCALE && (maxAmmo || !actionDown)) {
            showToAnimation(true);
        }
        float pointerXPosition = (activity.getGangsterHud().getCarServiceDashBoardSprite().getWidth()
                - activity.getGangsterHud().getCarServicePointerSprite().getWidth())
                * (this.activity.getGangsterGame().getAmmoPercent() / 100.f);
        pointerSprite.setX(pointerXPosition);

        return buyAmmo;
    }
}
