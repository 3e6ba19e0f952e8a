/*
 * Car kinds, each with an index and a class simple name. Indexes equal declaration order, which
 * getCarType relies on when indexing values(); CarFactory's switch uses the same order.
 */
package com.cylarel.gangsters.cars;

public enum CarType {
	PICKUP(0, "PickupCar"), TRUCK(1, "TruckCar"), LUMBER(2, "LumberTracktor"), T_MODELL(
			3, "TModelCar"), OIL_TRUCK(4, "OilTruckCar"), MONEY_TRUCK(5,
			"MoneyTruckCar"), ARMORED_CAR(6, "ArmoredCar"), POLICE_CAR(7,
			"PoliceCar");

	private final int val;
	
	private final String name;
	
	private CarType(final int aVal, final String aName) {
		this.val = aVal;
		this.name = aName;
	}
	
	public int getValue() {
		return this.val;
	}
	
	public CarType getCarType() {
		return values()[val];
	}
	
	public static CarType getCarType(final int index) {
		return values()[index];
	}
	
	public String getName() {
		return this.name;
	}
}
