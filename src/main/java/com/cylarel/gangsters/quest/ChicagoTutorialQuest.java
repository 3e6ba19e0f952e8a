/*
 * Walks the Chicago tutorial: a first hint at once, a second once the car passes x 1200 and a
 * third past x 2000. It shows the well-done message when no metal barrel remains at or before x
 * 3300. Steps advance at most one per poll and only in order, tracked by stepArray.
 */
package com.cylarel.gangsters.quest;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.R;
import com.cylarel.gangsters.cars.Car;
import com.cylarel.gangsters.units.IUnit;
import com.cylarel.gangsters.units.physics.UnitPhysicsMetalBarrel;

public class ChicagoTutorialQuest extends Quest {
    private static final int TUTORIAL_STEP_COUNT = 3;
    private static final int TUTORIAL1_LENGTH = 1200;
    private static final int TUTORIAL2_LENGTH = 2000;
    private static final int BARRELS_LIMIT_X = 3300;

    private final boolean[] stepArray;

    public ChicagoTutorialQuest(GangstersActivity activity) {
        super(activity);
        type = QuestType.CHICAGO_TUTORIAL;
        stepArray = new boolean[TUTORIAL_STEP_COUNT];
    }

    @Override
    public void questListening() {
        Car car = activity.getCar();

        if (!stepArray[0]) {
            showNotificationMenuScene(R.string.tutorial_chicago_1);
            stepArray[0] = true;
        } else if (stepArray[0] && !stepArray[1] && TUTORIAL1_LENGTH < car.getX()) {
            showNotificationMenuScene(R.string.tutorial_chicago_2);
            stepArray[1] = true;
        } else if (stepArray[1] && !stepArray[2] && TUTORIAL2_LENGTH < car.getX()) {
            showNotificationMenuScene(R.string.tutorial_chicago_3);
            stepArray[2] = true;
        } else if (stepArray[2] && allBarrelsAreShotDown()) {
            wellDoneQuest(R.string.well_done_chicago);
        }
    }

    /**
     * Returns true once no metal barrel is left at or before x 3300.
     */
    private boolean allBarrelsAreShotDown() {
        for(IUnit unit : activity.getPhysicsUnits()) {
            // Barrels beyond x 3300 are ignored, so only the tutorial stretch has to be cleared.
            if(unit instanceof UnitPhysicsMetalBarrel && ((UnitPhysicsMetalBarrel) unit).getX() <= BARRELS_LIMIT_X) {
                return false;
            }
        }

        return true;
    }
}
