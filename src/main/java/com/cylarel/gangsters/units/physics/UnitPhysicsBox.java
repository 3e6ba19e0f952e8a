/*
 * A breakable wooden crate. Its body is a dynamic box whose automatically computed mass is
 * replaced by a fixed light mass, and it is tagged "WOOD" so that material can be recognized from
 * the body.
 */
package com.cylarel.gangsters.units.physics;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.MassData;
import com.cylarel.gangsters.GangstersActivity;

import org.andengine.entity.shape.IAreaShape;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;

public class UnitPhysicsBox extends UnitBreakablePhysics {

    public UnitPhysicsBox(GangstersActivity activity, int x, int y) {
        super(activity, x, y, "mBoxSprite.png");
    }

    @Override
    public Body createBody(PhysicsWorld physicsWorld, IAreaShape pAreaShape) {
        Body unitBody = PhysicsFactory.createBoxBody(physicsWorld, pAreaShape,
                BodyDef.BodyType.DynamicBody, DIN_FIXTURE_DEF);
        // setMassData overrides the mass taken from the fixture density: the crate weighs 0.5 with
        // rotational inertia 1, whatever its size.
        MassData boxMassData = new MassData();
        boxMassData.I = 1f;
        boxMassData.mass = 0.5f;
        unitBody.setMassData(boxMassData);
        unitBody.setUserData("WOOD");
        return unitBody;
    }
}
