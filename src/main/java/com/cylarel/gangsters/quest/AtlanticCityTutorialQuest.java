/*
 * Runs the Atlantic City tutorial as six ordered steps: fuel the tank, repair the car, load the
 * gun, shoot the objects, kill a gangster, then finish. postSettings starts the player at 80
 * percent fuel, shield and ammo and clears the steps. questListening is polled and advances at
 * most one step per call, and only when the previous flag is set and the current condition holds.
 * Between steps it removes the current quest trigger and toggles the arrow, crosshair and counter
 * hints. The first step also raises low money to 300 behind a timed HUD animation.
 */
package com.cylarel.gangsters.quest;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.R;
import com.cylarel.gangsters.cars.Car;
import com.cylarel.gangsters.cars.CarUpgrade;
import com.cylarel.gangsters.cars.EnemyCar;
import com.cylarel.gangsters.loading.LoadingBaseGameActivity;

import java.util.Arrays;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

public class AtlanticCityTutorialQuest extends Quest {
    private static final int TUTORIAL_STEP_COUNT = 6;

    /**
     * One flag per step, set when that step's notification has been shown; each later branch runs
     * only once the flag before it is true.
     */
    private boolean[] stepArray;

    public AtlanticCityTutorialQuest(GangstersActivity activity) {
        super(activity);
        type = QuestType.TUTORIAL;
        stepArray = new boolean[TUTORIAL_STEP_COUNT];
    }

    @Override
    public void postSettings() {
        super.postSettings();

        createHintResources();

        Car car = activity.getCar();
        car.getUpgrade().setFuelToPercent(80);
        car.getUpgrade().setShieldToPercent(80);

        activity.getGangsterGame().setAmmoToMax();
        // Filling to the maximum first yields 80 percent of the cap after truncation; a cap of 50,
        // for example, leaves 40.
        activity.getGangsterGame().setAmmo((int)(activity.getGangsterGame().getAmmo() * 0.8f));
        activity.getGangsterHud().getCounterText().setY(LoadingBaseGameActivity.CAMERA_HEIGHT / 2 - 100.0f);

        // Cleared on every postSettings call, so a restart begins again at step 0.
        Arrays.fill(stepArray, false);
    }

    @Override
    public void stopListeners() {
        super.stopListeners();
        // Clears whatever quest triggers the steps had not yet removed one by one.
        mapLoader.clearQuestTriggerList();
    }

    @Override
    public void questListening() {
        CarUpgrade upgrade = activity.getCar().getUpgrade();

        if (!stepArray[0]) {
            showNotificationMenuScene(R.string.fuel_the_tank);
            receiveInitialMoney();
            activity.getGangsterHud().getArrowSprite().setVisible(true);
            activity.getEngine().registerUpdateHandler(arrowListener);

            stepArray[0] = true;
        } else if (stepArray[0] && !stepArray[1] && upgrade.isMaxFuel()) {
            mapLoader.removeQuestTrigger();
            showNotificationMenuScene(R.string.repair_your_car);

            stepArray[1] = true;
        } else if (stepArray[1] && !stepArray[2] && upgrade.isMaxShield() && activity.getGangsterHud().isServiceDashBoardInStartPosition()) {
            mapLoader.removeQuestTrigger();
            showNotificationMenuScene(R.string.load_your_gun);

            stepArray[2] = true;
        } else if (stepArray[2] && !stepArray[3] && activity.getGangsterGame().isMaxAmmo() && activity.getGangsterHud().isBulletDashBoardInStartPosition()) {
            mapLoader.removeQuestTrigger();
            showNotificationMenuScene(R.string.shoot_the_objects);
            // The counter starts at the number of physics units left to shoot, and the next step
            // fires when that list is empty.
            activity.getGangsterHud().setCounterText(activity.getPhysicsUnits().size());
            activity.getGangsterHud().getCounterText().setVisible(true);
            showCrossHair();

            stepArray[3] = true;
        } else if (stepArray[3] && !stepArray[4] && activity.getPhysicsUnits().size() == 0) {
            activity.getGangsterHud().getCounterText().setVisible(false);
            mapLoader.removeQuestTrigger();
            hideCrossHair();
            activity.getEngine().unregisterUpdateHandler(arrowListener);
            activity.getGangsterHud().getArrowSprite().setVisible(false);
            activity.getEngine().registerUpdateHandler(fingerListener);
            showNotificationMenuScene(R.string.kill_the_gangster);
            // Spawns the first listed enemy car with aggression type 2 and 10 percent shield.
            EnemyCar enemyCar = EnemyCar.getInstance(activity, activity.getEnemyCarInfoList().get(0));
            enemyCar.setAggressionType(2);
            enemyCar.getUpgrade().setShieldToPercent(10);
            enemyCar.go();

            stepArray[4] = true;
        } else if (stepArray[4] && !stepArray[5] && activity.getEnemyCars().size() == 0) {
            wellDoneQuest(R.string.well_done);

            stepArray[5] = true;
        }
    }

    private void receiveInitialMoney() {
        // Only players holding under 300 are topped up; the balance is set to 300, not added to.
        if(activity.getGangsterGame().getMoney() < 300) {
            // Two chained delays: swimMoney runs at once, the balance becomes 300 two seconds
            // later, and backSwimMoney runs three seconds after that.
            activity.getScene().registerEntityModifier(new DelayModifier(2f, new IEntityModifier.IEntityModifierListener() {
                @Override
                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                    activity.getGangsterHud().swimMoney();
                }

                @Override
                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                    activity.getScene().registerEntityModifier(new DelayModifier(3f, new IEntityModifier.IEntityModifierListener() {
                        @Override
                        public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                            activity.getGangsterGame().setMoneyWithRefresh(300);
                        }

                        @Override
                        public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                            activity.getGangsterHud().backSwimMoney();
                        }
                    }));
                }
            }));
        }
    }
}
