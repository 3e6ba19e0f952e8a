// Stand-in for Play Games v2's PlayGames: all clients share one process-wide local sign-in state.
package com.google.android.gms.games;

import android.app.Activity;

import java.util.Collections;
import java.util.List;

public class PlayGames {
    private PlayGames() {
    }

    public static AchievementsClient getAchievementsClient(Activity activity) {
        return new LocalGames(activity);
    }

    public static EventsClient getEventsClient(Activity activity) {
        return new LocalGames(activity);
    }

    public static GamesSignInClient getGamesSignInClient(Activity activity) {
        return new LocalGames(activity);
    }

    public static LeaderboardsClient getLeaderboardsClient(Activity activity) {
        return new LocalGames(activity);
    }

    public static PlayersClient getPlayersClient(Activity activity) {
        return new LocalGames(activity);
    }

    public static SnapshotsClient getSnapshotsClient(Activity activity) {
        return new LocalGames(activity);
    }

    // Stand-in only: read by GoogleSignIn.
    public static boolean isLocalPlayerSignedIn() {
        return LocalGames.signedIn;
    }

    // Test hook: the achievement ids unlocked so far, in order.
    public static List<String> getUnlockedAchievementsForTest() {
        return Collections.unmodifiableList(LocalGames.UNLOCKED);
    }
}
