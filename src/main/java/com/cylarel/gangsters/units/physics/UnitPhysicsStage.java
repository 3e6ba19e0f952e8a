/*
 * A stage platform whose sprite file is picked by stage number, so stage 2 loads
 * mStageSprite2.png. Its body is a static box fitted to that sprite, built with the ground fixture
 * and tagged GROUND.
 */
package com.cylarel.gangsters.units.physics;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.cylarel.gangsters.GangstersActivity;

import org.andengine.entity.shape.IAreaShape;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;

public class UnitPhysicsStage extends UnitPhysics {

	public UnitPhysicsStage(GangstersActivity activity, int x, int y, final int stageNumber) {
		super(activity, x, y, "mStageSprite" + stageNumber + ".png");
	}

	@Override
	public Body createBody(PhysicsWorld physicsWorld, IAreaShape shapeToAttch) {
		final Body stageBody = PhysicsFactory.createBoxBody(physicsWorld, shapeToAttch, BodyDef.BodyType.StaticBody,
				GROUND_FIXTURE_DEF);
		stageBody.setUserData("GROUND");
		return stageBody;
	}
}
