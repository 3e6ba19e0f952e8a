/*
 * Money truck built by createCar once the base constructor returns. The short constructor makes a
 * drivable one at -1, -1 in the activity scene.
 */
package com.cylarel.gangsters.cars;

import com.cylarel.gangsters.GangstersActivity;

import org.andengine.entity.scene.Scene;

public class MoneyTruckCar extends Car {
	public static final int EXTRA_SHIELD_MULTIPLY = 3;
	
	public MoneyTruckCar(GangstersActivity activity) {
		this(activity, -1, -1, true, activity.getScene());
	}

	public MoneyTruckCar(GangstersActivity activity, int x, int y, boolean isDrivable, Scene scene) {
		super(activity, x, y, isDrivable, scene);
		
		createCar();
	}
}
