/*
 * Tree scenery drawn at layer 1. The zero-based index picks the texture file.
 */
package com.cylarel.gangsters.units.terrain;

import com.cylarel.gangsters.GangstersActivity;

public class UnitTerrainTree extends UnitTerrain {

	public UnitTerrainTree(GangstersActivity activity, int x, int y, int index) {
		super(activity, x, y, "tree" + (index + 1) + ".png");
		this.getSprite().setZIndex(1);
		activity.getScene().sortChildren(true);
	}


}
