/*
 * Pickup built by createCar after the base constructor. The short form makes a drivable pickup at
 * -1, -1 in the activity scene.
 */
package com.cylarel.gangsters.cars;

import com.cylarel.gangsters.GangstersActivity;

import org.andengine.entity.scene.Scene;

public class PickupCar extends Car {
	
	public PickupCar(GangstersActivity activity) {
		this(activity, -1, -1, true, activity.getScene());
	}

	public PickupCar(GangstersActivity activity, int x, int y, boolean isDrivable, Scene scene) {
		super(activity, x, y, isDrivable, scene);
		
		createCar();
	}
}
