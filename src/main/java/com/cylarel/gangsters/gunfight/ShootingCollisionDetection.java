/*
 * Resolves bullet hits on every scene update for the car gunfight. A per-frame update handler
 * tests each of the player car's bullets against enemy cars, enemy players and physics units, and
 * then tests enemy bullets against the player car. A bullet counts as live only while it is
 * visible, so hiding it, often through showSparkle, takes it out of every later check. Hits drain
 * shields, take lives, push bodies or trigger explosions, and cars whose shield is at zero or
 * below are exploded. The checks run only between startListener and stopListener, which register
 * and unregister the handler on the activity's scene.
 */
package com.cylarel.gangsters.gunfight;

import android.util.Log;

import com.badlogic.gdx.math.Vector2;
import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.cars.Car;
import com.cylarel.gangsters.cars.CarWheel;
import com.cylarel.gangsters.player.Player;
import com.cylarel.gangsters.units.IBreakable;
import com.cylarel.gangsters.units.IUnit;
import com.cylarel.gangsters.units.physics.UnitExplosiblePhysics;
import com.cylarel.gangsters.units.physics.UnitPhysicsBodega;
import com.cylarel.gangsters.units.physics.UnitPhysicsChainElement;
import com.cylarel.gangsters.units.physics.UnitPhysicsCraneAbstract;
import com.cylarel.gangsters.units.physics.UnitPhysicsMetalBarrel;
import com.cylarel.gangsters.units.physics.UnitPhysicsMine;
import com.cylarel.gangsters.units.physics.UnitPhysicsRamp;
import com.cylarel.gangsters.units.physics.UnitPhysicsStage;
import com.cylarel.gangsters.units.physics.UnitPhysicsStandingPlayer;
import com.cylarel.gangsters.units.physics.UnitPhysicsTeeter;

import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.sprite.Sprite;

public class ShootingCollisionDetection {
	private final GangstersActivity activity;
	public ShootingCollisionDetection (GangstersActivity activity){
		this.activity = activity;
	}
	
	/**
	 * Runs once per frame and keeps no state between frames, which is why reset has nothing to do.
	 */
	private final IUpdateHandler listener = new IUpdateHandler() {
		@Override
		public void onUpdate(float pSecondsElapsed) {
			final Car car = activity.getCar();
			// With no gun there are no player bullets; the enemy checks below still run.
			// Gun index 2 takes two shield points per hit; every other gun takes one.
			final int shieldAmount = (car.getGun() != null && car.getGun().getIndex() == Gun.GunType.THOMPSON.getValue()) ? -2 : -1;
			final BulletPool pool = (car.getGun() != null) ? car.getGun().getBulletPool() : null;
			// Iterates over a copy of the pool's list, so changes to the pool's list during the
			// pass do not disturb this loop.
			final ArrayList<Bullet> poolBullets = (pool != null) ? new ArrayList<Bullet>(pool.getBulletList()) : new ArrayList<Bullet>();
			for (final Bullet bullet : poolBullets){
				// Hidden bullets are spent or not yet fired and take no part in any check.
				if (!bullet.isVisible()){ continue; }
				// Player car bullets shooting
				for (final Car enemyCar : activity.getEnemyCars()){
					// check whether the bullet hits one of the wheels
					boolean isInEnemyWheel = false;
					// A hit on any wheel counts the same as a hit on the car body.
					final CarWheel[] enemyCarWheels = enemyCar.getWheels();
					for (final CarWheel enemyWheel: enemyCarWheels){
						if (enemyWheel.getWheelSprite().collidesWith(bullet)){
							isInEnemyWheel = true;
							break;
						}
					}
					// Player car shoot enemy car
					if (bullet.isVisible() && enemyCar.isActive() && !enemyCar.isExplosed() && 
							(bullet.collidesWith(enemyCar.getCarSprite()) || isInEnemyWheel)){
						showSparkle(bullet);
						// This line is reached only when the car has a gun, because the bullets
						// come from that gun's pool. Guns indexed below the grenade drain shield,
						// and the grenade or any later gun explodes the car outright.
						if (car.getGun().getIndex() < Gun.GunType.GRENADE.getValue()){
							enemyCar.getUpgrade().addShield(shieldAmount);
						} else {
							Log.d("racer", "enemy car robban: " + enemyCar.getClass().getSimpleName());
							enemyCar.explose();
						}
					}
					// enemy Car shield
					if (enemyCar != null && enemyCar.getUpgrade().getShield() <= 0.0f && !enemyCar.isExplosed()) {
						enemyCar.explose();
					}
				}
				
				// Player car shoot enemy players
				for (final Player player: activity.getEnemyPlayers()){
					// Dead players are skipped, so a corpse cannot absorb or explode a bullet.
					if (!player.isAlive()){ continue; }
					if (bullet.isVisible() && bullet.collidesWith(player.getPlayerSprite())){
						player.decLife();
						// The bullet is spent on the hit, so it takes one life point and flies no further.
						bullet.setVisible(false);
						// Non-grenade guns kill only when life reaches zero, while the grenade gun
						// kills on any hit whatever life remains.
						if (((car.getGun().getIndex() != Gun.GunType.GRENADE.getValue()) && player.getLife() <= 0) || 
								(car.getGun().getIndex() == Gun.GunType.GRENADE.getValue())){
							player.die();
							if (bullet instanceof GrenadeBullet){
								bullet.explose();
								// Also destroy the player's bodega
								if (player instanceof UnitPhysicsStandingPlayer){
									final UnitPhysicsStandingPlayer standPlayer = (UnitPhysicsStandingPlayer)player;
									if (standPlayer.isBodegaStandingEnemy()){ standPlayer.getBodega().explose(); }
								}
								Log.d("racer", "bullet explose: enemy player");
							}
						}
					}
				}

				for (final IUnit unit : activity.getPhysicsUnits()){
					// For crane beams only the hanging object is tested, not the beam's own
					// sprite.
					if (bullet.isVisible() && unit.getSprite() != null && isCraneBeam(unit)){
						final Sprite hangingObject = ((UnitPhysicsCraneAbstract) unit).getHangingObjectSprite();
						if (hangingObject != null){
							// A cheap horizontal test runs before collidesWith. For example, a
							// sprite at x 100 with width 40 admits bullets with x from 60 to 140.
							if (hangingObject.getX() - hangingObject.getWidth() <= bullet.getX() && bullet.getX() <= hangingObject.getX() + hangingObject.getWidth()){
								 if (bullet.collidesWith(hangingObject)){
					            	 // Passing true keeps the bullet visible, so it carries on
					            	 // after striking the hanging object.
					            	 showSparkle(bullet, true);
					            	 // The sign pushes the unit away from the player car. A unit
					            	 // at x 300 with the car at x 100 gets a rightward impulse of
					            	 // 1.
					            	 final float forceFactor = Math.signum(unit.getSprite().getX() - car.getX());
					            	 unit.getBody().applyLinearImpulse(new Vector2(forceFactor, 0), unit.getBody().getLocalCenter(), true);
					             }
							}
						}
					}
					else if (bullet.isVisible() && unit.getSprite() != null && unit.getSprite().getX() - unit.getSprite().getWidth() <= bullet.getX() 
							&& bullet.getX() <= unit.getSprite().getX() + unit.getSprite().getWidth() && bullet.collidesWith(unit.getSprite())){
						if (bullet.getType() == Bullet.GRENADE && !bullet.isExplosed()){
							// An already exploded barrel falls through to the empty branch below,
							// so the grenade passes it without exploding.
							if (unit instanceof UnitPhysicsMetalBarrel && !((UnitPhysicsMetalBarrel)unit).isExplosed()){
								((UnitPhysicsMetalBarrel)unit).exploseBarrel();
								bullet.explose();
								Log.d("racer", "UnitPhysicsMetalBarrel explose!");
							}
							else if (unit instanceof UnitPhysicsMine){
								((UnitPhysicsMine)unit).explose();
								bullet.explose();
							}
							else if (unit instanceof UnitPhysicsBodega){
								((UnitPhysicsBodega)unit).explose();
								bullet.explose();
								Log.d("racer", "bodega explose!");
							}
							else if (unit instanceof UnitPhysicsRamp || unit instanceof UnitPhysicsStage || unit instanceof UnitPhysicsStandingPlayer || 
									unit instanceof UnitPhysicsMetalBarrel){
							}
							else {
								// A grenade explodes on any unit not listed above, while ramps,
								// stages, standing players and spent barrels let it pass.
								bullet.explose();
								Log.d("racer", "bullet explose: 1:" + unit.getClass().getSimpleName());
							}
						}
						// Normal bullets stay visible and ricochet on, while grenade bullets are
						// hidden.
						if (isMetal(unit) || isSteelBeam(unit)){
							showSparkle(bullet, (bullet instanceof GrenadeBullet == false));
			            	final float forceFactor = Math.signum(unit.getSprite().getX() - car.getX());
			            	unit.getBody().applyLinearImpulse(new Vector2(forceFactor, 0), unit.getBody().getLocalCenter(), true);
						}
						else if (isTeeterBeam(unit)){
							showSparkle(bullet, (bullet instanceof GrenadeBullet == false));
							// The angular impulse is 50 in size, with its sign set by which side
							// of the player car the teeter is on, so the teeter tips away from the
							// car.
							final float forceFactor = -10f * Math.signum(unit.getSprite().getX() - car.getX());
			            	unit.getBody().applyAngularImpulse(forceFactor * 5, true);
						}
						else if (unit instanceof UnitExplosiblePhysics){
							((UnitExplosiblePhysics) unit).explose();
			            	// Ends the unit loop, so this bullet triggers at most one explosible
			            	// unit.
			            	break;
						}
						// if bullet is hit the rope element then destroy whole chain 
		            	if (unit instanceof UnitPhysicsChainElement && ((UnitPhysicsChainElement)unit).isRope()){
		            		UnitPhysicsCraneAbstract.destroyChain(activity, (UnitPhysicsChainElement)unit);
		            		// Stops checking further units once the chain is gone.
		            		break;
		            	}
		            	// A breakable unit shows debris and ends the unit checks for this bullet.
		            	if (unit instanceof IBreakable){
							((IBreakable) unit).showDebrisAnimation();
							break;
						}
					}
				}
				// Still-live grenades also explode on a teeter's body or ball, or on a crane or
				// its hanging object, taken from the activity's general unit list.
				if (bullet.getType() == Bullet.GRENADE && bullet.isVisible()){
					for (final IUnit unit : activity.getUnits()){
						if (unit instanceof UnitPhysicsTeeter){
							if (unit.getSprite() != null && unit.getSprite().getX() - unit.getSprite().getWidth() <= bullet.getX() 
									&& bullet.getX() <= unit.getSprite().getX() + unit.getSprite().getWidth() && bullet.collidesWith(unit.getSprite())){
								bullet.explose();
								break;
							} else {
								final Sprite ballSprite = ((UnitPhysicsTeeter)unit).getBallSprite();
								if (ballSprite != null && ballSprite.getX() - ballSprite.getWidth() <= bullet.getX() && bullet.getX() <= ballSprite.getX() + ballSprite.getWidth() && bullet.collidesWith(ballSprite)){
									bullet.explose();
									break;
								}
							}
						}
						else if (unit instanceof UnitPhysicsCraneAbstract){
							if (unit.getSprite() != null && unit.getSprite().getX() - unit.getSprite().getWidth() <= bullet.getX() && bullet.getX() <= unit.getSprite().getX() + unit.getSprite().getWidth() && bullet.collidesWith(unit.getSprite())){
								bullet.explose();
								break;
							}
							else {
								final Sprite hangingObject = ((UnitPhysicsCraneAbstract) unit).getHangingObjectSprite();
								if (hangingObject != null && hangingObject.getX() - hangingObject.getWidth() <= bullet.getX() && bullet.getX() <= hangingObject.getX() + hangingObject.getWidth() && bullet.collidesWith(hangingObject)){
									bullet.explose();
									break;
								}
							}
						}
					}
				}
			}
			// Enemy bullets shooting to Player car
			for (final Car enemyCar : activity.getEnemyCars()){
				// Enemy cars without a player, or whose player has no gun, fire no bullets.
				final Player player = enemyCar.getPlayer();
				if (player == null || player.getGun() == null){ continue; }
				final List<Bullet> pbullets = player.getGun().getBulletPool().getBulletList();
				for (final Bullet bullet : pbullets) { // Traverse the list of bullets
		            if (bullet.isVisible() && car.getCarSprite().collidesWith((bullet))) { // Collision detection
		            	if (player.getGun().getIndex() < Gun.GunType.GRENADE.getValue()){
		            		showSparkle(bullet);
		            		// Damage scales with the enemy car's player count, so a car carrying 3
		            		// players takes 3 shield points per hit.
		            		car.getUpgrade().addShield(-enemyCar.getPlayerCount());
		            	} else {
		            		car.explose();
		            	}
		            }
				}
			}
			// Enemy players on foot each take one shield point per hit, or explode the car with a
			// grenade-class gun.
			for (final Player player : activity.getEnemyPlayers()){
				if (player == null || player.getGun() == null){ continue; }
				final List<Bullet> pbullets = player.getGun().getBulletPool().getBulletList();
				for (final Bullet bullet : pbullets) { // Traverse the list of bullets
		            if (bullet.isVisible() && car.getCarSprite().collidesWith((bullet))) { // Collision detection
		            	if (player.getGun().getIndex() < Gun.GunType.GRENADE.getValue()){
		            		showSparkle(bullet);
		            		car.getUpgrade().addShield(-1);
		            	} else {
		            		car.explose();
		            	}
		            }
				}
			}
			// Player car shield
			if (car != null && !car.isExplosed() && car.getUpgrade().getShield() <= 0.0f) {
				// Runs once per frame after all hits are counted, so several hits in one frame can
				// add up before the car explodes.
				car.explose();
			}
		}

		@Override
		public void reset() {	
		}
	};
	
	
    /**
     * Register once before play, because onUpdate only runs while the handler is on the scene.
     */
    public void startListener(){
    	activity.getScene().registerUpdateHandler(listener);
    }
    
    public void stopListener(){
    	activity.getScene().unregisterUpdateHandler(listener);
    }
	
	/**
	 * Setting the bullet to false removes it from all later checks. The sparkle is placed at the
	 * bullet's current position.
	 */
	private void showSparkle(Sprite bullet, boolean bulletVisible){
    	bullet.setVisible(bulletVisible);
		final Sparkle sparkle = new Sparkle(activity, bullet);
		sparkle.animateSparkle();
    }
    private void showSparkle(Sprite bullet){	
		showSparkle(bullet, false);
    }
    
    /**
     * Counts as metal when the body's user data is "METAL", starts with "CHAIN" or is a steel
     * beam.
     */
    private boolean isMetal(IUnit unit){
    	return (unit.getBody() != null && unit.getBody().getUserData() != null && 
    			(unit.getBody().getUserData().equals("METAL") || 
    			unit.getBody().getUserData().toString().startsWith("CHAIN") || 
    			isSteelBeam(unit)));
    }
    /**
     * Crane beams are tagged "BEAMCRANE" in the body's user data, and a missing body or user data
     * gives false.
     */
    private boolean isCraneBeam (IUnit unit){
    	return (unit.getBody() != null && unit.getBody().getUserData() != null && unit.getBody().getUserData().equals("BEAMCRANE"));
    }
    /**
     * Plain steel beams are tagged "BEAM", an exact match, so "BEAMCRANE" and "BEAMTEETER" are not
     * included.
     */
    private boolean isSteelBeam (IUnit unit){
    	return (unit.getBody() != null && unit.getBody().getUserData() != null && unit.getBody().getUserData().equals("BEAM"));
    }
    /**
     * Teeter beams are tagged "BEAMTEETER" and get the angular impulse instead of the linear one.
     */
    private boolean isTeeterBeam (IUnit unit){
    	return (unit.getBody() != null && unit.getBody().getUserData() != null && unit.getBody().getUserData().equals("BEAMTEETER"));
    }
}
