// Stand-in for AndEngine's ITexture: plain, no GL.
package org.andengine.opengl.texture;

public interface ITexture {
	int getWidth();
	int getHeight();
	void load();
	void unload();
}
