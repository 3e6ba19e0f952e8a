// Stand-in for Play Games v2's SnapshotMetadataChange: holds the description.
package com.google.android.gms.games.snapshot;

public abstract class SnapshotMetadataChange {
    /**
     * Kept but never exposed, unlike the real class's getDescription().
     */
    private final String description;

    SnapshotMetadataChange(String description) {
        this.description = description;
    }

    public static final class Builder {
        private String description;

        public Builder() {
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public SnapshotMetadataChange build() {
            return new SnapshotMetadataChange(description) {
            };
        }
    }
}
