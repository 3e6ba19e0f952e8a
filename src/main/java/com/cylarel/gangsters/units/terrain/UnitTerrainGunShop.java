/*
 * Gun shop building that adds quest icon 10 to the HUD at its x position.
 */
package com.cylarel.gangsters.units.terrain;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.units.IUnitTerrainBuilding;

public class UnitTerrainGunShop extends UnitTerrain implements IUnitTerrainBuilding {

	public UnitTerrainGunShop(GangstersActivity activity, int x, int y) {
		super(activity, x, y, "gunshop.png");
		activity.getGangsterHud().addQuestIcon(10, x);
	}
}
