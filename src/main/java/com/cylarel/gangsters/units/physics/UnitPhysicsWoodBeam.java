/*
 * Makes a wooden physics beam breakable. The constructor attaches one hidden debris sprite to the
 * scene for each segment. showDebrisAnimation then removes the beam from the game's unit lists and
 * plays those sprites over the segment centres. The alreadyDebrised flag is shared with
 * destroyUnit, so the debris sprites are cleared either by the finished animation or by destroying
 * an unbroken beam.
 */
package com.cylarel.gangsters.units.physics;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.quest.AtlanticCityTutorialQuest;
import com.cylarel.gangsters.textures.Textures;
import com.cylarel.gangsters.units.IBreakable;

import org.andengine.entity.sprite.AnimatedSprite;

public class UnitPhysicsWoodBeam extends UnitPhysicsBeam implements IBreakable {

	/**
	 * One sprite per segment, indexed like getCenterCoords(). Slots are nulled once detached and
	 * disposed.
	 */
	private AnimatedSprite[] woodDebrisSprites;

	private boolean alreadyDebrised;
		
	public UnitPhysicsWoodBeam(GangstersActivity activity, int x, int y, int size) {
		this(activity, x, y, size, false);
	}
	
	public UnitPhysicsWoodBeam(GangstersActivity activity, int x, int y, int size, boolean vertical) {
		super(activity, x, y, UnitPhysicsBeam.SIZES[size]/4, vertical, "WOOD");
				
		createDebrises();
		
		this.alreadyDebrised = false;
	}
	
	private void createDebrises() {		
		
		// Runs after super, so the inherited size field is already set.
		woodDebrisSprites = new AnimatedSprite[this.size];
		for(int i = 0; i < this.size; i++) {
			woodDebrisSprites[i] = new AnimatedSprite(0, 0, Textures.unitPhysicsTexturesHashTable.get("debris.png").deepCopy(), activity.getVertexBufferObjectManager());
			woodDebrisSprites[i].setUserData("DEBRIS");
			woodDebrisSprites[i].setVisible(false);
			woodDebrisSprites[i].setZIndex(5);

			this.activity.getScene().attachChild(woodDebrisSprites[i]);
		}
	}
	
	public void showDebrisAnimation() {
		// The flag makes breaking one-shot. It is set before destroyUnit, because the override
		// checks it and would otherwise clear the sprites about to play.
		if(!this.alreadyDebrised) {
			this.alreadyDebrised = true;
		
			this.destroyUnit();
			this.activity.getUnits().remove(this);
			this.activity.getPhysicsUnits().remove(this);

			for(int i = 0; i < this.size; i++) {

				// Centres the sprite on segment i. For example, a centre x of 200 and a
				// 64-pixel-wide sprite give x = 168.
				float x = this.getCenterCoords()[i].getX() - 0.5f * woodDebrisSprites[i].getWidth();
				float y = this.getCenterCoords()[i].getY() - 0.5f * woodDebrisSprites[i].getHeight();
			
				woodDebrisSprites[i].setPosition(x, y);
				final int index = i;
				woodDebrisSprites[i].animate(100, false, new AnimatedSprite.IAnimationListener() {

					@Override
					public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) { 										  																						
						woodDebrisSprites[index].setVisible(true);
						
						// This beam was already removed above, so the tutorial counter excludes
						// it.
						if(activity.getQuest() instanceof AtlanticCityTutorialQuest) {
							activity.getGangsterHud().setCounterText(activity.getPhysicsUnits().size());
						}					
					}

					@Override
					public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) { }

					@Override
					public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount) { }

					@Override
					public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
						// Every segment's sprite ends here. The first queued run clears all slots,
						// and later runs find only nulls.
						destroyWoodDebrisSprite();
					}
				});
			}
		}
	}
	
	private void destroyWoodDebrisSprite() {
		this.activity.runOnUpdateThread(new Runnable() {
			
			@Override
			public void run() {
				for(int i = 0; i < woodDebrisSprites.length; i++) {
					if (woodDebrisSprites[i] != null) {
						woodDebrisSprites[i].detachSelf();
						if(!woodDebrisSprites[i].isDisposed()) {
							woodDebrisSprites[i].dispose();
						}
						woodDebrisSprites[i] = null;
					}				
				}
			}
		});
	}
	
	@Override
	public void destroyUnit() {
		super.destroyUnit();

		// An unbroken beam never showed its debris, so its hidden sprites are cleared here.
		if(!this.alreadyDebrised) {
			this.destroyWoodDebrisSprite();
		}		
	}
}
