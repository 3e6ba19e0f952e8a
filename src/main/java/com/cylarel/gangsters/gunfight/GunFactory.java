/*
 * Builds a new gun for a numeric index: each call creates a fresh object from the activity and the
 * quest flag, and the private constructor keeps the class a static-only factory.
 */
package com.cylarel.gangsters.gunfight;

import com.cylarel.gangsters.GangstersActivity;

public class GunFactory {
	private GunFactory() {
		// forbidden
	}

	/**
	 * Indices 0 to 3 match GunType values; any other index returns null.
	 */
	public static Gun getGunInstance(final GangstersActivity activity,
			final int gunIndex, final boolean isQuest) {
		Gun gun = null;
		switch (gunIndex) {
			case 0:
				gun = new Pistol(activity, isQuest);
				break;
			case 1:
				gun = new ShotGun(activity, isQuest);
				break;
			case 2:
				gun = new ThompsonGun(activity, isQuest);
				break;
			case 3:
				gun = new GrenadeKar98k(activity, isQuest);
				break;
			default:
		}
		return gun;
	}
}
