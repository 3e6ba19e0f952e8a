/*
 * A rock drawn from rock.png whose type picks a static body for 0 and a dynamic one otherwise.
 */
package com.cylarel.gangsters.units.physics;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.cylarel.gangsters.GangstersActivity;

import org.andengine.entity.shape.IAreaShape;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;

public class UnitPhysicsRock extends UnitPhysics {

	public UnitPhysicsRock(GangstersActivity activity, int x, int y, int type) {
		super(activity, x, y, "rock.png", type);
	}
	
	@Override
	public Body createBody(PhysicsWorld world, IAreaShape sprite) {
		// type is the value passed to the superclass. Any nonzero value makes the rock movable; no
		// tag is set here.
		return PhysicsFactory.createBoxBody(world, sprite, type == 0 ? BodyDef.BodyType.StaticBody : BodyDef.BodyType.DynamicBody, DIN_FIXTURE_DEF);
	}
}
