/*
 * Builds one wheel of a vehicle. Every wheel gets an animated tyre sprite; non-menu vehicles also
 * get a round wheel body, a hidden half-scale box axle body and the definitions of two joints. The
 * prismatic spring ties the vehicle's car body to the axle along the vertical axis, and the
 * revolute motor ties the axle to the wheel. Both joints exist in the physics world only after
 * registerWheel. Teardown removes the sprites on the UI thread and destroys the bodies; because
 * Box2D removes joints together with their bodies, the joint references are cleared at the same
 * time.
 */
package com.cylarel.gangsters.cars;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJoint;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJointDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.textures.Textures;
import com.cylarel.gangsters.units.physics.UnitPhysics;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.shape.IAreaShape;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.util.constants.PhysicsConstants;
import org.andengine.opengl.texture.region.ITiledTextureRegion;

public class CarWheel {

	/**
	 * Density 1 with zero elasticity and zero friction, shared by every axle body.
	 */
	public static final FixtureDef AXLE_FIXTURE_DEF = PhysicsFactory
			.createFixtureDef(1f, 0f, 0f);

	private int tyreUpgrade;
	private int number;
	private int x;
	private int y;
	private Body wheelBody;
	private Body axleBody;
	private AnimatedSprite wheelSprite;
	private IAreaShape axleShape;
	private PrismaticJoint spring;
	private PrismaticJointDef springPrismaticJointDef;
	private RevoluteJointDef motorRevJointDef;
	private RevoluteJoint motor;
	private PhysicsConnector wheelConnector;
	private PhysicsConnector axleConnector;
	private WheelInfo wheel;
	private GangstersActivity activity;
	private IVehicle vehicle;
	private Scene scene;

	public CarWheel(GangstersActivity activity, IVehicle vehicle, int number) {
		this.activity = activity;
		this.vehicle = vehicle;
		this.number = number;
		this.scene = vehicle.getScene();

		wheel = new WheelInfo(vehicle);
		// Offsets from the vehicle's position: x depends on the wheel number, and y is shared by
		// all wheels.
		x = wheel.getX(number);
		y = wheel.getY();

		createSprite();

		if (!vehicle.isMenuCar()) {
			createBodies();
			createAxles();
			createJoints();
		}
	}

	private void createSprite() {
		// Frame index for the tyre sprite is the tyre upgrade level minus one, so level 1 shows
		// frame 0. Trailers have no upgrade and always use frame 0.
		if(vehicle instanceof LumberTrailer){
			tyreUpgrade = 0;
		}else{
			tyreUpgrade = vehicle.getUpgrade().getTyreUpgradeValue() - 1;
		}

		String graphicName = vehicle instanceof LumberTrailer ? "LumberTrailer-tyre.png" : "tyres.png";

		final ITiledTextureRegion wheelTexture;

		// Menu cars take the tyre texture from the garage table and other cars from the in-game
		// table. deepCopy gives each sprite its own texture region.
		wheelTexture = (vehicle.isMenuCar() ? Textures.garageCarsTexturesHashTable
				: Textures.carAlwaysTexturesHashTable).get(graphicName);

		wheelSprite = new AnimatedSprite(vehicle.getX() + x,
				vehicle.getY() + y, wheelTexture.deepCopy(),
				activity.getVertexBufferObjectManager());

		wheelSprite.setZIndex(vehicle instanceof TModelCar ? 4 : 5);
		
		wheelSprite.stopAnimation(tyreUpgrade);

		// Menu wheels go on the vehicle's own scene, and in-game wheels go on the activity's
		// scene.
		if (vehicle.isMenuCar()) {
			scene.attachChild(wheelSprite);
		} else {
			activity.getScene().attachChild(wheelSprite);
		}
	}

	public void createBodies() {
		wheelBody = PhysicsFactory.createCircleBody(activity.getPhysicsWorld(),
				wheelSprite, BodyDef.BodyType.DynamicBody,
				wheel.getWheelFixture(tyreUpgrade));

		String userData;

		// Drivable vehicles tag their wheels WHEEL1, WHEEL2 and so on, from the wheel number plus
		// one. Wheels of other vehicles all share ENEMYWHEEL.
		if (!vehicle.isDrivable()) {
			userData = "ENEMYWHEEL";
		} else {
			userData = "WHEEL" + (number + 1);
		}

		wheelBody.setUserData(userData);

		// Both flags are on, so the sprite follows the body's position and rotation.
		wheelConnector = new PhysicsConnector(wheelSprite, wheelBody, true, true);
		activity.getPhysicsWorld().registerPhysicsConnector(wheelConnector);

	}

	private void createAxles() {
		axleShape = new Rectangle(vehicle.getX() + x, vehicle.getY() + y,
				wheelSprite.getWidth(), wheelSprite.getHeight(),
				activity.getVertexBufferObjectManager());

		// The axle is an invisible rectangle the size of the wheel sprite at half scale, and it
		// gives the axle body its shape.
		axleShape.setScale(0.5f);
		axleShape.setVisible(false);

		axleBody = PhysicsFactory.createBoxBody(activity.getPhysicsWorld(),
				axleShape, BodyDef.BodyType.DynamicBody, AXLE_FIXTURE_DEF);

		String userData;

		if (!vehicle.isDrivable()) {
			userData = "ENEMYAXLE";
		} else {
			userData = "AXLE";
		}

		axleBody.setUserData(userData);

		axleConnector = new PhysicsConnector(axleShape, axleBody, true, true);
		activity.getPhysicsWorld().registerPhysicsConnector(axleConnector);
	}

	private void createJoints() {
		springPrismaticJointDef = new PrismaticJointDef();
		motorRevJointDef = new RevoluteJointDef();

		float springLimit = vehicle.getCarSettings().getSpringLimit();
		// Trailers have no upgrade object here, so they use a fixed value of 10.
		float underCarriage = vehicle instanceof LumberTrailer ? 10 : vehicle.getUpgrade()
				.getUnderCarriageUpgradeValue();

		// Spring
		springPrismaticJointDef = new PrismaticJointDef();
		springPrismaticJointDef.initialize(vehicle.getCarBody(), axleBody,
				axleBody.getWorldCenter(), new Vector2(0, 1));
		// The travel limits are the settings' spring limit converted from pixels to meters,
		// symmetric around the rest position.
		springPrismaticJointDef.lowerTranslation = -(springLimit / PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT);
		springPrismaticJointDef.upperTranslation = (springLimit / PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT);
		springPrismaticJointDef.enableLimit = true;
		springPrismaticJointDef.enableMotor = true;
		// The spring's motor drives the axle along the axis at the under-carriage speed, capped at
		// a force of 100.
		springPrismaticJointDef.motorSpeed = underCarriage;
		springPrismaticJointDef.maxMotorForce = 100;
		springPrismaticJointDef.collideConnected = false;

		// Motor
		motorRevJointDef = new RevoluteJointDef();
		motorRevJointDef.initialize(axleBody, wheelBody,
				wheelBody.getWorldCenter());
		motorRevJointDef.enableMotor = true;
		// Starts with zero speed and zero torque, so the motor exerts no drive until these values
		// are changed.
		motorRevJointDef.motorSpeed = 0;
		motorRevJointDef.maxMotorTorque = 0;
	}

	/**
	 * Creates the two joints from the stored definitions. Menu wheels never build those
	 * definitions, so this applies only to in-game wheels.
	 */
	public void registerWheel() {
		spring = (PrismaticJoint) activity.getPhysicsWorld().createJoint(
				springPrismaticJointDef);
		motor = (RevoluteJoint) activity.getPhysicsWorld().createJoint(
				motorRevJointDef);

		motor.enableMotor(true);
	}

	public void destroyWheelSprites() {
		// Scene-graph changes are posted to the UI thread and happen after this call returns. The
		// checks skip parts that are already detached or disposed.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (wheelSprite != null && wheelSprite.hasParent()) {
					wheelSprite.detachSelf();

					if (!wheelSprite.isDisposed()) {
						wheelSprite.dispose();
					}
				}

				if (axleShape != null) {
					axleShape.detachSelf();

					if (!axleShape.isDisposed()) {
						axleShape.dispose();
					}
				}
			}
		});
	}

	public void destroyWheelBodies() {
		destroyWheelBody();
		destroyWheelAxle();
	}

	public void destroyWheelBody() {
		if (wheelBody != null) {
			activity.getPhysicsWorld().unregisterPhysicsConnector(wheelConnector);
			activity.getPhysicsWorld().destroyBody(wheelBody);
			// Box2D destroys the motor joint along with the wheel body.
			motor = null;
		}
	}

	public void destroyWheelAxle() {
		if (axleBody != null) {
			activity.getPhysicsWorld().unregisterPhysicsConnector(axleConnector);
			activity.getPhysicsWorld().destroyBody(axleBody);
			// Box2D destroys the spring and motor joints along with the axle body.
			axleBody = null;
			spring = null;
			motor = null;
		}
	}

	public void destroyWheel() {
		destroyWheelSprites();
		destroyWheelBodies();
	}

	public AnimatedSprite getWheelSprite() {
		return wheelSprite;
	}

	public Body getWheelBody() {
		return wheelBody;
	}

	public Body getAxleBody() {
		return axleBody;
	}

	public RevoluteJoint getMotor() {
		return motor;
	}

	public PrismaticJoint getSpring() {
		return spring;
	}

	/**
	 * Destroys the spring, then the motor, then the axle body. Each reference is cleared right
	 * after its joint is destroyed, so destroyWheelAxle cannot destroy it again. The wheel body
	 * stays in the world, no longer tied to the vehicle.
	 */
	public void destroyWheelsJoints() {
		if (spring != null) {
			activity.getPhysicsWorld().destroyJoint(spring);
			spring = null;
		}

		if (motor != null) {
			synchronized (motor) {
				motor.enableMotor(false);

				activity.getPhysicsWorld().destroyJoint(motor);

				destroyWheelAxle();
			}
			motor = null;
		}
	}

	public void changeToWreck() {
		Filter wreckFilter = new Filter();

		// A wrecked wheel moves to the wreck category and then collides only with ground and bullets.
		wreckFilter.categoryBits = UnitPhysics.CATEGORYBIT_WRECK;
		wreckFilter.maskBits = UnitPhysics.MASKBITS_WRECK;
		
		// Needs an existing wheel body, so it applies only to in-game wheels. Every fixture of the
		// wheel gets the new filter.
		synchronized (wheelBody) {
			for (Fixture fixture : wheelBody.getFixtureList()) {
				fixture.setFilterData(wreckFilter);
			}

			wheelBody.setUserData("WRECKWHEEL");
		}

	}

	public void setVisible(boolean visible) {
		wheelSprite.setVisible(visible);
	}

	/**
	 * Tints the sprite black at full opacity; backFromShadow restores white, which is the untinted
	 * color.
	 */
	public void putIntoShadow() {
		wheelSprite.setColor(0, 0, 0, 1f);
	}

	public void backFromShadow() {
		wheelSprite.setColor(1f, 1f, 1f, 1f);
	}

	public void setActive(boolean active) {
		// Both bodies must exist, so this fails for menu wheels and after destroyWheelAxle has
		// cleared the axle.
		wheelBody.setActive(active);
		axleBody.setActive(active);
	}
}
