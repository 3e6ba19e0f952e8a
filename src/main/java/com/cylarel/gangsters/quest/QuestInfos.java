/*
 * Builds and keeps quest data for two worlds, each an array of QUEST_COUNT_IN_A_WORLD entries
 * filled from Android resource arrays and rewards from Money.REWARDS. Everything is loaded once in
 * the constructor, and lookups then index the list by world and the array by quest.
 */
package com.cylarel.gangsters.quest;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.R;
import com.cylarel.gangsters.gameservice.GangsterGame;
import com.cylarel.gangsters.money.Money;

import java.util.List;
import java.util.Vector;

public class QuestInfos {

    private GangstersActivity activity;
    private List<QuestInfo[]> questInfoList;

    public QuestInfos(GangstersActivity activity) {
        this.activity = activity;

        loadQuestInfos();
    }

    private void loadQuestInfos() {

        // List index 0 holds world 0 and index 1 holds world 1; avatarID is never set here, so it
        // stays 0.
        questInfoList = new Vector<QuestInfo[]>();
        QuestInfo[] questInfo1 = new QuestInfo[GangsterGame.QUEST_COUNT_IN_A_WORLD];
        for (int i = 0; i < GangsterGame.QUEST_COUNT_IN_A_WORLD; i++) {
            questInfo1[i] = new QuestInfo();
            // Each resource array must have at least QUEST_COUNT_IN_A_WORLD entries, or indexing
            // throws ArrayIndexOutOfBoundsException.
            questInfo1[i].setTitle(activity.getResources().getStringArray(R.array.questnames1)[i]);
            questInfo1[i].setDesc(activity.getResources().getStringArray(R.array.questdesc1)[i]);
            questInfo1[i].setType(activity.getResources().getIntArray(R.array.questtype1)[i]);
            questInfo1[i].setNeeded(activity.getResources().getIntArray(R.array.questneeded1)[i]);

            questInfo1[i].setWorldID(0);
            questInfo1[i].setQuestID(i);
            questInfo1[i].setReward(Money.REWARDS[0][i]);
        }
        questInfoList.add(questInfo1);

        QuestInfo[] questInfo2 = new QuestInfo[GangsterGame.QUEST_COUNT_IN_A_WORLD];

        for (int i = 0; i < GangsterGame.QUEST_COUNT_IN_A_WORLD; i++) {
            questInfo2[i] = new QuestInfo();
            questInfo2[i].setTitle(activity.getResources().getStringArray(R.array.questnames2)[i]);
            questInfo2[i].setDesc(activity.getResources().getStringArray(R.array.questdesc2)[i]);
            // World 1 keeps type and needed as string arrays and parses them, so a non-numeric
            // entry throws NumberFormatException.
            questInfo2[i].setType(Integer.parseInt(activity.getResources().getStringArray(R.array.questtype2)[i]));
            questInfo2[i].setNeeded(Integer.parseInt(activity.getResources().getStringArray(R.array.questneeded2)[i]));

            questInfo2[i].setWorldID(1);
            questInfo2[i].setQuestID(i);
            questInfo2[i].setReward(Money.REWARDS[1][i]);
        }
        questInfoList.add(questInfo2);

    }

    /**
     * A world ID above 1 or a quest ID outside the array throws an index exception; no null is
     * returned.
     */
    public QuestInfo getQuestInfos(int worldID, int questID) {
        return questInfoList.get(worldID)[questID];
    }
}
