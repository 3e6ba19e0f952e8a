/*
 * Police car that acts as an enemy. getInstance builds one from an EnemyCarInfo, gives it full
 * fuel and maxed upgrades, arms it for its aggression type, and adds it to the activity's enemy
 * list while it is inactive. go() then marks it respawned, registers it with the physics world,
 * makes it active, starts its exhaust and starts its AI.
 */
package com.cylarel.gangsters.cars;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.gunfight.Gun;
import com.cylarel.gangsters.gunfight.GunFactory;

import org.andengine.entity.scene.Scene;

public class PoliceCar extends Car implements IEnemyCar {
	private int respawnDistance = -1;
	private boolean respawned = false;
	/**
	 * The default of 4 is stored without guns; guns are added only through setAggressionType.
	 */
	private int aggressionType = 4;

	public PoliceCar(GangstersActivity activity, int x, int y, boolean isDrivable, Scene scene) {
		super(activity, x, y, isDrivable, scene);

		createCar();
	}

	public PoliceCar(GangstersActivity activity, int x, int y, boolean isDrivable, Scene scene, boolean reverse) {
		super(activity, x, y, isDrivable, scene);
		setReverse(reverse);
		
		createCar();

		// Mass is reset after createCar with its centre at half the sprite width, so the sprite
		// has to exist by this point.
		setCarMass(getCarSettings().getMass(), getCarSprite().getWidth() * 0.5f, getCarSettings().getCenterY());		
	}

	public PoliceCar(GangstersActivity activity) {
		this(activity, -1, -1, true, activity.getScene(), false);
	}

	public PoliceCar(GangstersActivity activity, int x) {
		this(activity, x, -1, false, activity.getScene(), false);
	}

	/**
	 * Enemy form: never drivable, always in the activity scene, and inactive until go().
	 */
	public PoliceCar(GangstersActivity activity, int x, int y, int aggressionType, boolean isReverse, int respawnDistance) {
		this(activity, x, y, false, activity.getScene(), isReverse);
		getUpgrade().setFuelToPercent(100);
		getUpgrade().setMaxEverything();
		setAggressionType(aggressionType);

		this.respawnDistance = respawnDistance;
		this.respawned = false;
		setActive(false);
	}

	@Override
	public void go() {
		setRespawned();
		carRegisterToPhysicsWorld();
		setActive(true);
		exhaustGas.startSmoking();
		startAI();
	}

	public static PoliceCar getInstance(GangstersActivity activity, EnemyCarInfo enemyCarInfo) {
		final int x = enemyCarInfo.getX();
		final int y = enemyCarInfo.getY();
		final int aggressionType = enemyCarInfo.getType();
		final boolean isReverse = enemyCarInfo.isReverse();
		final int respawnDistance = enemyCarInfo.getRespawnDistance();

		PoliceCar policeCar = new PoliceCar(activity, x, y, aggressionType, isReverse, respawnDistance);
		activity.getEnemyCars().add(policeCar);

		return policeCar;
	}

	@Override
	public boolean isRespawned() {
		return this.respawned;
	}

	@Override
	public void setRespawned() {
		this.respawned = true;
	}

	@Override
	public float getRespawnDistance() {
		return this.respawnDistance;
	}

	@Override
	public void setRespawnDistance(int respawnDistance) {
		this.respawnDistance = respawnDistance;
	}

	@Override
	public int getAggressionType() {
		return this.aggressionType;
	}

	@Override
	public void setAggressionType( int aggression ) {
		// Every call arms the car with a Thompson holding 100 ammo; type 6 gets a second one.
		this.aggressionType = aggression;

		final int gunIndex = Gun.GunType.THOMPSON.getValue();
		Gun policeGun = GunFactory.getGunInstance(activity, gunIndex, true);
		policeGun.setAmmo(100);
		addGunToPlayer(policeGun);

		if (aggression == 6) {
			Gun policeGun2 = GunFactory.getGunInstance(activity, gunIndex, true);
			policeGun2.setAmmo(100);
			addGunToPlayer(policeGun2);
		}
	}
}
