/*
 * Builds a standing enemy from a torso body and a leg body joined by a braked revolute joint,
 * gives it a Thompson gun and fires at the player's car on every frame while it is alive and the
 * car is in range. Both bodies start static when a bodega is given and dynamic otherwise;
 * changeToDynamic switches them later. The constructor order matters: the leg is placed from the
 * torso, the joint needs both bodies, and the arm hangs on the torso. Death releases the joint
 * brake so the body falls as a ragdoll, and explose pushes active dynamic bodies away from the
 * torso.
 */
package com.cylarel.gangsters.units.physics;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.cargo.ICargo;
import com.cylarel.gangsters.cars.Car;
import com.cylarel.gangsters.gunfight.Shoot;
import com.cylarel.gangsters.gunfight.ThompsonGun;
import com.cylarel.gangsters.loading.LoadingBaseGameActivity;
import com.cylarel.gangsters.player.ArmSprite;
import com.cylarel.gangsters.player.Player;
import com.cylarel.gangsters.textures.Textures;
import com.cylarel.gangsters.units.IExplosible;
import com.cylarel.gangsters.units.IUnit;
import com.cylarel.gangsters.units.terrain.UnitTerrainExplosion;

import java.util.Iterator;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.util.constants.PhysicsConstants;

public class UnitPhysicsStandingPlayer extends Player implements IUnit, IExplosible {

	/**
	 * Calls doShoot on each update while the enemy is alive, and is kept in a field so it can be
	 * unregistered later.
	 */
	private IUpdateHandler shootHandler;
	private RevoluteJoint revoluteJoint;
	private final int x;
	private final int y;
	/**
	 * Null for a free-standing enemy; a non-null bodega makes both bodies start static.
	 */
	private final UnitPhysicsBodega bodega;
	private Sprite legSprite;
	private Body legBody;

	public UnitPhysicsStandingPlayer(GangstersActivity activity, int x, int y) {
		this(activity, x, y, null);
	}

	public UnitPhysicsStandingPlayer(GangstersActivity activity, int x, int y, UnitPhysicsBodega bodega) {
		this.activity = activity;
		this.x = x;
		this.y = y;
		this.bodega = bodega;
		// The order is required: createLegPart sizes the leg from torsoSprite, createJoint needs
		// both bodies, and addArm attaches to torsoSprite.
		createBody();
		createLegPart();
		createJoint();
		addArm();

		shootHandler = new IUpdateHandler() {

			@Override
			public void reset() {
			}

			@Override
			public void onUpdate(float pSecondsElapsed) {
				if (isAlive()) {
					doShoot();
				}
			}
		};
		// Registered on the scene for the unit's whole life; destroyPlayer and destroyUnit
		// unregister it.
		activity.getScene().registerUpdateHandler(shootHandler);
	}

	@Override
	protected void createBody() {
		torsoSprite = new Sprite(x, y, Textures.gunsTexturesHashTable.get("enemy.png"),
				activity.getVertexBufferObjectManager());
		torsoSprite.setFlippedHorizontal(true);
		torsoSprite.setZIndex(3);
		torsoBody = activity.getPhysicsEditorShapeLibrary().createBody("enemy", torsoSprite, activity.getPhysicsWorld());
		// 32 pixels per physics meter
		torsoBody.getMassData().center.set(torsoSprite.getWidth() * 0.5f / PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT,
				torsoSprite.getHeight() * 0.80f / PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT);
		torsoBody.getMassData().mass = 2.0f;
		torsoBody.setUserData("STANDINGENEMY");
		// Static while it belongs to a bodega, so it stays put until changeToDynamic is called.
		BodyDef.BodyType bt = isBodegaStandingEnemy() ? BodyDef.BodyType.StaticBody : BodyDef.BodyType.DynamicBody;
		torsoBody.setType(bt);
		activity.getScene().attachChild(torsoSprite);
	}

	private void createLegPart() {
		// The leg starts 3 pixels right of the torso and overlaps the torso's last 17 pixels, the
		// same 17 that getBottomPoint subtracts when it places the joint.
		legSprite = new Sprite(x + 3, y + torsoSprite.getHeight() - 17,
				Textures.gunsTexturesHashTable.get("enemy-leg.png"), activity.getVertexBufferObjectManager());
		legSprite.setFlippedHorizontal(true);
		legSprite.setZIndex(3);
		legBody = activity.getPhysicsEditorShapeLibrary().createBody("enemy-leg", legSprite, activity.getPhysicsWorld());
		legBody.getMassData().center.set(legSprite.getWidth() * 0.5f / PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT, 0);
		legBody.setUserData("STANDINGENEMY");
		legBody.getMassData().mass = 2.0f;
		BodyDef.BodyType bt = isBodegaStandingEnemy() ? BodyDef.BodyType.StaticBody : BodyDef.BodyType.DynamicBody;
		legBody.setType(bt);
		activity.getScene().attachChild(legSprite);
	}

	@Override
	protected void addArm() {
		gun = new ThompsonGun(activity, true);
		gun.setAmmo(100);
		gun.setPlayer(this);
		armSprite = new ArmSprite(activity, gun, torsoSprite, true);
		activity.getScene().attachChild(armSprite);
	}

	public void createJoint() {
		final RevoluteJointDef revoluteJointDef = new RevoluteJointDef();
		Vector2 connectionPoint = getBottomPoint(torsoSprite, torsoBody);

		revoluteJointDef.initialize(torsoBody, legBody, connectionPoint);
		// The leg may swing from -0.25π (-45 degrees) to 2.0943952 rad (about 120 degrees)
		// relative to the torso.
		revoluteJointDef.lowerAngle = -0.25f * (float) Math.PI;
		revoluteJointDef.upperAngle = 2.0943952f;
		revoluteJointDef.collideConnected = false;
		// An enabled motor with zero speed and a torque of 10 acts as a brake that holds the leg
		// in place; changeToRagdoll turns it off.
		revoluteJointDef.enableMotor = true;
		revoluteJointDef.enableLimit = true;
		revoluteJointDef.motorSpeed = 0.0f;
		revoluteJointDef.maxMotorTorque = 10.0f;
		// These connectors make each sprite follow its body's position and rotation.
		activity.getPhysicsWorld().registerPhysicsConnector(new PhysicsConnector(legSprite, legBody, true, true));
		activity.getPhysicsWorld().registerPhysicsConnector(new PhysicsConnector(torsoSprite, torsoBody, true, true));
		revoluteJoint = (RevoluteJoint) activity.getPhysicsWorld().createJoint(revoluteJointDef);
	}

	private Vector2 getBottomPoint(Sprite sprite, Body body) {
		// The anchor is the torso body position moved along y by half the torso height minus the
		// 17-pixel leg overlap; a 64-pixel torso gives (64 - 17) * 0.5 / 32 = 0.734 m.
		float halfBodyHeightInMeters = (sprite.getHeightScaled() - 17) * 0.5f / PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;
		Vector2 bodyPosition = body.getPosition();
		bodyPosition.y += halfBodyHeightInMeters;
		return bodyPosition;
	}

	private void doShoot() {
		Car car = activity.getCar();
		// The range is three quarters of the camera width, turned into meters to match the Box2D
		// distance, and a car that has already exploded is not fired at.
		float distanceToCar = distance(car);
		if (distanceToCar < LoadingBaseGameActivity.CAMERA_WIDTH * 0.75f / PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT) {
			if (!car.isExplosed()) {
				shoot(car);
			}
		}
	}

	private void shoot(Car car) {
		// Does nothing when no gun is set.
		if (gun != null) {
			// The target is the centre of the car driver's body, turned from meters back into
			// pixels for Shoot.
			float targetX = car.getPlayer().getBody().getWorldCenter().x * PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;
			float targetY = car.getPlayer().getBody().getWorldCenter().y * PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;
			Shoot shoot = new Shoot(this, targetX, targetY);
			gun.shoot(this, shoot);
		}
	}

	/**
	 * Distance in meters between the world centres of the two bodies.
	 */
	public float distance(IUnit unit) {
		return getBody().getWorldCenter().dst(unit.getBody().getWorldCenter());
	}

	@Override
	public Sprite getSprite() {
		return torsoSprite;
	}

	@Override
	public Body getBody() {
		return torsoBody;
	}

	public Body getLegBody() {
		return legBody;
	}

	@Override
	public void destroyPlayer() {
		// Unregistering first stops further doShoot calls before the sprites and bodies are
		// removed.
		activity.getScene().unregisterUpdateHandler(shootHandler);
		destroyPlayerSprite();
		destroyPlayerBody();
	}

	@Override
	public void destroyPlayerBody() {
		super.destroyPlayerBody();
		// The superclass handles the torso body, so only the extra leg body is destroyed here.
		if (legBody != null) {
			activity.getPhysicsWorld().destroyBody(legBody);
		}
	}

	@Override
	public void destroyPlayerSprite() {
		super.destroyPlayerSprite();
		if (legSprite != null) {
			legSprite.detachSelf();
			// Guards against disposing the leg sprite a second time.
			if (!legSprite.isDisposed()) {
				legSprite.dispose();
			}
		}
	}

	/**
	 * Only the sprites and the shoot handler are removed here; bodies stay in the world.
	 */
	@Override
	public void destroyUnit() {
		activity.getScene().unregisterUpdateHandler(shootHandler);
		destroyPlayerSprite();
	}

	@Override
	public void die() {
		// Zero life also makes isExplosed return true, so a later explose call does nothing.
		life = 0;
		changeToRagdoll();
		if (torsoBody != null) {
			// A small push of 0.1 along x starts the fall once the joint brake is off.
			torsoBody.applyLinearImpulse(new Vector2(0.1f, 0), torsoBody.getLocalCenter(), true);
		}
		// The arm is moved to the torso's layer and the children are re-sorted so the draw order
		// follows.
		armSprite.setZIndex(torsoSprite.getZIndex());
		activity.getScene().sortChildren(true);
	}

	public void changeToRagdoll() {
		// Only the motor is turned off; the joint remains, so the leg still swings within its
		// limits.
		if (revoluteJoint.isMotorEnabled()) {
			revoluteJoint.enableMotor(false);
		}
	}

	@Override
	public void explose() {
		// Runs only while life is above zero, and life is not changed here.
		if (!isExplosed()) {
			activity.getCarSoundManager().getExplosionSound().play();

			final Vector2 explosionPoint = new Vector2(torsoBody.getWorldCenter());
			final UnitTerrainExplosion explosion = new UnitTerrainExplosion(activity, explosionPoint,
					this instanceof ICargo);
			explosion.setXY(explosionPoint);
			explosion.explose(this, false);

			// Every active dynamic body in the world that is not tagged WRECK gets pushed, not
			// only the nearby ones.
			Iterator<Body> iter = activity.getPhysicsWorld().getBodies();
			Body body = null;
			while (iter.hasNext()) {
				body = iter.next();
				if (body != null && body.isActive() && body.getType() == BodyDef.BodyType.DynamicBody
						&& body.getUserData() != "WRECK") {
					final Vector2 pos = body.getPosition();
					float distance = pos.dst(explosionPoint);
					// explosion radius 20, power 30
					if (distance > 20.0f) {
						distance = 20.0f - 0.01f;
					}
					final float difference = 20.0f - distance;
					// Power grows linearly toward the centre: at 5 m the difference is 15 and the
					// power is -(15 / 20) * 30 = -22.5. The minus sign turns the impulse, which is
					// aimed along the angle toward the explosion, away from it.
					final float power = -(difference / 20.0f) * 30.0f;
					final float angle = (float) java.lang.Math.atan2(explosionPoint.y - pos.y, explosionPoint.x - pos.x);
					if (body != null) {
						body.applyLinearImpulse(power * ((float) java.lang.Math.cos(angle)),
								power * ((float) java.lang.Math.sin(angle)), body.getPosition().x, body.getPosition().y, true);
					}
				}
			}

		}

	}

	@Override
	public boolean isExplosed() {
		return life <= 0;
	}

	@Override
	public void setExplosed(boolean explosed) {
		life = 0;
	}

	public void changeToDynamic() {
		// Releases a bodega enemy so both of its parts fall under gravity.
		torsoBody.setType(BodyDef.BodyType.DynamicBody);
		legBody.setType(BodyDef.BodyType.DynamicBody);
	}

	public boolean isBodegaStandingEnemy() {
		return bodega != null;
	}

	public UnitPhysicsBodega getBodega() {
		return bodega;
	}
}
