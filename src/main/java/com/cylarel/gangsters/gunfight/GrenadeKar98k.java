/*
 * Grenade-launching gun with clip size 1; the one-argument constructor builds it with isQuest
 * false.
 */
package com.cylarel.gangsters.gunfight;

import com.cylarel.gangsters.GangstersActivity;

public class GrenadeKar98k extends Gun {

	public GrenadeKar98k(GangstersActivity activity, boolean isQuest) {

		super(activity, isQuest, GunType.GRENADE, 1);
	}
	
	public GrenadeKar98k(GangstersActivity activity) {
		this(activity, false);
	}
}
