// Stand-in for the Play Games v2 services behind the clients: one local player, snapshots in private files.
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

final class LocalGames implements GamesSignInClient, PlayersClient, AchievementsClient, LeaderboardsClient,
        EventsClient, SnapshotsClient {
    static boolean signedIn;
    static final List<String> UNLOCKED = new ArrayList<>();
    private static final List<String> SCORES = new ArrayList<>();
    private static final Player PLAYER = new Player() {
        @Override
        public String getDisplayName() {
            return "Player";
        }

        @Override
        public String getPlayerId() {
            return "local";
        }
    };

    private final Context context;

    LocalGames(Context context) {
        this.context = context;
    }

    private static <T> Task<T> notSignedIn() {
        return Tasks.forException(new IllegalStateException("not signed in"));
    }

    @Override
    public Task<AuthenticationResult> isAuthenticated() {
        return Tasks.forResult(new AuthenticationResult(signedIn));
    }

    @Override
    public Task<AuthenticationResult> signIn() {
        // Succeeds at once with no sign-in screen, unlike the real client, which may show one and
        // can fail.
        signedIn = true;
        return Tasks.forResult(new AuthenticationResult(true));
    }

    @Override
    public Task<Player> getCurrentPlayer() {
        return signedIn ? Tasks.forResult(PLAYER) : notSignedIn();
    }

    @Override
    public Task<Intent> getAchievementsIntent() {
        return signedIn ? Tasks.forResult(new Intent()) : notSignedIn();
    }

    /**
     * Only records each id once, in order, while signed in; nothing is sent to a server.
     */
    @Override
    public void unlock(String id) {
        if (signedIn && !UNLOCKED.contains(id)) {
            UNLOCKED.add(id);
        }
    }

    @Override
    public Task<Intent> getAllLeaderboardsIntent() {
        return signedIn ? Tasks.forResult(new Intent()) : notSignedIn();
    }

    /**
     * Only appends the score as text; nothing is ranked or sent.
     */
    @Override
    public void submitScore(String leaderboardId, long score) {
        if (signedIn) {
            SCORES.add(leaderboardId + "=" + score);
        }
    }

    @Override
    public Task<DataOrConflict<Snapshot>> open(String name, boolean createIfNotFound) {
        if (!signedIn) {
            return notSignedIn();
        }
        File file = new File(context.getFilesDir(), "snapshot_" + name);
        try {
            if (!file.exists()) {
                if (!createIfNotFound) {
                    return Tasks.forException(new IOException("no snapshot " + name));
                }
                Files.write(file.toPath(), new byte[0]);
            }
            // Never reports a conflict, unlike the real client, whose result may hold one.
            return Tasks.forResult(new DataOrConflict<Snapshot>(new LocalSnapshot(file, Files.readAllBytes(file.toPath()))));
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }

    /**
     * The metadata change is ignored here, while the real client stores it with the snapshot.
     */
    @Override
    public Task<SnapshotMetadata> commitAndClose(Snapshot snapshot, SnapshotMetadataChange change) {
        if (!signedIn) {
            return notSignedIn();
        }
        LocalSnapshot local = (LocalSnapshot) snapshot;
        try {
            Files.write(local.file.toPath(), local.bytes);
            return Tasks.forResult(local);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }

    @Override
    public Task<Void> discardAndClose(Snapshot snapshot) {
        return Tasks.forResult(null);
    }

    // An open snapshot: its bytes stay in memory until commitAndClose writes them to its file.
    private static final class LocalSnapshot implements Snapshot, SnapshotContents, SnapshotMetadata {
        final File file;
        byte[] bytes;

        LocalSnapshot(File file, byte[] bytes) {
            this.file = file;
            this.bytes = bytes;
        }

        @Override
        public SnapshotContents getSnapshotContents() {
            return this;
        }

        @Override
        public byte[] readFully() {
            return bytes;
        }

        @Override
        public boolean writeBytes(byte[] content) {
            bytes = content.clone();
            return true;
        }
    }
}
