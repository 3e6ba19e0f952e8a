/*
 * Immutable point holding x, y and a location type, ordered by x for sorting.
 */
package com.cylarel.gangsters.units;

import com.cylarel.gangsters.units.physics.UnitPhysicsBridge;

public class LocationPoint implements Comparable<LocationPoint> {
	
	private final float x;
	private final float y;
	private final UnitPhysicsBridge.LocationPointType type;

    public LocationPoint(float x, float y, UnitPhysicsBridge.LocationPointType type) {
        this.x=x;
        this.y=y;
        this.type=type;
    }
    /**
     * The two-argument form uses the DEFAULT type.
     */
    public LocationPoint(float x, float y) {
        this(x, y, UnitPhysicsBridge.LocationPointType.DEFAULT);
    }
	public UnitPhysicsBridge.LocationPointType getType() {
		return type;
	}

	public float getX() {
		return x;
	}
	public float getY() {
		return y;
	}
	/**
	 * Sorts ascending by x. It returns 1 only when the other point's x is smaller and -1
	 * otherwise, so equal x values, including a point compared with itself, also give -1.
	 */
	@Override
	public int compareTo(LocationPoint o) {
	    
		if(o.getX()<getX()){
			return 1;
		}
		return -1;
	}
}
