/*
 * House building whose texture is picked from a fixed list by index.
 */
package com.cylarel.gangsters.units.terrain;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.units.IUnitTerrainBuilding;

public class UnitTerrainHouse extends UnitTerrain implements IUnitTerrainBuilding {

	/**
	 * Valid indexes are 0 to 3. Index 1 picks the only JPEG.
	 */
	private static String[] fileNameList = {"house1.png", "house2.jpg", "house3.png", "house4.png"};

	public UnitTerrainHouse(GangstersActivity activity, int x, int y, int index) {
		super(activity, x, y, fileNameList[index]);
	}

}
