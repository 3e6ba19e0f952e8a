// Stand-in for AndEngine's SpriteBatch: plain, no GL; nothing is batched or drawn.
package org.andengine.entity.sprite.batch;

import org.andengine.entity.shape.Shape;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.batch.vbo.ISpriteBatchVertexBufferObject;
import org.andengine.opengl.shader.ShaderProgram;
import org.andengine.opengl.texture.ITexture;

public class SpriteBatch extends Shape {
	private final ITexture mTexture;
	final int mCapacity;
	protected int mIndex;
	protected final ISpriteBatchVertexBufferObject mSpriteBatchVertexBufferObject;

	/**
	 * pShaderProgram is ignored here, while AndEngine's SpriteBatch draws with it.
	 */
	SpriteBatch(final float pX, final float pY, final ITexture pTexture, final int pCapacity, final ISpriteBatchVertexBufferObject pSpriteBatchVertexBufferObject, final ShaderProgram pShaderProgram) {
		super(pX, pY);
		this.mTexture = pTexture;
		this.mCapacity = pCapacity;
		this.mSpriteBatchVertexBufferObject = pSpriteBatchVertexBufferObject;
	}

	/** Only the engine's drawing would call this. */
	protected void drawWithoutChecks(final Sprite pSprite) {
	}

	@Override
	public void dispose() {
		super.dispose();
		if (!this.mSpriteBatchVertexBufferObject.isDisposed()) {
			this.mSpriteBatchVertexBufferObject.dispose();
		}
	}
}
