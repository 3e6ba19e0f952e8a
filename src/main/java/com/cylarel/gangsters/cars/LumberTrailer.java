/*
 * Lumber trailer that passes the fixed values 80 and 1 to the Trailer constructor, using the
 * activity's scene by default.
 */
package com.cylarel.gangsters.cars;

import com.cylarel.gangsters.GangstersActivity;

import org.andengine.entity.scene.Scene;

public class LumberTrailer extends Trailer {
	public LumberTrailer(GangstersActivity activity, Car car) {
		this(activity, car, activity.getScene());
	}
	
	public LumberTrailer(GangstersActivity activity, Car car, Scene scene) {
		super(activity, car, 80, 1, scene);
	}
}
