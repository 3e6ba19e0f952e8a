/*
 * Polled logic for cargo delivery quests. Each call spawns enemy cars the car has passed, choosing
 * gang or police cars by type, up to the enemy cap. If no cargo is left while the HUD is active,
 * it ends the game with code 4. On reaching the destination tile it stops the listener,
 * deactivates the HUD, zooms the camera and shows the warehouse finish scene. The brick, car and
 * explosive variants only set the quest type, and the tutorial variant adds hints on top.
 */
package com.cylarel.gangsters.quest;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.cars.Car;
import com.cylarel.gangsters.cars.EnemyCar;
import com.cylarel.gangsters.cars.EnemyCarInfo;
import com.cylarel.gangsters.cars.IEnemyCar;
import com.cylarel.gangsters.cars.PoliceCar;
import com.cylarel.gangsters.loading.LoadingBaseGameActivity;
import com.cylarel.gangsters.units.IUnit;

public class DeliveryQuest extends Quest {
    protected int questNeeded;

    public DeliveryQuest(GangstersActivity activity) {
        super(activity);
        type = QuestType.DELIVERY;
    }

    @Override
    public void questListening() {
        Car car = activity.getCar();

        if (car != null && !car.isExplosed()) {
            for (EnemyCarInfo enemyCarInfo : activity.getEnemyCarInfoList()) {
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

            // The HUD-active check keeps this from firing once the finish sequence below has
            // turned the HUD off.
            if (activity.getCargoPackingUp().getCargoCount() == 0 && !car.isExplosed() && activity.getGangsterHud().isActive()) {
                activity.gameOver(4);
            }

            IUnit tile = getDestinationUnitTerrain();

            // The sprite collision test only starts once the car is within half a screen width of
            // the tile's x.
            if (!car.isExplosed() && tile != null && tile.getSprite() != null && tile.getSprite().getX() - LoadingBaseGameActivity.CAMERA_WIDTH * 0.5f < car.getX()) {
                if (car.getCarSprite().collidesWith(tile.getSprite())) {
                    questListener.stop();
                    activity.getGangsterHud().setActive(false);
                    activity.getCamera().zoomToCargoPackingDown(activity);
                    activity.getGameFinishWareHouseScene().initScene();
                    activity.getScene().setChildScene(activity.getGameFinishWareHouseScene(), false, true, true);
                    activity.getGameFinishWareHouseScene().animation();
                }
            }
        }
    }
}
