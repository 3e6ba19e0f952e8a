/*
 * Stop sign scenery placed at the given coordinates.
 */
package com.cylarel.gangsters.units.terrain;

import com.cylarel.gangsters.GangstersActivity;

public class UnitTerrainStopTable extends UnitTerrain {

	public UnitTerrainStopTable(GangstersActivity activity, int x, int y) {
		super(activity, x, y, "stop.png");
	}

}
