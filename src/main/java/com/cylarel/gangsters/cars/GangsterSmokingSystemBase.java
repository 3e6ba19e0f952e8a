/*
 * Common sprite particle system for car smoke: a point emitter with a shared texture, at most 50
 * particles, an expire initializer that subclasses retune, and a scale-up modifier. Spawning
 * starts off and is gated by the device check CAN_SMOKE. Non-menu systems attach themselves to the
 * activity scene when built. destroy stops spawning, then detaches and disposes on the update
 * thread.
 */
package com.cylarel.gangsters.cars;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.loading.LoadingBaseGameActivity;
import com.cylarel.gangsters.textures.Textures;

import org.andengine.entity.particle.SpriteParticleSystem;
import org.andengine.entity.particle.emitter.PointParticleEmitter;
import org.andengine.entity.particle.modifier.ExpireParticleInitializer;
import org.andengine.entity.particle.modifier.ScaleParticleModifier;
import org.andengine.entity.sprite.Sprite;

public abstract class GangsterSmokingSystemBase extends
		SpriteParticleSystem {
	private static final int PARTICLES_MAX = 50;
	private static final float RATE_MIN = 0.0f;
	private static final float RATE_MAX = 30.0f;
	/**
	 * True for more than three cores, or for exactly two cores at a CPU_FREQ of at least 1500000;
	 * one- and three-core devices never smoke.
	 */
	public static final boolean CAN_SMOKE = (3 < LoadingBaseGameActivity.CPU_CORE_COUNT)
			|| ((LoadingBaseGameActivity.CPU_CORE_COUNT == 2) && (1500000 <= LoadingBaseGameActivity.CPU_FREQ));

	protected static float PARTICLES_EXPIRE = 3.0f;

	protected ExpireParticleInitializer<Sprite> expireParticleInitializer;

	protected GangstersActivity activity;
	protected Car car;

	protected GangsterSmokingSystemBase(GangstersActivity activity, Car car) {
		super(new PointParticleEmitter(0, 0), RATE_MIN, RATE_MAX,
				PARTICLES_MAX, Textures.garageTexturesHashTable.get("exhaustgas.png"),
				activity.getVertexBufferObjectManager());

		this.activity = activity;
		this.car = car;

		setParticlesSpawnEnabled(false);

		this.addParticleInitializer(expireParticleInitializer = new ExpireParticleInitializer<Sprite>(PARTICLES_EXPIRE));
		// Particles grow from scale 1 to 2 over the first PARTICLES_EXPIRE seconds of their life,
		// whatever lifetime is later set on the initializer.
		this.addParticleModifier(new ScaleParticleModifier<Sprite>(0.00f, PARTICLES_EXPIRE, 1f, 2f));
		
		if (!car.isMenuCar()) {
			this.setZIndex(5);
			activity.getScene().attachChild(this);
			activity.getScene().sortChildren(true);
		}
	}

	public void updateSmokePosition(float x, float y) {
		((PointParticleEmitter)this.getParticleEmitter()).setCenter(x,y);
	}

	public void destroy() {
		stopSmoking();

		// Detaching and disposing are deferred to the update thread, so the scene is not changed
		// while the engine updates it.
		activity.runOnUpdateThread(new Runnable() {
			public void run() {
				GangsterSmokingSystemBase.this.detachSelf();

				if (!isDisposed())	GangsterSmokingSystemBase.this.dispose();
			}
		});
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
	}
	
	public void startSmoking()	{
		if (CAN_SMOKE) setParticlesSpawnEnabled(true);
	}

	public void stopSmoking() {
		setParticlesSpawnEnabled(false);
	}

	public boolean isSmoking() {
		return isVisible() && isParticlesSpawnEnabled();
	}
}
