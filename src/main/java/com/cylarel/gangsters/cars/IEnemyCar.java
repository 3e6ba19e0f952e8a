/*
 * Contract for enemy cars that hold a respawn distance and flag, an aggression type, an activation
 * call and cleanup.
 */
package com.cylarel.gangsters.cars;

public interface IEnemyCar {
	
	public void go();
	
	public float getRespawnDistance();
	
	public boolean isRespawned();
	
	public void setRespawned();
	
	public void setAggressionType(int aggresionType);
	
	public int getAggressionType();
		
	public boolean isActive();
		
	public void setRespawnDistance(int respawnDistance);
	public void destroyArmAndSmokes();
}
