/*
 * Plant scenery drawn at layer 1, re-sorting the scene so it applies.
 */
package com.cylarel.gangsters.units.terrain;

import com.cylarel.gangsters.GangstersActivity;

public class UnitTerrainPlant extends UnitTerrain {

	public UnitTerrainPlant(GangstersActivity activity, int x, int y) {
		super(activity, x, y, "plant.png");
		this.getSprite().setZIndex(1);
		activity.getScene().sortChildren(true);
	}

}
