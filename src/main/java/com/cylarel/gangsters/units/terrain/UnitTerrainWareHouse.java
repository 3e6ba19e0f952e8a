/*
 * Warehouse building. The zero-based index picks the texture, so index 0 loads warehouse1.png.
 */
package com.cylarel.gangsters.units.terrain;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.units.IUnitTerrainBuilding;

public class UnitTerrainWareHouse extends UnitTerrain implements IUnitTerrainBuilding {

	public UnitTerrainWareHouse(GangstersActivity activity, int x, int y, int index) {
		super(activity, x, y, "warehouse" + (index + 1) + ".png");
	}
}
