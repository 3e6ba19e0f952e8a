/*
 * Palm tree scenery drawn at layer 1, re-sorting the scene so it applies.
 */
package com.cylarel.gangsters.units.terrain;

import com.cylarel.gangsters.GangstersActivity;

public class UnitTerrainPalmTree extends UnitTerrain {

	public UnitTerrainPalmTree(GangstersActivity activity, int x, int y) {
		super(activity, x, y, "palm.png");
		this.getSprite().setZIndex(1);
		activity.getScene().sortChildren(true);
	}

}
