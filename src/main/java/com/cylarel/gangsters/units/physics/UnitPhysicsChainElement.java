/*
 * A single link of a demolition chain or rope, built as a dynamic box body. Even type values use
 * the chain texture and odd ones the rope texture, and each link is tagged with a counter-based id
 * so the links of one crane can be told apart.
 */
package com.cylarel.gangsters.units.physics;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.cylarel.gangsters.GangstersActivity;

import org.andengine.entity.shape.IAreaShape;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;

public class UnitPhysicsChainElement extends UnitPhysics {

    public UnitPhysicsChainElement(GangstersActivity activity, int pX, int pY, int pType, int id) {
        // pType % 2 picks the texture: an even type loads "demolitionchain1.png" and an odd one
        // loads "demolitionchain2.png", matching isRope().
        super(activity, pX, pY, "demolitionchain" + ((pType % 2) + 1) + ".png", pType);
        // The tag packs the crane counter and the link id: a COUNTER of 3 and an id of 7 give
        // "CHAIN307". This stays distinct only while ids are below 100.
        body.setUserData("CHAIN" + (UnitPhysicsCraneAbstract.COUNTER * 100 + id));
    }

    @Override
    public Body createBody(PhysicsWorld pPhysicsWorld, IAreaShape pAreaShape) {
        FixtureDef fixtureDef = type < 2 ? DEMOLITION_BALL_CHAIN_FIXTURE_DEF
                : DEMOLITION_BEAM_CHAIN_FIXTURE_DEF;
        fixtureDef = DEMOLITION_BEAM_CHAIN_FIXTURE_DEF;
        return PhysicsFactory.createBoxBody(pPhysicsWorld, pAreaShape,
                BodyDef.BodyType.DynamicBody, fixtureDef);
    }

    public boolean isRope() {
        return (type % 2 == 1);
    }
}
