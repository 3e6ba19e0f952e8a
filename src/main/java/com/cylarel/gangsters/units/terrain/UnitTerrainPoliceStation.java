/*
 * Police station building that adds quest icon 11 to the HUD at its x position.
 */
package com.cylarel.gangsters.units.terrain;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.units.IUnitTerrainBuilding;

public class UnitTerrainPoliceStation extends UnitTerrain implements IUnitTerrainBuilding {

	public UnitTerrainPoliceStation(GangstersActivity activity, int x, int y) {
		super(activity, x, y, "policestation.png");
		activity.getGangsterHud().addQuestIcon(11, x);
	}

}
