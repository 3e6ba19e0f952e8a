/*
 * Car variant whose constructors call Car's constructor and then createCar; the one-argument form
 * passes -1, -1, drivable true and the activity's scene.
 */
package com.cylarel.gangsters.cars;

import com.cylarel.gangsters.GangstersActivity;

import org.andengine.entity.scene.Scene;

public class TruckCar extends Car {

	public TruckCar(GangstersActivity activity) {
		this(activity, -1, -1, true, activity.getScene());
	}

	public TruckCar(GangstersActivity activity, int startPosX, int startPosY,
			boolean isDrivable, Scene s) {
		super(activity, startPosX, startPosY, isDrivable, s);
		createCar();
	}

}
