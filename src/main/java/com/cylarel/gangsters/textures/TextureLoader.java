/*
 * Turns every file in one asset folder into a tiled texture region that is already loaded, and
 * stores each one in a table keyed by the bare file name. The constructor lists the folder. For
 * each file, getTextureRegion picks a tile grid and texture options from substrings of the path,
 * sizes an atlas to the bitmap, cuts the tiled region from the asset and loads the atlas. All of
 * this runs inside the constructor, so getHashTable returns a filled table straight away.
 */
package com.cylarel.gangsters.textures;

import android.graphics.Point;
import android.util.Log;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.background.TransparentBitmapTextureAtlasSource;
import com.cylarel.gangsters.util.Utils;

import java.util.Hashtable;

import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

public class TextureLoader {

	private final GangstersActivity activity;
	private final String path;
	/**
	 * Keys are file names such as cards.png, without the folder prefix. Each value is a region
	 * whose atlas has already been loaded.
	 */
	private final Hashtable<String,ITiledTextureRegion> texturesHashTable;
	
	public TextureLoader(GangstersActivity vGangstersActivity, String vPath){
		activity=vGangstersActivity;
		path=vPath;
		texturesHashTable = new Hashtable<String,ITiledTextureRegion>();
		getTexturesFromAssetToHashTable();
	}
	public Hashtable<String,ITiledTextureRegion> getHashTable() {
		return texturesHashTable;
	}
	private void getTexturesFromAssetToHashTable() {
		try {
			// An exception from listing or loading any file lands in the catch below. Entries
			// added before the failure stay in the table, and the activity is asked to finish.
			for(String s : activity.getResources().getAssets().list(path)){
				// For example, folder gfx/hud and file gassprite.png give the key gassprite.png
				// and the asset path gfx/hud/gassprite.png.
				texturesHashTable.put(s,  getTextureRegion(path+"/"+s));				
			}
		} catch (Exception e) {
			Log.e("racer", "texture load error: " +e.getMessage());
			activity.finish();
		}
	}
	private ITiledTextureRegion getTextureRegion(String vPath) {
		// The atlas is sized exactly to the image, so each atlas holds one bitmap with no packing.
		final Point bitmapSize = Utils.getSpriteDimensions(activity,vPath);	
		TextureOptions textureOptions = TextureOptions.BILINEAR;
		// Columns by rows. A file that matches no rule below stays a single 1 by 1 tile.
		Point tiledSize = new Point(1,1);

		int repeatingY=1;
		
		// Only the first matching branch counts, and most tests are substring matches on the whole
		// path, so order matters: any path containing tyres gets 3 columns even if a later rule
		// would also match. Frame size is the bitmap divided by the grid; for example, a 600 by
		// 200 mExplosionSprite.png split 6 by 2 gives 100 by 100 frames.
		if(vPath.contains("tyres")){
			tiledSize.set(3, 1);
		}
		else if(vPath.contains("/carsalways/TModelCar.png")){
			tiledSize.set(2, 1);
		}
		else if(vPath.contains("/cars/PickupCar.png")){
			tiledSize.set(2, 1);
		}
		else if(vPath.contains("/cars/TruckCar.png")){
			tiledSize.set(2, 1);
		}
		else if(vPath.contains("/cars/OilTruckCar.png")){
			tiledSize.set(2, 1);
		}
		else if(vPath.contains("/cars/MoneyTruckCar.png")){
			tiledSize.set(2, 1);
		}
		else if(vPath.contains("/cars/LumberTracktor.png")){
			tiledSize.set(2, 1);
		}
		else if(vPath.contains("/cars/LumberTrailer.png")){
			tiledSize.set(2, 1);
		}
		else if(vPath.endsWith("Body.png")){
			tiledSize.set(2, 1);
		}
		else if(vPath.contains("carBackLights")){
			tiledSize.set(3, 1);
		}
		else if(vPath.contains("mExplosionSprite.png")){
			tiledSize.set(6, 2);
		}
		else if(vPath.contains("mSparkleSprite.png")){
			tiledSize.set(2, 1);
		}
		else if(vPath.contains("mGunfireSprite.png")){
			tiledSize.set(3, 1);
		}
		else if(vPath.contains("dummy.png")){
			tiledSize.set(2, 1);
		}
		else if(vPath.contains("brakesprite.png")){
			tiledSize.set(2, 1);
		}
		else if(vPath.contains("gassprite.png")){
			tiledSize.set(2, 1);
		}
		else if(vPath.contains("hudPauseButtonSprite.png")){
			tiledSize.set(2, 1);
		}
		else if(vPath.contains("hudMapPlayerSprite.png")){
			tiledSize.set(2, 1);
		}
		else if(vPath.contains("hudQuestIcons.png")){
			tiledSize.set(13, 1);
		}
		else if(vPath.contains("mTownButtonSprite")){
			tiledSize.set(2, 1);
		}
		else if(vPath.contains("mMenuPlaySprite")){
			tiledSize.set(2, 1);
		}
		else if(vPath.contains("mPrevNextSprite.png")){
			tiledSize.set(2, 2);
		}
		else if(vPath.contains("mMenuButtonsSprite.png")){
			tiledSize.set(2, 9);
		}
		else if(vPath.contains("mWorldButtonsSprite.png")){
			tiledSize.set(2, 6);
		}
		else if(vPath.contains("mGunsButtons.png")){
			tiledSize.set(5, 1);
		}
		else if(vPath.contains("mShopButtons.png")){
			tiledSize.set(6, 3);
		}
		else if(vPath.contains("mBackOkButtons.png")){
			tiledSize.set(2, 13);
		}
		else if(vPath.contains("mGunLogoSprites.png")){
			tiledSize.set(2, 4);
		}
		else if(vPath.contains("mWareHousePlusMinusButton.png")){
			tiledSize.set(2, 2);
		}
		else if(vPath.contains("mWareHouseRedButton.png")){
			tiledSize.set(2, 1);
		}
		else if(vPath.contains("mCityNames.png")){
			tiledSize.set(1, 7);
		}
		else if(vPath.contains("mWarehouseCenterButtonGameStart")){
			tiledSize.set(2, 1);
		}
		else if(vPath.contains("mLockIcons.png")){
			tiledSize.set(1, 4);
		}
		else if(vPath.contains("mQuestButtons.png")){
			tiledSize.set(2, 3);
		}
		else if(vPath.contains("mArmWithGun.png")){
			tiledSize.set(4, 4);
		}
		else if(vPath.contains("debris.png")){
			tiledSize.set(4, 1);
		}
		else if(vPath.contains("mQuestTrigger.png")){
			tiledSize.set(3, 1);
		}
		else if(vPath.contains("mMineSprite.png")){
			tiledSize.set(2, 1);
		}		
		else if(vPath.contains("trafficlights.png")){
			tiledSize.set(2, 1);
		}
		else if(vPath.contains("hudFuelIndicatorSprite.png")){
			tiledSize.set(2, 1);
		}
		else if(vPath.contains("avatars")){
			tiledSize.set(1, 11);
		}
		else if(vPath.contains("scrollbar.png")){
			tiledSize.set(2, 1);
		}
		else if(vPath.contains("shoparrow.png")){
			tiledSize.set(2, 1);
		}
		else if(vPath.contains("cards.png")){
			tiledSize.set(13, 4);
		}
		else if(vPath.contains("casinoButton.png")){
			tiledSize.set(2, 1);
		}
		else if(vPath.contains("switcher.png")){
			tiledSize.set(2, 1);
		}
		else if(vPath.contains("metalbarrel.png")){
			tiledSize.set(2, 1);
		}
		else if(vPath.contains("grenadebullet.png")){
			tiledSize.set(3, 1);
		}
		else if(vPath.contains("bodega_base.png")){
			tiledSize.set(2, 1);
		}

		// Options are chosen separately from the grid, so one file can get both a custom grid and
		// a non-default option.
		if(vPath.contains("backgroundsrepeating")){
			textureOptions=TextureOptions.REPEATING_BILINEAR;
		}
		else if(vPath.endsWith("exhaustgas.png")){
			textureOptions=TextureOptions.BILINEAR_PREMULTIPLYALPHA;
		}
		// grass.png gets an atlas twice its own height; for example, a 256 by 128 bitmap yields a
		// 256 by 256 atlas.
		if(vPath.contains("grass.png")){
			repeatingY=2;
		}
		// The factory keeps its base path as shared state, and vPath already starts at the assets
		// root, so the base path is reset to empty before each load.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("");
		BitmapTextureAtlas atlas = new BitmapTextureAtlas(activity.getTextureManager(), bitmapSize.x,bitmapSize.y*repeatingY, textureOptions);
		if(repeatingY>1){
			// A transparent source first fills the whole enlarged atlas. The asset is then drawn
			// at 0,0 over its upper part, which leaves the extra rows transparent.
			BitmapTextureAtlasTextureRegionFactory.createFromSource(atlas, new TransparentBitmapTextureAtlasSource(bitmapSize.x,bitmapSize.y*repeatingY), 0, 0);
		}
		final TiledTextureRegion originTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(atlas, activity, vPath, 0,0 ,tiledSize.x ,tiledSize.y );
		atlas.load();
		return originTextureRegion;
	}
}
