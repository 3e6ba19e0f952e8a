package com.cylarel.gangsters.warehouse;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.gameservice.World;
import com.cylarel.gangsters.menu.GangsterAnimatedSpriteMenuItem;
import com.cylarel.gangsters.money.Money;
import com.cylarel.gangsters.textures.Textures;

import org.andengine.opengl.texture.region.ITiledTextureRegion;

/**
 * Warehouse before a delivery: the slider buys cargo, the gangster icon (43) jumps to the cargo
 * needed and the finish icon (42) to the maximum.
 */
public class GameStartWareHouseScene extends BaseWareHouseScene {
	/**
	 * Set in createButtons, which runs inside the super constructor, so no initialiser here.
	 */
	private GameStartWareHouseCenterButton startCenterButton;

	public GameStartWareHouseScene(GangstersActivity activity) {
		super(activity);
		// Sorts once after the super constructor has attached the children, so the max icon at Z
		// index 2 draws above them.
		sortChildren(true);
	}

	@Override
	protected void createFinishIcon() {
		ITiledTextureRegion finishTextureRegion = Textures.warehouseTexturesHashTable.get("mWarehouseIcon3.png");
		GangsterAnimatedSpriteMenuItem maxMenuItem = new GangsterAnimatedSpriteMenuItem(activity, 42, finishTextureRegion,
				lineSprite.getX() + lineSprite.getWidth() - finishTextureRegion.getWidth() / 2f - 3, 84, false);
		maxMenuItem.setZIndex(2);
		addMenuItem(maxMenuItem);
	}

	@Override
	protected void createButtons() {
		// -1 is not handled by the activity, so a refused knob touch reported as a click does nothing.
		startCenterButton = new GameStartWareHouseCenterButton(-1, activity, this);
		centerButton = startCenterButton;
		attachChild(centerButton);
	}

	public void createCargos() {
		startCenterButton.createCargos();
		cargoMax = activity.getGangsterGame().getCargoMax();
	}

	/**
	 * Sets the slider scale for the cargos created last and refreshes the texts; does nothing
	 * before createCargos or without cargo.
	 */
	public void updateCargo() {
		if (cargoMax == 0) {
			return;
		}
		// Knob travel per cargo: a length of 300 and a maximum of 20 give 15.
		centerButton.step = centerButton.length / cargoMax;
		centerButton.updateCenterButtonText();
		updateMoneyText();
	}

	public void setCargoMaxOnPackingUpSlider() {
		// Pays first; the knob moves only when the payment went through.
		if (cargoMax > 0 && payCargoDifference(cargoMax)) {
			startCenterButton.setPositionToMax();
			startCenterButton.setVisibleAllCargos(true);
		}
	}

	public void setCargoNeededOnPackingUpSlider() {
		// A need above the maximum is capped and then handled as the maximum.
		final int cargoNeeded = Math.min(activity.getGangsterGame().getCargoNeeded(), cargoMax);
		if (cargoNeeded == cargoMax) {
			setCargoMaxOnPackingUpSlider();
		} else if (payCargoDifference(cargoNeeded)) {
			startCenterButton.setPositionToCargoNeeded();
			startCenterButton.setVisibleNeededCargos();
		}
	}

	public void setupTransferringCargos() {
		startCenterButton.setupTransferringCargos();
	}

	/**
	 * Same rule as dragging the knob: buys or refunds the difference to the new count, refusing
	 * anything that would make money negative.
	 */
	private boolean payCargoDifference(int newCargoCount) {
		// Positive refunds, negative charges: 5 held, 8 wanted and price 100 give -300.
		final int money = cargoPrice() * (getCargoCounter() - newCargoCount);
		if (activity.getGangsterGame().getMoney() + money < 0) {
			return false;
		}
		activity.getGangsterGame().addMoney(money);
		updateMoneyText();
		return true;
	}

	/**
	 * Price of one cargo in this world; Bermuda pays the first world's price, as the knob does.
	 */
	private int cargoPrice() {
		final int worldIndex = activity.getGangsterGame().getActualWorldIndex() == World.BERMUDA ? 0 : activity.getGangsterGame().getActualWorldIndex();
		return Money.CARGO_BUY_MONEY[worldIndex];
	}

	/**
	 * With cancel (leaving without starting) the bought cargo is refunded and the knob reset;
	 * otherwise the cargo is kept.
	 */
	public void back(boolean cancel) {
		// A cargoMax of 0 means no cargos were created, so nothing was bought to refund.
		if (cancel && cargoMax > 0) {
			activity.getGangsterGame().addMoneyWithTextRefresh(getCargoCounter() * cargoPrice());
			centerButton.setPosition(centerButton.LIMIT_MIN_X, centerButton.getY());
			centerButton.updateCenterButtonText();
			startCenterButton.setVisibleAllCargos(false);
		}
		back();
	}
}
