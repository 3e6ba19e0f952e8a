// Stand-in for AndEngine's TextureRegion: a rectangle of a texture, in px.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public class TextureRegion implements ITextureRegion {
	private final ITexture mTexture;
	private final float mTextureX;
	private final float mTextureY;
	private float mTextureWidth;
	private float mTextureHeight;

	public TextureRegion(final ITexture pTexture, final float pTextureX, final float pTextureY, final float pTextureWidth, final float pTextureHeight) {
		this.mTexture = pTexture;
		this.mTextureX = pTextureX;
		this.mTextureY = pTextureY;
		this.mTextureWidth = pTextureWidth;
		this.mTextureHeight = pTextureHeight;
	}

	/**
	 * Returns the stored width as is in this stub; AndEngine's TextureRegion also applies its
	 * scale and, when the region is rotated, reports the height instead.
	 */
	@Override
	public float getWidth() {
		return this.mTextureWidth;
	}

	@Override
	public float getHeight() {
		return this.mTextureHeight;
	}

	@Override
	public void setTextureWidth(final float pTextureWidth) {
		this.mTextureWidth = pTextureWidth;
	}

	@Override
	public void setTextureHeight(final float pTextureHeight) {
		this.mTextureHeight = pTextureHeight;
	}

	@Override
	public float getU() {
		return this.mTextureX / this.mTexture.getWidth();
	}

	@Override
	public float getU2() {
		return (this.mTextureX + this.mTextureWidth) / this.mTexture.getWidth();
	}

	@Override
	public float getV() {
		return this.mTextureY / this.mTexture.getHeight();
	}

	@Override
	public float getV2() {
		return (this.mTextureY + this.mTextureHeight) / this.mTexture.getHeight();
	}

	@Override
	public TextureRegion deepCopy() {
		return new TextureRegion(this.mTexture, this.mTextureX, this.mTextureY, this.mTextureWidth, this.mTextureHeight);
	}
}
