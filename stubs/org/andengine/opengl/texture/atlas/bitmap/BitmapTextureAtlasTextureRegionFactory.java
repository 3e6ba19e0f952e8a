// Stand-in for AndEngine's BitmapTextureAtlasTextureRegionFactory: regions sized from the asset image
// (bounds decoded only); a missing or unreadable asset throws.
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.source.BaseTextureAtlasSource;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

public final class BitmapTextureAtlasTextureRegionFactory {
	private static String sAssetBasePath = "";

	private BitmapTextureAtlasTextureRegionFactory() {
	}

	public static void setAssetBasePath(final String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static TextureRegion createFromAsset(final BitmapTextureAtlas pBitmapTextureAtlas, final Context pContext, final String pAssetPath, final int pTextureX, final int pTextureY) {
		return createFromSource(pBitmapTextureAtlas, new AssetSource(pContext, sAssetBasePath + pAssetPath), pTextureX, pTextureY);
	}

	public static TiledTextureRegion createTiledFromAsset(final BitmapTextureAtlas pBitmapTextureAtlas, final Context pContext, final String pAssetPath, final int pTextureX, final int pTextureY, final int pTileColumns, final int pTileRows) {
		final AssetSource source = new AssetSource(pContext, sAssetBasePath + pAssetPath);
		pBitmapTextureAtlas.addTextureAtlasSource(source, pTextureX, pTextureY);
		return TiledTextureRegion.create(pBitmapTextureAtlas, pTextureX, pTextureY, source.getTextureWidth(), source.getTextureHeight(), pTileColumns, pTileRows);
	}

	public static TextureRegion createFromSource(final BitmapTextureAtlas pBitmapTextureAtlas, final IBitmapTextureAtlasSource pBitmapTextureAtlasSource, final int pTextureX, final int pTextureY) {
		pBitmapTextureAtlas.addTextureAtlasSource(pBitmapTextureAtlasSource, pTextureX, pTextureY);
		return new TextureRegion(pBitmapTextureAtlas, pTextureX, pTextureY, pBitmapTextureAtlasSource.getTextureWidth(), pBitmapTextureAtlasSource.getTextureHeight());
	}

	// An image asset; its size comes from decoding the bounds when it is made.
	private static final class AssetSource extends BaseTextureAtlasSource implements IBitmapTextureAtlasSource {
		private final Context mContext;
		private final String mAssetPath;

		AssetSource(final Context pContext, final String pAssetPath) {
			this(pContext, pAssetPath, 0, 0, decodeBounds(pContext, pAssetPath));
		}

		private AssetSource(final Context pContext, final String pAssetPath, final int pTextureX, final int pTextureY, final BitmapFactory.Options pBounds) {
			super(pTextureX, pTextureY, pBounds.outWidth, pBounds.outHeight);
			this.mContext = pContext;
			this.mAssetPath = pAssetPath;
		}

		private static BitmapFactory.Options decodeBounds(final Context pContext, final String pAssetPath) {
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			try {
				final InputStream in = pContext.getAssets().open(pAssetPath);
				try {
					BitmapFactory.decodeStream(in, null, options);
				} finally {
					in.close();
				}
			} catch (final IOException e) {
				// Throws here; AndEngine's asset source logs a failed bounds decode instead of
				// throwing.
				throw new IllegalArgumentException("Failed loading asset '" + pAssetPath + "': " + e.getMessage(), e);
			}
			if (options.outWidth <= 0 || options.outHeight <= 0) {
				throw new IllegalArgumentException("Asset '" + pAssetPath + "' is not a readable image.");
			}
			return options;
		}

		@Override
		public AssetSource deepCopy() {
			final BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.outWidth = this.mTextureWidth;
			bounds.outHeight = this.mTextureHeight;
			return new AssetSource(this.mContext, this.mAssetPath, this.mTextureX, this.mTextureY, bounds);
		}

		@Override
		public Bitmap onLoadBitmap(final Bitmap.Config pBitmapConfig) {
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = pBitmapConfig;
			try {
				final InputStream in = this.mContext.getAssets().open(this.mAssetPath);
				try {
					return BitmapFactory.decodeStream(in, null, options);
				} finally {
					in.close();
				}
			} catch (final IOException e) {
				// Throws here; AndEngine's asset source logs the failure and returns null.
				throw new IllegalArgumentException("Failed loading asset '" + this.mAssetPath + "': " + e.getMessage(), e);
			}
		}

		@Override
		public String toString() {
			return this.getClass().getSimpleName() + "(" + this.mAssetPath + ")";
		}
	}
}
