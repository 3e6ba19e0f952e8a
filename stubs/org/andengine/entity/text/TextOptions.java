// Stand-in for AndEngine's TextOptions: plain, no GL.
package org.andengine.entity.text;

import org.andengine.util.HorizontalAlign;

public class TextOptions {
	final AutoWrap mAutoWrap;
	final float mAutoWrapWidth;
	final HorizontalAlign mHorizontalAlign;
	final float mLeading;

	public TextOptions(final HorizontalAlign pHorizontalAlign) {
		this(null, 0, pHorizontalAlign, 0);
	}

	/** pAutoWrap null means no wrapping. */
	public TextOptions(final AutoWrap pAutoWrap, final float pAutoWrapWidth, final HorizontalAlign pHorizontalAlign, final float pLeading) {
		// AndEngine marks no wrapping with AutoWrap.NONE, which this enum lacks.
		this.mAutoWrap = pAutoWrap;
		this.mAutoWrapWidth = pAutoWrapWidth;
		this.mHorizontalAlign = pHorizontalAlign;
		this.mLeading = pLeading;
	}
}
