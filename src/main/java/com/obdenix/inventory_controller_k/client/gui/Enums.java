/*
 * Two enums: RarityCustom has display names that cycle in declaration order, and SnapshotType maps
 * each snapshot kind to its directory name.
 */
package com.obdenix.inventory_controller_k.client.gui;

public class Enums {
    public enum RarityCustom
    {
        COMMON("Common"),
        UNCOMMON("UnCommon"),
        RARE("Rare"),
        EPIC("Epic");

        private final String displayName;

        RarityCustom(String name) {
            this.displayName = name;
        }

        public String getDisplayName() {
            return displayName;
        }

        public RarityCustom next() {
            // Wraps around at the end, for example EPIC has ordinal 3, and (3 + 1) % 4 = 0 gives
            // COMMON.
            return values()[(this.ordinal() + 1) % values().length];
        }
    }

    public enum SnapshotType {
        DEATH("inventory_snapshots"),
        HISTORY("inventory_history"),
        MANUAL("manual_snapshots");

        private final String directoryName;

        SnapshotType(String directoryName) {
            this.directoryName = directoryName;
        }

        public String getDirectoryName() {
            return directoryName;
        }
    }

}
