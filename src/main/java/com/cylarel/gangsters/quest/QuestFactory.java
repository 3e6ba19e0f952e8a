/*
 * Builds the quest for the game's current world and quest index: the quest info's type picks the
 * subclass through QuestType.returnQuest, and a non-null result gets loadQuest before it is
 * returned, so callers receive it with its map loaded.
 */
package com.cylarel.gangsters.quest;

import com.cylarel.gangsters.GangstersActivity;

public class QuestFactory {

    private QuestFactory() {
    }

    public static Quest getQuestInstance(final GangstersActivity activ) {
        final Quest tmpQuest = loadWorldQuests(activ);
        if (tmpQuest != null) {
            tmpQuest.loadQuest();
        }

        return tmpQuest;
    }

    private static Quest loadWorldQuests(final GangstersActivity activity) {
        final int actualQuestIndex = activity.getGangsterGame().getActualQuestIndex();
        final int actualWorldIndex = activity.getGangsterGame().getActualWorldIndex();

        return QuestType.returnQuest(activity, activity.getGangsterGame().getQuestInfos(actualWorldIndex, actualQuestIndex).getQuestType());
    }
}
