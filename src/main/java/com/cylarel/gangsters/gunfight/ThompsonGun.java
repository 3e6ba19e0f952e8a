/*
 * Defines the Thompson gun as a Gun of type THOMPSON built with a count of 70.
 */
package com.cylarel.gangsters.gunfight;

import com.cylarel.gangsters.GangstersActivity;

public class ThompsonGun extends Gun {
	public ThompsonGun(GangstersActivity activity, boolean isQuest){
		super(activity,isQuest, GunType.THOMPSON, 70);
	}

}
