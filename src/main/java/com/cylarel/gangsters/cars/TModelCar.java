/*
 * T-model car that sets the reverse flag before createCar runs, so the build already sees it. The
 * short form is drivable and unreversed, at -1, -1.
 */
package com.cylarel.gangsters.cars;

import com.cylarel.gangsters.GangstersActivity;

import org.andengine.entity.scene.Scene;

public class TModelCar extends Car {
	public static final int EXTRA_SHIELD_MULTIPLY = 2;
	
	public TModelCar(GangstersActivity activity) {
		this(activity, -1, -1, true, activity.getScene(), false);
	}
	
	public TModelCar(GangstersActivity activity, int x, int y, boolean isDrivable, Scene scene, boolean reverse) {
		super(activity, x, y, isDrivable, scene);
		setReverse(reverse);
		
		createCar();
	}
}
