/*
 * Gas station building that adds quest icon 3 to the HUD at its x position.
 */
package com.cylarel.gangsters.units.terrain;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.units.IUnitTerrainBuilding;

public class UnitTerrainGasStation extends UnitTerrain implements IUnitTerrainBuilding {

	public UnitTerrainGasStation(GangstersActivity activity, int x, int y) {
		super(activity, x, y, "gasstation.png");
		activity.getGangsterHud().addQuestIcon(3, x);
	}
}
