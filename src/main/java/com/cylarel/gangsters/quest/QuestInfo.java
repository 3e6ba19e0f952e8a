/*
 * Serializable record for one quest: world and quest indices, reward, avatar index, needed count,
 * title, description and a numeric type code. The type is kept as an int; getTypeInteger returns
 * it raw, while getQuestType converts it through QuestType.getTypeFromValue on each call.
 */
package com.cylarel.gangsters.quest;

import java.io.Serializable;

public class QuestInfo implements Serializable {

    /**
     * A fixed version id, so saved instances deserialize only while the class stays compatible
     * with id 1.
     */
    private static final long serialVersionUID = 1L;

    private int worldID;
    private int questID;
    private int reward;
    private int avatarID;
    private int needed;
    private String title;
    private String desc;
    private int type;

    public int getWorldID() {
        return worldID;
    }

    public void setWorldID(int worldID) {
        this.worldID = worldID;
    }

    public int getQuestID() {
        return questID;
    }

    public void setQuestID(int questID) {
        this.questID = questID;
    }

    public int getReward() {
        return reward;
    }

    public void setReward(int reward) {
        this.reward = reward;
    }

    public int getAvatarID() {
        return avatarID;
    }

    public void setAvatarID(int avatarID) {
        this.avatarID = avatarID;
    }

    public int getNeeded() {
        return needed;
    }

    public void setNeeded(int needed) {
        this.needed = needed;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getTypeInteger() {
        return type;
    }

    /**
     * The conversion is redone on every call; nothing is cached.
     */
    public QuestType getQuestType() {
        return QuestType.getTypeFromValue(type);
    }

    public void setType(int type) {
        this.type = type;
    }
}
