// Stand-in for AndEngine's FontFactory: opens the font asset (a missing one throws) and keeps the size.
package org.andengine.opengl.font;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.ITexture;

public final class FontFactory {
	private static String sAssetBasePath = "";

	private FontFactory() {
	}

	public static void setAssetBasePath(final String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static Font createFromAsset(final FontManager pFontManager, final ITexture pTexture, final AssetManager pAssetManager, final String pAssetPath, final float pSize, final boolean pAntiAlias, final int pColor) {
		final String path = sAssetBasePath + pAssetPath;
		try {
			// Only checks that the asset opens; AndEngine builds a Typeface from it.
			final InputStream in = pAssetManager.open(path);
			in.close();
		} catch (final IOException e) {
			throw new RuntimeException("Font asset not found: " + path, e);
		}
		return new Font(pFontManager, pTexture, pSize, pAntiAlias, pColor);
	}
}
