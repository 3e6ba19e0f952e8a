// Stand-in for AndEngine's BaseBitmapTextureAtlasSourceDecorator: paints over its source's bitmap.
package org.andengine.opengl.texture.atlas.bitmap.source.decorator;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.source.BaseTextureAtlasSource;

public abstract class BaseBitmapTextureAtlasSourceDecorator extends BaseTextureAtlasSource implements IBitmapTextureAtlasSource {
	private final IBitmapTextureAtlasSource mBitmapTextureAtlasSource;
	protected Paint mPaint = new Paint();

	public BaseBitmapTextureAtlasSourceDecorator(final IBitmapTextureAtlasSource pBitmapTextureAtlasSource) {
		super(pBitmapTextureAtlasSource.getTextureX(), pBitmapTextureAtlasSource.getTextureY(),
				pBitmapTextureAtlasSource.getTextureWidth(), pBitmapTextureAtlasSource.getTextureHeight());
		this.mBitmapTextureAtlasSource = pBitmapTextureAtlasSource;
	}

	@Override
	public abstract BaseBitmapTextureAtlasSourceDecorator deepCopy();

	protected abstract void onDecorateBitmap(Canvas pCanvas) throws Exception;

	@Override
	public Bitmap onLoadBitmap(final Bitmap.Config pBitmapConfig) {
		Bitmap bitmap = this.mBitmapTextureAtlasSource.onLoadBitmap(pBitmapConfig);
		if (!bitmap.isMutable()) {
			bitmap = bitmap.copy(pBitmapConfig, true);
		}
		try {
			this.onDecorateBitmap(new Canvas(bitmap));
		} catch (final Exception e) {
			throw new IllegalStateException("Decorating " + this + " failed: " + e.getMessage(), e);
		}
		return bitmap;
	}
}
