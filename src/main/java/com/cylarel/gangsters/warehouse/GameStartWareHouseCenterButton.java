/*
 * Drives the cargo-buying slider on the start warehouse screen: dragging the button along a track
 * picks how many cargos to take, charging or refunding money by the buy price for each index moved
 * and showing that many cargo sprites. createCargos builds the cargos hidden and inactive, and
 * setupTransferringCargos later destroys the unbought ones and activates the rest. Cargo counts
 * map to x positions through the base class's index and pixel conversions over the widened limits.
 */
package com.cylarel.gangsters.warehouse;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.cargo.ICargo;
import com.cylarel.gangsters.gameservice.World;
import com.cylarel.gangsters.money.Money;
import com.cylarel.gangsters.units.IUnit;
import com.cylarel.gangsters.units.physics.UnitPhysics;

import java.util.List;
import java.util.Vector;

import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.HorizontalAlign;

public class GameStartWareHouseCenterButton extends BaseWareHouseCenterButton {
	private List<ICargo> cargoList;
	private int cargoMax = 0;
	private BaseWareHouseScene scene;

	public GameStartWareHouseCenterButton(int pID, GangstersActivity activity, BaseWareHouseScene scene) {
		super(pID, activity, scene, "mWarehouseCenterButtonGameStart.png");
		this.scene = scene;
		// The track is widened by 70 px at each end before its length is computed.
		LIMIT_MIN_X -= 70;
		LIMIT_MAX_X += 70;
		length = LIMIT_MAX_X - LIMIT_MIN_X;
		setPosition(LIMIT_MIN_X,getY());
		animate(300);
		cargoMax = activity.getGangsterGame().getCargoMax();
	}

	@Override
	protected void createText() {
		centerButtonText = new Text(90, 30, activity.getGangsterFontManager().getFontTitle(), "1234567890", 10,
				new TextOptions(AutoWrap.LETTERS, 120, HorizontalAlign.CENTER, 0),
				activity.getVertexBufferObjectManager());
		centerButtonText.setText("0");
		attachChild(centerButtonText);
	}

	@Override
	public boolean onAreaTouched(TouchEvent event, float x, float y) {
		// A zero maximum would make the step below a division by zero, so the touch is ignored.
		if (cargoMax == 0) {
			return false;
		}
		// distance between neighbouring cargo positions
		step = length / cargoMax;
		// actual position index
		int actualIndex = Math.round(getCenterButtonActualIndex());
		// new position index
		float newX = event.getX() - this.getWidth() * 0.5f;
		newX = Math.max(LIMIT_MIN_X, newX);
		newX = Math.min(LIMIT_MAX_X, newX);
		int newIndex = Math.round(convertPixelToIndex(newX));
		// counting money
		int worldIndex = activity.getGangsterGame().getActualWorldIndex() == World.BERMUDA ? 0 : activity.getGangsterGame().getActualWorldIndex();
		// Moving right gives a negative amount, which is a purchase. Example: price 10, from index
		// 2 to 5 costs 10 * (2 - 5) = -30; moving back refunds.
		int money = Money.CARGO_BUY_MONEY[worldIndex] * (actualIndex - newIndex);
		// A purchase that would make money negative is refused, and the button stays where it was.
		if (money < 0 && activity.getGangsterGame().getMoney() + money < 0) {
			return true;
		}
		// update center button position
		updateCenterButtonPosition(newX);

		// When the index does not change the amount is 0, so money and cargo visibility stay the
		// same and only the position moves.
		if (money > 0 || (money < 0 && activity.getGangsterGame().getMoney() + money >= 0)) {
			activity.getGangsterGame().addMoney(money);
			scene.updateMoneyText();
			for (int i = 0; i < cargoList.size(); i++) {
				// The first newIndex cargos are shown, so visibility always matches the bought
				// count.
				cargoList.get(i).getSprite().setVisible(i < newIndex);
			}
		}
		return true;
	}

	private void updateCenterButtonPosition(float newX) {
		setPosition(newX, getY());
		updateCenterButtonText();
	}
	
	public void createCargos() {
		updateCenterButtonPosition(LIMIT_MIN_X);
		
		cargoMax = activity.getGangsterGame().getCargoMax();
		// cargoList is the list getCargos returns; the touch handler uses its order to show cargos
		// by index.
		cargoList = activity.getCargoPackingUp().getCargos();
		for (int i = 0; i < cargoMax; i++) {
			IUnit cargo = activity.getCargoPackingUp().addCargoByIndex(i, "mCargoSprite.jpg");
			cargo.getBody().setActive(false);
			cargo.getSprite().setVisible(false);
		}
	}
	
	public void setupTransferringCargos() {
		// Collected first and removed after the loop, since removing inside a for-each over the
		// list would throw a ConcurrentModificationException.
		List<IUnit> cargoToRemove = new Vector<IUnit>();

		for (IUnit cargo : cargoList) {
			if (!cargo.getSprite().isVisible()) {
				cargoToRemove.add(cargo);
				((UnitPhysics) cargo).destroyUnit();
			} else {
				cargo.getBody().setActive(true);
			}
		}
		cargoList.removeAll(cargoToRemove);
	}

	public void setVisibleAllCargos(boolean isVisible){
		for (int i = 0; i < cargoList.size(); i++){
			cargoList.get(i).getSprite().setVisible(isVisible);
		}
	}

	public void setVisibleNeededCargos() {
		for (int i = 0; i < cargoList.size(); i++){
			cargoList.get(i).getSprite().setVisible(i < activity.getGangsterGame().getCargoNeeded());
		}
	}

	public void setPositionToMax(){
		setPosition(LIMIT_MAX_X,getY());
		updateCenterButtonText();
	}

	public void setPositionToCargoNeeded() {
		// Subtracting half the width centres the button on the needed-count index, with a 1 px
		// offset.
		setX(convertIndexToPixel(activity.getGangsterGame().getCargoNeeded()) - getWidth() / 2 + 1);
		updateCenterButtonText();
	}

	@Override
	public void setPositionToDefault(){
		setPosition(LIMIT_MIN_X,getY());
		int worldIndex = activity.getGangsterGame().getActualWorldIndex() == World.BERMUDA ? 0 : activity.getGangsterGame().getActualWorldIndex();
		// Puts the button back at the minimum and credits cargoMax times the buy price, e.g. 10
		// cargos at 5 each adds 50.
		activity.getGangsterGame().addMoneyWithTextRefresh(cargoMax * Money.CARGO_BUY_MONEY[worldIndex]);
		updateCenterButtonText();
	}
}
