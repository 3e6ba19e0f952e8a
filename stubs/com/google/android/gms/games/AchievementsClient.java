// Stand-in for Play Games v2's AchievementsClient: unlocks are recorded locally.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public interface AchievementsClient {
    Task<Intent> getAchievementsIntent();

    void unlock(String id);
}
