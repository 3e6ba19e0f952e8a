/*
 * A slider knob that sits on the scene's warehouse line and maps its x position to a whole cargo
 * count. The constructor puts the knob at the line's left end and centres it vertically on the
 * line, and the free travel `length` is the line width minus the knob width. The
 * getQuestPositionByIndex and getCargoNeededAvatarPosition methods set `step` (pixels per unit),
 * which every index/pixel conversion then shares. updateCenterButtonText turns the knob's x back
 * into a count and pushes it to the scene's counter.
 */
package com.cylarel.gangsters.warehouse;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.textures.Textures;

import org.andengine.entity.scene.menu.item.AnimatedSpriteMenuItem;
import org.andengine.entity.text.Text;

public abstract class BaseWareHouseCenterButton extends AnimatedSpriteMenuItem {
	
	protected GangstersActivity activity;
	protected Text centerButtonText;
	protected float LIMIT_MIN_X;
	protected float LIMIT_MAX_X;
	protected float length;
	protected BaseWareHouseScene scene;
	/**
	 * Stays 0 until getQuestPositionByIndex or getCargoNeededAvatarPosition runs, so one of them
	 * must be called before any pixel-to-index conversion.
	 */
	protected float step = 0;
	
	public BaseWareHouseCenterButton(final int pID, GangstersActivity activity, BaseWareHouseScene scene, String texture) {
		super(pID, Textures.warehouseTexturesHashTable.get(texture),
		        activity.getVertexBufferObjectManager());
		this.activity = activity;
		this.scene = scene;
		setZIndex(3);

		LIMIT_MIN_X = scene.getLineSprite().getX();
		float centerY = scene.getLineSprite().getY() + (Textures.warehouseTexturesHashTable.get("mWarehouseLine.png").getHeight() -
		        Textures.warehouseTexturesHashTable.get(texture).getHeight()) / 2f;

		setPosition(LIMIT_MIN_X, centerY);

		// Travel range for the knob's left edge: the knob stays fully on the line between
		// LIMIT_MIN_X and LIMIT_MAX_X.
		length = Textures.warehouseTexturesHashTable.get("mWarehouseLine.png").getWidth() -
		        Textures.warehouseTexturesHashTable.get(texture).getWidth();
		LIMIT_MAX_X = LIMIT_MIN_X + length;

		this.scene.registerTouchArea(this);
		this.scene.setTouchAreaBindingOnActionDownEnabled(true);

		// This runs inside the base constructor, so subclass constructor bodies have not run yet
		// when createText is called.
		createText();
	}

	protected abstract void createText();

	@Override
	public void onSelected() {
		// Single-tile textures have no pressed frame, so the tile switch is skipped.
		if (1<this.getTileCount())
			stopAnimation(1);
	}

	@Override
	public void onUnselected() {
		if (1<this.getTileCount())
			stopAnimation(0);
	}

	protected float convertPixelToIndex(float pixel) {
		float retVal = (pixel - LIMIT_MIN_X) / step;
		return retVal;
	}

	public float getCenterButtonActualIndex() {
		// Rounded to the nearest whole index but returned as a float.
		return Math.round(convertPixelToIndex(getX()));
	}

	public float getQuestPositionByIndex(int index) {
		// One step per needed cargo unit, e.g. length 400 and 8 needed gives step 50.
		step = length / activity.getGangsterGame().getCargoNeeded();
		return convertIndexToPixel(index);
	}

	public float convertIndexToPixel(int index) {
		// With step 50 and index 3 this gives LIMIT_MIN_X + 150 + width/2 - 1.
		float retFloat = LIMIT_MIN_X + (index * step) + getWidth() / 2 - 1;
		return retFloat;

	}

	public float getCargoNeededAvatarPosition() {
		step = length / activity.getGangsterGame().getCargoMax();
		return convertIndexToPixel(activity.getGangsterGame().getCargoNeeded());
	}

	public void setCenterButtonToCargoNeeded() {
		// Subtracting half the width leaves the left edge at LIMIT_MIN_X + index*step - 1; the
		// text update then reads back (150-1)/50 = 2.98, rounded to 3.
		setX(convertIndexToPixel(activity.getGangsterGame().getCargoNeeded()) - getWidth() / 2);
		updateCenterButtonText();
	}

	protected void updateCenterButtonText() {
		// Subclasses that create no text also leave the scene counter untouched.
		if (centerButtonText != null) {
			int cargo = Math.round(convertPixelToIndex(getX()));
			centerButtonText.setText("" + cargo);
			scene.setCargoCounter(cargo);
		}
	}

	public void setPositionToDefault() {
		setPosition(LIMIT_MIN_X, getY());
		updateCenterButtonText();
	}

}
