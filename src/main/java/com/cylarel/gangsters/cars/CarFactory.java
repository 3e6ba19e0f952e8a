/*
 * Static factory that maps car index 0 to 7 onto a Car subclass in the same order as the CarType
 * values; any other index returns null. The one-argument form takes the index from the game's
 * garage selection.
 */
package com.cylarel.gangsters.cars;

import com.cylarel.gangsters.GangstersActivity;

public class CarFactory {
	private CarFactory() {
		// forbidden
	}
	
	public static Car getCarInstance(final GangstersActivity activity,
			final int carIndex) {
		Car car = null;
		switch (carIndex) {
			case 0:
				car = new PickupCar(activity);
				break;
			case 1:
				car = new TruckCar(activity);
				break;
			case 2:
				car = new LumberTracktor(activity);
				break;
			case 3:
				car = new TModelCar(activity);
				break;
			case 4:
				car = new OilTruckCar(activity);
				break;
			case 5:
				car = new MoneyTruckCar(activity);
				break;
			case 6:
				car = new ArmoredCar(activity);
				break;
			case 7:
				car = new PoliceCar(activity);
				break;
			default:
		}
		return car;
	}

	public static Car getCarInstance(final GangstersActivity activity) {
		return getCarInstance(activity, activity.getGangsterGame()
				.getGarageCarIndex());
	}
}
