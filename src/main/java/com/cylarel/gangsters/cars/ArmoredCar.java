/*
 * Armored variant of Car. The one-argument constructor makes the player's car at x and y of -1 in
 * the activity's scene, and each constructor builds the car through createCar after the superclass
 * setup.
 */
package com.cylarel.gangsters.cars;

import com.cylarel.gangsters.GangstersActivity;

import org.andengine.entity.scene.Scene;

public class ArmoredCar extends Car {

	public static final int EXTRA_SHIELD_MULTIPLY = 4;
	
	public ArmoredCar(final GangstersActivity activity) {
		this(activity, -1, -1, true, activity.getScene());
	}
	
	public ArmoredCar(final GangstersActivity activity, int x, int y,
			final boolean isPlayersCar, final Scene scene) {
		super(activity, x, y, isPlayersCar, scene);
		createCar();
	}
}
