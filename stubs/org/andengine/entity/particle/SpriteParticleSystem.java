// Stand-in for AndEngine's SpriteParticleSystem: keeps its texture region; spawns no sprites.
package org.andengine.entity.particle;

import org.andengine.entity.particle.emitter.IParticleEmitter;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Keeps the texture region but makes no sprite particles, unlike AndEngine's SpriteParticleSystem.
 */
public class SpriteParticleSystem extends ParticleSystem<Sprite> {
	private final ITextureRegion mTextureRegion;

	public SpriteParticleSystem(final IParticleEmitter pParticleEmitter, final float pRateMinimum, final float pRateMaximum, final int pParticlesMaximum, final ITextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pParticleEmitter, pRateMinimum, pRateMaximum, pParticlesMaximum);
		this.mTextureRegion = pTextureRegion;
	}
}
