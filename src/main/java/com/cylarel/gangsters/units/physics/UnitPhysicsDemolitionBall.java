/*
 * A demolition ball: a dynamic circle body tagged "BALL", built from demolitionball.png, with a
 * fixed heavy mass.
 */
package com.cylarel.gangsters.units.physics;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.MassData;
import com.cylarel.gangsters.GangstersActivity;

import org.andengine.entity.shape.IAreaShape;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;

public class UnitPhysicsDemolitionBall extends UnitPhysics {

	public UnitPhysicsDemolitionBall(GangstersActivity activity, int x, int y) {
		super(activity, x, y, "demolitionball.png");
	}

	@Override
	public Body createBody(PhysicsWorld world, IAreaShape sprite) {
		Body body = PhysicsFactory.createCircleBody(activity.getPhysicsWorld(), sprite, BodyDef.BodyType.DynamicBody, DEMOLITION_BALL_FIXTURE_DEF);
		body.setUserData("BALL");
		// Replaces the density-based mass: mass 50 against 1 for the metal and explosive barrels,
		// inertia 1, and the centre at the body origin.
		MassData massdata = new MassData();
		massdata.I = 1;
		massdata.mass = 50;
		body.setMassData(massdata);
		
		return body;
	}
}
