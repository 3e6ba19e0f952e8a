/*
 * Base for units whose sprite is driven by a Box2D body. It holds the collision category and mask
 * bits and the shared fixture definitions. Its main constructor asks the subclass's createBody for
 * a body and halves the body's fixtures and mass when it rains. It then links sprite and body with
 * a PhysicsConnector registered on the activity's physics world. destroyUnit queues the body
 * teardown through the update thread before handing on to Unit's own teardown.
 */
package com.cylarel.gangsters.units.physics;

import android.util.Log;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.MassData;
import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.maploader.MapLoader;
import com.cylarel.gangsters.textures.Textures;
import com.cylarel.gangsters.units.Unit;

import org.andengine.entity.shape.IAreaShape;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;

public abstract class UnitPhysics extends Unit {

    /** #### Constants #### **/
    public static final short MASKBITS_NOTHING = 0;

    /**
     * Box2D lets two fixtures collide only when each one's category shares a bit with the other's
     * mask. Categories here are single bits from 1 to 128, and masks are sums of them.
     */
    public static final short CATEGORYBIT_ALL = 1;
    public static final short MASKBITS_ALL = -1; // All bits set to 1

    public static final short CATEGORYBIT_MYCAR = 2;
    /**
     * 151 is 1+2+4+16+128, so the player's car meets ALL, MYCAR, ENEMYCAR, GROUND and WALL
     * fixtures.
     */
    public static final short MASKBITS_MYCAR = 151;

    public static final short CATEGORYBIT_ENEMYCAR = 4;

    public static final short CATEGORYBIT_BULLET = 8;
    /**
     * 29 is 1+4+8+16: ALL, ENEMYCAR, BULLET and GROUND.
     */
    public static final short MASKBITS_BULLET = 29;

    /**
     * 11 is 1+2+8: ALL, MYCAR and BULLET.
     */
    public static final short MASKBITS_ENEMYBULLET = 11;

    public static final short CATEGORYBIT_GROUND = 16;
    /**
     * 63 covers bits 1 to 32, so ground meets everything except PLAYER and WALL.
     */
    public static final short MASKBITS_GROUND = 63;

    public static final short CATEGORYBIT_WRECK = 32;
    /**
     * 24 is 8+16, so wrecks meet only bullets and ground.
     */
    public static final short MASKBITS_WRECK = 24;

    /**
     * 23 is 1+2+4+16: ALL, MYCAR, ENEMYCAR and GROUND.
     */
    public static final short MASKBITS_CARGO = 23;

    public static final short CATEGORYBIT_PLAYER = 64;

    public static final short CATEGORYBIT_WALL = 128;
    /**
     * A wall (category 128, mask 2) and my car (category 2, mask 151) pass both checks. A
     * category-1 body fails because 1 & 2 is 0, so walls stop only the player's car.
     */
    public static final short MASKBITS_WALL = CATEGORYBIT_MYCAR;

    /**
     * The arguments are density, elasticity, friction, sensor flag, category, mask and group
     * index. A group index of 0 leaves filtering to the bits.
     */
    public static final FixtureDef KIN_FIXTURE_DEF = PhysicsFactory.createFixtureDef(
            2.0f, 0f, 1.00f, false,
            CATEGORYBIT_ALL, MASKBITS_ALL, (short) 0
    );
    public static final FixtureDef CARGO_FIXTURE_DEF = PhysicsFactory.createFixtureDef(
            2.0f, 0f, 5.00f, false,
            CATEGORYBIT_ALL, MASKBITS_CARGO, (short) 0
    );
    public static final FixtureDef DIN_FIXTURE_DEF = PhysicsFactory.createFixtureDef(
            2.0f, 0.5f, 1.00f, false,
            CATEGORYBIT_ALL, MASKBITS_ALL, (short) 0
    );
    public static final FixtureDef GROUND_FIXTURE_DEF = PhysicsFactory.createFixtureDef(
            1.0f, 0f, 1.00f, false,
            CATEGORYBIT_GROUND, MASKBITS_GROUND, (short) 0
    );
    public static final FixtureDef GROUND_PHILLY_FIXTURE_DEF = PhysicsFactory.createFixtureDef(
            0.5f, 0f, 0.50f, false,
            CATEGORYBIT_GROUND, MASKBITS_GROUND, (short) 0
    );
    public static final FixtureDef WRECK_FIXTURE_DEF = PhysicsFactory.createFixtureDef(
            2.0f, 0.5f, 1.00f, false,
            CATEGORYBIT_WRECK, MASKBITS_WRECK, (short) 0
    );
    public static final FixtureDef BRIDGE_FIXTURE_DEF = PhysicsFactory.createFixtureDef(
            1.0f, 0f, 1.00f, false,
            CATEGORYBIT_GROUND, MASKBITS_GROUND, (short) 0
    );
    public static final FixtureDef VERTICAL_LINES_FIXTURE_DEF = PhysicsFactory.createFixtureDef(
            1.0f, 1f, 1.00f, false,
            CATEGORYBIT_WALL, MASKBITS_WALL, (short) 0
    );
    public static final FixtureDef DEMOLITION_BALL_FIXTURE_DEF = PhysicsFactory.createFixtureDef(
            5.0f, 0f, 2.00f, false,
            CATEGORYBIT_ALL, MASKBITS_ALL, (short) 0
    );
    public static final FixtureDef DEMOLITION_BALL_CHAIN_FIXTURE_DEF = PhysicsFactory.createFixtureDef(
            10.0f, 0f, 2.00f, false,
            CATEGORYBIT_ALL, MASKBITS_ALL, (short) 0
    );
    public static final FixtureDef DEMOLITION_BEAM_CHAIN_FIXTURE_DEF = PhysicsFactory.createFixtureDef(
            10.0f, 0f, 2.00f, false,
            CATEGORYBIT_WRECK, MASKBITS_WRECK, (short) 0
    );
    public static final FixtureDef METAL_BARREL_FIXTURE_DEF = PhysicsFactory.createFixtureDef(
            5.0f, 0f, 1.00f, false,
            CATEGORYBIT_ALL, MASKBITS_ALL, (short) 0
    );

    /** #### Variables #### **/
	protected boolean reverse;
	protected Body body;
	protected PhysicsConnector physicsConnector;

    /** #### Constructor #### **/
	public UnitPhysics(GangstersActivity activity, int x, int y, String textureName) {
		this(activity, x, y, textureName, false, -1);
	}
	public UnitPhysics(GangstersActivity activity, int x, int y, String textureName, int type) {
		this(activity, x, y, textureName, false, type);
	}
	/**
	 * Unlike the other constructors, this one creates no body or connector and leaves reverse and
	 * type unset.
	 */
	public UnitPhysics(GangstersActivity activity, int x, int y, ITiledTextureRegion tiledTextureRegion) {
		super(activity, x, y, tiledTextureRegion.deepCopy());
	}
	/**
	 * All string-texture constructors end here with a deep copy of the named region. The shorter
	 * overloads pass false for reverse and -1 for type unless a type is given.
	 */
	public UnitPhysics(GangstersActivity activity, int x, int y, String textureName, boolean reverse, int type) {
		super(activity, x, y, Textures.unitPhysicsTexturesHashTable.get(textureName).deepCopy());
		this.activity = activity;
		this.reverse = reverse;
		this.type = type;
		
		// Setting sprite
		getSprite().setZIndex(4);
		
		// Creating body
		try {
			// createBody runs inside the superclass constructor, before a subclass's own field
			// initialisers and constructor body. Implementations can therefore rely only on the
			// world and shape passed in.
			body = createBody(activity.getPhysicsWorld(), getSprite());

			// Rain halves density and friction on every fixture, making bodies lighter and more
			// slippery. A density change alone leaves the body's mass as it is, so the mass data
			// is halved too.
			if (MapLoader.RAINING) {
				for (Fixture fixture : body.getFixtureList()) {
					fixture.setDensity(fixture.getDensity() * .5f);
					fixture.setFriction(fixture.getFriction() * .5f);
				}
				MassData massData = body.getMassData();
				massData.mass *= .5f;
				massData.I *= .5f;
				body.setMassData(massData);
			}
		} catch (Exception e) {
			// A failing createBody is logged with the concrete class name, and construction goes
			// on.
			Log.d("racer", "creatingBody error: " + e.getMessage() + ", " + getClass().getSimpleName());
		}
		
		physicsConnector = new PhysicsConnector(getSprite(), getBody(), true, true);
		this.activity.getPhysicsWorld().registerPhysicsConnector(physicsConnector);
		// Sorts the scene immediately so the z-index of 4 set above takes effect in the drawing
		// order.
		activity.getScene().sortChildren(true);
	}

    /** #### Getters and Setters #### **/
	@Override
	public Body getBody() {
		return body;
	}

    /** #### Overridden Methods #### **/
	@Override
	public void destroyUnit() {
		// Removes the body first, then runs Unit's own teardown.
		destroyBody();
		super.destroyUnit();
	}
	public void destroyBody() {
        activity.runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                // The null check makes repeated calls harmless. The connector is unregistered
                // before the body is destroyed, so the sprite stops following the body.
                if (getBody() != null) {
                    activity.getPhysicsWorld().unregisterPhysicsConnector(physicsConnector);
                    activity.getPhysicsWorld().destroyBody(getBody());
                    body = null;
                }
            }
        });
	}

    /** #### Abstract Methods #### **/
    public abstract Body createBody(PhysicsWorld physicsWorld, IAreaShape shape);

}
