/*
 * Bush scenery drawn at layer 1 after re-sorting the scene.
 */
package com.cylarel.gangsters.units.terrain;

import com.cylarel.gangsters.GangstersActivity;

public class UnitTerrainBush extends UnitTerrain {

	public UnitTerrainBush(GangstersActivity activity, int x, int y, int index) {
		// The index is zero-based, so index 0 loads bush1.png.
		super(activity, x, y, "bush" + (index + 1) + ".png");
		this.getSprite().setZIndex(1);
		activity.getScene().sortChildren(true);
	}


}
