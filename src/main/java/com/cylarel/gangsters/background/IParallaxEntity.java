package com.cylarel.gangsters.background;

import org.andengine.engine.camera.Camera;
import org.andengine.opengl.util.GLState;

/**
 * A interface for {@link RepeatingParallaxEntity} and {@link SingleParallaxEntity}.
 */
public interface IParallaxEntity {

    /**
     * Speed in units per second; entities use it only while moving.
     */
    void setChangePerSecond(final float pChangePerSecond);

    float getChangePerSecond();

    /**
     * Calculate the current offset.
     */
    void calculateOffset(final float pSecondsElapsed);

    /**
     * Sets the current rate to zero but keeps the configured speed, so resumeMovement can restore
     * it.
     */
    void stopMovement();

    void resumeMovement();

    void onDraw(final GLState pGLState, final Camera pCamera);

}
