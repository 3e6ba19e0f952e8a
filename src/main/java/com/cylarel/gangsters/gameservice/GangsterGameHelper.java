/*
 * Wraps Google Play Games services: sign-in, leaderboards, achievements and a cloud save kept as a
 * single named snapshot. init must run first. It starts the SDK, checks the existing sign-in and
 * falls back to interactive sign-in; only a confirmed sign-in reaches onConnected. onConnected
 * creates the feature clients and sets the shared static flag IS_SIGNED_INTO_GAME_SERVICE. The
 * public methods check that flag before they touch a client, because the leaderboards and
 * achievements clients stay null until onConnected runs. saveGame serializes the whole game into
 * the snapshot, commits it, and then reads it back through loadGame. That reload replaces the
 * activity's game with the deserialized copy and also stores it locally.
 */
package com.cylarel.gangsters.gameservice;

import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.EventsClient;
import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayGamesSdk;
import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.R;
import com.cylarel.gangsters.util.Utils;

import java.util.Objects;

public class GangsterGameHelper {
    private final GangstersActivity activity;
    final int RC_RESOLVE       = 5000;
    final int RC_UNUSED        = 5001;
    /**
     * These stay null until onConnected assigns them; the sign-in flag check keeps the show and
     * submit paths from using them earlier.
     */
    private LeaderboardsClient leaderboardsClient;
    private EventsClient eventsClient;
    private PlayersClient playersClient;
    private GamesSignInClient gamesSignInClient;
    private AchievementsClient achievementsClient;

    /**
     * Save and load both use this name; renaming it makes snapshots already stored under the old
     * name unreachable to this code.
     */
    public static final String SNAPSHOT_NAME = "gob_save_game_v1";

    public GangsterGameHelper(final GangstersActivity activity) {
        this.activity = activity;
    }

    public void init() {
        // Initialize the Play Games SDK.
        PlayGamesSdk.initialize(activity);

        gamesSignInClient = PlayGames.getGamesSignInClient(activity);
        // A failed check and a result that is not signed in both lead to signIn(). If that also
        // fails, no listener fires, onConnected never runs and the flag keeps its previous value.
        gamesSignInClient.isAuthenticated().addOnCompleteListener(task -> {
            if (task.isSuccessful() && task.getResult().isAuthenticated()) {
                Log.e("gangsters", "gamesSignInClient: auth success");
                onConnected();
            } else {
                Log.e("gangsters", "gamesSignInClient: auth failed, retrying");
                gamesSignInClient.signIn().addOnSuccessListener(result -> {
                    if (result.isAuthenticated()) {
                        onConnected();
                    }
                });
            }
        });
        playersClient = PlayGames.getPlayersClient(activity);
        // This runs alongside the sign-in check. getResult() throws RuntimeExecutionException when
        // the task failed, and that is caught to start another sign-in. That sign-in has no
        // listener, so this path never calls onConnected.
        playersClient.getCurrentPlayer().addOnCompleteListener(task -> {
            try {
                Log.e("gangsters", "getPlayersClient: " + task.getResult().getPlayerId());
            } catch (RuntimeExecutionException e) {
                Log.e("gangsters", "play init: " + e.getMessage());
                gamesSignInClient.signIn();
            }
        });
    }

    private void onConnected() {
        achievementsClient = PlayGames.getAchievementsClient(activity);
        leaderboardsClient = PlayGames.getLeaderboardsClient(activity);
        eventsClient = PlayGames.getEventsClient(activity);
        playersClient = PlayGames.getPlayersClient(activity);

        // Get the player display name
        playersClient.getCurrentPlayer().addOnCompleteListener(task -> {
            // The static flag becomes true only when the player lookup succeeds. Every show,
            // submit and unlock method reads it.
            GangstersActivity.IS_SIGNED_INTO_GAME_SERVICE = task.isSuccessful();
            if(task.isSuccessful()) {
                Utils.Toast(activity, "Welcome " + task.getResult().getDisplayName() + "! You are signed in!");
            } else {
                Utils.Toast(activity, activity.getString(R.string.signed_out_greeting));
            }
            // Both branches re-enable the game menu item and set the force-login setting on the
            // game object.
            activity.getMainMenuScene().setGameMenuItemStatus(true);
            activity.getGangsterGame().setForceLoginToGooglePlay(true);
        });
    }

    public void showLeaderBoard() {
        if (GangstersActivity.IS_SIGNED_INTO_GAME_SERVICE) {
            leaderboardsClient.getAllLeaderboardsIntent()
                .addOnSuccessListener(intent -> activity.startActivityForResult(intent, RC_UNUSED))
                .addOnFailureListener(e -> Utils.Toast(activity, R.string.leaderboards_not_available));
        } else {
            Utils.Toast(activity, R.string.leaderboards_not_available);
        }
    }

    public void showAchievements() {
        // The catch handles exceptions thrown while starting the request; failures that happen
        // later in the task go to the failure listener.
        try {
            if (GangstersActivity.IS_SIGNED_INTO_GAME_SERVICE) {
                achievementsClient.getAchievementsIntent()
                    .addOnSuccessListener(intent -> activity.startActivityForResult(intent, RC_UNUSED))
                    .addOnFailureListener(e -> Utils.Toast(activity, R.string.achievements_not_available));

            } else {
                Utils.Toast(activity, R.string.achievements_not_available);
                // not signed into game service so achievements are not available
            }
        } catch (Exception e) {
            Utils.Toast(activity, R.string.achievements_not_available);
        }
    }

    public void submitScoreToLeaderBoard() {
        // Game state is read on the engine update thread, the same thread that updates the game.
        activity.getEngine().runOnUpdateThread(() -> {
            long maxReachedMoney = activity.getGangsterGame().getMaxReachedMoney();
            int money = activity.getGangsterGame().getMoney();
            // A score is sent only while current money is below the recorded maximum. With a
            // maximum of 5000 and money of 3000, 5000 is submitted; with money at 5000, nothing is
            // submitted.
            if (GangstersActivity.IS_SIGNED_INTO_GAME_SERVICE && money < maxReachedMoney) {
                leaderboardsClient.submitScore(activity.getString(R.string.leaderboard_score), maxReachedMoney);
            }
        });
    }

    /**
     * The argument is a string resource id whose text is the Play Games achievement id. Skipping
     * already-recorded ids avoids repeat unlock calls. The local record is written only while
     * signed in, so an attempt made while signed out can succeed later.
     */
    public void unlockAchievement(final int achievement) {
        if (!activity.getGangsterGame().isUnlockedAchievement(achievement)) {
            activity.getEngine().runOnUpdateThread(() -> {
                if (GangstersActivity.IS_SIGNED_INTO_GAME_SERVICE) {
                    achievementsClient.unlock(activity.getString(achievement));
                    activity.getGangsterGame().setUnlockedAchievement(achievement);
                }
            });
        }
    }

    public void saveGame() {
        // The true argument creates the snapshot if it does not exist yet.
        PlayGames.getSnapshotsClient(activity).open(SNAPSHOT_NAME, true)
            .addOnSuccessListener(conflict -> {
                // Null data means the open reported a conflict; the method returns without
                // resolving it and nothing is saved.
                if (conflict.getData() == null) {
                    Log.e("gangsters", "saveGame: snapshot in conflict");
                    return;
                }
                try {
                    // The entire game object is serialized. If writing fails, the error is only
                    // logged and the commit below still goes ahead.
                    conflict.getData().getSnapshotContents().writeBytes(SerializationUtils.serialize(activity.getGangsterGame()));
                } catch (Exception e) {
                    Log.e("gangsters", "saveGame error: ", e);
                }
                SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder()
                    .setDescription("GOB save game")
                    .build();
                PlayGames.getSnapshotsClient(activity).commitAndClose(conflict.getData(), metadataChange)
                    .addOnSuccessListener(metadata -> {
                        Log.e("gangsters", "saveGame getSnapshotsClient: success");
                        // After a successful commit, the game is reloaded from the snapshot that
                        // was just saved.
                        loadGame();
                    })
                    .addOnFailureListener(e -> {
                        Log.e("gangsters", "saveGame getSnapshotsClient: failed");
                    });
            })
            .addOnFailureListener(e -> {
                Log.e("gangsters", "saveGame: failed", e);
            });
    }

    private void loadGame() {
        // The load runs only when a Google account has signed in before; otherwise it silently
        // does nothing.
        GoogleSignInAccount lastSignedInAccount = GoogleSignIn.getLastSignedInAccount(activity);
        if (lastSignedInAccount != null) {
            // The false argument means a missing snapshot is not created, and the failure listener
            // is called.
            PlayGames.getSnapshotsClient(activity).open(SNAPSHOT_NAME, false)
                .addOnSuccessListener(conflict -> {
                    try {
                        // A conflict makes requireNonNull throw, and the catch below logs it. The
                        // contents are read in full before discardAndClose releases the snapshot
                        // unchanged.
                        byte[] data = Objects.requireNonNull(conflict.getData()).getSnapshotContents().readFully();
                        PlayGames.getSnapshotsClient(activity).discardAndClose(conflict.getData());
                        loadFromCloud(data);
                        Log.e("gangsters", "loadGame data1: " + data.length);
                        Log.e("gangsters", "loadGame data2: " + activity.getGangsterGame().getActualWorldIndex());
                    } catch (Exception e) {
                        Log.e("gangsters", "loadGame: ", e);
                    }
                })
                .addOnFailureListener(e -> {
                    Log.e("gangsters", "loadGame: failed", e);
                });
        }
    }

    /**
     * deserialize returns null when the bytes cannot be read; initActivity then throws, which
     * loadGame catches and logs. Order matters: the activity is attached before the game is
     * installed and updated, and the local save comes afterwards so local storage matches the
     * cloud copy.
     */
    public void loadFromCloud(byte[] fileContent) {
        GangsterGame game = (GangsterGame) SerializationUtils.deserialize(fileContent);
        game.initActivity(activity);
        activity.setGangsterGame(game);
        activity.getGangsterGame().updateGame();
        Utils.saveGangsterGameToLocal(activity);
        Utils.Toast(activity, R.string.savegame_loaded_from_google_cloud);
    }

}
