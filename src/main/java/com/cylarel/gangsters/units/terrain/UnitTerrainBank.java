/*
 * Bank building scenery that also registers a bank quest icon on the HUD at its x position.
 */
package com.cylarel.gangsters.units.terrain;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.units.IUnitTerrainBuilding;

public class UnitTerrainBank extends UnitTerrain implements IUnitTerrainBuilding {

	public UnitTerrainBank(GangstersActivity activity, int x, int y) {
		super(activity, x, y, "bank.jpg");
		
		activity.getGangsterHud().addBankQuestIcon(x);
	}
}
