package com.cylarel.gangsters.cars;

/**
 * Spawn data of one enemy or police car read from the map; spawned at most once per run.
 */
public class EnemyCarInfo {
	// ===========================================================
	// Fields
	// ===========================================================

	/**
	 * Running map counter shared by gang and police cars.
	 */
	private final int id;
	private final int x;
	private final int y;
	private final int type;
	private final boolean reverse;
	private final int respawnDistance;
	/**
	 * False until setRespawned; nothing sets it back, so each map car is spawned at most once per
	 * instance.
	 */
	private boolean respawned;

	// ===========================================================
	// Constructors
	// ===========================================================

	public EnemyCarInfo(int id, int x, int y, int type, boolean reverse, int respawnDistance) {
		this.id = id;
		this.x = x;
		this.y = y;
		this.type = type;
		this.reverse = reverse;
		this.respawnDistance = respawnDistance;
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	/**
	 * 1-3 gang cars, 4-6 police cars.
	 */
	public int getType() {
		return type;
	}

	/**
	 * True when the car faces left, toward the player.
	 */
	public boolean isReverse() {
		return reverse;
	}

	/**
	 * Player car X in pixels past which the car is spawned.
	 */
	public int getRespawnDistance() {
		return respawnDistance;
	}

	public boolean isRespawned() {
		return respawned;
	}

	/**
	 * One-way: there is no way back to false.
	 */
	public void setRespawned() {
		respawned = true;
	}
}
