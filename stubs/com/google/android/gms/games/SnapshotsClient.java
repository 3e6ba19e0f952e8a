// Stand-in for Play Games v2's SnapshotsClient: snapshots kept in the app's private files.
package com.google.android.gms.games;

import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;

public interface SnapshotsClient {
    Task<SnapshotMetadata> commitAndClose(Snapshot snapshot, SnapshotMetadataChange change);

    Task<Void> discardAndClose(Snapshot snapshot);

    Task<DataOrConflict<Snapshot>> open(String name, boolean createIfNotFound);

    /**
     * Holds only data here; the real class can carry a conflict instead.
     */
    class DataOrConflict<T> {
        private final T data;

        DataOrConflict(T data) {
            this.data = data;
        }

        public T getData() {
            return data;
        }
    }
}
