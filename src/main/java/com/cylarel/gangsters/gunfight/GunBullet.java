/*
 * Pooled projectile that uses the plain bullet texture and the shorter 0.5 s flight.
 */
package com.cylarel.gangsters.gunfight;

import com.cylarel.gangsters.GangstersActivity;

public class GunBullet extends Bullet {
	
	protected GangstersActivity activity;
	
	public GunBullet(GangstersActivity activity, boolean isQuest) {
		
		super(activity, Bullet.BULLET, isQuest);
	}
}
