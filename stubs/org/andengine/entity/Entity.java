// Stand-in for AndEngine's Entity: plain, no GL. The real scene graph without drawing.
package org.andengine.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.opengl.util.GLState;
import org.andengine.util.color.Color;

public class Entity implements IEntity {
	private static final Comparator<IEntity> Z_INDEX_SORTER = new Comparator<IEntity>() {
		@Override
		public int compare(final IEntity a, final IEntity b) {
			return Integer.compare(a.getZIndex(), b.getZIndex());
		}
	};

	private float mX, mY;
	private float mRotation;
	private float mRotationCenterX, mRotationCenterY;
	private float mScaleX = 1, mScaleY = 1;
	private float mScaleCenterX, mScaleCenterY;
	private float mRed = 1, mGreen = 1, mBlue = 1, mAlpha = 1;
	private boolean mVisible = true;
	private boolean mIgnoreUpdate;
	private boolean mCullingEnabled;
	private boolean mDisposed;
	private int mZIndex;
	private Object mUserData;
	private IEntity mParent;
	private final List<IEntity> mChildren = new ArrayList<IEntity>();
	private final List<IEntityModifier> mEntityModifiers = new ArrayList<IEntityModifier>();
	private final List<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();

	public Entity() {
		this(0, 0);
	}

	public Entity(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;
	}

	// Position, rotation, scale

	public float getX() { return this.mX; }

	public float getY() { return this.mY; }

	public void setX(final float pX) { this.mX = pX; }

	public void setY(final float pY) { this.mY = pY; }

	public void setPosition(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;
	}

	public void setPosition(final IEntity pOtherEntity) {
		this.setPosition(pOtherEntity.getX(), pOtherEntity.getY());
	}

	public float getRotation() { return this.mRotation; }

	public void setRotation(final float pRotation) { this.mRotation = pRotation; }

	public float getRotationCenterY() { return this.mRotationCenterY; }

	public void setRotationCenter(final float pRotationCenterX, final float pRotationCenterY) {
		this.mRotationCenterX = pRotationCenterX;
		this.mRotationCenterY = pRotationCenterY;
	}

	public float getScaleX() { return this.mScaleX; }

	public float getScaleY() { return this.mScaleY; }

	public void setScale(final float pScale) {
		this.mScaleX = pScale;
		this.mScaleY = pScale;
	}

	public void setScale(final float pScaleX, final float pScaleY) {
		this.mScaleX = pScaleX;
		this.mScaleY = pScaleY;
	}

	public void setScaleX(final float pScaleX) { this.mScaleX = pScaleX; }

	public void setScaleCenter(final float pScaleCenterX, final float pScaleCenterY) {
		this.mScaleCenterX = pScaleCenterX;
		this.mScaleCenterY = pScaleCenterY;
	}

	public void setScaleCenterX(final float pScaleCenterX) { this.mScaleCenterX = pScaleCenterX; }

	public void setScaleCenterY(final float pScaleCenterY) { this.mScaleCenterY = pScaleCenterY; }

	// Colour, visibility, misc state

	public void setColor(final float pRed, final float pGreen, final float pBlue) {
		this.mRed = pRed;
		this.mGreen = pGreen;
		this.mBlue = pBlue;
	}

	public void setColor(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
		this.setColor(pRed, pGreen, pBlue);
		this.mAlpha = pAlpha;
	}

	public void setColor(final Color pColor) {
		this.setColor(pColor.getRed(), pColor.getGreen(), pColor.getBlue(), pColor.getAlpha());
	}

	public void setAlpha(final float pAlpha) { this.mAlpha = pAlpha; }

	public boolean isVisible() { return this.mVisible; }

	public void setVisible(final boolean pVisible) { this.mVisible = pVisible; }

	public void setIgnoreUpdate(final boolean pIgnoreUpdate) { this.mIgnoreUpdate = pIgnoreUpdate; }

	public void setCullingEnabled(final boolean pCullingEnabled) { this.mCullingEnabled = pCullingEnabled; }

	public int getZIndex() { return this.mZIndex; }

	public void setZIndex(final int pZIndex) { this.mZIndex = pZIndex; }

	public Object getUserData() { return this.mUserData; }

	public void setUserData(final Object pUserData) { this.mUserData = pUserData; }

	public boolean isDisposed() { return this.mDisposed; }

	public void dispose() {
		if (this.mDisposed) {
			throw new IllegalStateException("Entity already disposed.");
		}
		this.mDisposed = true;
	}

	// Hierarchy

	public boolean hasParent() { return this.mParent != null; }

	public IEntity getParent() { return this.mParent; }

	public void setParent(final IEntity pParent) { this.mParent = pParent; }

	public void attachChild(final IEntity pEntity) {
		if (pEntity.hasParent()) {
			throw new IllegalStateException("pEntity '" + pEntity.getClass().getSimpleName() + "' already has a parent: '" + pEntity.getParent().getClass().getSimpleName() + "'.");
		}
		// Unlike AndEngine, the child gets no onAttached callback here, and detachChild and
		// detachChildren make no onDetached call either.
		this.mChildren.add(pEntity);
		pEntity.setParent(this);
	}

	public boolean detachChild(final IEntity pEntity) {
		final boolean removed = this.mChildren.remove(pEntity);
		if (removed) {
			pEntity.setParent(null);
		}
		return removed;
	}

	public boolean detachSelf() {
		final IEntity parent = this.mParent;
		return parent != null && parent.detachChild(this);
	}

	public void detachChildren() {
		for (final IEntity child : this.mChildren) {
			child.setParent(null);
		}
		this.mChildren.clear();
	}

	public int getChildCount() { return this.mChildren.size(); }

	public IEntity getChildByIndex(final int pIndex) { return this.mChildren.get(pIndex); }

	public List<IEntity> getChildren() { return this.mChildren; }

	public void sortChildren(final boolean pImmediate) {
		// Sorts at once whatever pImmediate says; AndEngine with false only marks the sort as
		// pending until the next draw.
		Collections.sort(this.mChildren, Z_INDEX_SORTER);
	}

	// Coordinates: scale about the scale centre, rotate (clockwise, y down) about the rotation centre, translate.

	private float[] toParent(final float pX, final float pY) {
		float x = (pX - this.mScaleCenterX) * this.mScaleX + this.mScaleCenterX;
		float y = (pY - this.mScaleCenterY) * this.mScaleY + this.mScaleCenterY;
		if (this.mRotation != 0) {
			final double rad = Math.toRadians(this.mRotation);
			final float cos = (float) Math.cos(rad), sin = (float) Math.sin(rad);
			final float dx = x - this.mRotationCenterX, dy = y - this.mRotationCenterY;
			x = this.mRotationCenterX + dx * cos - dy * sin;
			y = this.mRotationCenterY + dx * sin + dy * cos;
		}
		return new float[] { x + this.mX, y + this.mY };
	}

	private float[] fromParent(final float pX, final float pY) {
		float x = pX - this.mX, y = pY - this.mY;
		if (this.mRotation != 0) {
			final double rad = Math.toRadians(-this.mRotation);
			final float cos = (float) Math.cos(rad), sin = (float) Math.sin(rad);
			final float dx = x - this.mRotationCenterX, dy = y - this.mRotationCenterY;
			x = this.mRotationCenterX + dx * cos - dy * sin;
			y = this.mRotationCenterY + dx * sin + dy * cos;
		}
		if (this.mScaleX != 0) {
			x = (x - this.mScaleCenterX) / this.mScaleX + this.mScaleCenterX;
		}
		if (this.mScaleY != 0) {
			y = (y - this.mScaleCenterY) / this.mScaleY + this.mScaleCenterY;
		}
		return new float[] { x, y };
	}

	public float[] convertLocalToSceneCoordinates(final float pX, final float pY) {
		final float[] p = this.toParent(pX, pY);
		return this.mParent == null ? p : this.mParent.convertLocalToSceneCoordinates(p[0], p[1]);
	}

	public float[] convertSceneToLocalCoordinates(final float pX, final float pY) {
		final float[] p = this.mParent == null ? new float[] { pX, pY } : this.mParent.convertSceneToLocalCoordinates(pX, pY);
		return this.fromParent(p[0], p[1]);
	}

	/** The local point getSceneCenterCoordinates() reports; shapes use their centre. */
	protected float getLocalCenterX() { return 0; }

	protected float getLocalCenterY() { return 0; }

	public float[] getSceneCenterCoordinates() {
		return this.convertLocalToSceneCoordinates(this.getLocalCenterX(), this.getLocalCenterY());
	}

	// Modifiers and update handlers

	public void registerEntityModifier(final IEntityModifier pEntityModifier) {
		this.mEntityModifiers.add(pEntityModifier);
	}

	public void clearEntityModifiers() { this.mEntityModifiers.clear(); }

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.add(pUpdateHandler);
	}

	public boolean unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
		return this.mUpdateHandlers.remove(pUpdateHandler);
	}

	public void clearUpdateHandlers() { this.mUpdateHandlers.clear(); }

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		if (!this.mIgnoreUpdate) {
			this.onManagedUpdate(pSecondsElapsed);
		}
	}

	protected void onManagedUpdate(final float pSecondsElapsed) {
		if (!this.mEntityModifiers.isEmpty()) {
			for (final IEntityModifier modifier : this.mEntityModifiers.toArray(new IEntityModifier[0])) {
				if (this.mEntityModifiers.contains(modifier)) {
					modifier.onUpdate(pSecondsElapsed, this);
					if (modifier.isFinished() && modifier.isAutoUnregisterWhenFinished()) {
						this.mEntityModifiers.remove(modifier);
					}
				}
			}
		}
		if (!this.mUpdateHandlers.isEmpty()) {
			for (final IUpdateHandler handler : this.mUpdateHandlers.toArray(new IUpdateHandler[0])) {
				if (this.mUpdateHandlers.contains(handler)) {
					handler.onUpdate(pSecondsElapsed);
				}
			}
		}
		for (int i = 0; i < this.mChildren.size(); i++) {
			this.mChildren.get(i).onUpdate(pSecondsElapsed);
		}
	}

	/** Like the engine: visible, updating, unrotated, unscaled, white; modifiers restart; children reset too. */
	@Override
	public void reset() {
		this.mVisible = true;
		this.mCullingEnabled = false;
		this.mIgnoreUpdate = false;
		this.mRotation = 0;
		this.mScaleX = 1;
		this.mScaleY = 1;
		this.mRed = this.mGreen = this.mBlue = this.mAlpha = 1;
		for (final IEntityModifier modifier : this.mEntityModifiers) {
			modifier.reset();
		}
		for (int i = this.mChildren.size() - 1; i >= 0; i--) {
			this.mChildren.get(i).reset();
		}
	}

	// Drawing does not exist; these only keep the engine's shape for overrides.

	public void onDraw(final GLState pGLState, final Camera pCamera) {
	}

	protected void preDraw(final GLState pGLState, final Camera pCamera) {
	}
}
