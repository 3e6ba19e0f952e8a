/*
 * Models one pooled projectile sprite. It is created hidden and attached to the scene. Each shoot
 * call builds a straight MoveModifier from the shooter's body centre across RES_WIDTH pixels, and
 * the sprite shows only while that move runs. explose sets a flag that the next shoot clears
 * again; it then plays a sound, spawns a terrain explosion, and detonates or pushes nearby physics
 * bodies. destroyBullet takes the sprite down on the update thread. BulletPool creates these
 * sprites and picks which one flies.
 */
package com.cylarel.gangsters.gunfight;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.cars.Car;
import com.cylarel.gangsters.cars.CarType;
import com.cylarel.gangsters.loading.LoadingBaseGameActivity;
import com.cylarel.gangsters.physics.GangsterPhysicsWorld;
import com.cylarel.gangsters.player.Player;
import com.cylarel.gangsters.textures.Textures;
import com.cylarel.gangsters.units.IExplosible;
import com.cylarel.gangsters.units.IUnit;
import com.cylarel.gangsters.units.physics.UnitExplosiblePhysics;
import com.cylarel.gangsters.units.terrain.UnitTerrainExplosion;

import java.util.Iterator;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.util.constants.PhysicsConstants;
import org.andengine.util.modifier.IModifier;

public abstract class Bullet extends AnimatedSprite implements IExplosible {
	
	protected static final int BULLET = 0; 
	protected static final int GRENADE = 1; 
	/**
	 * Flight durations in seconds. GRANADE_SHOOT_TIME also scales the explosion impulse: at 1 it
	 * gives a 15 m falloff range and a peak impulse of 20.
	 */
	protected static final float BULLET_SHOOT_TIME = 0.5f;
	protected static final float GRANADE_SHOOT_TIME = 1f;
	protected GangstersActivity activity;
	
	protected int type;
	/**
	 * Set by explose and cleared by every shoot, so a sprite detonates at most once per flight;
	 * repeat explose calls do nothing in between.
	 */
	private boolean explosed;
	
	public Bullet(GangstersActivity activity, int type, boolean isQuest) {

		super(0, 0, Textures.gunsTexturesHashTable.get(type == BULLET ? "bullet.png" : "grenadebullet.png"), activity.getVertexBufferObjectManager());

		this.activity = activity;
		this.type = type;

		// Hidden until a flight starts. The centred pivot makes setRotation turn the sprite about
		// its middle, and frame 0 is held until a grenade flight animates it.
		setVisible(false);
		setZIndex(12); 
		setRotationCenter(getWidth() * 0.5f, getHeight() * 0.5f); 
		stopAnimation(0);

		 // The sprite attaches itself to the scene, so callers only keep a reference to it.
		 activity.getScene().attachChild(this); 
	}
	
	/**
	 * Fires this sprite from the passenger whose gun holds it, along the given pellet angle.
	 */
	public void shoot(final Car car, Shoot shoot, float shift, float direction) {

		for (final Player p : car.getPlayers()) {

			// Only the passenger whose gun's pool contains this sprite launches it; null players
			// and players without a gun are skipped.
			if (p == null || p.getGun() == null || !p.getGun().getBulletPool().getBulletList().contains(this)) continue;
			
			// physics world uses 32 pixels per meter
			float fromX = p.getBody().getWorldCenter().x * PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;
			float fromY = p.getBody().getWorldCenter().y * PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;
			// The target lies RES_WIDTH pixels away along direction, with the shift added to x
			// only; for direction 0 from (100, 200) it is (100 + RES_WIDTH + shift, 200).
			float toX = (fromX + LoadingBaseGameActivity.RES_WIDTH * (float) Math.cos(direction) + shift);
			float toY = (fromY + LoadingBaseGameActivity.RES_WIDTH * (float) Math.sin(direction));

			float shootTime = type == BULLET ? BULLET_SHOOT_TIME : GRANADE_SHOOT_TIME;
			setRotation((float) Math.toDegrees(direction));
			setExplosed(false);
			// Dropping any running modifier lets a sprite still in flight restart from the new
			// origin.
			clearEntityModifiers();
			registerEntityModifier(new MoveModifier(shootTime, fromX, toX, fromY, toY, 
					new IEntityModifier.IEntityModifierListener() {
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					setVisible(true);
					// Grenades cycle frames every 50 ms while flying. The sprite is hidden again
					// when the move ends but stays attached for reuse.
					if(type == Bullet.GRENADE) animate(50);
				}
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					setVisible(false);
				}
			}));
		}
	}

	/**
	 * Same flight as the car overload, from the given player.
	 */
	public void shoot(final Player p, Shoot shoot, float shift, float direction) {

			float fromX = p.getBody().getWorldCenter().x * PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;
			float fromY = p.getBody().getWorldCenter().y * PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;
			float toX = (fromX + LoadingBaseGameActivity.RES_WIDTH * (float) Math.cos(direction) + shift);
			float toY = (fromY + LoadingBaseGameActivity.RES_WIDTH * (float) Math.sin(direction));

			float shootTime = type == BULLET ? BULLET_SHOOT_TIME : GRANADE_SHOOT_TIME;
			setRotation((float) Math.toDegrees(direction));
			setExplosed(false);
			clearEntityModifiers();
			registerEntityModifier(new MoveModifier(shootTime, fromX, toX, fromY, toY, 
					new IEntityModifier.IEntityModifierListener() {
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					setVisible(true);
					if(type == Bullet.GRENADE) animate(50);
				}
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					setVisible(false);
				}
			}));
		}

	public void destroyBullet() {

		// Hiding, detaching and disposing are posted to the engine's update thread, so the scene
		// graph changes there rather than on the calling thread.
		activity.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {

				setVisible(false);
				clearEntityModifiers();
				detachSelf();
				if(!isDisposed())
					dispose();
			}
		});	
	}

	public int getType() {

		return type;
	}

	@Override
	public void explose() {

		if(!isExplosed()) {

			setExplosed(true);
			activity.getCarSoundManager().getExplosionSound().play();
			UnitTerrainExplosion exp = new UnitTerrainExplosion(activity, this); 
			exp.explose(this, false); 
			Vector2 explosionCenter = exp.getVector2();
			setVisible(false);

			Iterator<Body> bodies = activity.getPhysicsWorld().getBodies();
			while(bodies.hasNext()) {

				Body body = bodies.next();
				// Only active dynamic bodies not tagged WRECK are affected. Barrels and mines in
				// range detonate through their unit, and the player's car explodes unless it is
				// the armored car.
				if(body != null && body.isActive() && body.getType() == BodyDef.BodyType.DynamicBody && body.getUserData() != "WRECK") { 

					// blast radius in meters
					if(explosionCenter.dst(body.getWorldCenter()) < 3.75f) { 

						if (body.getUserData() == "EXPBARREL" || body.getUserData() == "EXPMINE" || body.getUserData() == "EXPBARRELCARGO") {

							IUnit unit = activity.getPhysicsWorld().getBodyUnitHashTable().get(body);
							if(unit instanceof UnitExplosiblePhysics)
								((UnitExplosiblePhysics)unit).explose();
						}
						else if(GangsterPhysicsWorld.isMyCar(body) && !activity.getCar().getCarName().equals(CarType.ARMORED_CAR.getName()))
							activity.getCar().explose();
					}

					// Every qualifying body, in range or not, gets an impulse. With distance d
					// capped at 14.99, its size is 20 * (15 - d) / 15: a body 5 m away gets about
					// 13.3, and one beyond 15 m gets about 0.013.
					if(body != null) {
						
						Vector2 bodyPosition = body.getPosition();
						float distance = bodyPosition.dst(explosionCenter);
						if(distance > GRANADE_SHOOT_TIME * 15f) {
							distance = GRANADE_SHOOT_TIME * 14.99f;
						}
						float impulse = (GRANADE_SHOOT_TIME * 20f);
						impulse = - ((GRANADE_SHOOT_TIME * 15f - distance) / (GRANADE_SHOOT_TIME * 15f)) * impulse;
						// atan2 points from the body towards the centre; the negative impulse
						// turns that into a push outward.
						float angle = (float) Math.atan2(explosionCenter.y - bodyPosition.y , explosionCenter.x - bodyPosition.x);
						body.applyLinearImpulse(impulse * (float) Math.cos(angle), impulse * (float) Math.sin(angle), body.getPosition().x, body.getPosition().y, true);
					}
				}
			}
		}
	}

	@Override
	public boolean isExplosed() {
		return explosed;
	}

	@Override
	public void setExplosed(boolean explosed) {
		this.explosed = explosed;
	}
}
