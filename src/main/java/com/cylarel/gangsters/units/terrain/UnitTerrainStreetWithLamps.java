/*
 * Street scenery with lamps placed at the given coordinates.
 */
package com.cylarel.gangsters.units.terrain;

import com.cylarel.gangsters.GangstersActivity;

public class UnitTerrainStreetWithLamps extends UnitTerrain {

	public UnitTerrainStreetWithLamps(GangstersActivity activity, int x, int y) {
		super(activity, x, y, "street.png");
	}

}
