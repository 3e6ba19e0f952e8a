/*
 * An AI-driven T-model opponent that is built inactive. Its aggression type picks an upgrade
 * preset and a gun for its gunman. go() later marks it respawned, adds it to the physics world,
 * activates it and starts its exhaust and AI. getInstance builds one from an EnemyCarInfo and adds
 * it to the activity's enemy list.
 */
package com.cylarel.gangsters.cars;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.gunfight.Gun;
import com.cylarel.gangsters.gunfight.GunFactory;

public class EnemyCar extends TModelCar implements IEnemyCar {

	/**
	 * The default of 3, like any value other than 1 or 2, selects the maximum preset.
	 */
	private int aggressionType = 3;
	private int respawnDistance = -1;

	private boolean respawned = false;

	public EnemyCar(GangstersActivity activity) {
		this(activity, 0, 0, 1, false, -1);
	}

	public EnemyCar(GangstersActivity activity, int x, int y, int type,
			boolean reverse, int respawn) {
		super(activity, x, y, false, activity.getScene(), reverse);

		// Fills the tank at the current fuel size. The preset chosen next changes the fuel size
		// and refills to 100% itself.
		getUpgrade().setFuelToPercent(100);
		setAggressionType(type);
		respawnDistance = respawn;
		respawned = false;

		setActive(false);
	}

	public void go() {
		setRespawned();

		carRegisterToPhysicsWorld();
		setActive(true);
		exhaustGas.startSmoking();
		startAI();
	}

	public int getAggressionType() {
		return aggressionType;
	}

	public void setAggressionType(int type) {
		aggressionType = type;

		switch (type) {
		case 1:
			getUpgrade().setMinEverything();
			break;
		case 2:
			getUpgrade().setMediumEverything();
			break;
		default:
			getUpgrade().setMaxEverything();
			break;

		}

		// The gun index is type minus 1, so type 1 takes gun 0; a later call replaces the gunman
		// instead of adding a second one.
		if (getPlayer() != null) {
			getPlayer().destroyPlayer();
			getPlayers()[0] = null;
		}
		Gun gun = GunFactory.getGunInstance(activity, type - 1, true);
		gun.setAmmo(100);
		addGunToPlayer(gun);

	}

	/**
	 * Unlike go, this neither registers the car with the physics world nor starts the AI.
	 */
	public void startWithAggressionType(int type) {
		setAggressionType(type);
		setActive(true);
	}

	public float getRespawnDistance() {
		return respawnDistance;
	}

	public void setRespawnDistance(int respawnDistance) {
		this.respawnDistance = respawnDistance;
	}

	public boolean isRespawned() {
		return respawned;
	}

	/**
	 * This flag can only be turned on; nothing here clears it after construction.
	 */
	public void setRespawned() {
		respawned = true;
	}

	public static EnemyCar getInstance(GangstersActivity activity,
			EnemyCarInfo info) {
		int x = info.getX();
		int y = info.getY();
		int type = info.getType();
		boolean reverse = info.isReverse();
		int respawnDistance = info.getRespawnDistance();

		EnemyCar enemyCar = new EnemyCar(activity, x, y, type, reverse,
				respawnDistance);
		activity.getEnemyCars().add(enemyCar);

		return enemyCar;
	}
}
