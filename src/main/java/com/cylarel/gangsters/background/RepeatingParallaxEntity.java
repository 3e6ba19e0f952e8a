/*
 * Tiles one sprite across the camera width at an offset that grows with its speed, scaled by a
 * parallax factor. It also carries child single entities and physics bodies along with it. The
 * offset advances on each update. Stopping and resuming the layer shift each attached body's x
 * velocity by the layer's speed converted to meters per second, so bodies keep moving relative to
 * the scrolling layer. A speed change made while moving moves bodies from the old rate to the new
 * one before the rate is replaced.
 */
package com.cylarel.gangsters.background;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.SmoothCamera;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.util.constants.PhysicsConstants;
import org.andengine.opengl.util.GLState;

public class RepeatingParallaxEntity implements IParallaxEntity {
	// ===========================================================
	// Fields
	// ===========================================================

	private final Sprite mShape;
	/**
	 * Accumulated scroll offset in pixels. The parallax factor is applied only when drawing.
	 */
	private float mParallaxEntityValue;

	/**
	 * The rate actually applied: it equals mChangePerSecond while moving and 0 when stopped, and
	 * the non-zero test in setChangePerSecond relies on this.
	 */
	private float mCurrentRate;
	private float mChangePerSecond;
	private List<SingleParallaxEntity> mSingleParallaxEntities = new ArrayList<SingleParallaxEntity>();
	private List<Body> mBodies = new ArrayList<Body>();
	private int mSingleParallaxEntityCount;
	private int mBodyCount;
	private float mParallaxFactor;

	// ===========================================================
	// Constructors
	// ===========================================================

	/**
	 * 不会移动
	 * @param pParallaxFactor
	 * @param pShape
	 */
	public RepeatingParallaxEntity(final float pParallaxFactor, final Sprite pShape) {
		this.mParallaxFactor = pParallaxFactor;
		mShape = pShape;
		this.mChangePerSecond = 0.0f;
	}

	/**
	 * With setMovement false the layer starts stopped, and resumeMovement later applies the stored
	 * speed.
	 */
	public RepeatingParallaxEntity(final float pParallaxFactor, final float pChangePerSecond, final Sprite pShape,
	    boolean setMovement) {
		this.mParallaxFactor = pParallaxFactor;
		mShape = pShape;
		this.mChangePerSecond = pChangePerSecond;
		if (setMovement) {
			setCurrentRate();
		} else {
			this.mCurrentRate = 0.0f;
		}
	}

	public RepeatingParallaxEntity(final Sprite pShape) {
		this(1.0f, pShape);
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public void setParallaxFactor(float pParallaxFactor) {
		this.mParallaxFactor = pParallaxFactor;
	}

	@Override
	public void setChangePerSecond(final float pChangePerSecond) {
		this.mChangePerSecond = pChangePerSecond;
		// Bodies are adjusted while mCurrentRate still holds the old rate, so updateBodies can
		// subtract the old rate's part and add the new one. A stopped layer only stores the speed.
		if (this.mCurrentRate != 0.0f) {
			updateBodies();
			setCurrentRate();
		}
	}

	public void setParallaxEntityValue(final float pParallaxEntityValue) {
		this.mParallaxEntityValue = pParallaxEntityValue;
	}

	public float getParallaxEntityValue() {
		return this.mParallaxEntityValue;
	}

	@Override
	public float getChangePerSecond() {
		return mChangePerSecond;
	}

	public float getParallaxFactor() {
		return mParallaxFactor;
	}

	public float getParallaxVelocity() {
		// Returned as a float rounded to the nearest whole number, so 63.6 gives 64.
		return Math.round(mCurrentRate);
	}

	@Override
	public void calculateOffset(final float pSecondsElapsed) {
		this.mParallaxEntityValue += this.mCurrentRate * pSecondsElapsed;

		for (int i = 0; i < mSingleParallaxEntityCount; i++) {
			this.mSingleParallaxEntities.get(i).calculateOffset(pSecondsElapsed);
		}
	}

	/***
	 * 停止移动
	 */
	public void stopMovement() {
		for (int i = 0; i < mSingleParallaxEntityCount; i++) {
			this.mSingleParallaxEntities.get(i).stopMovement();
		}

		for (int i = 0; i < mBodyCount; i++) {
			Vector2 currentVelocity = mBodies.get(i).getLinearVelocity();
			// Removes this layer's current scroll from each body. For example, a rate of 64 with a
			// factor of 1 subtracts 64/32 = 2 m/s; a stopped layer subtracts nothing.
			float newXvelocity = currentVelocity.x - (mCurrentRate * mParallaxFactor / PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT);
			mBodies.get(i).setLinearVelocity(new Vector2(newXvelocity, currentVelocity.y));
		}

		this.mCurrentRate = 0;
	}

	@Override
	public void resumeMovement() {
		for (int i = 0; i < mSingleParallaxEntityCount; i++) {
			this.mSingleParallaxEntities.get(i).resumeMovement();
		}

		// After a stop mCurrentRate is 0, so updateBodies adds only the new speed's part, which
		// undoes the stop's subtraction when the speed is unchanged.
		updateBodies();
		setCurrentRate();
	}

	@Override
	public void onDraw(final GLState pGLState, final Camera pCamera) {
		if (this.mShape == null) {
			return;
		}
		pGLState.pushModelViewGLMatrix();
		{

			float shapeX = 0;
			final float parallaxValue = this.mParallaxEntityValue * this.mParallaxFactor;
			// The camera must be a SmoothCamera. The visible width is taken as the zoom factor
			// times the camera width.
			final float cameraWidth = ((SmoothCamera) pCamera).getZoomFactor() * pCamera.getWidth();
			final float shapeWidthScaled = this.mShape.getWidthScaled();

			// Java's remainder keeps the sign of the dividend, and the loop pulls any positive
			// result below zero, so the first tile starts at or left of the screen edge. For
			// example, an offset of 150 with a tile width of 100 gives 50, then -50.
			shapeX = parallaxValue % shapeWidthScaled;
			while (shapeX > 0) {
				shapeX -= shapeWidthScaled;
			}

			pGLState.translateModelViewGLMatrixf(shapeX, 0, 0);
			// Draws at least one tile and steps right by one tile width until the next start
			// reaches the camera width. With a start of -50, a tile width of 100 and a camera
			// width of 250, it draws at -50, 50 and 150.
			do {
				this.mShape.onDraw(pGLState, pCamera);
				pGLState.translateModelViewGLMatrixf(shapeWidthScaled, 0, 0);
				shapeX += shapeWidthScaled;
			} while (shapeX < cameraWidth);
		}
		pGLState.popModelViewGLMatrix();

		// Child entities are drawn after the tiled layer, so they paint over it, and outside the
		// pushed matrix, so the tile translations do not reach them.
		final List<SingleParallaxEntity> singleParallaxEntities = this.mSingleParallaxEntities;
		for (int i = 0; i < mSingleParallaxEntityCount; i++) {
			singleParallaxEntities.get(i).onDraw(pGLState, pCamera);
		}
	}

	// ===========================================================
	// Methods
	// ===========================================================

	public void attachSingleParallaxEntity(SingleParallaxEntity parallaxEntity) {
		this.mSingleParallaxEntities.add(parallaxEntity);
		mSingleParallaxEntityCount++;
	}

	public void attachBody(Body body) {
		this.mBodies.add(body);
		mBodyCount++;
	}

	/**
	 * Only a body already in the list is removed, which keeps the count in step with the list.
	 */
	public void detachBody(Body body) {
		if (mBodies.contains(body)) {
			this.mBodies.remove(body);
			mBodyCount--;
		}
	}

	public void clearBodies() {
		mBodyCount = 0;
		mBodies.clear();
	}

	public void resetBodyVelocity() {
		for (int i = 0; i < mBodyCount; i++) {

			if (mBodies.get(i) == null) {
				continue;
			}
			if (mBodies.get(i).getUserData() != "SEAGULL") {
				this.mBodies.get(i).setLinearVelocity(0, 0);
			}
		}
	}

	public void updateBodies() {
		for (int i = 0; i < mBodyCount; i++) {

			if (mBodies.get(i) == null) {
				continue;
			}

			Vector2 currentVelocity = mBodies.get(i).getLinearVelocity();
			// Swaps the old rate's part for the new one, converting pixels per second to meters
			// per second. For example, factor 1, old rate 64 and new speed 96 add (96-64)/32 = 1
			// m/s to the body's x velocity.
			float correctSpeed = currentVelocity.x
			    - (mCurrentRate * mParallaxFactor / PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT)
			    + (mChangePerSecond * mParallaxFactor / PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT);

			this.mBodies.get(i).setLinearVelocity(correctSpeed, currentVelocity.y);
		}
	}

	private void setCurrentRate() {
		this.mCurrentRate = mChangePerSecond;
	}
}
