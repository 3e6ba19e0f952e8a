/*
 * Terrain building that loads its own texture from gfx/ritz.png instead of using the shared
 * tables. It wraps that texture in a UnitTerrain and adds quest icon 0 to the HUD at its x
 * position. Sprite and body calls are forwarded to the wrapped unit, and destroying it also
 * unloads the atlas it created.
 */
package com.cylarel.gangsters.units;

import android.graphics.Point;

import com.badlogic.gdx.physics.box2d.Body;
import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.units.terrain.UnitTerrain;
import com.cylarel.gangsters.util.Utils;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;

public class UnitTerrainRitz implements IUnit,IUnitTerrainBuilding{
	
	private BitmapTextureAtlas bitmapTextureAtlas;
	private ITiledTextureRegion texture;
	private UnitTerrain unit;

	public UnitTerrainRitz(GangstersActivity vGangstersActivity,int vX, int vY) {
        final Point bitmapSize = Utils.getSpriteDimensions(vGangstersActivity,"gfx/ritz.png");

        // The asset path is given from the assets root, so the factory's shared base path is
        // cleared first. The atlas matches the image size and holds a single 1 by 1 tile.
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("");
        bitmapTextureAtlas = new BitmapTextureAtlas(vGangstersActivity.getTextureManager(), bitmapSize.x, bitmapSize.y, TextureOptions.BILINEAR);
        texture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(bitmapTextureAtlas, vGangstersActivity, "gfx/ritz.png",0, 0,1,1);
        bitmapTextureAtlas.load();
        
        unit = new UnitTerrain(vGangstersActivity,vX,vY, texture);
		vGangstersActivity.getGangsterHud().addQuestIcon(0,vX);
	}

	@Override
	public Sprite getSprite() {
		return unit.getSprite();
	}

	@Override
	public Body getBody() {
		return unit.getBody();
	}

	@Override
	public void destroyUnit() {
		unit.destroyUnit();
		// This object created the atlas and is its only holder, so it unloads it here, after the
		// wrapped unit has been told to destroy itself.
		if(bitmapTextureAtlas!=null){
			bitmapTextureAtlas.unload();
			bitmapTextureAtlas=null;
		}
		unit=null;
	}

}
