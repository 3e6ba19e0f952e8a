/*
 * An AndEngine Scene that holds the game activity and a zoom factor starting at 1.
 */
package com.cylarel.gangsters.scene;

import com.cylarel.gangsters.GangstersActivity;

import org.andengine.entity.scene.Scene;

public class GangsterScene extends Scene {

	private GangstersActivity activity;

	float zoom = 1.0f;
	

	public GangsterScene(GangstersActivity activity) {
		this.activity = activity;
	}
}
