// Stand-in for AndEngine's SpriteGroup: plain, no GL; a batch whose children are its sprites.
package org.andengine.entity.sprite.batch;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.batch.vbo.ISpriteBatchVertexBufferObject;
import org.andengine.opengl.shader.ShaderProgram;
import org.andengine.opengl.texture.ITexture;

public class SpriteGroup extends SpriteBatch {
	public SpriteGroup(final ITexture pTexture, final int pCapacity, final ISpriteBatchVertexBufferObject pSpriteBatchVertexBufferObject, final ShaderProgram pShaderProgram) {
		super(0, 0, pTexture, pCapacity, pSpriteBatchVertexBufferObject, pShaderProgram);
	}

	/**
	 * Checked only for arguments typed Sprite; AndEngine also checks children attached as IEntity.
	 */
	public void attachChild(final Sprite pSprite) {
		if (this.getChildCount() >= this.mCapacity) {
			throw new IllegalStateException("This SpriteGroup has already reached its capacity (" + this.mCapacity + ") !");
		}
		super.attachChild(pSprite);
	}
}
