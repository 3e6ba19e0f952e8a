/*
 * Pooled projectile that always uses the grenade texture, frame animation and longer flight.
 */
package com.cylarel.gangsters.gunfight;

import com.cylarel.gangsters.GangstersActivity;

public class GrenadeBullet extends Bullet {
	
	protected GangstersActivity activity;
	
	public GrenadeBullet(GangstersActivity activity, boolean isQuest) {
		
		super(activity, Bullet.GRENADE, isQuest);
	}
}
