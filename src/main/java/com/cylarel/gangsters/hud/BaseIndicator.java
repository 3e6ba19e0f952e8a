/*
 * Drives a HUD dashboard panel tied to one kind of terrain unit, checked on a repeating 0.1-second
 * engine timer. startListener registers the timer. Each tick updates the low-fuel warning, tests
 * whether the car touches a unit whose class matches the configured name, and works out a price.
 * It then passes a go/no-go flag to the subclass's doWorkWhenCollides and charges money when that
 * reports work done. showToAnimation slides and scales the panel between its resting spot and the
 * screen centre, and stopListener unregisters the timer and restores the panel.
 */
package com.cylarel.gangsters.hud;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.cars.Car;
import com.cylarel.gangsters.loading.LoadingBaseGameActivity;
import com.cylarel.gangsters.units.IUnit;

import java.util.List;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseCubicOut;

public abstract class BaseIndicator {

    /**
     * Fuel percentage below which the fuel dashboard's warning animation runs.
     */
    protected final int LOW_FUEL_LIMIT = 20;
    /**
     * Panel scale at screen centre (TO) and at rest (FROM); stopListener and the backward
     * animation return it to FROM_SCALE.
     */
    protected final float TO_SCALE = 1.0f;
    protected final float FROM_SCALE = 0.7f;

    protected final float MOTION_TIME = 1.0f;
    /**
     * Set true when a forward show animation starts and false when a backward one starts;
     * subclasses read it to avoid restarting the show.
     */
    protected boolean isAnimationRunning = false;

    protected GangstersActivity activity;
    private String unitTerrainClassName;
    protected Sprite dashBoardSprite;
    protected Sprite pointerSprite;
    /**
     * Resting position captured from the sprite at construction; used as the start and end point
     * of both animations and restored by stopListener.
     */
    protected float fromX;
    protected float fromY;

    protected IUpdateHandler listener;

    public BaseIndicator(GangstersActivity activity, String unitTerrainClassName, Sprite dashBoardSprite, Sprite pointerSprite) {
        this.activity = activity;
        this.unitTerrainClassName = unitTerrainClassName;
        this.dashBoardSprite = dashBoardSprite;
        this.pointerSprite = pointerSprite;
        this.fromX = dashBoardSprite.getX();
        this.fromY = dashBoardSprite.getY();
    }

    public void startListener() {
        // Car and unit list are read once here, so the timer keeps using these references until
        // startListener is called again.
        final Car car = activity.getCar();
        final List<IUnit> units = activity.getUnits();

        listener = new TimerHandler(0.1f, true, new ITimerCallback() {
            @Override
            public void onTimePassed(final TimerHandler pTimerHandler) {

                // Skip the tick entirely while there is no car, the HUD is inactive or covered by
                // a child scene, or the car has exploded; doWorkWhenCollides is then not called.
                if (car == null || !activity.getGangsterHud().isActive() || activity.getGangsterHud().hasChildScene() || car.isExplosed()) {
                    return;
                }

                // Start the fuel warning only if it is not already running, and stop it only if it
                // is, so repeated ticks do not restart it.
                if (car.getUpgrade().getFuelPercent() < LOW_FUEL_LIMIT && !activity.getGangsterHud().getFuelDashBoardSprite().isAnimationRunning()) {
                    activity.getGangsterHud().getFuelDashBoardSprite().animate(300);
                } else if (car.getUpgrade().getFuelPercent() >= LOW_FUEL_LIMIT && activity.getGangsterHud().getFuelDashBoardSprite().isAnimationRunning()) {
                    activity.getGangsterHud().getFuelDashBoardSprite().stopAnimation(0);
                }

                boolean carCollidesWithProperEntity = false;
                for (IUnit unit : units) {
                    // Units are matched by simple class name ignoring case; the first overlapping
                    // match ends the search.
                    if (unit.getClass().getSimpleName().equalsIgnoreCase(unitTerrainClassName)) {
                        if (carCollidesWithBuilding(car, unit)) {
                            carCollidesWithProperEntity = true;
                            break;
                        }
                    }
                }

                int cost;
                // Price per tick grows with the matching upgrade level: e.g. a gas station with
                // fuel size upgrade index 2 costs 1 + 2 = 3.
                if (BaseIndicator.this instanceof GasStationIndicator) {
                    int fuelSizeUpgradeIndex = car.getUpgrade().getFuelSizeUpgradeIndex();
                    cost = 1 + fuelSizeUpgradeIndex;
                } else if (BaseIndicator.this instanceof CarServiceIndicator) {
                    int shieldUpgradeIndex = car.getUpgrade().getShieldUpgradeIndex();
                    cost = 1 + shieldUpgradeIndex;
                } else if (BaseIndicator.this instanceof GunShopIndicator) {
                    cost = 1;
                } else {
                    cost = 1;
                }

                // Work is allowed only when the car is nearly stationary (speed below 1), touches
                // a matching unit, and the player can afford the price; the subclass is still
                // called with false so it can hide the panel.
                boolean carIsStopped = car.getCarSpeed() < 1.0f;
                boolean doIt;
                if (carIsStopped && carCollidesWithProperEntity && cost <= activity.getGangsterGame().getMoney()) {
                    doIt = true;
                } else {
                    doIt = false;
                }

                // Money is charged only when the subclass reports it actually did work this tick.
                if (doWorkWhenCollides(doIt)) {
                    activity.getGangsterGame().addMoney(cost * -1);
                    activity.getGangsterHud().updateMoneyText();
                }
            }
        });

        activity.getEngine().registerUpdateHandler(listener);
    }

    public boolean carCollidesWithBuilding(Car car, IUnit unit) {
        return car.getCarSprite().collidesWith(unit.getSprite());
    }

    protected abstract boolean doWorkWhenCollides(boolean isCollides);

    /**
     * Undoes startListener and snaps the panel back to rest without animating.
     */
    public void stopListener() {
        activity.getEngine().unregisterUpdateHandler(listener);
        dashBoardSprite.clearEntityModifiers();
        dashBoardSprite.setPosition(fromX, fromY);
        dashBoardSprite.setScale(FROM_SCALE);
    }

    protected void showToAnimation(boolean isBack) {
        // Target centres the panel horizontally and places it above centre vertically, e.g. camera
        // height 480 and sprite height 100 give (480 - 200) / 2 = 140.
        float toX = (LoadingBaseGameActivity.CAMERA_WIDTH - dashBoardSprite.getWidth()) / 2;
        float toY = (LoadingBaseGameActivity.CAMERA_HEIGHT - (dashBoardSprite.getHeight() * 2)) / 2;

        final boolean isBackFinal = isBack;

        IEntityModifier.IEntityModifierListener entityModifierListener = new IEntityModifier.IEntityModifierListener() {
            public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pEntity) {
                // Listener is attached to the scale modifier, so the flag changes as soon as
                // either direction starts.
                isAnimationRunning = isBackFinal ? false : true;
            }

            public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pEntity) {
            }
        };

        // Cleared first so a new animation does not run against one already in progress.
        dashBoardSprite.clearEntityModifiers();

        // Going back stops all three service sounds and reverses the money display before moving
        // from centre to rest.
        if (isBack) {
            activity.getGangsterSoundManager().getFuelSound().stop();
            activity.getGangsterSoundManager().getCarServiceSound().stop();
            activity.getGangsterSoundManager().getClipinSound().stop();
            activity.getGangsterHud().backSwimMoney();
            dashBoardSprite.registerEntityModifier(
                    new ParallelEntityModifier(
                            new MoveModifier(MOTION_TIME, toX, fromX, toY, fromY, EaseCubicOut.getInstance()),
                            new ScaleModifier(MOTION_TIME, TO_SCALE, FROM_SCALE, entityModifierListener, EaseCubicOut.getInstance())
                    )
            );
        } else {
            // Forward plays only the sound matching the subclass, then moves from rest to centre
            // while growing to full scale.
            if (this instanceof GasStationIndicator) {
                activity.getGangsterSoundManager().getFuelSound().play();
            } if (this instanceof CarServiceIndicator) {
                activity.getGangsterSoundManager().getCarServiceSound().play();
            } if(this instanceof GunShopIndicator) {
                activity.getGangsterSoundManager().getClipinSound().play();
            }

            activity.getGangsterHud().swimMoney();
            dashBoardSprite.registerEntityModifier(
                    new ParallelEntityModifier(
                            new MoveModifier(MOTION_TIME, fromX, toX, fromY, toY, EaseCubicOut.getInstance()),
                            new ScaleModifier(MOTION_TIME, FROM_SCALE, TO_SCALE, entityModifierListener, EaseCubicOut.getInstance())
                    )
            );
        }
    }
}
