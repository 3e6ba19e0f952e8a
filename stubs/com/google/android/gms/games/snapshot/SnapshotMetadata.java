// Stand-in for Play Games v2's SnapshotMetadata: a type only.
package com.google.android.gms.games.snapshot;

public interface SnapshotMetadata {
}
