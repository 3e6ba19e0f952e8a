/*
 * Holds two head points and two control points. It has no sprite or body, so getSprite and getBody
 * return null and destroyUnit does nothing.
 */
package com.cylarel.gangsters.units.physics;

import com.badlogic.gdx.physics.box2d.Body;
import com.cylarel.gangsters.units.IUnit;
import com.cylarel.gangsters.units.LocationPoint;

import org.andengine.entity.sprite.Sprite;

public class UnitPhysicsHill implements IUnit {
	private LocationPoint leftHead;
	private LocationPoint rightHead;
	
	private LocationPoint controlA;
	private LocationPoint controlB;
	
	/**
	 * aHead becomes the left head and bHead the right. The heads are fixed after construction,
	 * while the control points can be replaced.
	 */
	public UnitPhysicsHill(LocationPoint aHead, LocationPoint bHead, LocationPoint controlA, LocationPoint controlB) {
		this.leftHead = aHead;
		this.rightHead = bHead;
		this.controlA = controlA;
		this.controlB = controlB;
	}
	
	/**
	 * Returns the point passed as aHead; getHeadB returns bHead.
	 */
	public LocationPoint getHeadA() {
		return leftHead;
	}
	
	public LocationPoint getHeadB() {
		return rightHead;
	}
	
	public LocationPoint getControlA() {
		return controlA;
	}

	public void setControlA(LocationPoint controlA) {
		this.controlA = controlA;
	}

	public LocationPoint getControlB() {
		return controlB;
	}

	public void setControlB(LocationPoint controlB) {
		this.controlB = controlB;
	}

	@Override
	public void destroyUnit() {
		
	}

	@Override
	public Sprite getSprite() {
		return null;
	}

	@Override
	public Body getBody() {
		return null;
	}

}
