/*
 * Base warehouse screen that builds the shared layout: a background strip, the gangster icon, the
 * cargo line that center buttons read their limits from, and repositioned OK and back buttons.
 * After the base setup, the constructor asks the subclass for its finish icon and then its
 * buttons. The scene stores the cargo count that the center button pushes, and compares it with
 * the game's required cargo.
 */
package com.cylarel.gangsters.warehouse;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.R;
import com.cylarel.gangsters.loading.LoadingBaseGameActivity;
import com.cylarel.gangsters.menu.BaseMenuScene;
import com.cylarel.gangsters.menu.GangsterAnimatedSpriteMenuItem;
import com.cylarel.gangsters.textures.Textures;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;

public abstract class BaseWareHouseScene extends BaseMenuScene {

	public static final int STARTX = LoadingBaseGameActivity.TRANSLATEX + 150;
	protected static final float MOVING_TIME = 0.1f;
	protected Sprite lineSprite;
	protected BaseWareHouseCenterButton centerButton;
	protected int cargoMax;
	protected int cargoCounter = 0;
	protected Text titleText;

	public BaseWareHouseScene(final GangstersActivity pActivity) {
		super(pActivity);
		this.createFinishIcon();
		this.createButtons();
		moneyText.setVisible(true);
	}

	@Override
	protected void createMenuScene() {
		// Aligned so the strip's bottom edge meets the bottom of the camera.
		final Sprite sky = new Sprite(0, LoadingBaseGameActivity.CAMERA_HEIGHT
		        - Textures.warehouseTexturesHashTable.get("mBackGroundLine.jpg").getHeight(),
		        Textures.warehouseTexturesHashTable.get("mBackGroundLine.jpg"), activity.getVertexBufferObjectManager());
		sky.setZIndex(0);
		attachChild(sky);

		GangsterAnimatedSpriteMenuItem gangsterSprite = new GangsterAnimatedSpriteMenuItem(activity,
		        43,
		        Textures.warehouseTexturesHashTable.get("mWarehouseIcon1.png"), STARTX, 49, false);
		gangsterSprite.setZIndex(4);
		// Only the game-start scene registers the icon as a menu item; other scenes just attach it
		// as a plain child.
		if (this instanceof GameStartWareHouseScene)
			addMenuItem(gangsterSprite);
		else
			attachChild(gangsterSprite);
		// Starts 2 pixels inside the icon's right edge at a fixed y of 118; center buttons take
		// their left limit and vertical centre from this sprite.
		lineSprite = new Sprite(gangsterSprite.getX() + gangsterSprite.getWidth() - 2, 118,
		        Textures.warehouseTexturesHashTable.get("mWarehouseLine.png"), activity.getVertexBufferObjectManager());
		lineSprite.setZIndex(1);
		this.attachChild(lineSprite);

		final float BACK_OFFSET_X = LoadingBaseGameActivity.CAMERA_WIDTH
		        - Textures.menuTexturesHashTable.get("mBackOkButtons.png").getWidth();
		final float BUTTONS_OFFSET_Y = LoadingBaseGameActivity.CAMERA_HEIGHT
		        - Textures.worldTexturesHashTable.get("mWorldButtonsSprite.png").getHeight() - 5;
		// The two button ids are 40 and 41 on the game-start scene, 42 and 43 otherwise.
		int loc = 40;
		if (this instanceof GameStartWareHouseScene)
			loc = loc + 0;
		else
			loc = loc + 2;
		// Narrower aspect ratios (below 1.51) keep the buttons 40 pixels from the edges instead of
		// 100.
		final float X_MOVE = LoadingBaseGameActivity.RATIO < 1.51f ? 40 : 100;
		okMenuItem.update(R.string.ok, loc++, BACK_OFFSET_X - X_MOVE, BUTTONS_OFFSET_Y);
		backMenuItem.update(R.string.back, loc++, X_MOVE, BUTTONS_OFFSET_Y);
		// An extra 10 is passed when the localized back label equals "vissza", ignoring case.
		backMenuItem.setText(R.string.back,
		        activity.getString(R.string.back).equalsIgnoreCase("vissza") ? 10 : 0);

	}

	protected abstract void createFinishIcon();

	protected abstract void createButtons();

	public void setCargoCounter(int cargoCounter) {
		// Written by the center button each time its text is refreshed.
		this.cargoCounter = cargoCounter;
	}

	public int getCargoCounter() {
		return cargoCounter;
	}

	public boolean isCargoEnough() {
		boolean retVal = false;

		// True when the counter is equal to or above the game's needed cargo, e.g. 5 needed and 5
		// loaded.
		if (activity.getGangsterGame().getCargoNeeded() <= cargoCounter) {
			retVal = true;
		}

		return retVal;
	}

	public Sprite getLineSprite() {
		return this.lineSprite;
	}

	@Override
	public void back() {
		// The camera scroll is set before the base back handling runs.
		activity.getCamera().setScrollToActualQuestItem(activity);
		super.back();
	}

}
