// Stand-in for AndEngine's ITextureRegion: plain.
package org.andengine.opengl.texture.region;

public interface ITextureRegion {
	float getWidth();
	float getHeight();
	void setTextureWidth(float pTextureWidth);
	void setTextureHeight(float pTextureHeight);
	float getU();
	float getU2();
	float getV();
	float getV2();
	ITextureRegion deepCopy();
}
