/*
 * Builds an additive-blended exhaust plume for a car, placing its emitter at the rear bottom of
 * the car sprite and aiming velocity and acceleration away from the front. Menu cars carry the
 * plume as a sprite child in local coordinates. Other cars get scene coordinates and start smoking
 * at once if drivable.
 */
package com.cylarel.gangsters.cars;

import android.opengl.GLES20;

import com.cylarel.gangsters.GangstersActivity;

import org.andengine.entity.particle.initializer.AccelerationParticleInitializer;
import org.andengine.entity.particle.initializer.BlendFunctionParticleInitializer;
import org.andengine.entity.particle.initializer.VelocityParticleInitializer;
import org.andengine.entity.sprite.Sprite;

public class ExhaustGas extends GangsterSmokingSystemBase {

	public ExhaustGas(GangstersActivity activity, Car car) {
		super(activity, car);

		// Exhaust particles live 1.5 s; the base built its expire initializer from the shared
		// PARTICLES_EXPIRE, which stays for the other smoking systems.
		expireParticleInitializer.setLifeTime(1.5f);
		// Sign that points the gas backward: +1 for a reversed car, -1 otherwise, so a normal car
		// gets x velocity between -35 and -45.
		int forward = car.isReversedCar() ? 1 : -1;
				
		this.addParticleInitializer(new BlendFunctionParticleInitializer<Sprite>(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE));
		this.addParticleInitializer(new VelocityParticleInitializer<Sprite>(35 * forward, 45 * forward, 0, -10));
		this.addParticleInitializer(new AccelerationParticleInitializer<Sprite>(11 * forward, -5));
		
		final Sprite carSprite = car.getCarSprite();
		
		float x = car.isReversedCar() ? carSprite.getWidth() : 0.0f;
		float y = carSprite.getHeight() - 25.0f;

		if (!car.isMenuCar()) {
			x += carSprite.getX();
			y += carSprite.getY();			
		} else {
			car.getCarSprite().attachChild(this);
		}
		
		this.updateSmokePosition(x, y);
		
		if (!car.isMenuCar() && car.isDrivable()) this.startSmoking();
	}
}
