/*
 * Shop button drawn from one tiled texture. Its base tile, that tile plus 6 and that tile plus 12
 * give its normal, selected and purchased frames, so button 2 uses tiles 2, 8 and 14.
 */
package com.cylarel.gangsters.shop;

import com.cylarel.gangsters.GangstersActivity;

import org.andengine.entity.scene.menu.item.AnimatedSpriteMenuItem;
import org.andengine.opengl.texture.region.ITiledTextureRegion;

public class ShopMenuItem extends AnimatedSpriteMenuItem {

	protected final GangstersActivity activity;
	protected int tileNumber;
	private boolean purchased;

	public ShopMenuItem(GangstersActivity activity, int pID, ITiledTextureRegion categoryTexture, float px, float py, int tileNumber) {
		super(pID, categoryTexture, activity.getVertexBufferObjectManager());
		this.activity = activity;
		this.tileNumber = tileNumber;

		setPosition(px, py);
		// Shows the base tile as a fixed frame instead of animating.
		stopAnimation(tileNumber);
	}

	@Override
	public void onSelected() {
		// Once purchased, the frame no longer follows selection.
		if (!purchased) {
			stopAnimation(this.tileNumber + 6);
		}
	}

	@Override
	public void onUnselected() {
		if (!purchased) {
			stopAnimation(this.tileNumber);
		}
	}

	public boolean isPurchased() {
		return purchased;
	}

	public void setAlreadyPurchased(boolean purchased) {
		this.purchased = purchased;
		// Passing false changes no frame; the base tile returns on the next unselect.
		if (this.purchased) {
			stopAnimation(this.tileNumber + 12);
		}
	}






}
