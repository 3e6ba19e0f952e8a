// Stand-in for AndEngine's IAreaShape: plain, no GL.
package org.andengine.entity.shape;

public interface IAreaShape extends IShape {
	float getWidth();

	float getHeight();

	float getWidthScaled();

	float getHeightScaled();
}
