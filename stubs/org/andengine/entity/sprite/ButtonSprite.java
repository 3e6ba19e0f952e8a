// Stand-in for AndEngine's ButtonSprite: plain, no GL; pressed on touch down, clicked on touch up inside.
package org.andengine.entity.sprite;

import org.andengine.entity.IEntity;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ButtonSprite extends TiledSprite {
	private final int mFirstTileIndex;
	private State mState;
	private OnClickListener mOnClickListener;

	public ButtonSprite(final float pX, final float pY, final ITextureRegion pNormalTextureRegion, final ITextureRegion pPressedTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pNormalTextureRegion, new ITextureRegion[] { pNormalTextureRegion, pPressedTextureRegion }, pVertexBufferObjectManager);
		this.mFirstTileIndex = 0;
		this.changeState(State.NORMAL);
	}

	public ButtonSprite(final float pX, final float pY, final ITiledTextureRegion pTiledTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX, pY, pTiledTextureRegion, 0, pVertexBufferObjectManager);
	}

	/** The states use the tiles from pFirstTileIndex on (normal, pressed). */
	public ButtonSprite(final float pX, final float pY, final ITiledTextureRegion pTiledTextureRegion, final int pFirstTileIndex, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		this.mFirstTileIndex = pFirstTileIndex;
		this.changeState(State.NORMAL);
	}

	/** Placed where pEntity is. */
	public ButtonSprite(final IEntity pEntity, final ITiledTextureRegion pTiledTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pEntity.getX(), pEntity.getY(), pTiledTextureRegion, 0, pVertexBufferObjectManager);
	}

	public boolean isPressed() {
		return this.mState == State.PRESSED;
	}

	public void setOnClickListener(final OnClickListener pOnClickListener) {
		this.mOnClickListener = pOnClickListener;
	}

	public void changeState(final State pState) {
		this.mState = pState;
		final int tile = this.mFirstTileIndex + pState.mTileOffset;
		this.setCurrentTileIndex(tile < this.getTileCount() ? tile : this.mFirstTileIndex);
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		if (pSceneTouchEvent.isActionDown()) {
			this.changeState(State.PRESSED);
		} else if (pSceneTouchEvent.isActionCancel() || !this.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
			this.changeState(State.NORMAL);
		} else if (pSceneTouchEvent.isActionUp() && this.mState == State.PRESSED) {
			this.changeState(State.NORMAL);
			if (this.mOnClickListener != null) {
				this.mOnClickListener.onClick(this, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		}
		return true;
	}

	/**
	 * Only normal and pressed exist here; AndEngine's ButtonSprite also has a DISABLED state, set
	 * through setEnabled, that blocks clicks.
	 */
	public enum State {
		NORMAL(0), PRESSED(1);

		private final int mTileOffset;

		State(final int pTileOffset) {
			this.mTileOffset = pTileOffset;
		}
	}

	public interface OnClickListener {
		void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY);
	}
}
