/*
 * A cargo crate: a dynamic box body with the cargo fixture definition, tagged "CARGO", whose mass
 * is set to 2.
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

public class UnitPhysicsGunBox extends Cargo {
    
    public UnitPhysicsGunBox(GangstersActivity activity, int x, int y) {
        super(activity, x, y, "mGunBoxSprite.jpg");
    }
    
    @Override
    public Body createBody(PhysicsWorld world, IAreaShape sprite) {
        Body body = PhysicsFactory.createBoxBody(world, sprite, BodyDef.BodyType.DynamicBody, CARGO_FIXTURE_DEF);
        // Starts from the body's computed mass data, so the centre of mass stays where Box2D
        // derived it. Only mass (2) and inertia (1) are replaced.
        MassData massData = body.getMassData();
        massData.I = 1F;
        massData.mass = 2;
        body.setMassData(massData);
        
        body.setUserData("CARGO");
        
        return body;
    }
}
