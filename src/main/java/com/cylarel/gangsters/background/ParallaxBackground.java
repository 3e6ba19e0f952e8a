/*
 * Draws a plain black background, then draws the parallax entities in the order they were
 * attached, so later entities paint over earlier ones. Each engine update advances every entity's
 * offset by the elapsed seconds. Speed, stop and resume calls are passed on to all attached
 * entities. Entities are kept in a list with a separate count that attach and detach keep in step.
 */
package com.cylarel.gangsters.background;

import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.background.Background;
import org.andengine.opengl.util.GLState;

/**
 * 背景不太移动的差异。通过添加一个{@link IParallaxEntity}来完成。
 *
 */
public class ParallaxBackground extends Background {
	// ===========================================================
	// Fields
	// ===========================================================

	private final List<IParallaxEntity> mParallaxEntities;

	/**
	 * Mirrors the list size. Every loop is bounded by it, so it must change only together with the
	 * list.
	 */
	private int mParallaxEntityCount;

	// ===========================================================
	// Constructors
	// ===========================================================

	public ParallaxBackground() {
		// Clear color 0,0,0, which is black, drawn beneath the entities.
		super(0, 0, 0);

		this.mParallaxEntities = new ArrayList<IParallaxEntity>();
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	/**
	 * Returns the movement speed of the last attached {@link IParallaxEntity}.
	 */
	public float getChangePerSecond() {
		// With no entity attached this reads index -1 and throws.
		return mParallaxEntities.get(mParallaxEntityCount - 1).getChangePerSecond();
	}
	public void setChangePerSecond(final float pChangePerSecond) {
        /* Apply to all ParallaxEntities. */
		for (int i = 0; i < mParallaxEntityCount; i++) {
			mParallaxEntities.get(i).setChangePerSecond(pChangePerSecond);
		}
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		super.onUpdate(pSecondsElapsed);

		for (int i = 0; i < mParallaxEntityCount; i++) {
			this.mParallaxEntities.get(i).calculateOffset(pSecondsElapsed);
		}
	}

	@Override
	public void onDraw(final GLState pGLState, final Camera pCamera) {
		super.onDraw(pGLState, pCamera);

		final List<IParallaxEntity> parallaxEntities = this.mParallaxEntities;
		for (int i = 0; i < mParallaxEntityCount; i++) {
			parallaxEntities.get(i).onDraw(pGLState, pCamera);
		}
	}

	// ===========================================================
	// Methods
	// ===========================================================

	public void stopMovement() {
		for (int i = 0; i < mParallaxEntityCount; i++) {
			this.mParallaxEntities.get(i).stopMovement();
		}
	}

	public void resumeMovement() {
		for (int i = 0; i < mParallaxEntityCount; i++) {
			this.mParallaxEntities.get(i).resumeMovement();
		}
	}

	public void attachParallaxEntity(final IParallaxEntity pParallaxEntity) {
		this.mParallaxEntities.add(pParallaxEntity);
		mParallaxEntityCount++;
	}

	public boolean detachParallaxEntity(final IParallaxEntity pParallaxEntity) {
		// The count is lowered before removal and restored if remove finds nothing, so a failed
		// detach leaves it unchanged. remove drops only the first equal occurrence.
		mParallaxEntityCount--;

		final boolean success = this.mParallaxEntities.remove(pParallaxEntity);
		if (!success) {
			mParallaxEntityCount++;
		}
		return success;
	}

}
