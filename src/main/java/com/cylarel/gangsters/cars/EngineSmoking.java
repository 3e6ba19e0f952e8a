/*
 * Emits black engine smoke whose particle lifetime shrinks as the car's shield percent rises, so a
 * fully shielded car stops smoking. Each position update recomputes that lifetime and re-enables
 * spawning, until stopSmoking sets a flag that ends these updates.
 */
package com.cylarel.gangsters.cars;

import com.cylarel.gangsters.GangstersActivity;

import org.andengine.entity.particle.initializer.AccelerationParticleInitializer;
import org.andengine.entity.particle.initializer.ColorParticleInitializer;
import org.andengine.entity.particle.initializer.VelocityParticleInitializer;
import org.andengine.entity.sprite.Sprite;

public class EngineSmoking extends GangsterSmokingSystemBase {
	private boolean stopSmoking;

	public EngineSmoking(GangstersActivity activity, Car car) {
		super(activity, car);

		this.addParticleInitializer(new VelocityParticleInitializer<Sprite>(-7, +7, 0, -10));
		this.addParticleInitializer(new AccelerationParticleInitializer<Sprite>(+7, -15));
		this.addParticleInitializer(new ColorParticleInitializer<Sprite>(0, 0, 0));
		
		stopSmoking = false;
	}

	@Override
	public void updateSmokePosition(float x, float y) {
		super.updateSmokePosition(x, y);
		updateSmokeHeight();
	}
	
	private void updateSmokeHeight() {
		if (CAN_SMOKE && !stopSmoking) {
			// Lifetime scales by the missing shield share. With PARTICLES_EXPIRE 3.0 and shield
			// 40%, 3.0 * 60 / 100 = 1.8 s; at 100% it is 0 and spawning turns off.
			final float particlesExpire = (PARTICLES_EXPIRE * (100.0f - car.getUpgrade().getShieldPercent())) / 100.0f;
			setParticlesSpawnEnabled(0.0f < particlesExpire);
			if (0.0f < particlesExpire) {
				expireParticleInitializer.setLifeTime(particlesExpire);
			}
		}
	}
	
	@Override
	public void stopSmoking() {
		super.stopSmoking();
		stopSmoking = true;
	}
}
