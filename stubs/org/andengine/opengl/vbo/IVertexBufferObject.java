// Stand-in for AndEngine's IVertexBufferObject: a type only, no GL.
package org.andengine.opengl.vbo;

import org.andengine.util.IDisposable;

interface IVertexBufferObject extends IDisposable {
}
