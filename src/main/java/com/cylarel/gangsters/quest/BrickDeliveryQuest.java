/*
 * Delivery quest with the brick type; all behaviour comes from DeliveryQuest.
 */
package com.cylarel.gangsters.quest;

import com.cylarel.gangsters.GangstersActivity;

public class BrickDeliveryQuest extends DeliveryQuest {
    public BrickDeliveryQuest(GangstersActivity activity) {
        super(activity);
        type = QuestType.BRICK_DELIVERY;
    }
}
