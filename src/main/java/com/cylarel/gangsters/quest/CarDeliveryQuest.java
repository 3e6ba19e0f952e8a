/*
 * Delivery quest tagged as car delivery; behaviour is inherited from DeliveryQuest.
 */
package com.cylarel.gangsters.quest;

import com.cylarel.gangsters.GangstersActivity;

public class CarDeliveryQuest extends DeliveryQuest{
    public CarDeliveryQuest(GangstersActivity activity) {
        super(activity);
        type = QuestType.CAR_DELIVERY;
    }
}
