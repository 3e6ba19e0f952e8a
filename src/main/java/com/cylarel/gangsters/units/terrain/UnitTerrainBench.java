/*
 * Bench scenery drawn at layer 1, with the scene re-sorted so the layer takes effect.
 */
package com.cylarel.gangsters.units.terrain;

import com.cylarel.gangsters.GangstersActivity;

public class UnitTerrainBench extends UnitTerrain {

	public UnitTerrainBench(GangstersActivity activity, int x, int y) {
		super(activity, x, y, "bench.png");
		this.getSprite().setZIndex(1);
		activity.getScene().sortChildren(true);
	}

}
