/*
 * Captures one shot request: the target point in pixels, the shooter, and the pellet count from
 * the shooter's gun. From these it derives the aim angle in radians from the player's body centre
 * to the point.
 */
package com.cylarel.gangsters.gunfight;

import com.cylarel.gangsters.player.Player;

import org.andengine.extension.physics.box2d.util.constants.PhysicsConstants;

public class Shoot {

	private float x = 0;
	private float y = 0;
    private Player player;
    private int numberOfBullets = 0;
	private float angle;
	
	
	public Shoot() {}
	
	public Shoot(Player pPlayer, float pX, float pY) {

		setShoot(pPlayer, pX, pY);
	}
	
	public void setShoot(Player pPlayer, float pX, float pY) {
		
		this.x = pX;
		this.y = pY;
		this.player = pPlayer;

		// player and its gun must be non-null here, before countAngle runs its own check.
		numberOfBullets = player.getGun().getNumberOfBulletAtSameTime();
		countAngle();
	}
	
	private void countAngle() {
		
		if(player != null && player.getBody() != null) {	
			// convert pixels to physics meters (32 pixels per meter)
			float rX = x / PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;
			float rY = y / PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;
			float bX = player.getBody().getWorldCenter().x;
			angle = (float) Math.atan2(rY - player.getBody().getWorldCenter().y , rX - bX);
		}
	}

	public float getX() {
		return x;
	}
	
	public float getY() {
		return y;
	}

	public int getNumberOfBullets() {
		return numberOfBullets;
	}

	public float getAngle() {
		return angle;
	}
}
