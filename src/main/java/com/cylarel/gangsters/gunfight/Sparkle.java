/*
 * Plays a one-shot sparkle at a bullet's position. The constructor builds a hidden sprite and
 * attaches it to the scene, animateSparkle shows it when the animation starts, and when the
 * animation finishes the sprite is detached and disposed on the update thread.
 */
package com.cylarel.gangsters.gunfight;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.textures.Textures;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;

public class Sparkle extends AnimatedSprite {
	private GangstersActivity activity;

	public Sparkle(final GangstersActivity pActivity, Sprite targetAreaSprite) {
		super(targetAreaSprite.getX(), targetAreaSprite.getY(), 
				Textures.gunsTexturesHashTable.get("mSparkleSprite.png").deepCopy(), pActivity.getVertexBufferObjectManager());
		this.activity = pActivity;
		// The sprite stays hidden until the animation's start callback makes it visible.
		setVisible(false);
		setZIndex(6);
		activity.getScene().attachChild(this);
	}
	
	public void animateSparkle(){
		// Each frame lasts 100 milliseconds and the animation plays once without looping.
		this.animate(100l, false, new IAnimationListener() {
			@Override
			public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {		
				Sparkle.this.setVisible(true);
			}
			@Override
			public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount) {
			}
			@Override
			public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {
			}
			@Override
			public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {	
				destroySparkle();
			}});
	}
	
	private void destroySparkle(){
		// Detaching and disposing are posted to the update thread instead of running inside the
		// animation callback.
		activity.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				Sparkle.this.clearEntityModifiers();
				Sparkle.this.detachSelf();
				// This guard keeps the sprite from being disposed twice.
				if (!Sparkle.this.isDisposed()){
					Sparkle.this.dispose();
				}
			}
		});
	}
}
