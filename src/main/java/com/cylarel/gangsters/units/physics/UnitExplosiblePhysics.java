/*
 * Makes a physics unit explode once. explose plays the explosion sound, spawns a terrain explosion
 * at the body's world centre and destroys the unit. It then walks the bodies of the physics world.
 * Explosive bodies nearer than 3.75 m are exploded in turn, which can chain across neighbouring
 * units, and the player's car in that range is exploded unless it is the armored car. Every active
 * dynamic body that passes the filter, near or far, also gets an impulse pushing it away from the
 * centre.
 */
package com.cylarel.gangsters.units.physics;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.cars.CarType;
import com.cylarel.gangsters.physics.GangsterPhysicsWorld;
import com.cylarel.gangsters.units.IExplosible;
import com.cylarel.gangsters.units.IUnit;
import com.cylarel.gangsters.units.terrain.UnitTerrainExplosion;

import java.util.Iterator;

import org.andengine.entity.shape.IAreaShape;
import org.andengine.extension.physics.box2d.PhysicsWorld;

public abstract class UnitExplosiblePhysics extends UnitPhysics implements IExplosible {

    /** #### Variables #### **/
    private boolean explosed;

    /** #### Constructors #### **/
	public UnitExplosiblePhysics(GangstersActivity activity, int x, int y,
                                 String textureName) {
		super(activity, x, y, textureName);
	}

	/** #### Overridden Methods #### **/
	@Override
	public void explose() {
		if (isExplosed())
			return;
		// Set before anything else, so a chain reaction that reaches back to this unit through a
		// neighbour's explose returns at once instead of recursing.
		setExplosed(true);
		
		activity.getCarSoundManager().getExplosionSound().play();
		
		Vector2 center = getBody().getWorldCenter();
		UnitTerrainExplosion explosion = new UnitTerrainExplosion(activity, center);
		explosion.setXY(center);
		explosion.explose(this, false);
		
		// Removing this from units
		destroyUnit();
		
		// Searching other bodies and applying force and hitting car
		Iterator<Body> bodies = activity.getPhysicsWorld().getBodies();
		while (bodies.hasNext()) {
			Body body = bodies.next();
			if (body != null && body.isActive() && 
					body.getType() == BodyDef.BodyType.DynamicBody && body.getUserData() != "WRECK") {
				
				// Seeing is this body is around explosion center and can it hurt my car
				float explosionRadius = 3.75f;
				if (getBody().getWorldCenter().dst(body.getWorldCenter()) < explosionRadius) {
					if (GangsterPhysicsWorld.isExplosives(body)) {
						// This body is explosible, make it explose
						IUnit unit = activity.getPhysicsWorld().getBodyUnitHashTable().get(body);
						// Only units that are UnitExplosiblePhysics are triggered. Another
						// explosive body found in the table is left alone.
						if (unit instanceof UnitExplosiblePhysics)
							((UnitExplosiblePhysics) unit).explose();
						
					} else if (GangsterPhysicsWorld.isMyCar(body) && !activity.getCar().getCarName()
                            .equals(CarType.ARMORED_CAR.getName()))
							// This body is my car, hit it
							activity.getCar().explose();
				}
				
				// Applying force to this body
				if (body != null) {
					Vector2 bodyPosition = body.getPosition();
					// Distance is capped just under 15, so the power stays negative. At 0 m it is
					// -20, at 7.5 m it is -10, and anything past 15 m gives about -0.013.
					float radius = bodyPosition.dst(center);
					if (radius > 15)
						radius = 14.99f;
					float explosionPower = (15 - radius) / 15;
					explosionPower *= -20;
					
					// The angle points from the body toward the centre. The negative power flips
					// the impulse so it pushes the body away; it is applied at the body's position
					// and wakes it.
					double angle = (float) Math.atan2(center.y - bodyPosition.y, center.x - bodyPosition.x);
					float cosinus = (float) Math.cos(angle);
					float sinus = (float) Math.sin(angle);
					body.applyLinearImpulse(cosinus * explosionPower, sinus * explosionPower, 
							body.getPosition().x, body.getPosition().y, true);
				}
			}
		}		
	}

    /** #### Getters and Setters #### **/
	@Override
	public boolean isExplosed() {
		return explosed;
	}
	public void setExplosed(boolean explosed) {
		this.explosed = explosed;
	}

    /** #### Abstract Methods #### **/
    public abstract Body createBody(PhysicsWorld physicsWorld, IAreaShape shape);

}
