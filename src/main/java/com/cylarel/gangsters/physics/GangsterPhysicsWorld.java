/*
 * Adds game rules to a fixed-step Box2D world, where each body's role is a string tag in its user
 * data. A contact listener checks each new contact against those tags and records what should
 * happen: an explosive to set off, an enemy car or the player's car to explode, or cargo to
 * destroy. A separate update handler, registered by startPhysics, carries out those recorded
 * effects on later frames. It then rebuilds which of the player's wheels and chassis touch ground,
 * which drives the air-time and one-wheel achievements. The remaining methods tear down bodies
 * together with their physics connectors and shapes, either all of them, the selected ones, or the
 * links of one chain.
 */
package com.cylarel.gangsters.physics;

import android.hardware.SensorManager;
import android.util.Log;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.cargo.ICargo;
import com.cylarel.gangsters.cars.Car;
import com.cylarel.gangsters.cars.CarType;
import com.cylarel.gangsters.cars.CarWheel;
import com.cylarel.gangsters.cars.CargoCar;
import com.cylarel.gangsters.loading.LoadingBaseGameActivity;
import com.cylarel.gangsters.units.IExplosible;
import com.cylarel.gangsters.units.IUnit;
import com.cylarel.gangsters.units.physics.UnitPhysicsBodega;
import com.cylarel.gangsters.units.physics.UnitPhysicsExplosiveBarrel;
import com.cylarel.gangsters.units.physics.UnitPhysicsStandingPlayer;
import com.cylarel.gangsters.units.physics.UnitPhysicsSwitcher;
import com.splunk.mint.Mint;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.shape.IShape;
import org.andengine.extension.physics.box2d.FixedStepPhysicsWorld;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.util.constants.PhysicsConstants;

public class GangsterPhysicsWorld extends FixedStepPhysicsWorld {
    /**
     * Capacity of cargoQueue; ArrayBlockingQueue.add throws IllegalStateException when 36 cargos
     * are already waiting to be polled.
     */
    private final int MAX_CARGO_COUNT = 36;

    private final GangstersActivity activity;

    /**
     * Captured from the activity in startPhysics; checkCarInAir reads its wheels and chassis, and
     * checkCarExplosion stores it as the car to explode.
     */
    private Car myCar;
    /**
     * Taken from the map loader in startPhysics and null before that; the contact checks look up
     * the unit behind a tagged body here.
     */
    private Map<Body, IUnit> bodyUnitHashTable;
    private final BlockingQueue<ICargo> cargoQueue;
    private final Map<Body, IShape> bodyShapeHashTable;
    /**
     * Pending effects written inside contact callbacks and carried out by bodyUpdateHandler; only
     * the last value written before the handler runs is kept.
     */
    private IExplosible explosedObject;
    private Car explosedEnemyCar;
    private Car explosedMyCar;
    /**
     * Millisecond timestamp of the last frame in which a wheel or the chassis touched ground, so
     * now minus airTime is the time spent airborne.
     */
    private long airTime = 0;
    /**
     * Index 0 is the front wheel and index 1 the rear wheel, both refilled every frame by
     * checkCarInAir.
     */
    private boolean[] wheelsOnGround;
    private boolean chassisOnGround;
    /**
     * Car x position where a front-wheel-only stretch began; 0 means no stretch is being measured.
     */
    protected float onOneWheelMeter;

    /**
     * Negative because it is passed to addShield, so each hit removes 50 shield points from the
     * armored car.
     */
    public static final int ARMORED_CAR_DAMAGE_VALUE = -50;

    /**
     * Instantiates a new Physics World.
     *
     * @param activity gangsters activity
     */
    public GangsterPhysicsWorld(final GangstersActivity activity) {
        // Steps at MAX_FPS per second with at most one step per update, gravity of Earth along +y
        // (down on screen in AndEngine), sleeping allowed, 8 velocity and 1 position iterations.
        super(LoadingBaseGameActivity.MAX_FPS, 1, new Vector2(0, SensorManager.GRAVITY_EARTH), true, 8, 1);
        // Continuous collision detection is turned off, so fast bodies are not swept between
        // steps.
        setContinuousPhysics(false);

        this.activity = activity;
        this.cargoQueue = new ArrayBlockingQueue<ICargo>(this.MAX_CARGO_COUNT);
        this.bodyShapeHashTable = new Hashtable<Body, IShape>();
        this.setGangsterContactListener();
    }

    /**
     * Replaces any existing listener; stopAndClearPhysicsWorld sets the listener to null, so this
     * must be called again before contacts are handled.
     */
    public void setGangsterContactListener() {
        this.setContactListener(new ContactListener() {
            @Override
            public void beginContact(final Contact pContact) {
                // Several checks read activity.getCar() and its name without a null test, so
                // contacts are ignored while there is no car or the HUD is inactive.
                if (pContact == null || !GangsterPhysicsWorld.this.activity.getGangsterHud().isActive() || GangsterPhysicsWorld.this.activity.getCar() == null) {
                    return;
                }

                final Fixture pFixtureA = pContact.getFixtureA();
                final Fixture pFixtureB = pContact.getFixtureB();

                final Body pBodyA = pFixtureA == null ? null : pFixtureA.getBody();
                final Body pBodyB = pFixtureB == null ? null : pFixtureB.getBody();

                if (pBodyA == null || pBodyB == null) {
                    return;
                }

                // The checks share the pending fields and run in this order. For example,
                // checkCarExplosion runs after checkFallIntoDeath and sets explosedMyCar back to
                // null if the car is missing or has already exploded.
                GangsterPhysicsWorld.this.checkExpMines(pBodyA, pBodyB);
                GangsterPhysicsWorld.this.checkExpBarrels(pBodyA, pBodyB);
                GangsterPhysicsWorld.this.checkFallIntoDeath(pBodyA, pBodyB);
                GangsterPhysicsWorld.this.checkCarExplosion(pBodyA, pBodyB);
                GangsterPhysicsWorld.this.checkCargoDestroying(pBodyA, pBodyB);
                GangsterPhysicsWorld.this.checkTrafficLightSwitcherIsPressed(pBodyA, pBodyB);
                GangsterPhysicsWorld.this.checkStandingEnemyCollision(pBodyA, pBodyB);
                GangsterPhysicsWorld.this.checkArmoredCarBodegaCollision(pBodyA, pBodyB);
            }

            // Ground contact is not tracked here; checkCarInAir reads the world's contact list
            // every frame instead.
            @Override
            public void endContact(final Contact pContact) {
            }


            @Override
            public void preSolve(final Contact pContact, final Manifold oldManifold) {

            }

            @Override
            public void postSolve(final Contact pContact, final ContactImpulse pImpulse) {
            }
        });
    }

    /**
     * Any contact involving a STANDINGENEMY body kills that unit, whatever the other body is. The
     * map entry is cast to UnitPhysicsStandingPlayer, and the isAlive check makes repeated
     * contacts do nothing.
     */
    private void checkStandingEnemyCollision(final Body pBodyA, final Body pBodyB) {
        IUnit unit = null;
        if (pBodyA.getUserData() != null && pBodyA.getUserData().equals("STANDINGENEMY")) {
            unit = this.bodyUnitHashTable.get(pBodyA);
        } else if (pBodyB.getUserData() != null && pBodyB.getUserData().equals("STANDINGENEMY")) {
            unit = this.bodyUnitHashTable.get(pBodyB);
        }

        if (unit != null) {
            final UnitPhysicsStandingPlayer player = (UnitPhysicsStandingPlayer) unit;
            if (player.isAlive()) {
                player.die();
            }
        }
    }

    /**
     * Only the armored car moving faster than 1 (speed units of getCarSpeed) breaks a bodega. At
     * speed 0.5 nothing happens; at 2 the bodega explodes and the car loses 50 shield.
     */
    private void checkArmoredCarBodegaCollision(final Body pBodyA, final Body pBodyB) {
        final Car myCar = this.activity.getCar();
        if (myCar.getCarName().equals(CarType.ARMORED_CAR.getName()) && 1f < myCar.getCarSpeed()) {
            Body secondCarBody = null;
            IUnit unit = null;
            if (isMyCar(pBodyA) && isBodega(pBodyB)) {
                secondCarBody = pBodyB;
                unit = this.bodyUnitHashTable.get(secondCarBody);
            } else if (isMyCar(pBodyB) && isBodega(pBodyA)) {
                secondCarBody = pBodyA;
                unit = this.bodyUnitHashTable.get(secondCarBody);
            }

            if (unit != null && unit instanceof UnitPhysicsBodega) {
                ((UnitPhysicsBodega) unit).explose();
                myCar.getUpgrade().addShield(ARMORED_CAR_DAMAGE_VALUE);
            }
        }
    }

    /**
     * Marks an enemy car for explosion when the armored car's speed differs from the enemy body's
     * x velocity by more than 1. For example, speed 5 against vx 3.5 gives 1.5, which marks the
     * enemy.
     */
    private void checkArmoredCarEnemyCarCollision(Body pBodyA, Body pBodyB) {
        final Car myCar = this.activity.getCar();
        if (myCar.getCarName().equals(CarType.ARMORED_CAR.getName())) {
            Body secondCarBody = null;

            if (isMyCar(pBodyA) && isEnemyCar(pBodyB)) {
                secondCarBody = pBodyB;
                boolean velocityDiff = 1f < Math.abs(myCar.getCarSpeed() - secondCarBody.getLinearVelocity().x);
                if (velocityDiff) {
                    this.explosedEnemyCar = this.getEnemyOrCargoCarFromBody(secondCarBody);
                }
            } else if (isMyCar(pBodyB) && isEnemyCar(pBodyA)) {
                secondCarBody = pBodyA;
                boolean velocityDiff = 1f < Math.abs(myCar.getCarSpeed() - secondCarBody.getLinearVelocity().x);
                if (velocityDiff) {
                    this.explosedEnemyCar = this.getEnemyOrCargoCarFromBody(secondCarBody);
                }
            }
        }
    }

    /**
     * Only dynamic bodies that are not part of the player's car press a switcher. The == test
     * matches tags set from the same interned literal, as setUserData("SWITCHEDOFF") below does.
     */
    private void checkTrafficLightSwitcherIsPressed(final Body pBodyA, final Body pBodyB) {
        if (pBodyA.getUserData() == "SWITCHER" && pBodyB.getType().equals(BodyDef.BodyType.DynamicBody) && !isMyCar(pBodyB) ||
                pBodyB.getUserData() == "SWITCHER" && pBodyA.getType().equals(BodyDef.BodyType.DynamicBody) && !isMyCar(pBodyA)) {
            Body body = pBodyA.getUserData() == "SWITCHER" ? pBodyA : pBodyB;
            IUnit unit = this.bodyUnitHashTable.get(body);
            if (unit != null && unit instanceof UnitPhysicsSwitcher) {
                UnitPhysicsSwitcher unitSwitcher = (UnitPhysicsSwitcher) this.bodyUnitHashTable.get(body);
                if (unitSwitcher.isRed()) {
                    // The light's body is deactivated, which Box2D refuses inside the step, so it
                    // switches on the next update.
                    this.activity.runOnUpdateThread(() -> unitSwitcher.getUnitPhysicsTrafficLight().switchTrafficLightToGreen());
                    // After the retag the SWITCHER test no longer matches this body, so each
                    // switch turns its light green at most once. needsToDestroy still treats the
                    // retagged body as removable.
                    body.setUserData("SWITCHEDOFF");
                }
            }
        }
    }

    protected void setOnShootingInAirCollision(final Body body, final Body pContactBody, final boolean isBullet) {
        if (pContactBody.getUserData() == "WOOD" && body.getType() != BodyDef.BodyType.StaticBody) {
            body.getUserData();
        }
    }

    /**
     * While only the front wheel touches ground, the first frame records the car's x. Each later
     * frame awards the achievement once the car is more than RES_WIDTH away from that point. For
     * example, starting at x 200, it fires past 200 + RES_WIDTH and again on every frame after.
     */
    protected void checkOnOneWheel() {
        if (this.wheelsOnGround[0] && !this.wheelsOnGround[1]) {
            if (this.onOneWheelMeter == 0) {
                this.onOneWheelMeter = this.activity.getCar().getX();
            } else {
                if (LoadingBaseGameActivity.RES_WIDTH < Math.abs(this.activity.getCar().getX() - this.onOneWheelMeter)) {
                    this.activity.getAchievementListener().takeOnOneWheelAchievement();
                }
            }
        } else {
            // Any other wheel state, including both wheels down or both in the air, ends the
            // stretch.
            this.onOneWheelMeter = 0;
        }
    }

    /**
     * Cargo touching a destroyer is retagged DESTROYEDCARGO, so its later contacts fail the CARGO
     * tests and it is queued only once. The destruction itself happens in bodyUpdateHandler.
     */
    protected void checkCargoDestroying(final Body pBodyA, final Body pBodyB) {
        Body pBody = null;
        if (this.isCargoDestroyer(pBodyA) && pBodyB.getUserData() == "CARGO" ||
                this.isCargoDestroyer(pBodyB) && pBodyA.getUserData() == "CARGO") {
            pBody = pBodyA.getUserData() == "CARGO" ? pBodyA : pBodyB;
            final ICargo cargo = this.getCargoFromBody(pBody);
            if (cargo != null && cargo.getBody() != null) {
                cargo.getBody().setUserData("DESTROYEDCARGO");
                this.cargoQueue.add(cargo);
            }
        } else if (this.isCargoDestroyer(pBodyA) && pBodyB.getUserData() == "EXPBARRELCARGO" ||
                this.isCargoDestroyer(pBodyB) && pBodyA.getUserData() == "EXPBARRELCARGO") {
            pBody = pBodyA.getUserData() == "EXPBARRELCARGO" ? pBodyA : pBodyB;
            final ICargo cargo = this.getCargoFromBody(pBody);
            if (cargo != null && cargo.getBody() != null && ((UnitPhysicsExplosiveBarrel) cargo).isCargo()) {
                cargo.getBody().setUserData("DESTROYEDCARGO");
                this.cargoQueue.add(cargo);
            }
        }
    }

    /**
     * An explosive hits a car part with a velocity difference above 10, or a mine hits it
     * (getDiffBodyVelocity is always true for mines). The explosive is then set to explode, and
     * either the enemy car is marked or the player's car is marked. The armored car instead loses
     * 50 shield and is not marked.
     */
    protected void checkCarExplosion(final Body pBodyA, final Body pBodyB) {
        final Car myCar = this.activity.getCar();
        if (myCar == null || myCar.isExplosed()) {
            this.explosedMyCar = null;
            return;
        }

        if (isExplosives(pBodyA)
                && this.getDiffBodyVelocity(pBodyA, pBodyB)
                && (isMyCar(pBodyB) || isEnemyCar(pBodyB))) {
            this.explosedObject = (IExplosible) this.bodyUnitHashTable.get(pBodyA);
            // An enemy is marked only when none is pending. If one is pending, the else branch is
            // tried, and it fails because the body is an enemy part, not the player's.
            if (this.explosedEnemyCar == null && isEnemyCar(pBodyB)) {
                this.explosedEnemyCar = this.getEnemyOrCargoCarFromBody(pBodyB);
            } else if (this.explosedMyCar == null && isMyCar(pBodyB)) {
                if (myCar.getCarName().equals(CarType.ARMORED_CAR.getName())) {
                    this.myCar.getUpgrade().addShield(ARMORED_CAR_DAMAGE_VALUE);
                    this.explosedMyCar = null;
                } else {
                    this.explosedMyCar = this.myCar;
                }
            }
        } else if (isExplosives(pBodyB)
                && this.getDiffBodyVelocity(pBodyA, pBodyB)
                && (isMyCar(pBodyA) || isEnemyCar(pBodyA))) {
            this.explosedObject = (IExplosible) this.bodyUnitHashTable.get(pBodyB);
            if (this.explosedEnemyCar == null && isEnemyCar(pBodyA)) {
                this.explosedEnemyCar = this.getEnemyOrCargoCarFromBody(pBodyA);
            } else if (this.explosedMyCar == null && isMyCar(pBodyA)) {
                if (myCar.getCarName().equals(CarType.ARMORED_CAR.getName())) {
                    this.myCar.getUpgrade().addShield(ARMORED_CAR_DAMAGE_VALUE);
                    this.explosedMyCar = null;
                } else {
                    this.explosedMyCar = this.myCar;
                }
            }
        }
    }

    /**
     * Mines are set off by anything except ground and car parts; contact with cars goes through
     * checkCarExplosion, which also marks the car.
     */
    protected void checkExpMines(final Body pBodyA, final Body pBodyB) {
        if (pBodyA.getUserData() == "EXPMINE" && pBodyB.getUserData() != "GROUND" && !isMyCar(pBodyB) && !isEnemyCar(pBodyB)) {
            this.explosedObject = (IExplosible) this.bodyUnitHashTable.get(pBodyA);
        } else if (pBodyB.getUserData() == "EXPMINE" && pBodyA.getUserData() != "GROUND" && !isMyCar(pBodyA) && !isEnemyCar(pBodyA)) {
            this.explosedObject = (IExplosible) this.bodyUnitHashTable.get(pBodyB);
        }
    }

    /**
     * A GROUNDDEATH contact marks the car whatever its speed. The player and enemy checks are
     * independent, so one call can mark both when both conditions hold.
     */
    protected void checkFallIntoDeath(final Body pBodyA, final Body pBodyB) {
        if (isMyCar(pBodyA) && pBodyB.getUserData() == "GROUNDDEATH") {
            this.explosedMyCar = this.activity.getCar();
        } else if (isMyCar(pBodyB) && pBodyA.getUserData() == "GROUNDDEATH") {
            this.explosedMyCar = this.activity.getCar();
        }
        if (isEnemyCar(pBodyA) && pBodyB.getUserData() == "GROUNDDEATH") {
            this.explosedEnemyCar = this.getEnemyOrCargoCarFromBody(pBodyA);
        } else if (isEnemyCar(pBodyB) && pBodyA.getUserData() == "GROUNDDEATH") {
            this.explosedEnemyCar = this.getEnemyOrCargoCarFromBody(pBodyB);
        }
    }

    /**
     * Counts barrels carried as cargo as well as free-standing barrels.
     */
    private static boolean isExpBarrel(final Body pBody) {
        return pBody.getUserData() == "EXPBARREL" || pBody.getUserData() == "EXPBARRELCARGO";
    }

    public static boolean isExplosives(final Body pBody) {
        return isExpBarrel(pBody) || pBody.getUserData() == "EXPMINE";
    }

    /**
     * A barrel explodes on contact with any body, ground included, when the two bodies' velocities
     * differ by more than 10 on either axis.
     */
    protected void checkExpBarrels(final Body pBodyA, final Body pBodyB) {
        if (isExpBarrel(pBodyA) && this.getDiffBodyVelocity(pBodyA, pBodyB)) {
            this.explosedObject = (IExplosible) this.bodyUnitHashTable.get(pBodyA);
        } else if (isExpBarrel(pBodyB) && this.getDiffBodyVelocity(pBodyA, pBodyB)) {
            this.explosedObject = (IExplosible) this.bodyUnitHashTable.get(pBodyB);
        }
    }

    /**
     * Returns true for tagged ground bodies and for any tagged body far from the player's car.
     * Distance in metres is scaled by the pixel ratio (32 in AndEngine), so bodies 30 m apart are
     * 960 px apart and count as far when CAMERA_WIDTH is below 960.
     */
    private boolean isCargoDestroyer(final Body pGroundBody) {
        final Car myCar = this.activity.getCar();
        // Bodies further than a screen width from the player's car (in pixels) destroy cargo
        final boolean isFar = LoadingBaseGameActivity.CAMERA_WIDTH < pGroundBody.getPosition().dst(myCar.getBody().getPosition()) * PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;
        return pGroundBody != null && pGroundBody.getUserData() != null && (isFar || GangsterPhysicsWorld.this.isGround(pGroundBody));
    }

    /**
     * Searches enemy cars, then cargo cars, matching either the chassis body or any wheel body,
     * and returns the first match. Bodies that are neither a chassis nor a wheel of these cars
     * give null.
     */
    private Car getEnemyOrCargoCarFromBody(final Body pBody) {
        if (pBody != null) {
            for (Car enemy : this.activity.getEnemyCars()) {
                if (enemy != null) {
                    if (enemy.getCarBody() != null && enemy.getCarBody().equals(pBody)) {
                        return enemy;
                    } else {
                        for (CarWheel wheel : enemy.getWheels()) {
                            if (wheel.getWheelBody() != null && wheel.getWheelBody().equals(pBody)) {
                                return enemy;
                            }
                        }
                    }
                }
            }

            for (IUnit iEntity : this.activity.getCargoPackingUp().getCargos()) {
                if (!(iEntity instanceof CargoCar)) continue;
                CargoCar cargo = (CargoCar) iEntity;
                if (cargo != null && cargo.getCarBody() != null) {
                    if (cargo.getCarBody().equals(pBody)) {
                        return cargo;
                    } else {
                        for (CarWheel wheel : cargo.getWheels()) {
                            if (wheel.getWheelBody() != null && wheel.getWheelBody().equals(pBody)) {
                                return cargo;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the first cargo unit whose body is this body, cast to ICargo, or null when none
     * matches.
     */
    private ICargo getCargoFromBody(final Body pBody) {
        if (pBody != null) {
            for (IUnit iEntity : this.activity.getCargoPackingUp().getCargos()) {
                if (iEntity != null && iEntity.getBody() != null && iEntity.getBody().equals(pBody)) {
                    return (ICargo) iEntity;
                }
            }
        }
        return null;
    }

    /**
     * Wheel tags are matched by the WHEEL prefix, so any tag starting with WHEEL counts, while the
     * other player tags must match exactly.
     */
    public static boolean isMyCar(final Body pBody) {
        return pBody != null && pBody.getUserData() != null && (pBody.getUserData().equals("MYCAR") || pBody.getUserData().toString().startsWith("WHEEL") ||
                pBody.getUserData().equals("TRAILER") || pBody.getUserData().equals("AXLE") || pBody.getUserData().equals("PLAYER"));
    }

    private static boolean isBodega(final Body pBody) {
        return pBody != null && pBody.getUserData() != null && pBody.getUserData().equals("BODEGA");
    }

    public static boolean isEnemyCar(final Body pBody) {
        return pBody != null && pBody.getUserData() != null && (pBody.getUserData().equals("ENEMYCAR") || pBody.getUserData().equals("ENEMYWHEEL") ||
                pBody.getUserData().equals("ENEMYAXLE") || pBody.getUserData().equals("ENEMYPLAYER"));
    }

    /**
     * Mines always count as a hard hit. Otherwise velocities are compared per axis, not by
     * magnitude: A (12, 0) against B (0, 0) gives 12 > 10 and returns true. A (6, 6) against (0,
     * 0) returns false, although its speed is about 8.5.
     */
    private boolean getDiffBodyVelocity(final Body pBodyA, final Body pBodyB) {
        if (pBodyA == null || pBodyB == null || pBodyA.getUserData() == null || pBodyB.getUserData() == null) {
            return false;
        } else {
            if (pBodyA.getUserData().equals("EXPMINE") || pBodyB.getUserData().equals("EXPMINE")) {
                return true;
            }

            final float xvA = pBodyA.getLinearVelocity().x;
            final float yvA = pBodyA.getLinearVelocity().y;
            final float xvB = pBodyB.getLinearVelocity().x;
            final float yvB = pBodyB.getLinearVelocity().y;

            final boolean x = Math.abs(xvA - xvB) > 10 ? true : false;
            final boolean y = Math.abs(yvA - yvB) > 10 ? true : false;

            return x || y;
        }
    }

    /**
     * Resets state for each run. Both wheels start on ground, and airTime starts now, so air time
     * is counted from the start and not from an earlier run.
     */
    public void startPhysics(final boolean restart) {
        this.myCar = this.activity.getCar();
        this.cargoQueue.clear();
        this.wheelsOnGround = new boolean[2];
        Arrays.fill(this.wheelsOnGround, true);
        this.chassisOnGround = true;
        this.airTime = System.currentTimeMillis();
        this.onOneWheelMeter = 0;

        // The map must be loaded before this call, because every contact check and
        // bodyUpdateHandler read this table.
        this.bodyUnitHashTable = this.activity.getQuest().getMapLoader().getBodyUnitHashTable();

        this.activity.getScene().registerUpdateHandler(this.bodyUpdateHandler);
        this.activity.getScene().registerUpdateHandler(this);
    }

    /**
     * Rebuilds the flags from scratch each frame from the world's current contacts, so a part
     * counts as grounded only if a contact with ground exists in this frame.
     */
    private void checkCarInAir() {
        Arrays.fill(this.wheelsOnGround, false);
        this.chassisOnGround = false;

        for (final Contact contact : this.getContactList()) {
            if (contact != null && contact.getFixtureA() != null && contact.getFixtureB() != null) {
                final Body bodyA = contact.getFixtureA().getBody();
                final Body bodyB = contact.getFixtureB().getBody();

                if (bodyA != null && bodyB != null) {
                    final CarWheel frontWheel = this.myCar.getWheels(0);
                    // The first wheel is the front and the last is the rear; a car with one wheel
                    // uses that wheel for both.
                    final CarWheel rearWheel = this.myCar.getWheels(this.myCar.getWheels().length - 1);

                    if ((bodyA.equals(frontWheel.getWheelBody()) && this.isGroundForWheel(bodyB)) ||
                            (bodyB.equals(frontWheel.getWheelBody()) && this.isGroundForWheel(bodyA))) {
                        this.wheelsOnGround[0] = true;
                    }
                    if ((bodyA.equals(rearWheel.getWheelBody()) && this.isGroundForWheel(bodyB)) ||
                            (bodyB.equals(rearWheel.getWheelBody()) && this.isGroundForWheel(bodyA))) {
                        this.wheelsOnGround[1] = true;
                    }
                    if ((bodyA.equals(this.myCar.getCarBody()) && this.isGround(bodyB)) ||
                            (bodyB.equals(this.myCar.getCarBody()) && this.isGround(bodyA))) {
                        chassisOnGround = true;
                    }

                }
            }
        }

        // Any grounded part moves airTime to now, so timeDiff below is 0 on frames with ground
        // contact.
        if(this.wheelsOnGround[0] || this.wheelsOnGround[1] || chassisOnGround) {
            this.airTime = System.currentTimeMillis();
        }

        long timeDiff = System.currentTimeMillis() - this.airTime;
        this.activity.getCar().setWheelsInAir(!this.wheelsOnGround[0] && !this.wheelsOnGround[1]);
        this.activity.getCar().setChassisOnGround(chassisOnGround);
        // After 5000 ms with nothing grounded, with the car past half the camera width and not
        // exploded, the achievement is requested on every such frame.
        if (5000L <= timeDiff && LoadingBaseGameActivity.CAMERA_WIDTH * 0.5f < this.activity.getCar().getX() && !this.activity.getCar().isExplosed()) {
            this.activity.getAchievementListener().takeOnAirAchievement();
        }
    }

    /**
     * Unregisters both handlers first, so no update runs against bodies being destroyed. With
     * destroyNeededOnly, only the connectors of destroyed bodies are removed, inside
     * destroyBodies.
     */
    public void clear(final boolean destroyNeededOnly) {
        this.activity.getScene().unregisterUpdateHandler(this);
        this.activity.getScene().unregisterUpdateHandler(this.bodyUpdateHandler);
        this.clearForces();
        if (!destroyNeededOnly) {
            this.clearPhysicsConnectors();
        }
        this.destroyBodies(destroyNeededOnly);
    }

    /**
     * Keeps plain static ground and dynamic bodies tagged GROUND. It removes other dynamic bodies
     * and the listed placed objects, even when they are static.
     */
    public boolean needsToDestroy(final Body body) {
        return (body.getType() == BodyDef.BodyType.DynamicBody && body.getUserData() != "GROUND") ||
                body.getUserData() == "EXPMINE" || body.getUserData() == "STATIC"  || body.getUserData() == "SWITCHER" ||
                body.getUserData() == "SWITCHEDOFF" || body.getUserData() == "BODEGA" ||
                body.getUserData() == "STANDINGENEMY";
    }

    /**
     * For each chosen body, unregisters the first connector bound to it, detaches and disposes its
     * shape, then destroys the body. An exception is logged and ends the loop, so later bodies
     * stay.
     */
    public void destroyBodies(final boolean destroyNeededOnly) {
        try {
            Iterator<Body> bodies = this.getBodies();
            while (bodies.hasNext()) {
                Body body = bodies.next();
                // Without destroyNeededOnly every non-null body is destroyed; with it, only those
                // that needsToDestroy accepts.
                if (body != null && this.getBodyCount() > 0 && ((destroyNeededOnly && this.needsToDestroy(body)) || !destroyNeededOnly)) {
                    for (final PhysicsConnector physicsConnector : this.getPhysicsConnectorManager()) {
                        final Body physicsConnectorBody = physicsConnector.getBody();
                        if (physicsConnectorBody != null && physicsConnectorBody.equals(body)) {
                            this.unregisterPhysicsConnector(physicsConnector);
                            final IShape shape = physicsConnector.getShape();

                            if (shape != null && shape.hasParent()) {
                                physicsConnector.getShape().detachSelf();
                            }
                            if (shape != null && !shape.isDisposed()) {
                                physicsConnector.getShape().dispose();
                            }
                            // Stops after the first connector bound to the body, so any other
                            // connector for the same body is left registered.
                            break;
                        }
                    }
                    this.destroyBody(body);
                }
            }
        } catch (Exception e) {
            Mint.logException(e);
            Log.d("racer", "DestroyBody error: " + e.getMessage());
        }
    }

    /**
     * Reads the number after the CHAIN prefix, so CHAIN305 gives 305, and bodies without the
     * prefix give -1. A non-numeric suffix throws NumberFormatException, which the caller's catch
     * logs before it stops the loop.
     */
    private int userDataToInt(final Body pBody) {
        if(pBody != null && pBody.getUserData() != null && pBody.getUserData().toString().startsWith("CHAIN")) {
            return Integer.parseInt(pBody.getUserData().toString().replace("CHAIN", ""));
        }
        return -1;
    }

    /**
     * Destroys chain bodies with an id in chainID's hundred and not below it, along with their
     * connectors and shapes. With chainID 305, bodies CHAIN305 to CHAIN399 are removed, while
     * CHAIN304 and CHAIN402 remain.
     */
    public void destroyChainBodiesByID(int chainID) {
        try {
            Iterator<Body> bodies = this.getBodies();
            int userDataInt;
            while (bodies.hasNext()) {
                Body body = bodies.next();

                userDataInt = userDataToInt(body);
                if(userDataInt == -1) {
                    continue;
                }

                // Parts of one chain share the same hundreds group
                boolean isPartOfChain = chainID/100 == userDataInt/100 ? true : false;

                if (body != null && this.getBodyCount() > 0
                        && body.getUserData() != null
                        && chainID <= userDataInt
                        && isPartOfChain) {
                    for (final PhysicsConnector physicsConnector : this.getPhysicsConnectorManager()) {
                        final Body physicsConnectorBody = physicsConnector.getBody();
                        if (physicsConnectorBody != null && physicsConnectorBody.equals(body)) {
                            this.unregisterPhysicsConnector(physicsConnector);
                            final IShape shape = physicsConnector.getShape();

                            if (shape != null && shape.hasParent()) {
                                physicsConnector.getShape().detachSelf();
                            }
                            if (shape != null && !shape.isDisposed()) {
                                physicsConnector.getShape().dispose();
                            }
                            break;
                        }
                    }
                    this.destroyBody(body);
                }
            }
        } catch (Exception e) {
            Mint.logException(e);
            Log.d("racer", "DestroyBody error: " + e.getMessage());
        }
    }

    /**
     * Handlers are unregistered at once, but bodies are destroyed later on the update thread. The
     * contact listener is removed there, so setGangsterContactListener must be called again before
     * the world is reused.
     */
    public void stopAndClearPhysicsWorld(final boolean destroyOnlyDynamicBodies) {
        this.activity.getScene().unregisterUpdateHandler(this);
        this.activity.getScene().unregisterUpdateHandler(this.bodyUpdateHandler);
        this.activity.getEngine().runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                GangsterPhysicsWorld.this.setContactListener(null);
                final Iterator<Body> bodies = GangsterPhysicsWorld.this.getBodies();
                while (bodies.hasNext()) {
                    try {
                        final Body body = bodies.next();
                        // Each body has its own try block, so one failure skips only that body.
                        // With destroyOnlyDynamicBodies, static and kinematic bodies are kept.
                        if (body != null && !GangsterPhysicsWorld.this.isLocked() && GangsterPhysicsWorld.this.getBodyCount() > 0 && (!destroyOnlyDynamicBodies || body.getType() == BodyDef.BodyType.DynamicBody)) {
                            body.setActive(false);
                            GangsterPhysicsWorld.this.destroyBody(body);
                        }
                    } catch (final Exception e) {
                        Mint.logException(e);
                        Log.d("racer", "DestroyBody error: " + e.getMessage());
                    }
                }
                GangsterPhysicsWorld.this.clearForces();
                GangsterPhysicsWorld.this.clearPhysicsConnectors();
                GangsterPhysicsWorld.this.reset();
            }
        });
    }

    /**
     * Returns the map loader's table itself, or null before startPhysics.
     */
    public Map<Body, IUnit> getBodyUnitHashTable() {
        return this.bodyUnitHashTable;
    }

    /**
     * Attaches a debug drawing of the world at z-index 20, and sorts the scene's children so it is
     * placed after children with lower z.
     */
    public void box2dRenderer() {
        final Box2dDebugRenderer box2dDebugRenderer = new Box2dDebugRenderer(this, this.activity.getVertexBufferObjectManager());
        box2dDebugRenderer.setZIndex(20);
        this.activity.getScene().attachChild(box2dDebugRenderer);
        this.activity.getScene().sortChildren(true);
    }

    public Map<Body, IShape> getBodyShapetHashTable() {
        return this.bodyShapeHashTable;
    }

    /**
     * Carries out effects recorded by the contact checks. It returns early until startPhysics has
     * set myCar, and while the world is locked in a step.
     */
    private final IUpdateHandler bodyUpdateHandler = new IUpdateHandler() {
        private final boolean carExploseLock = false;

        @Override
        public void onUpdate(final float pSecondsElapsed) {
            if (GangsterPhysicsWorld.this.myCar == null || GangsterPhysicsWorld.this.isLocked()) {
                return;
            }

            // Set off once and cleared, so at most one explosive goes off per frame and a second
            // recorded in the same frame is lost.
            if (GangsterPhysicsWorld.this.explosedObject != null) {
                GangsterPhysicsWorld.this.explosedObject.explose();
                GangsterPhysicsWorld.this.explosedObject = null;
            }
            if (GangsterPhysicsWorld.this.explosedEnemyCar != null && !GangsterPhysicsWorld.this.explosedEnemyCar.isExplosed()) {
                GangsterPhysicsWorld.this.explosedEnemyCar.explose();
            }
            // Cleared every frame, even when the car had already exploded.
            GangsterPhysicsWorld.this.explosedEnemyCar = null;
            // Not cleared here; isExplosed prevents a repeat explosion, and checkCarExplosion
            // clears it once the car has exploded.
            if (GangsterPhysicsWorld.this.explosedMyCar != null && !GangsterPhysicsWorld.this.explosedMyCar.isExplosed()) {
                GangsterPhysicsWorld.this.explosedMyCar.explose();
            }
            // At most one cargo is destroyed per frame, and the rest wait in the queue. The tag
            // check skips cargo whose body has been retagged since it was queued.
            final ICargo cargo = GangsterPhysicsWorld.this.cargoQueue.poll();
            if (cargo != null && cargo.getBody() != null && cargo.getBody().getUserData().equals("DESTROYEDCARGO")) {
                cargo.destroyCargo();
            }
            // Ground state is rebuilt after the effects, and checkOnOneWheel reads the flags just
            // set.
            GangsterPhysicsWorld.this.checkCarInAir();
            GangsterPhysicsWorld.this.checkOnOneWheel();
        }

        @Override
        public void reset() {
        }
    };

    /**
     * Static bodies count as ground unless tagged WALL; tagged pieces such as BRICK or BEAM count
     * whatever their body type. For example, a dynamic BRICK body gives true and a static WALL
     * body gives false.
     */
    private boolean isGround(final Body pBody) {
        if (pBody != null && pBody.getUserData() != null) {
            return (pBody.getType().equals(BodyDef.BodyType.StaticBody) && pBody.getUserData() != "WALL") ||
                    pBody.getUserData().equals("STATIC") || pBody.getUserData().equals("GROUND") ||
                    pBody.getUserData().equals("BRICK") || pBody.getUserData().equals("CONCRETEBOX") ||
                    pBody.getUserData().equals("BEAM") || pBody.getUserData().equals("WOODBEAM");
        } else {
            return false;
        }
    }

    /**
     * BEAMCRANE counts as ground for wheels only, so driving on a crane beam does not count as air
     * time, while chassis contact with it does not set chassisOnGround.
     */
    private boolean isGroundForWheel(final Body pBody) {
        if (pBody != null && pBody.getUserData() != null) {
            return isGround(pBody) || pBody.getUserData().equals("BEAMCRANE");
        } else {
            return false;
        }
    }
}
