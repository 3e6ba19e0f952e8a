// Stand-in for AndEngine's IParticleInitializer: a type only (no particles are spawned).
package org.andengine.entity.particle.initializer;

import org.andengine.entity.IEntity;

public interface IParticleInitializer<T extends IEntity> {
}
