/*
 * A metal barrel with two looks: frame 0 while intact and frame 1 after exploseBarrel. That method
 * also moves every fixture into the wreck collision category and retags the body, and it acts only
 * once.
 */
package com.cylarel.gangsters.units.physics;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.MassData;
import com.cylarel.gangsters.GangstersActivity;

import org.andengine.entity.shape.IAreaShape;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;

public class UnitPhysicsMetalBarrel extends UnitPhysics {
	private boolean explosed;
	
	public UnitPhysicsMetalBarrel(GangstersActivity activity, int x, int y) {
		super(activity, x, y, "metalbarrel.png");
		
		// Stop animation
		((AnimatedSprite) (getSprite())).stopAnimation(0);
	}
	
	@Override
	public Body createBody(PhysicsWorld world, IAreaShape sprite) {
		Body body = PhysicsFactory.createBoxBody(world, sprite, BodyDef.BodyType.DynamicBody, METAL_BARREL_FIXTURE_DEF);
        body.setUserData("METAL");
        
        // Overrides the density-based mass with mass 1 and inertia 1.
        MassData massData = new MassData();
        massData.I = 1f;
        massData.mass = 1f;
        body.setMassData(massData);
        
        body.setAngularDamping(5f); // Reduce rotation velocity
        
        return body;
	}
	
	public void exploseBarrel() {
		// The flag makes repeat calls do nothing.
		if(!isExplosed()) {
			explosed = true;
			
			// Stop animation
			((AnimatedSprite) (getSprite())).stopAnimation(1);
			
			// The wreck category and mask change which fixtures the barrel collides with from now
			// on.
			Filter filter = new Filter();
			filter.categoryBits = CATEGORYBIT_WRECK;
			filter.maskBits = MASKBITS_WRECK;
			
			// The filter and the tag change while the body's monitor is held, so code that also
			// synchronizes on this body sees both changes together.
			synchronized(getBody()) {
				for(Fixture fixture:getBody().getFixtureList()) {
					fixture.setFilterData(filter);
				}
				getBody().setUserData("WRECKBARREL");
			}
		}
	}
	
	public boolean isExplosed() {
		return explosed;
	}
}
