/*
 * Defines the shotgun as a Gun of type SHOTGUN built with a count of five, which is kept in a
 * static field.
 */
package com.cylarel.gangsters.gunfight;

import com.cylarel.gangsters.GangstersActivity;

public class ShotGun extends Gun {
	public static int SHOTGUN_BUCKSHOTS_NUMBER = 5;
	public ShotGun(GangstersActivity activity, boolean isQuest){
		super(activity,isQuest, GunType.SHOTGUN, SHOTGUN_BUCKSHOTS_NUMBER);
	}

}
