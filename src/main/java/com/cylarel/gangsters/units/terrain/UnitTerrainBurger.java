/*
 * Burger building scenery, marked as a terrain building, with no extra setup.
 */
package com.cylarel.gangsters.units.terrain;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.units.IUnitTerrainBuilding;

public class UnitTerrainBurger extends UnitTerrain implements IUnitTerrainBuilding {

	public UnitTerrainBurger(GangstersActivity activity, int x, int y) {
		super(activity, x, y, "burger.png");
	}

}
