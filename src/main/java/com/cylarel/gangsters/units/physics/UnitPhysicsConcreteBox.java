/*
 * A fixed concrete block used as a demolition base. Its body is a static box with the
 * demolition-ball fixture settings and the tag "CONCRETEBOX", so it never moves but other bodies
 * collide with it.
 */
package com.cylarel.gangsters.units.physics;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.cylarel.gangsters.GangstersActivity;

import org.andengine.entity.shape.IAreaShape;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;

public class UnitPhysicsConcreteBox extends UnitPhysics {

    public UnitPhysicsConcreteBox(GangstersActivity activity, int pX, int pY) {
        super(activity, pX, pY, "demolitionbase.png");
    }

    @Override
    public Body createBody(PhysicsWorld physicsWorld, IAreaShape pAreaShape) {
        Body unitBody = PhysicsFactory.createBoxBody(physicsWorld, pAreaShape,
                BodyDef.BodyType.StaticBody, DEMOLITION_BALL_FIXTURE_DEF);
        unitBody.setUserData("CONCRETEBOX");
        return unitBody;
    }
}
