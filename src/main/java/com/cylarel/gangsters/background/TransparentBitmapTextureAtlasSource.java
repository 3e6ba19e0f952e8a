/*
 * Supplies a blank image region for an AndEngine texture atlas. The constructors store the
 * position and size both in the base class and in local fields. When the atlas loads, onLoadBitmap
 * builds the bitmap from a zero-filled pixel array.
 */
package com.cylarel.gangsters.background;

import android.graphics.Bitmap;

import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.source.BaseTextureAtlasSource;

/**
 * Atlas source that yields a fully transparent bitmap of the given size. deepCopy reproduces the
 * current position, as the atlas builder may have moved it, and the size.
 */
public class TransparentBitmapTextureAtlasSource extends BaseTextureAtlasSource implements IBitmapTextureAtlasSource {
	
	/**
	 * These position fields are written only by the constructor. deepCopy reads the position from
	 * getTextureX and getTextureY instead, so a copy picks up any later move made through the base
	 * class.
	 */
	private int mTexturePositionX;
	private int mTexturePositionY;
	private final int mWidth;
	private final int mHeight;
	
	/**
	 * Places the source at the atlas origin (0, 0).
	 */
	public TransparentBitmapTextureAtlasSource(final int pWidth, final int pHeight) {
		this(0, 0, pWidth, pHeight);
	}
	
	public TransparentBitmapTextureAtlasSource(final int pTexturePositionX, final int pTexturePositionY, final int pWidth, final int pHeight) {
		super(pTexturePositionX, pTexturePositionY, pWidth, pHeight);
		this.mTexturePositionX = pTexturePositionX;
		this.mTexturePositionY = pTexturePositionY;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}
	
	@Override
	public TransparentBitmapTextureAtlasSource deepCopy() {
		return new TransparentBitmapTextureAtlasSource(this.getTextureX(), this.getTextureY(), this.mWidth, this.mHeight);
	}
	
	public int getWidth() {
		return this.mWidth;
	}
	
	public int getHeight() {
		return this.mHeight;
	}
	
	@Override
	public Bitmap onLoadBitmap(final Bitmap.Config pBitmapConfig) {
		// There is one ARGB int per pixel, in row-major order. A width or height of zero gives an
		// empty array, which Bitmap.createBitmap rejects.
		final int[] pixels = new int[this.mWidth * this.mHeight];
		
		for(int y = 0; y < this.mHeight; y++) {
			for(int x = 0; x < this.mWidth; x++) {
				// Row-major index: for a width of 4, pixel (x=1, y=2) lands at 2*4+1 = 9. The
				// value 0 is an ARGB colour with zero alpha.
				pixels[(y * this.mWidth) + x] = 0;
			}
		}
		return Bitmap.createBitmap(pixels, this.mWidth, this.mHeight, pBitmapConfig);
	}
	
	@Override
	public String toString() {
		return this.getClass().getSimpleName() + "(" + this.mWidth + " x " + this.mHeight + ")";
	}
}
