// Stand-in for AndEngine's ExpireParticleInitializer: keeps its values; no particles are spawned.
package org.andengine.entity.particle.modifier;

import org.andengine.entity.IEntity;
import org.andengine.entity.particle.initializer.IParticleInitializer;

public class ExpireParticleInitializer<T extends IEntity> implements IParticleInitializer<T> {
	private float mLifeTime;

	public ExpireParticleInitializer(final float pLifeTime) {
		this.mLifeTime = pLifeTime;
	}

	public void setLifeTime(final float pLifeTime) {
		this.mLifeTime = pLifeTime;
	}
}
