// Stand-in for AndEngine's IRendererListener: plain, no GL. Told once the render view has its renderer.
package org.andengine.opengl.view;

import org.andengine.opengl.util.GLState;

public interface IRendererListener {
	/**
	 * AndEngine also declares onSurfaceChanged with the new width and height.
	 */
	void onSurfaceCreated(GLState pGLState);
}
