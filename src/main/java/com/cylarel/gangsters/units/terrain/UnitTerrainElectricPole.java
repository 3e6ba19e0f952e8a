package com.cylarel.gangsters.units.terrain;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.gameservice.World;

public class UnitTerrainElectricPole extends UnitTerrain {

	public UnitTerrainElectricPole(GangstersActivity activity, int x, int y) {		
		super(activity, x, y, "mStreetLampSprite1.png");
		int worldIndex = activity.getGangsterGame().getActualWorldIndex();
		
		// The Wharton forest puts the pole at layer 11; every other world uses 18.
		this.sprite.get().setZIndex(worldIndex == World.WHARTON_FOREST ? 11 : 18);
	}
	
}
