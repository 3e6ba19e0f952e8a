/*
 * Holds one weapon's state: type index, ammo, clip size, owning player and its BulletPool. It also
 * limits the fire rate. shoot passes to the pool only while no cooldown runs, then registers a
 * one-shot timer whose length comes from FIRE_RATES for the gun type; the timer clears the flag
 * and removes itself. Subclasses only pick the type and clip size.
 */
package com.cylarel.gangsters.gunfight;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.cars.Car;
import com.cylarel.gangsters.player.Player;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

public abstract class Gun {

	public static final float SHOTGUN_DISTORTION = 0.02f;
	/**
	 * Both arrays are indexed by GunType value; the cooldowns are 0.2 s for the pistol, 1 s for
	 * the shotgun, 0.1 s for the Thompson and 2 s for the grenade.
	 */
	public static final float FIRE_RATES[] = {0.2f, 1f, 0.1f, 2f};
	public static final int GUN_AVAILABLE_QUEST_NUMBER[] = {0, 8, 15, 204};
	
	public enum GunType {
		
		PISTOL(0),
		SHOTGUN(1),
		THOMPSON(2),
		GRENADE(3);
		
		private final int value;
		
		private GunType(final int value) {
			
			this.value = value;
		}
		
		public int getValue() {
			
			return this.value;
		}
	}

	private final int index;
	private boolean shooting;
	private final BulletPool bulletPool;
	private final GangstersActivity activity;
	/**
	 * Starts at 0 until setAmmo. BulletPool fires only while it is positive, unless a drivable car
	 * supplies the game-wide ammo.
	 */
	private int ammo;
	private int clipSize;
	private Player player;

	public Gun(GangstersActivity pActivity, boolean isQuest, GunType pType, int pClipSize) {

		this.activity = pActivity;
		// index is assigned before the pool is built because the BulletPool constructor reads
		// getIndex.
		this.index = pType.getValue();
		this.clipSize = pClipSize;
		this.bulletPool = new BulletPool(activity, this, isQuest);
	}

	public int getIndex() {

		return index;
	}

	public BulletPool getBulletPool() {
		return bulletPool;
	}

	public int getClipSize(){
		return clipSize;
	}

	public void setClipSize(int clipSize) {

		this.clipSize = clipSize;
	}

	public void destroyGun() {

		if (bulletPool != null) {
			bulletPool.destroyBulletPool();
		}
	}

	public void shoot(Car car, Shoot shoot) {

		// Calls arriving during the cooldown are dropped, not queued; the timer does not
		// auto-reset and unregisters itself after clearing the flag.
		if (!shooting) {

			shooting = true;
			bulletPool.shoot(car, shoot);
			activity.getScene().registerUpdateHandler(new TimerHandler(FIRE_RATES[getIndex()], false, 
					new ITimerCallback() {

				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					shooting = false;
					activity.getScene().unregisterUpdateHandler(pTimerHandler);
				}
			}));
		}
	}

	public void shoot(Player p, Shoot shoot) {

		if (!shooting) {

			shooting = true;
			bulletPool.shoot(p, shoot);
			activity.getScene().registerUpdateHandler(new TimerHandler(FIRE_RATES[getIndex()], false, 
					new ITimerCallback() {

				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					shooting = false;
					activity.getScene().unregisterUpdateHandler(pTimerHandler);
				}
			}));
		}
	}

	public Player getPlayer() {
		return player;
	}

	public void setPlayer(Player player) {
		this.player = player;
	}

	public int getAmmo() {
		return ammo;
	}

	public void setAmmo(int ammo) {
		this.ammo = ammo;
	}

	public void addAmmo(int add) {
		ammo += add;
	}

	/**
	 * Shoot reads this to size each shot; only the shotgun fires more than one pellet.
	 */
	public int getNumberOfBulletAtSameTime() {

		if(getIndex() == GunType.SHOTGUN.getValue())
			return ShotGun.SHOTGUN_BUCKSHOTS_NUMBER;
		else
			return 1;
	}

	public void playGunSound() {

		// Cases match GunType values; any other index plays nothing.
		switch(index) {
		case 0:
			activity.getCarSoundManager().getPistolSound().play();
			break;
		case 1:
			activity.getCarSoundManager().getShotGunSound().play();
			break;
		case 2:
			activity.getCarSoundManager().getThompsonSound().play();
			break;
		case 3:
			activity.getCarSoundManager().getGrenadeSound().play();
			break;
		}
	}
}
