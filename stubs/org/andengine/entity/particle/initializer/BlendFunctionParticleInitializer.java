// Stand-in for AndEngine's BlendFunctionParticleInitializer: keeps its values; no particles are spawned.
package org.andengine.entity.particle.initializer;

import org.andengine.entity.shape.IShape;

/**
 * The two factors are only kept; AndEngine sets them as each spawned particle's blend function.
 */
public class BlendFunctionParticleInitializer<T extends IShape> implements IParticleInitializer<T> {
	private final int mBlendFunctionSource;
	private final int mBlendFunctionDestination;

	public BlendFunctionParticleInitializer(final int pBlendFunctionSource, final int pBlendFunctionDestination) {
		this.mBlendFunctionSource = pBlendFunctionSource;
		this.mBlendFunctionDestination = pBlendFunctionDestination;
	}
}
