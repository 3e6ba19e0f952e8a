// Stand-in for Play Games v2's SnapshotContents.
package com.google.android.gms.games.snapshot;

public interface SnapshotContents {
    byte[] readFully();

    boolean writeBytes(byte[] content);
}
