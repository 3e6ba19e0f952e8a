/*
 * Tutorial quest that succeeds only if the first traffic light has been seen green before the car
 * touches the destination unit. The constructor creates the hint sprites; postSettings shows the
 * guidance arrow, registers its handler and caches the destination and player car. On each tick
 * the light is checked first; once green, hintLock is set and the quest trigger and arrow are
 * removed. Touching the destination afterwards calls wellDoneQuest, touching it earlier stops the
 * listener and ends the game.
 */
package com.cylarel.gangsters.quest;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.R;
import com.cylarel.gangsters.cars.Car;
import com.cylarel.gangsters.loading.LoadingBaseGameActivity;
import com.cylarel.gangsters.units.IUnit;

public class PhillyTutorialQuest extends Quest {
    /**
     * Set once the first traffic light is seen green and never cleared here.
     */
    private boolean hintLock;

    private Car car;
    private IUnit destUnit;

    public PhillyTutorialQuest(final GangstersActivity activity) {
        super(activity);
        type = QuestType.PHILLY_TUTORIAL;
        createHintResources();
    }

    @Override
    public void postSettings() {
        super.postSettings();

        activity.getGangsterHud().getArrowSprite().setVisible(true);
        activity.getEngine().registerUpdateHandler(arrowListener);
        destUnit = getDestinationUnitTerrain();
        car = activity.getCar();
    }

    @Override
    public void questListening() {
        if (car != null && !car.isExplosed()) {
            if (!hintLock && mapLoader.getTrafficLightsCount() > 0 && mapLoader.getTrafficLights().get(0).isGreen()) {
                hintLock = true;
                removeQuestTrigger();
                return;
            }

            // A collision only counts once the destination's x minus half the camera width is
            // below the car's x, that is, with the destination less than half a screen ahead.
            if (!car.isExplosed() && destUnit != null && destUnit.getSprite() != null && destUnit.getSprite().getX() - LoadingBaseGameActivity.CAMERA_WIDTH * 0.5f < car.getX() && car.getCarSprite().collidesWith(destUnit.getSprite())) {
                if (hintLock) {
                    // success
                    wellDoneQuest(R.string.philly_well_done);
                } else {
                    // failed
                    questListener.stop();
                    activity.gameOver(6);
                }
            }
        }
    }

    private void removeQuestTrigger() {
        mapLoader.removeQuestTrigger();
        activity.getGangsterHud().getArrowSprite().setVisible(false);
        activity.getEngine().unregisterUpdateHandler(arrowListener);
    }

    @Override
    public void stopListeners() {
        super.stopListeners();
        mapLoader.clearQuestTriggerList();
    }
}
