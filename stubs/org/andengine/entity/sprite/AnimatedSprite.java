// Stand-in for AndEngine's AnimatedSprite: plain, no GL; frame animation over the tiles.
package org.andengine.entity.sprite;

import java.util.Arrays;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class AnimatedSprite extends TiledSprite {
	private boolean mAnimationRunning;
	private boolean mAnimationStartedFired;
	private long[] mFrameDurations;
	private int[] mFrames;
	private boolean mLoop;
	private int mFrameIndex;
	private float mFrameElapsedMs;
	private int mLoopsDone;
	private IAnimationListener mAnimationListener;

	public AnimatedSprite(final float pX, final float pY, final ITiledTextureRegion pTiledTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	public boolean isAnimationRunning() {
		return this.mAnimationRunning;
	}

	public void animate(final long pFrameDurationEach) {
		this.animate(pFrameDurationEach, true, null);
	}

	public void animate(final long pFrameDurationEach, final boolean pLoop, final IAnimationListener pAnimationListener) {
		final long[] durations = new long[this.getTileCount()];
		Arrays.fill(durations, pFrameDurationEach);
		final int[] frames = new int[durations.length];
		for (int i = 0; i < frames.length; i++) {
			frames[i] = i;
		}
		this.startAnimation(durations, frames, pLoop, pAnimationListener);
	}

	public void animate(final long[] pFrameDurations, final int pFirstTileIndex, final int pLastTileIndex, final boolean pLoop) {
		final int count = pLastTileIndex - pFirstTileIndex + 1;
		if (pFrameDurations.length != count) {
			throw new IllegalArgumentException("pFrameDurations must have length " + count + ".");
		}
		final int[] frames = new int[count];
		for (int i = 0; i < count; i++) {
			frames[i] = pFirstTileIndex + i;
		}
		this.startAnimation(pFrameDurations, frames, pLoop, null);
	}

	private void startAnimation(final long[] pFrameDurations, final int[] pFrames, final boolean pLoop, final IAnimationListener pAnimationListener) {
		this.mFrameDurations = pFrameDurations.clone();
		this.mFrames = pFrames;
		this.mLoop = pLoop;
		this.mAnimationListener = pAnimationListener;
		this.mFrameIndex = 0;
		this.mFrameElapsedMs = 0;
		this.mLoopsDone = 0;
		this.mAnimationStartedFired = false;
		this.mAnimationRunning = true;
		this.setCurrentTileIndex(pFrames[0]);
	}

	public void stopAnimation() {
		this.mAnimationRunning = false;
	}

	public void stopAnimation(final int pTileIndex) {
		this.mAnimationRunning = false;
		this.setCurrentTileIndex(pTileIndex);
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (this.mAnimationRunning) {
			this.updateAnimation(pSecondsElapsed);
		}
	}

	private void updateAnimation(final float pSecondsElapsed) {
		final IAnimationListener listener = this.mAnimationListener;
		final int loopCountInitial = this.mLoop ? -1 : 0;
		if (!this.mAnimationStartedFired) {
			this.mAnimationStartedFired = true;
			if (listener != null) {
				listener.onAnimationStarted(this, loopCountInitial);
			}
		}
		long total = 0;
		for (final long d : this.mFrameDurations) {
			total += d;
		}
		if (total <= 0) {
			return;
		}
		this.mFrameElapsedMs += pSecondsElapsed * 1000;
		while (this.mAnimationRunning && this.mFrameElapsedMs >= this.mFrameDurations[this.mFrameIndex]) {
			this.mFrameElapsedMs -= this.mFrameDurations[this.mFrameIndex];
			int next = this.mFrameIndex + 1;
			if (next >= this.mFrames.length) {
				if (!this.mLoop) {
					this.mAnimationRunning = false;
					if (listener != null) {
						listener.onAnimationFinished(this);
					}
					return;
				}
				this.mLoopsDone++;
				if (listener != null) {
					listener.onAnimationLoopFinished(this, -1, loopCountInitial);
				}
				next = 0;
			}
			final int old = this.mFrameIndex;
			this.mFrameIndex = next;
			this.setCurrentTileIndex(this.mFrames[next]);
			if (listener != null) {
				listener.onAnimationFrameChanged(this, old, next);
			}
		}
	}

	public interface IAnimationListener {
		void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount);

		void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex);

		void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount);

		void onAnimationFinished(AnimatedSprite pAnimatedSprite);
	}
}
