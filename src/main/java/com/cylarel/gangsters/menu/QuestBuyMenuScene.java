/*
 * Popup offering to finish the current quest for a fixed 100000 in game money, with a red title.
 * buyQuest either charges the money, finishes the quest and returns to the quest scene, or shows a
 * not-enough-money notice over the quest scene.
 */
package com.cylarel.gangsters.menu;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.R;

public class QuestBuyMenuScene extends BuyMenuScene {

    public QuestBuyMenuScene(GangstersActivity gangstersActivity) {
        super(gangstersActivity);
    }

    @Override
    protected void createMenuScene() {
        super.createMenuScene();

        setDollar(100000);

        okMenuItem.update(R.string.yes, 91);
        backMenuItem.update(R.string.no, 92);

        titleText.setColor(1, 0, 0);
    }

    public void buyQuest() {
        // Uses the same 100000 that setDollar shows; a balance of exactly 100000 is enough.
        if (100000 <= activity.getGangsterGame().getMoney()) {
            activity.getGangsterGame().addMoneyWithTextRefresh(-100000);
            activity.getGangsterSoundManager().playBuySound();
            activity.getQuestScene().finishActualQuest(true);
            back();
            activity.showQuestScene();
        } else {
            // With too little money nothing is charged and the popup stays; the notice opens as a
            // child of the quest scene.
            activity.getBossNotificationMenuScene().setText(R.string.not_enough_money);
            activity.getQuestScene().setChildScene(
                    activity.getBossNotificationMenuScene(), false, true, true);
        }
    }
}
