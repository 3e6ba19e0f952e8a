/*
 * Base for the ground types. It picks the ground fixture for the world, looks up the terrain,
 * grass and handrail textures from type, and builds wall bodies at both ends of the level.
 * Subclasses set type in their constructor, before createGround reads it. createPhysicsBodyPeriod
 * adds one ground line to the physics world.
 */
package com.cylarel.gangsters.ground;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.gameservice.World;
import com.cylarel.gangsters.loading.LoadingBaseGameActivity;
import com.cylarel.gangsters.maploader.MapLoader;
import com.cylarel.gangsters.quest.Quest;
import com.cylarel.gangsters.textures.Textures;
import com.cylarel.gangsters.units.LocationPoint;
import com.cylarel.gangsters.units.physics.UnitPhysics;

import java.util.Hashtable;

import org.andengine.entity.primitive.Line;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.util.constants.PhysicsConstants;
import org.andengine.opengl.texture.region.ITextureRegion;

public abstract class Ground {

	public static int GROUND_LEVEL = 512;
	public static int CAMERA_HEIGHT = LoadingBaseGameActivity.CAMERA_HEIGHT;
	public static int CAMERA_WIDTH = LoadingBaseGameActivity.CAMERA_WIDTH;
	private Body leftBorderBody;
	private Body rightBorderBody;
	protected GangstersActivity activity;
	protected FixtureDef groundDef;
	protected Hashtable<Body, Integer> positionHashtable;
	protected int type = 0;
	protected ITextureRegion terrainTextureRegion;
	protected ITextureRegion grassPavementTextureRegion;
	protected ITextureRegion handrailTextureRegion;

	public Ground(GangstersActivity activity) {
		this.activity = activity;
		this.positionHashtable = new Hashtable<Body, Integer>();
		// Rainy Philly uses its own fixture definition; every other case uses the standard one.
		if (this.activity.getGangsterGame().getActualWorldIndex() == World.PHILLY && MapLoader.RAINING) {
			groundDef = UnitPhysics.GROUND_PHILLY_FIXTURE_DEF;
		} else {
			groundDef = UnitPhysics.GROUND_FIXTURE_DEF;
		}
	}

	@SuppressWarnings("static-access")
	public void createGround() {
		// With the default type 0 this looks up mTerrainSprite0.jpg; a name missing from the table
		// leaves the region null.
		String mGroundTextureName = "mTerrainSprite" + type + ".jpg";
		terrainTextureRegion = Textures.backgroundRepeatingTexturesHashTable.get(mGroundTextureName);
		grassPavementTextureRegion = Textures.backgroundRepeatingTexturesHashTable.get("grass.png");
		handrailTextureRegion = Textures.backgroundRepeatingTexturesHashTable.get("handrail.png");
	}

	public void createGroundBodies() {
		createVerticalBorderLines();
	}

	/**
	 * Left and Right border
	 */
	private void createVerticalBorderLines() {
		// Walls run from GROUND_LEVEL up to y = -1000 at x = 0 and at x = Quest.DISTANCE.
		final Line left = new Line(0, GROUND_LEVEL, 0, -1000, activity.getVertexBufferObjectManager());
		final Line right = new Line(Quest.DISTANCE, GROUND_LEVEL, Quest.DISTANCE, -1000, this.activity.getVertexBufferObjectManager());

		leftBorderBody = PhysicsFactory.createLineBody(activity.getPhysicsWorld(), left, UnitPhysics.VERTICAL_LINES_FIXTURE_DEF);
		leftBorderBody.setUserData("WALL");
		rightBorderBody = PhysicsFactory.createLineBody(activity.getPhysicsWorld(), right, UnitPhysics.VERTICAL_LINES_FIXTURE_DEF);
		rightBorderBody.setUserData("WALL");
	}

	protected void moveLeftBorderBody(float x) {
		if (leftBorderBody != null) {
			// pixels to physics meters
			float newSpot = Math.max(0, x / PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT);
			leftBorderBody.setTransform(newSpot, leftBorderBody.getPosition().y, 0);
		}
	}

	protected void createPhysicsBodyPeriod(LocationPoint first, LocationPoint second) {
		float x1 = first.getX();
		float y1 = first.getY();
		float x2 = second.getX();
		float y2 = second.getY();
		// The new body is tagged "GROUND" but is not stored or added to positionHashtable here.
		final Body body = PhysicsFactory.createLineBody(activity.getPhysicsWorld(), x1, y1, x2, y2, groundDef);
		body.setUserData("GROUND");
	}

	protected void createPhysicsBodyPeriod(float x1, float y1, float x2, float y2) {
		createPhysicsBodyPeriod(new LocationPoint(x1, y1), new LocationPoint(x2, y2));
	}

	/**
	 * Returns the table itself, not a copy, so changes made by callers affect this ground.
	 */
	public Hashtable<Body, Integer> getPositionList() {
		return positionHashtable;
	}

	/**
	 * GroundFactory treats type 0 as the handrail ground when a quest is repeated.
	 */
	public int getType() {
		return type;
	}
}
