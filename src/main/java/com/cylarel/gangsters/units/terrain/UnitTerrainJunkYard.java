/*
 * Junkyard building. The zero-based index picks the texture, so index 2 loads junkyard3.png.
 */
package com.cylarel.gangsters.units.terrain;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.units.IUnitTerrainBuilding;

public class UnitTerrainJunkYard extends UnitTerrain implements IUnitTerrainBuilding {

	public UnitTerrainJunkYard(GangstersActivity activity, int x, int y, int index) {
		super(activity, x, y, "junkyard" + (index + 1) + ".png");
	}
}
