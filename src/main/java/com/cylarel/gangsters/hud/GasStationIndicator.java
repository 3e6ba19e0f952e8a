/*
 * Refuels the car while the player holds at a gas station and burns fuel otherwise, driving the
 * fuel gauge animation and needle, and ends the game on an empty tank at near standstill.
 */
package com.cylarel.gangsters.hud;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.cars.Car;
import com.cylarel.gangsters.cars.CarUpgrade;

public class GasStationIndicator extends BaseIndicator {

	public GasStationIndicator(GangstersActivity activity) {
		super(activity, "UnitTerrainGasStation", activity.getGangsterHud().getFuelDashBoardSprite(), activity.getGangsterHud().getFuelPointerSprite());
	}

	@Override
	protected boolean doWorkWhenCollides(boolean actionDown) {
		boolean refueling = false;
		Car car = this.activity.getCar();
		CarUpgrade upgrade = car.getUpgrade();
		
		float fuelIndex = upgrade.getFuelSizeUpgradeIndex() + 1;
		float gasCount = actionDown ? 0.1f * fuelIndex : -0.01f;
		upgrade.addFuel(gasCount);
		float fuel = upgrade.getFuel();
		if(fuel > 0) {
			refueling = actionDown && !upgrade.isMaxFuel();
			
			if(!isAnimationRunning && refueling) {
				showToAnimation(false);
			} else if(this.dashBoardSprite.getScaleX() == TO_SCALE && (upgrade.isMaxFuel() || !actionDown)) {
				showToAnimation(true);
			}
			float carFuelRotation = upgrade.getFuelPercent() * (180f / 100.f);
			pointerSprite.setRotation(carFuelRotation);
		} else {

			if(car.isExhausting())
                car.stopExhausting();
			float carSpeed = car.getCarSpeed();
			if(carSpeed < 1 / 16f) {
				activity.gameOver(2);
				stopListener();
			}
		}
		return refueling;
	}

}
