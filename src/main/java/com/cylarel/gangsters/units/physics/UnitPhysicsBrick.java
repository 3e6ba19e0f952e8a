/*
 * A brick cargo item whose texture is picked by id and whose body is a dynamic box tagged "BRICK".
 * The mass grows with the inherited type value, so heavier brick kinds load a vehicle more.
 */
package com.cylarel.gangsters.units.physics;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.MassData;
import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.cargo.Cargo;

import org.andengine.entity.shape.IAreaShape;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;

public class UnitPhysicsBrick extends Cargo {
    public UnitPhysicsBrick(GangstersActivity activity, int x, int y, int id) {
        // Texture names are 1-based, so id 0 loads "brick1.jpg" and id 2 loads "brick3.jpg".
        super(activity, x, y, "brick" + (id + 1) + ".jpg");
    }

    @Override
    public Body createBody(PhysicsWorld physicsWorld, IAreaShape pAreaShape) {
        Body unitBody = PhysicsFactory.createBoxBody(physicsWorld, pAreaShape,
                BodyDef.BodyType.DynamicBody, DIN_FIXTURE_DEF);
        MassData boxMassData = new MassData();
        boxMassData.I = 1f;
        // The fixed mass replaces the density-derived one and rises in steps of 100: a type of 0
        // gives 100, and a type of 2 gives 300.
        boxMassData.mass = 100.0f * (type + 1);
        unitBody.setMassData(boxMassData);
        unitBody.setUserData("BRICK");
        return unitBody;
    }
}
