/*
 * Bridge scenery whose sprite is placed at layer 9 to set its drawing order.
 */
package com.cylarel.gangsters.units.terrain;

import com.cylarel.gangsters.GangstersActivity;

public class UnitTerrainBigBridge extends UnitTerrain {

    public UnitTerrainBigBridge(GangstersActivity activity, int x, int y) {
        super(activity, x, y, "bridge.png");
        this.sprite.get().setZIndex(9);
    }

}
