/*
 * Pub building scenery, marked as a terrain building, with no extra setup.
 */
package com.cylarel.gangsters.units.terrain;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.units.IUnitTerrainBuilding;

public class UnitTerrainPub extends UnitTerrain implements IUnitTerrainBuilding {

	public UnitTerrainPub(GangstersActivity activity, int x, int y) {
		super(activity, x, y, "pub.png");
	}
}
