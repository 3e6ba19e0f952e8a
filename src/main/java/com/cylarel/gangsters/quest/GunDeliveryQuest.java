/*
 * Reuses the delivery quest behaviour unchanged and only tags the instance with the gun-delivery
 * quest type.
 */
package com.cylarel.gangsters.quest;

import com.cylarel.gangsters.GangstersActivity;

/**
 * GunDeliveryQuest.
 * Delivery quest variant for guns.
 */
public class GunDeliveryQuest extends DeliveryQuest {

    public GunDeliveryQuest(final GangstersActivity activity) {
        super(activity);
        type = QuestType.GUN_DELIVERY;
    }
}
