/*
 * Center button for the game-end warehouse, drawn with its own texture 2 pixels lower than the
 * base centring; it shows no count text and ignores touches.
 */
package com.cylarel.gangsters.warehouse;

import com.cylarel.gangsters.GangstersActivity;

import org.andengine.input.touch.TouchEvent;

public class GameFinishWareHouseCenterButton extends BaseWareHouseCenterButton {

	public GameFinishWareHouseCenterButton(int pID, GangstersActivity activity, BaseWareHouseScene scene) {
		super(pID, activity, scene, "mWarehouseCenterButtonGameEnd.png");
		setPosition(getX(), getY() + 2);
	}

	@Override
	protected void createText() {
	}

	@Override
	public boolean onAreaTouched(TouchEvent pAreaTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// Returning false leaves every touch unhandled, so the button never moves.
		return false;
	}
}
