/*
 * Quest menu for the Bermuda world; its quest count sizes the camera's menu scroll bounds in
 * GangsterCamera.
 */
package com.cylarel.gangsters.bermuda;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.gameservice.World;
import com.cylarel.gangsters.quest.QuestMenuScene;

public class BermudaQuestMenuScene extends QuestMenuScene {

    public static final int BERMUDA_QUEST_COUNT = 5;

    public BermudaQuestMenuScene(GangstersActivity activity) {
        super(activity, World.BERMUDA);
    }
}
