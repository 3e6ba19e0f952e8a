/*
 * Runs a quest that brings the map's enemy cars in a few at a time and finishes when none remain.
 * postSettings builds a spawn order that alternates between the front and back of the activity's
 * enemy info list and shows the HUD counter. questListening runs on each listener tick and spawns
 * cars while fewer than the allowed number are active, counting down the entries not yet spawned.
 * The quest ends when that count plus the activity's enemy car list reaches zero while the
 * player's car is intact.
 */
package com.cylarel.gangsters.quest;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.R;
import com.cylarel.gangsters.cars.Car;
import com.cylarel.gangsters.cars.EnemyCar;
import com.cylarel.gangsters.cars.EnemyCarInfo;
import com.cylarel.gangsters.cars.IEnemyCar;
import com.cylarel.gangsters.cars.PoliceCar;
import com.cylarel.gangsters.gameservice.World;
import com.cylarel.gangsters.loading.LoadingBaseGameActivity;

import java.util.List;
import java.util.Vector;

/**
 * KillQuest
 * This type of quest is finished when every enemy car on the map is destroyed.
 */
public class KillQuest extends Quest {

    /**
     * Spawn order built in postSettings; each entry is marked respawned once its car has been
     * created, so it is never spawned twice.
     */
    private List<EnemyCarInfo> enemyCarAlternateList;
    /**
     * Entries in the spawn order not yet spawned; together with the activity's enemy car list it
     * feeds both the HUD counter and the finish test.
     */
    private int remainedCarCount;

    public KillQuest(final GangstersActivity activity) {
        super(activity);
        type = QuestType.KILL;
    }

    @Override
    public void postSettings() {
        super.postSettings();

        // Must be built here before any listener tick, because questListening iterates this list;
        // the count starts at the full list size.
        enemyCarAlternateList = getAlternateSideOrderList();
        remainedCarCount = enemyCarAlternateList.size();

        // Places the counter at half the camera height minus 200 before making it visible.
        activity.getGangsterHud().getCounterText().setY(LoadingBaseGameActivity.CAMERA_HEIGHT / 2 - 200);
        activity.getGangsterHud().getCounterText().setVisible(true);
    }

    @Override
    public void questListening() {
        final Car playerCar = activity.getCar();
        if (playerCar != null && !playerCar.isExplosed()) {
            for (EnemyCarInfo enemyCarInfo : enemyCarAlternateList) {
                // The enemy limit is rechecked for every entry, so one tick can spawn several cars
                // only while the limit still allows it.
                if (enemyCarInfo != null && !enemyCarInfo.isRespawned() && !isMaxEnemyCountReached()) {
                    IEnemyCar enemyCar = null;
                    // Types below 4 spawn an EnemyCar at once; other types spawn a PoliceCar only
                    // when there are no enemy cars or the first one's x is below DISTANCE,
                    // otherwise the entry waits for a later tick and stays counted.
                    if (enemyCarInfo.getType() < 4) {
                        enemyCar = EnemyCar.getInstance(activity, enemyCarInfo);
                        enemyCarInfo.setRespawned();
                        remainedCarCount--;
                    } else {
                        if ((activity.getEnemyCars().size() > 0 && activity.getEnemyCars().get(0).getX() < DISTANCE) || activity.getEnemyCars().size() == 0) {
                            enemyCar = PoliceCar.getInstance(activity, enemyCarInfo);
                            enemyCarInfo.setRespawned();
                            remainedCarCount--;
                        }
                    }
                    if (enemyCar != null) {
                        enemyCar.go();
                    }
                }
            }

            // Finished stuff
            if ((activity.getEnemyCars().size() + remainedCarCount) == 0 && !playerCar.isExplosed()) {
                // Reached when nothing is left to spawn and the enemy list is empty; wellDoneQuest
                // stops the quest listener through doneQuest, which ends these ticks.
                showFinishScreen();
            }

            // Shows unspawned plus listed enemy cars, e.g. 3 still to spawn and 2 on the road
            // displays 5.
            activity.getGangsterHud().setCounterText(remainedCarCount + activity.getEnemyCars().size());
        }
    }

    /**
     * Interleaves the info list from both ends: for five entries A to E it yields A, E, B, D, C.
     * tmpHalfList rounds size/2 up (2.5 becomes 3), so for odd sizes the last pass meets the
     * middle entry from both sides and the contains check keeps it from being added twice. An
     * empty list gives an empty order.
     */
    private List<EnemyCarInfo> getAlternateSideOrderList() {
        final int size = activity.getEnemyCarInfoList().size();
        final List<EnemyCarInfo> tmpList = new Vector<EnemyCarInfo>();
        final int tmpHalfList = Math.round(size * .5f);
        for (int i = 0; i < tmpHalfList; i++) {
            tmpList.add(activity.getEnemyCarInfoList().get(i));
            if (!tmpList.contains(activity.getEnemyCarInfoList().get(size - i - 1))) {
                tmpList.add(activity.getEnemyCarInfoList().get(size - i -1));
            }
        }
        return tmpList;
    }

    /**
     * Philly quests with index 20 or above take their text from the Philly story-end array at
     * questIndex - 20, so quest 23 uses entry 3; every other quest uses the default kill-quest
     * text.
     */
    private void showFinishScreen() {
        int tmpFinishText = R.string.well_done_kill_quest_1;

        final int actualWorldIndex = activity.getGangsterGame().getActualWorldIndex();
        int actualQuestIndex = activity.getGangsterGame().getActualQuestIndex();
        if (actualWorldIndex == World.PHILLY && 19 < actualQuestIndex) {
            final String[] endTexts = activity.getResources().getStringArray(R.array.philly_storyend_texts);
            actualQuestIndex -= 20;
            wellDoneQuest(endTexts[actualQuestIndex]);
        } else {
            wellDoneQuest(tmpFinishText);
        }
    }
}
