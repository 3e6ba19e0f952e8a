/*
 * Wraps a LocationPoint as a unit that has no sprite or body, so both getters return null and
 * destroyUnit has nothing to release. It also carries an asphaltNeeded flag, which starts true and
 * can be changed through its setter.
 */
package com.cylarel.gangsters.units.physics;

import com.badlogic.gdx.physics.box2d.Body;
import com.cylarel.gangsters.units.IUnit;
import com.cylarel.gangsters.units.LocationPoint;

import org.andengine.entity.sprite.Sprite;

public class UnitPhysicsSplinePoint implements IUnit {

	private LocationPoint point;
	private boolean asphaltNeeded;

	public UnitPhysicsSplinePoint(LocationPoint point) {
		this.point = point;
		asphaltNeeded = true;
	}

	public LocationPoint getPoint() {
		return point;
	}

	@Override
	public Sprite getSprite() {
		return null;
	}

	@Override
	public void destroyUnit() {

	}

	@Override
	public Body getBody() {
		return null;
	}

	public boolean isAsphaltNeeded() {
		return asphaltNeeded;
	}

	public void setAsphaltNeeded(boolean asphaltNeeded) {
		this.asphaltNeeded = asphaltNeeded;
	}
}
