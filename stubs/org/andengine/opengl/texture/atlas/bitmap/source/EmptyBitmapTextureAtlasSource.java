// Stand-in for AndEngine's EmptyBitmapTextureAtlasSource: a blank bitmap of a size.
package org.andengine.opengl.texture.atlas.bitmap.source;

import android.graphics.Bitmap;

import org.andengine.opengl.texture.atlas.source.BaseTextureAtlasSource;

public class EmptyBitmapTextureAtlasSource extends BaseTextureAtlasSource implements IBitmapTextureAtlasSource {
	public EmptyBitmapTextureAtlasSource(final int pWidth, final int pHeight) {
		this(0, 0, pWidth, pHeight);
	}

	EmptyBitmapTextureAtlasSource(final int pTextureX, final int pTextureY, final int pWidth, final int pHeight) {
		super(pTextureX, pTextureY, pWidth, pHeight);
	}

	@Override
	public EmptyBitmapTextureAtlasSource deepCopy() {
		return new EmptyBitmapTextureAtlasSource(this.mTextureX, this.mTextureY, this.mTextureWidth, this.mTextureHeight);
	}

	@Override
	public Bitmap onLoadBitmap(final Bitmap.Config pBitmapConfig) {
		return Bitmap.createBitmap(this.mTextureWidth, this.mTextureHeight, pBitmapConfig);
	}
}
