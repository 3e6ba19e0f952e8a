// Stand-in for AndEngine's IFont: plain.
package org.andengine.opengl.font;

public interface IFont {
	float getLineHeight();
}
