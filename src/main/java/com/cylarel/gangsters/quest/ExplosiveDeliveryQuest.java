/*
 * Delivery quest tagged as explosive delivery, otherwise exactly the DeliveryQuest behaviour.
 */
package com.cylarel.gangsters.quest;

import com.cylarel.gangsters.GangstersActivity;

public class ExplosiveDeliveryQuest extends DeliveryQuest{
    public ExplosiveDeliveryQuest(GangstersActivity activity) {
        super(activity);
        type = QuestType.EXPLOSIVE_DELIVERY;
    }
}
