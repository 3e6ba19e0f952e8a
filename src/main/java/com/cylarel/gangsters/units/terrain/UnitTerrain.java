/*
 * Base for static scenery. Each constructor hands Unit its own deep copy of a tiled texture
 * region, looked up by file name or passed in directly.
 */
package com.cylarel.gangsters.units.terrain;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.ground.Ground;
import com.cylarel.gangsters.textures.Textures;
import com.cylarel.gangsters.units.Unit;

import org.andengine.opengl.texture.region.ITiledTextureRegion;

public class UnitTerrain extends Unit {

	public UnitTerrain(GangstersActivity activity, int x, String fileName) {
		// Stands the scenery on the ground by taking its top as ground level minus texture height.
		// For example, with a ground level of 400 and a height of 120, y = 280.
		this(activity, x, (int)(Ground.GROUND_LEVEL - Textures.unitTerrainTexturesHashTable.get(fileName).getHeight()), fileName);
	}
	
	public UnitTerrain(GangstersActivity activity, int x, int y, String fileName) {
		super(activity, x, y, Textures.unitTerrainTexturesHashTable.get(fileName).deepCopy());
	}
	
	public UnitTerrain(GangstersActivity activity, int x, int y, ITiledTextureRegion textureRegion) {
		super(activity, x, y, textureRegion.deepCopy());
	}

}
