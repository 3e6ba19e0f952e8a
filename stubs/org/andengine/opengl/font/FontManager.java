// Stand-in for AndEngine's FontManager: keeps the set of loaded fonts.
package org.andengine.opengl.font;

import java.util.LinkedHashSet;
import java.util.Set;

public class FontManager {
	private final Set<Font> mFontsLoaded = new LinkedHashSet<Font>();

	public FontManager() {
	}

	synchronized void loadFont(final Font pFont) {
		this.mFontsLoaded.add(pFont);
	}

	synchronized void unloadFont(final Font pFont) {
		this.mFontsLoaded.remove(pFont);
	}
}
