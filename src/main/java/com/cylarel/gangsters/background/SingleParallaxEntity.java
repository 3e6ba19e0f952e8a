/*
 * Draws one shape shifted horizontally by an offset that grows by its current rate on each update,
 * scaled by a parallax factor. The current rate is either the stored speed while moving or 0 when
 * stopped. Stop and resume therefore toggle motion without losing the speed.
 */
package com.cylarel.gangsters.background;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.shape.Shape;
import org.andengine.opengl.util.GLState;

public class SingleParallaxEntity implements IParallaxEntity {
    // ===========================================================
    // Fields
    // ===========================================================

    private float mParallaxEntityValue;

    private float mParallaxFactor;

    private float mCurrentRate;
    private float mChangePerSecond;

    private final Shape mShape;

    // ===========================================================
    // Constructors
    // ===========================================================

    public SingleParallaxEntity(final float pParallaxFactor, final Shape pShape) {
        this.mParallaxFactor = pParallaxFactor;
        this.mShape = pShape;

        this.mChangePerSecond = 0;
        this.mCurrentRate = 0;
    }

    /**
     * @param pParallaxFactor 视差系数
     * @param pShape
     * @param startMoving 设置“true”开始移动
     */
    public SingleParallaxEntity(final float pParallaxFactor,
                                final float pChangePerSecond,
                                final Shape pShape,
                                boolean startMoving) {
        this.mParallaxFactor = pParallaxFactor;
        this.mShape = pShape;

        this.mChangePerSecond = pChangePerSecond;
        if (startMoving) {
            // With startMoving false the speed is stored, but the rate stays 0 until
            // resumeMovement.
            this.mCurrentRate = mChangePerSecond;
        } else {
            this.mCurrentRate =0;
        }
    }

    // ===========================================================
    // Getter & Setter
    // ===========================================================

    public void setParallaxEntityValue(final float pParallaxEntityValue) {
        this.mParallaxEntityValue = pParallaxEntityValue;
    }

    public float getParallaxEntityValue() {
        return this.mParallaxEntityValue;
    }

    @Override
    public void setChangePerSecond(final float pChangePerSecond) {
        this.mChangePerSecond = pChangePerSecond;
        // A non-zero rate means the entity is moving, so the new speed takes effect at once; a
        // stopped entity keeps its rate at zero.
        if (this.mCurrentRate != 0) {
            resumeMovement();
        }
    }

    @Override
    public float getChangePerSecond() {
        return mChangePerSecond;
    }

    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================

    @Override
    public void calculateOffset(final float pSecondsElapsed) {
        // For example, a rate of 40 over 0.5 seconds adds 20 to the offset.
        this.mParallaxEntityValue += this.mCurrentRate * pSecondsElapsed;
    }

    @Override
    public void stopMovement() {
        this.mCurrentRate = 0;
    }

    @Override
    public void resumeMovement() {
        this.mCurrentRate = mChangePerSecond;
    }

    @Override
    public void onDraw(final GLState pGLState, final Camera pCamera) {
        pGLState.pushModelViewGLMatrix();
        {
            final float shapeScaleX = this.mShape.getScaleX();

            // The shift is offset times factor, so an offset of 20 with a factor of 0.5 draws the
            // shape 10 pixels right of its own position. The surrounding push and pop keep the
            // shift from reaching later draws.
            pGLState.translateModelViewGLMatrixf(this.mParallaxEntityValue * this.mParallaxFactor, 0, 0);
            this.mShape.onDraw(pGLState, pCamera);
            pGLState.translateModelViewGLMatrixf(shapeScaleX, 0, 0);
        }
        pGLState.popModelViewGLMatrix();
    }
}
