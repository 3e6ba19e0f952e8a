/*
 * Builds a seesaw from a dynamic steel beam pinned at its centre to a static demolition ball by a
 * revolute joint, so the beam tilts under load while the ball stays fixed. The beam must be made
 * first, because the ball's position is taken from the beam's size. The teeter reports the beam as
 * its sprite and body and exposes the ball separately, and destroying the teeter destroys both
 * parts.
 */
package com.cylarel.gangsters.units.physics;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.textures.Textures;
import com.cylarel.gangsters.units.IExtendedUnit;
import com.cylarel.gangsters.units.IUnit;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;

public class UnitPhysicsTeeter implements IUnit, IExtendedUnit {

	private GangstersActivity activity;
	private int x;
	private int y;
	private UnitPhysicsSteelBeam unitBeam;
	private UnitPhysicsDemolitionBall unitDemolitionBall;
	/**
	 * An index into UnitPhysicsBeam.SIZES, passed on to the steel beam as its size.
	 */
	private int type;

	public UnitPhysicsTeeter(GangstersActivity activity, int x, int y, int type) {
		this.activity = activity;
		this.x = x;
		this.y = y;
		this.type = type;
		createTeeter();
	}

	private void createTeeter() {
		createBeam();
		createBall();
		createJoints(unitDemolitionBall.getBody(), unitBeam.getBody());
	}

	private void createBeam() {
		final ITiledTextureRegion beamTexture = Textures.backgroundRepeatingTexturesHashTable.get("steelbeam.png");
		final ITiledTextureRegion ballTexture = Textures.unitPhysicsTexturesHashTable.get("demolitionball.png");
		final float beamWidth = beamTexture.getWidth();
		// The beam-length terms cancel, leaving x + ballWidth / 2 truncated; x = 100 with a
		// 40-pixel ball gives 120 for any beam size.
		final int cornerX = (int) (x - ((UnitPhysicsBeam.SIZES[type] * beamWidth) - ballTexture.getWidth()) * 0.5f
				+ (beamWidth / 2f * UnitPhysicsBeam.SIZES[type]));
		final int cornerY = y;
		unitBeam = new UnitPhysicsSteelBeam(activity, cornerX, cornerY, type);
		// The beam's body is made dynamic so it can rotate on the joint, and it is retagged.
		unitBeam.getBody().setType(BodyDef.BodyType.DynamicBody);
		unitBeam.getBody().setUserData("BEAMTEETER");
	}

	private void createBall() {
		final float beamWidth = unitBeam.getWidth();
		final float beamHeight = unitBeam.getHeight();
		// The ball sits half a beam width right of x and one beam height below y.
		final int ballX = (int) (x + (beamWidth / 2f));
		final int ballY = (int) (y + beamHeight);
		unitDemolitionBall = new UnitPhysicsDemolitionBall(activity, ballX, ballY);
		unitDemolitionBall.getBody().setUserData("STATIC");
		// Static so that it anchors the beam in place.
		unitDemolitionBall.getBody().setType(BodyDef.BodyType.StaticBody);
	}

	public void createJoints(Body ballBody, Body beamBody) {
		final RevoluteJointDef revoluteJointDef = new RevoluteJointDef();
		// The pivot is the beam's world centre, so the beam balances about its middle.
		final Vector2 connectionBallBeamPoint = unitBeam.getBody().getWorldCenter();
		revoluteJointDef.initialize(unitDemolitionBall.getBody(), unitBeam.getBody(), connectionBallBeamPoint);
		// The motor is off, so the speed and torque values have no effect unless it is enabled.
		revoluteJointDef.enableMotor = false;
		revoluteJointDef.motorSpeed = 10.0f;
		revoluteJointDef.maxMotorTorque = 200.0f;
		activity.getPhysicsWorld().createJoint(revoluteJointDef);
	}

	@Override
	public Sprite getSprite() {
		return unitBeam.getSprite();
	}

	@Override
	public Body getBody() {
		return unitBeam.getBody();
	}

	public Sprite getBallSprite() {
		return unitDemolitionBall.getSprite();
	}

	public Body getBallBody() {
		return unitDemolitionBall.getBody();
	}

	@Override
	public void destroyUnit() {
		// Each part releases itself through its own destroyUnit.
		if (unitBeam != null) {
			unitBeam.destroyUnit();
		}
		if (unitDemolitionBall != null) {
			unitDemolitionBall.destroyUnit();
		}
	}

	@Override
	public void destroySprite() {
		// Unlike destroyUnit, this expects both parts to exist.
		unitBeam.destroySprite();
		unitDemolitionBall.destroySprite();
	}
}
