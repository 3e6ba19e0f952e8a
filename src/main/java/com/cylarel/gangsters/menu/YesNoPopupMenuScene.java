/*
 * Turns the boss notification popup into a question with two answer buttons. After the parent
 * scene is built, the bubble and boss sprites are unregistered as touch areas, and the ok and back
 * items are attached to the bubble. The tap-to-continue text is then removed, and the two items
 * are relabelled yes and no. They are placed near the bottom of the bubble texture, yes on the
 * right and no on the left, each 40 units in from its edge.
 */
package com.cylarel.gangsters.menu;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.R;
import com.cylarel.gangsters.textures.Textures;

import org.andengine.opengl.texture.region.ITiledTextureRegion;

public class YesNoPopupMenuScene extends BossNotificationMenuScene {

	//---------------------------------------------
	// CONSTRUCTOR
	//---------------------------------------------
	
	public YesNoPopupMenuScene(final GangstersActivity pGangstersActivity)
	{
		super(pGangstersActivity);
	}
	
	//---------------------------------------------
	// METHODS
	//---------------------------------------------
	
	@Override
	protected void createMenuScene()
	{
		super.createMenuScene();
		
		//create yesNoButtons to the boss sprite bubble
		this.createYesNoButtons();
	}
	
	private void createYesNoButtons() 
	{
		// With the bubble and boss no longer registered, the two buttons are the parts of the
		// popup meant to react to taps.
		this.unregisterTouchArea(this.bubbleSprite);
		this.unregisterTouchArea(this.bossSprite);
		
		this.addMenuItemToSprite(this.okMenuItem, this.bubbleSprite);
		this.addMenuItemToSprite(this.backMenuItem, this.bubbleSprite);
		
		//remove tap to continue text
		this.tapToContinuetext.detachSelf();
		
		final ITiledTextureRegion texture = Textures.hudTexturesHashTable.get("bubble.png");
		
		// bubbleX is the bubble texture's left edge inside the sprite, shifted 5 units right: e.g.
		// sprite width 400 and texture width 380 give 25, so no sits at x 65.
		final float bubbleX = this.bubbleSprite.getWidth() - texture.getWidth() + 5;
		final float bubbleY = texture.getHeight() - this.okMenuItem.getHeight() - 50;
		final float xGap = 40;
		//ok item
		this.okMenuItem.update(R.string.yes, 18, bubbleX + texture.getWidth() - this.okMenuItem.getWidth() - xGap , bubbleY);
		this.okMenuItem.setZIndex(21);
		
		//back item
		this.backMenuItem.update(R.string.no, 19, bubbleX + xGap, bubbleY);
		this.backMenuItem.setZIndex(21);
	}
}
