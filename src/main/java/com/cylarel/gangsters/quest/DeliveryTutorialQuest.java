/*
 * Adds first-delivery hints to the delivery quest. postSettings records how many physics units
 * exist, shows the crosshair, marks the first unit as a quest trigger and starts the arrow. Once
 * the unit count changes, the hints are taken down, while the inherited delivery logic keeps
 * running on each poll.
 */
package com.cylarel.gangsters.quest;

import com.cylarel.gangsters.GangstersActivity;

public class DeliveryTutorialQuest extends DeliveryQuest {
    private int unitCount = 0;
    private boolean hintLock = false;

    public DeliveryTutorialQuest(GangstersActivity activity) {
        super(activity);
        createHintResources();
    }

    @Override
    public void postSettings() {
        super.postSettings();
        unitCount = activity.getPhysicsUnits().size();
        showCrossHair();
        createBombFlare();
        activity.getGangsterHud().getArrowSprite().setVisible(true);
        activity.getEngine().registerUpdateHandler(arrowListener);
    }

    private void createBombFlare() {
        if (activity.getPhysicsUnits().size() > 0 && activity.getPhysicsUnits().get(0) != null) {
            mapLoader.getQuestTriggerSpriteList().add(activity.getPhysicsUnits().get(0).getSprite());
        }
    }

    @Override
    public void questListening() {
        super.questListening();

        // hintLock makes the teardown happen only once, even if the count changes again later.
        if (!hintLock && unitCount != activity.getPhysicsUnits().size()) {
            hideCrossHair();
            hintLock = true;
            mapLoader.removeQuestTrigger();
            activity.getGangsterHud().getArrowSprite().setVisible(false);
            activity.getEngine().unregisterUpdateHandler(arrowListener);
        }
    }
}
