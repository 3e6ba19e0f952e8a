/*
 * Oil truck built by createCar after the base constructor. The short form makes a drivable truck
 * at -1, -1 in the activity scene.
 */
package com.cylarel.gangsters.cars;

import com.cylarel.gangsters.GangstersActivity;

import org.andengine.entity.scene.Scene;

public class OilTruckCar extends Car {
	
	public OilTruckCar(GangstersActivity activity) {
		this(activity, -1, -1, true, activity.getScene());
	}

	public OilTruckCar(GangstersActivity activity, int x, int y, boolean isDrivable, Scene scene) {
		super(activity, x, y, isDrivable, scene);
		
		createCar();
	}
}
