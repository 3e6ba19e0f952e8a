/*
 * Builds and runs a trailer towed by a Car: it loads two tiled textures, places a trailer sprite
 * with a child cargo sprite, creates a physics body from a named shape, and adds wheels. In a
 * GarageMenuScene it reuses textures from the shared garage table and gets an inactive body with
 * no connector. In a game scene it loads its own atlases, unloads them on teardown, and links the
 * sprite to the body. The cargo look and the body shape both follow the tractor's plato upgrade,
 * capped at 3. Teardown runs on the update thread, and an explosion swaps the body for a wreck
 * shape that reuses the same sprite.
 */
package com.cylarel.gangsters.cars;

import android.graphics.Point;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.menu.GarageMenuScene;
import com.cylarel.gangsters.textures.Textures;
import com.cylarel.gangsters.units.terrain.UnitTerrainExplosion;
import com.cylarel.gangsters.util.Utils;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.util.constants.PhysicsConstants;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.color.Color;

public abstract class Trailer implements IVehicle {

	/**
	 * True when built for a GarageMenuScene; this picks the shared garage textures and an inactive
	 * body with no connector, and it skips atlas unloading.
	 */
	protected boolean isGarageMenuCar = false;
	/**
	 * Set once the wreck body has replaced the normal one, so exploseTrailer takes effect only
	 * once.
	 */
	private boolean isExplosed = false;
	private GangstersActivity activity;
	private Body carTrailerBody;
	private PhysicsConnector trailerConnector;
	private int wheelCount;
	private CarWheel[] carWheels;
	private AnimatedSprite carTrailerSprite, trailerCargoBodySprite;
	private ITiledTextureRegion mTrailerTextureRegion,
			mTrailerBodyTextureRegion;
	private final String className;
	private Scene scene;
	private CarSettings carSettings;
	private BitmapTextureAtlas mBitmapTextureAtlasTrailer,
			mBitmapTextureAtlasTrailerBody;
	private Car car;

	/**
	 * Order matters: textures load first because the start x needs the trailer texture width, and
	 * the body must exist before setTrailerMass, which returns early on a null body. Example: a
	 * tractor start x of 400 and a texture width of 200 give x = 400 - 200 + 55 = 255. The start y
	 * is 55 above the tractor's start in the garage and 35 above it elsewhere.
	 */
	public Trailer(GangstersActivity activity, Car tracktor, int carIndex,
			int wheelCount, Scene s) {
		this.activity = activity;
		isGarageMenuCar = (s instanceof GarageMenuScene);
		this.wheelCount = wheelCount;
		this.car = tracktor;
		this.scene = s;
		className = getClass().getSimpleName();
		carSettings = new CarSettings(activity, this);
		loadTrailerAssets();
		int x = tracktor.getStartPosX()
				- (int) mTrailerTextureRegion.getWidth() + 55;
		int y = tracktor.getStartPosY() - (isGarageMenuCar ? 55 : 35);
		createTrailer(x, y);
		setTrailerMass(carSettings.getMass(), 0, carSettings.getCenterY());
	}

	private void loadTrailerAssets() {
		// Asset names come from the runtime simple class name, so LumberTrailer reads
		// LumberTrailer.png and LumberTrailerBody.png.
		String trailerPng = className + ".png";
		String bodyPng = className + "Body.png";

		if (isGarageMenuCar) {
			mTrailerTextureRegion = Textures.garageCarsTexturesHashTable
					.get(trailerPng);
			mTrailerBodyTextureRegion = Textures.garageCarsTexturesHashTable
					.get(bodyPng);
		} else {
			// Each atlas is sized to its image's dimensions, so the tiled region placed at the
			// origin fills it exactly.
			Point trailerDiemensions = Utils.getSpriteDimensions(activity,
					"gfx/cars/" + trailerPng);
			Point trailerBodyDiemensions = Utils.getSpriteDimensions(activity,
					"gfx/cars/" + bodyPng);

			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/cars/");

			mBitmapTextureAtlasTrailer = new BitmapTextureAtlas(activity
					.getTextureManager(), trailerDiemensions.x,
					trailerDiemensions.y, TextureOptions.BILINEAR);
			mBitmapTextureAtlasTrailerBody = new BitmapTextureAtlas(activity
					.getTextureManager(), trailerBodyDiemensions.x,
					trailerBodyDiemensions.y, TextureOptions.BILINEAR);

			// Each image is split into two frames side by side: frame 1 of the trailer is the
			// wreck look, and cargo frames 0 and 1 are plato levels 2 and 3.
			mTrailerTextureRegion = BitmapTextureAtlasTextureRegionFactory
					.createTiledFromAsset(mBitmapTextureAtlasTrailer,
							activity, trailerPng, 0, 0,
							isGarageMenuCar ? 1 : 2, 1);
			mTrailerBodyTextureRegion = BitmapTextureAtlasTextureRegionFactory
					.createTiledFromAsset(mBitmapTextureAtlasTrailerBody,
							activity, bodyPng, 0, 0, 2, 1);

			mBitmapTextureAtlasTrailer.load();
			mBitmapTextureAtlasTrailerBody.load();

		}
	}

	/**
	 * Only game-scene trailers create atlases; garage trailers take their regions from the shared
	 * table and leave both atlas fields null.
	 */
	public void destroyCarTextureAtlases() {
		if (!isGarageMenuCar) {
			mBitmapTextureAtlasTrailer.unload();
			mBitmapTextureAtlasTrailerBody.unload();
		}
	}

	/**
	 * The body is built first, then wheelCount wheels; registerWheel is called only when the
	 * tractor reports it is not a menu car.
	 */
	public void createTrailer(int x, int y) {

		createTrailerCarBody(x, y);
		carWheels = new CarWheel[wheelCount];

		for (int i = 0; i < carWheels.length; i++) {
			carWheels[i] = new CarWheel(activity, this, i);
			if (!isMenuCar())
				carWheels[i].registerWheel();
		}
	}

	private void createTrailerCarBody(int x, int y) {
		carTrailerSprite = new AnimatedSprite(x, y, mTrailerTextureRegion,
				activity.getVertexBufferObjectManager());
		carTrailerSprite.stopAnimation(0);
		carTrailerSprite.setZIndex(5);

		// The same capped value picks the cargo frame and the shape name, so the sprite and the
		// physics outline match.
		int plato = Math.min(3, car.getUpgrade().getPlatoUpgradeValue());

		createTrailerCargoBody();
		setCargoPlato(plato);

		scene.attachChild(carTrailerSprite);
		// The shape name is the class name, or LumberTracktorTrailer for LumberTrailer, followed
		// by the plato level, e.g. LumberTracktorTrailer2 at level 2.
		String bodyShapeName = className;
		if (this instanceof LumberTrailer)
			bodyShapeName = "LumberTracktorTrailer";
		bodyShapeName += plato;
		carTrailerBody = activity
				.getPhysicsEditorShapeLibrary()
				.createBody(bodyShapeName, carTrailerSprite,
						activity.getPhysicsWorld());
		carTrailerBody.setUserData("TRAILER");
		// Without a connector the sprite stays where it was placed, and the deactivated body takes
		// no part in the simulation.
		if (!isGarageMenuCar) {
			trailerConnector = new PhysicsConnector(carTrailerSprite, carTrailerBody, true, true);
			activity.getPhysicsWorld().registerPhysicsConnector(trailerConnector);
		} else
			carTrailerBody.setActive(false);
	}

	private void createTrailerCargoBody() {
		// As a child of the trailer sprite, the cargo sprite uses coordinates relative to the
		// trailer and moves with it; it starts hidden until setCargoPlato decides.
		trailerCargoBodySprite = new AnimatedSprite(-1, 0,
				mTrailerBodyTextureRegion, activity.getVertexBufferObjectManager());
		trailerCargoBodySprite.setZIndex(5);
		trailerCargoBodySprite.stopAnimation(0);
		trailerCargoBodySprite.setVisible(false);
		carTrailerSprite.attachChild(trailerCargoBodySprite);
	}

	/**
	 * Levels 0 and 1 hide the cargo, level 2 shows frame 0, and level 3 shows frame 1.
	 */
	public void setCargoPlato(int platoLvl) {
		trailerCargoBodySprite.setVisible(1 < platoLvl);
		trailerCargoBodySprite.stopAnimation(platoLvl != 2 ? 1 : 0);
	}

	public Body getTrailerBody() {
		return carTrailerBody;
	}

	/**
	 * The work is posted to the update thread because Box2D forbids destroying bodies during a
	 * world step. With explosed true, only the old body, its connector, the cargo sprite and the
	 * wheel axles go; the trailer sprite, wheel bodies and atlases remain for the wreck.
	 */
	public void destroyTrailer(final boolean explosed) {
		// Taken now: an exploding trailer puts its wreck body in the field before this runs.
		final Body trailerBody = carTrailerBody;
		final PhysicsConnector connector = trailerConnector;
		activity.runOnUpdateThread(new Runnable() {

			@Override
			public void run() {
				trailerCargoBodySprite.detachSelf();
				for (int i = 0; i < carWheels.length; i++)
					carWheels[i].destroyWheelAxle();

				if (trailerBody != null) {
					activity.getPhysicsWorld().unregisterPhysicsConnector(connector);
					activity.getPhysicsWorld().destroyBody(trailerBody);
					// The field is cleared only if it still holds the destroyed body, so a wreck
					// body assigned in the meantime is kept.
					if (carTrailerBody == trailerBody) {
						carTrailerBody = null;
					}
				}

				if (!explosed) {
					carTrailerSprite.detachSelf();
					carTrailerSprite.dispose();
					for (int i = 0; i < carWheels.length; i++)
						carWheels[i].destroyWheelBody();

					destroyCarTextureAtlases();
				}

			}
		});

	}

	public void setVisible(boolean v) {
		carTrailerSprite.setVisible(v);
		for (int i = 0; i < carWheels.length; i++) {
			carWheels[i].setVisible(v);
		}
	}

	/**
	 * Writes inertia, mass and center into the MassData object the body returns. A 0,0 center
	 * means the body's world center; otherwise pixels are divided by the default ratio of 32, e.g.
	 * centerY 64 with centerX 0 gives (0, 2) meters.
	 */
	public void setTrailerMass(final int totalMass, int centerX, int centerY) {
		if (carTrailerBody == null)
			return;
		carTrailerBody.getMassData().I = 1;
		carTrailerBody.getMassData().mass = totalMass;
		if (centerX == 0 && centerY == 0)
			carTrailerBody.getMassData().center.set(carTrailerBody
					.getWorldCenter());
		else
			carTrailerBody.getMassData().center.set(centerX
					/ PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT, centerY / PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT);
	}

	public Car getTrailerTracktor() {
		return car;
	}

	/**
	 * A black tint turns the trailer and wheels into a silhouette; the cargo is hidden rather than
	 * tinted.
	 */
	public void putIntoShadow() {
		trailerCargoBodySprite.setVisible(false);
		carTrailerSprite.setColor(Color.BLACK);
		for (int i = 0; i < carWheels.length; i++) {
			carWheels[i].putIntoShadow();
		}
	}

	public void backFromShadow() {
		// Re-reads the tractor's plato level with the same cap of 3, so an upgrade made while in
		// shadow shows up.
		setCargoPlato(Math.min(3, car.getUpgrade().getPlatoUpgradeValue()));
		carTrailerSprite.setColor(1, 1, 1, 1);
		for (int i = 0; i < carWheels.length; i++) {
			carWheels[i].backFromShadow();
		}
	}

	/**
	 * The explosion is placed at the current body's world center before that body is queued for
	 * removal. A wreck shape bound to the same sprite is registered at once, and the sprite
	 * switches to frame 1.
	 */
	public void exploseTrailer() {
		if(isExplosed)
			return;
		Vector2 terrainExplosionPosition = getTrailerBody().getWorldCenter();
		UnitTerrainExplosion ute = new UnitTerrainExplosion(activity,
				terrainExplosionPosition);
		ute.setXY(terrainExplosionPosition);
		ute.explose(null, false);
		destroyTrailer(true);

		carTrailerBody = activity.getPhysicsEditorShapeLibrary().createBody(
				"LumberTracktorTrailer4", carTrailerSprite,
				activity.getPhysicsWorld());
		trailerConnector = new PhysicsConnector(carTrailerSprite, carTrailerBody, true, true);
		activity.getPhysicsWorld().registerPhysicsConnector(trailerConnector);
		carTrailerSprite.stopAnimation(1);
		isExplosed = true;
	}

	/**
	 * Menu, drivable and upgrade state all come from the tractor rather than being stored here.
	 */
	@Override
	public boolean isMenuCar() {
		return car.isMenuCar();
	}

	@Override
	public boolean isDrivable() {
		return car.isDrivable();
	}

	@Override
	public Body getCarBody() {
		return carTrailerBody;
	}

	@Override
	public CarUpgrade getUpgrade() {
		return car.getUpgrade();
	}

	@Override
	public float getX() {
		return carTrailerSprite.getX();
	}

	@Override
	public float getY() {
		return carTrailerSprite.getY();
	}

	/**
	 * The horizontal middle of the sprite: x 100 and width 200 give 200.
	 */
	public float getCenterX() {
		return carTrailerSprite.getX() + carTrailerSprite.getWidth() * 0.5f;
	}

	@Override
	public Scene getScene() {
		return scene;
	}

	@Override
	public int getWheelCount() {
		return wheelCount;
	}

	@Override
	public CarSettings getCarSettings() {
		return carSettings;
	}

}
