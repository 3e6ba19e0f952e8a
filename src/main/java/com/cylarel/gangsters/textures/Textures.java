/*
 * Holds the game's texture tables as static fields and fills them in one pass at load time.
 * loadTextures builds a TextureLoader for each folder under gfx in a fixed order and keeps only
 * that loader's table. Between groups of folders it reports progress to the activity, climbing
 * from 40 to 100 percent. Each loader finishes all its work in its constructor, so the percentage
 * moves only after the preceding folders are fully loaded. Every table stays null until
 * loadTextures has run.
 */
package com.cylarel.gangsters.textures;

import com.cylarel.gangsters.GangstersActivity;

import java.util.Hashtable;

import org.andengine.opengl.texture.region.ITiledTextureRegion;

public class Textures {


	/**
	 * Each table maps a bare file name from one gfx folder to its region. Which folder feeds which
	 * field is set in loadTextures.
	 */
	public static Hashtable<String,ITiledTextureRegion> worldTexturesHashTable;
	public static Hashtable<String,ITiledTextureRegion> menuTexturesHashTable;
	public static Hashtable<String,ITiledTextureRegion> warehouseTexturesHashTable;
	public static Hashtable<String,ITiledTextureRegion> questTexturesHashTable; 
	public static Hashtable<String,ITiledTextureRegion> backgroundRepeatingTexturesHashTable;
	public static Hashtable<String,ITiledTextureRegion> carAlwaysTexturesHashTable;
	public static Hashtable<String,ITiledTextureRegion> unitPhysicsTexturesHashTable;
	public static Hashtable<String,ITiledTextureRegion> unitTerrainTexturesHashTable;
	public static Hashtable<String,ITiledTextureRegion> hudTexturesHashTable;
	public static Hashtable<String,ITiledTextureRegion> gunsTexturesHashTable;
	public static Hashtable<String,ITiledTextureRegion> garageCarsTexturesHashTable;
	public static Hashtable<String,ITiledTextureRegion> garageTexturesHashTable;
	public static Hashtable<String,ITiledTextureRegion> casinoTexturesHashTable;


	/**
	 * Each call builds fresh loaders and replaces every table with a new one.
	 */
	public static void loadTextures(final GangstersActivity vGangstersActivity) {
		unitPhysicsTexturesHashTable=(new TextureLoader( vGangstersActivity,  "gfx/unitphysics")).getHashTable();
		vGangstersActivity.setPercent(40);
		unitTerrainTexturesHashTable=(new TextureLoader( vGangstersActivity,  "gfx/unitterrain")).getHashTable();
		vGangstersActivity.setPercent(50);
		gunsTexturesHashTable=(new TextureLoader( vGangstersActivity,  "gfx/guns")).getHashTable();
		vGangstersActivity.setPercent(60);
		garageCarsTexturesHashTable=(new TextureLoader( vGangstersActivity,  "gfx/garagecars")).getHashTable();
		vGangstersActivity.setPercent(65);
		garageTexturesHashTable=(new TextureLoader( vGangstersActivity,  "gfx/garage")).getHashTable();
		vGangstersActivity.setPercent(70);
		hudTexturesHashTable=(new TextureLoader( vGangstersActivity,  "gfx/hud")).getHashTable();
		vGangstersActivity.setPercent(80);
		worldTexturesHashTable=(new TextureLoader( vGangstersActivity,  "gfx/world")).getHashTable();
		vGangstersActivity.setPercent(90);
		// The menu, warehouse, quest and repeating-background folders load with no progress update
		// between them, so the reported value jumps from 90 to 95 only after all four are done.
		menuTexturesHashTable=(new TextureLoader( vGangstersActivity,  "gfx/menu")).getHashTable();
		warehouseTexturesHashTable=(new TextureLoader( vGangstersActivity,  "gfx/warehouse")).getHashTable();
		questTexturesHashTable=(new TextureLoader( vGangstersActivity,  "gfx/quest")).getHashTable();
		backgroundRepeatingTexturesHashTable=(new TextureLoader( vGangstersActivity,  "gfx/backgroundsrepeating")).getHashTable();		
		vGangstersActivity.setPercent(95);
		carAlwaysTexturesHashTable=(new TextureLoader( vGangstersActivity,  "gfx/carsalways")).getHashTable();
		casinoTexturesHashTable=(new TextureLoader( vGangstersActivity,  "gfx/casino")).getHashTable();
		vGangstersActivity.setPercent(100);
	}

}
