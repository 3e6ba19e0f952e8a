/*
 * Drives a quest in which the car itself is the delivery. Each poll spawns enemy or police cars
 * whose respawn distance the player has passed. The quest ends when the car touches the
 * destination tile. The closing text depends on the car's name, and for some quests it comes from
 * the philly_storyend_texts array. Unlike DeliveryQuest, there is no cargo check and no warehouse
 * scene.
 */
package com.cylarel.gangsters.quest;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.R;
import com.cylarel.gangsters.cars.Car;
import com.cylarel.gangsters.cars.EnemyCar;
import com.cylarel.gangsters.cars.EnemyCarInfo;
import com.cylarel.gangsters.cars.IEnemyCar;
import com.cylarel.gangsters.cars.PoliceCar;
import com.cylarel.gangsters.loading.LoadingBaseGameActivity;
import com.cylarel.gangsters.units.IUnit;

public class CarDeliveryOnWheelQuest extends Quest {
    public CarDeliveryOnWheelQuest(GangstersActivity activity) {
        super(activity);
        type = QuestType.OIL_TRUCK_QUEST;
    }

    @Override
    public void questListening() {
        Car car = activity.getCar();

        if (car != null && !car.isExplosed()) {
            for (EnemyCarInfo enemyCarInfo : activity.getEnemyCarInfoList()) {
                // Each info spawns at most once because setRespawned marks it, while an info
                // skipped at the enemy cap is tried again on a later poll.
                if (enemyCarInfo != null && !enemyCarInfo.isRespawned() && enemyCarInfo.getRespawnDistance() < car.getX()) {
                    if (!isMaxEnemyCountReached()) {
                        enemyCarInfo.setRespawned();
                        IEnemyCar enemyCar;

                        // types below 4 are gang cars, the rest police cars
                        if (enemyCarInfo.getType() < 4) {
                            enemyCar = EnemyCar.getInstance(activity, enemyCarInfo);
                        } else {
                            enemyCar = PoliceCar.getInstance(activity, enemyCarInfo);
                        }

                        enemyCar.go();
                    }
                }
            }

            IUnit tile = getDestinationUnitTerrain();

            // The sprite collision test only runs once the car is within half a screen width of
            // the tile's x.
            if (!car.isExplosed() && tile != null && tile.getSprite() != null && tile.getSprite().getX() - LoadingBaseGameActivity.CAMERA_WIDTH * 0.5f < car.getX()) {
                if (car.getCarSprite().collidesWith(tile.getSprite())) {
                    // Stopping the listener first keeps later polls from finishing the quest
                    // again.
                    questListener.stop();

                    String wellDoneText = activity.getString(R.string.success);

                    if (car.getCarName().equals(Car.CAR_NAMES[3])) {
                        wellDoneText = activity.getString(R.string.tmodell_end_text);
                    } else if (car.getCarName().equals(Car.CAR_NAMES[4])) {
                        wellDoneText = activity.getString(R.string.oil_truck_end_text);
                    } else if (car.getCarName().equals(Car.CAR_NAMES[5])) {
                        int worldId = activity.getGangsterGame().getActualWorldIndex();
                        int questId = activity.getGangsterGame().getActualQuestIndex();

                        // The array index is questId minus 20, so quest 23 in world 2 picks entry
                        // 3; other quests keep the success text.
                        if(worldId == 2 && questId > 22) {
                            wellDoneText = activity.getResources().getStringArray(R.array.philly_storyend_texts)[questId - 20];
                        }
                    }

                    wellDoneQuest(wellDoneText);
                }
            }
        }
    }
}
