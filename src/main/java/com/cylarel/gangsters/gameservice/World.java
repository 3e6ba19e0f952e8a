/*
 * Serializable progress record for one world: a locked flag and one completion flag for each
 * quest. Ids 0 to 4 line up with NAMES.
 */
package com.cylarel.gangsters.gameservice;

import java.io.Serializable;

public class World implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final int ATLANTIC_CITY = 0;
    public static final int WHARTON_FOREST = 1;
    public static final int PHILLY = 2;
    public static final int CHICAGO = 3;
    public static final int NEW_YORK = 4;

    public static final int BERMUDA = 99;

    public static final String[] NAMES = {
            "Atlantic City", "Wharton forest", "Philly", "Chicago", "New York"
    };

    private final boolean[] questArray;
    private boolean locked;
    private int worldId;

    public World(int worldId) {
        this.worldId = worldId;
        // Only Atlantic City starts unlocked; every other world id, including values outside 0–4,
        // starts locked.
        this.locked = worldId != ATLANTIC_CITY;
        this.questArray = new boolean[GangsterGame.QUEST_COUNT_IN_A_WORLD];
    }

    public int getWorldId() {
        return worldId;
    }

    public void setWorldId(int worldId) {
        this.worldId = worldId;
    }

    public void setQuestDone(int questIndex) {
        // There is no bounds check. An index at or above QUEST_COUNT_IN_A_WORLD, or a negative
        // one, throws ArrayIndexOutOfBoundsException.
        this.questArray[questIndex] = true;
    }

    public boolean isQuestDone(int questIndex) {
        // An index past the end counts as done: an index equal to QUEST_COUNT_IN_A_WORLD returns
        // true. A negative index still throws.
        if (questIndex < GangsterGame.QUEST_COUNT_IN_A_WORLD) {
            return this.questArray[questIndex];
        }
        return true;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

}
