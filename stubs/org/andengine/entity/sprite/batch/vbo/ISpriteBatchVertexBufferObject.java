// Stand-in for AndEngine's ISpriteBatchVertexBufferObject: plain, no GL (a type only).
package org.andengine.entity.sprite.batch.vbo;

import org.andengine.util.IDisposable;

public interface ISpriteBatchVertexBufferObject extends IDisposable {
}
