/*
 * A mine: a static circle body tagged "EXPMINE" whose sprite starts animating at construction.
 */
package com.cylarel.gangsters.units.physics;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.cylarel.gangsters.GangstersActivity;

import org.andengine.entity.shape.IAreaShape;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;

public class UnitPhysicsMine extends UnitExplosiblePhysics {

	public UnitPhysicsMine(GangstersActivity activity, int x, int y) {
		super(activity, x, y, "mMineSprite.png");
		
		((AnimatedSprite) (getSprite())).animate(300L);
	}

	@Override
	public Body createBody(PhysicsWorld world, IAreaShape sprite) {
		Body body = PhysicsFactory.createCircleBody(world, sprite, BodyDef.BodyType.StaticBody, DIN_FIXTURE_DEF);
        body.setUserData( "EXPMINE");
        
        return body;
	}
}
