// Stand-in for AndEngine's VertexBufferObject: a type only, no GL buffer.
package org.andengine.opengl.vbo;

import org.andengine.opengl.vbo.attribute.VertexBufferObjectAttributes;

abstract class VertexBufferObject implements IVertexBufferObject {
	private final VertexBufferObjectManager mVertexBufferObjectManager;
	private final int mCapacity;
	private final DrawType mDrawType;
	private final boolean mAutoDispose;
	private final VertexBufferObjectAttributes mVertexBufferObjectAttributes;
	private boolean mDisposed;

	VertexBufferObject(final VertexBufferObjectManager pVertexBufferObjectManager, final int pCapacity, final DrawType pDrawType, final boolean pAutoDispose, final VertexBufferObjectAttributes pVertexBufferObjectAttributes) {
		this.mVertexBufferObjectManager = pVertexBufferObjectManager;
		this.mCapacity = pCapacity;
		this.mDrawType = pDrawType;
		this.mAutoDispose = pAutoDispose;
		this.mVertexBufferObjectAttributes = pVertexBufferObjectAttributes;
	}

	/**
	 * Only sets the flag in this stub; AndEngine's VertexBufferObject also hands itself to its
	 * manager so the GL buffer gets freed.
	 */
	@Override
	public void dispose() {
		if (this.mDisposed) {
			throw new IllegalStateException(this.getClass().getSimpleName() + " already disposed!");
		}
		this.mDisposed = true;
	}

	@Override
	public boolean isDisposed() {
		return this.mDisposed;
	}
}
