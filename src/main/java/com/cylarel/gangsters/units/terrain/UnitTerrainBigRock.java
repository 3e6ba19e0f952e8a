/*
 * Large rock scenery. The index argument does not affect which texture is chosen.
 */
package com.cylarel.gangsters.units.terrain;

import com.cylarel.gangsters.GangstersActivity;

public class UnitTerrainBigRock extends UnitTerrain {

	public UnitTerrainBigRock(GangstersActivity activity, int x, int y, int index) {
		super(activity, x, y, "bigrock.png");
	}
}
