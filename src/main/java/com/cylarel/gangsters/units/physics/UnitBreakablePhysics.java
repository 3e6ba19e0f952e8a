/*
 * Gives a physics unit a one-time breaking effect. Each unit builds a hidden debris animation and
 * attaches it to the scene. showDebrisAnimation centres the debris on the unit, destroys the
 * unit's body and removes the unit from the activity's unit lists, then plays the animation once.
 * When it finishes, destroyWoodDebrisSprite detaches and disposes the debris sprite on the update
 * thread.
 */
package com.cylarel.gangsters.units.physics;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.quest.AtlanticCityTutorialQuest;
import com.cylarel.gangsters.textures.Textures;
import com.cylarel.gangsters.units.IBreakable;

import org.andengine.entity.sprite.AnimatedSprite;

public abstract class UnitBreakablePhysics extends UnitPhysics implements IBreakable {

    /** #### Variables #### **/
    private AnimatedSprite woodDebrisSprite;
	private boolean alreadyDebrised;

    /** #### Constructors #### **/
	public UnitBreakablePhysics(GangstersActivity activity, int x, int y, String textureName) {
		super(activity, x, y, textureName);
		
		// Each unit gets its own deep copy of the debris region. The sprite sits at z-index 5, one
		// above the unit sprite's 4, so the debris draws over the unit.
		woodDebrisSprite = new AnimatedSprite(0, 0, Textures.unitPhysicsTexturesHashTable.get("debris.png").deepCopy(), activity.getVertexBufferObjectManager());
        woodDebrisSprite.setUserData("DEBRIS");
		woodDebrisSprite.setVisible(false);
		woodDebrisSprite.setZIndex(5);
        activity.getScene().attachChild(woodDebrisSprite);
		
		alreadyDebrised = false;
	}

    /** #### Overridden Methods #### **/
	public void showDebrisAnimation() {
		// Makes breaking happen only once. The flag is set before the unit is destroyed, so a
		// second call returns without touching the removed body or lists.
		if (alreadyDebrised)
			return;
		alreadyDebrised = true;
		
		// Setting sprite to right position
		float spriteX = getSprite().getX() + (getSprite().getWidth() - woodDebrisSprite.getWidth()) * 0.5f;
        float spriteY = getSprite().getY() + (getSprite().getHeight() - woodDebrisSprite.getHeight()) * 0.5f;
		// Centres the debris over the unit. With a 64 px wide unit and a 32 px wide debris sprite,
		// the debris starts 16 px right of the unit's x.
		woodDebrisSprite.setPosition(spriteX, spriteY);
		
		// Destroying wood physics
		destroyUnit();
		activity.getUnits().remove(this);
		activity.getPhysicsUnits().remove(this);
		
		// Runs at 100 ms per frame and plays once. The counter update on start reads physicsUnits
		// after this unit was removed, so it shows the remaining count.
		woodDebrisSprite.animate(100, false, new AnimatedSprite.IAnimationListener() {
			@Override
			public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {
				woodDebrisSprite.setVisible(true);
                if (activity.getQuest() instanceof AtlanticCityTutorialQuest) {
					activity.getGangsterHud().setCounterText(activity.getPhysicsUnits().size());
				}
			}
			@Override
			public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount) {}
			@Override
			public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
				destroyWoodDebrisSprite();
			}
			@Override
			public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {}
		});
	}

    /** #### Private Methods #### **/
	private void destroyWoodDebrisSprite() {
        activity.runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                // The null check makes a second run harmless once the sprite has been disposed and
                // cleared.
                if (woodDebrisSprite != null) {
                    woodDebrisSprite.detachSelf();
                    if (!woodDebrisSprite.isDisposed()) {
                        woodDebrisSprite.dispose();
                    }
                    woodDebrisSprite = null;
                }
            }
        });
	}
}
