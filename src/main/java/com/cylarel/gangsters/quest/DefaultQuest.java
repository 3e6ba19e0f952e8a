/*
 * Quest tagged as a delivery whose questListening does nothing on each poll.
 */
package com.cylarel.gangsters.quest;

import com.cylarel.gangsters.GangstersActivity;

public class DefaultQuest extends Quest {
    protected int questNeeded;

    public DefaultQuest(GangstersActivity activity) {
        super(activity);
        type = QuestType.DELIVERY;
    }

    @Override
    public void questListening() {

    }
}
