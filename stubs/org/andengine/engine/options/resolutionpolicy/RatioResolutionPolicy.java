// Stand-in for AndEngine's RatioResolutionPolicy: plain, no GL; keeps its ratio.
package org.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy implements IResolutionPolicy {
	private final float mRatio;

	public RatioResolutionPolicy(final float pWidthRatio, final float pHeightRatio) {
		// Only stored here; AndEngine fits the view to this ratio when measuring.
		this.mRatio = pWidthRatio / pHeightRatio;
	}
}
