/*
 * Pistol gun type with clip size 1, passing isQuest on to its pool.
 */
package com.cylarel.gangsters.gunfight;

import com.cylarel.gangsters.GangstersActivity;

public class Pistol extends Gun {

	public Pistol(GangstersActivity activity, boolean isQuest) {

		super(activity, isQuest, GunType.PISTOL, 1);
	}
}
