/*
 * Car service building that also adds quest icon 9 to the HUD at its x position.
 */
package com.cylarel.gangsters.units.terrain;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.units.IUnitTerrainBuilding;

public class UnitTerrainCarService extends UnitTerrain implements IUnitTerrainBuilding {

	public UnitTerrainCarService(GangstersActivity activity, int x, int y) {
		super(activity, x, y, "carservice.png");
		activity.getGangsterHud().addQuestIcon(9, x);
	}

}
