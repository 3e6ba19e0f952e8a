/*
 * Holds one car's upgrade levels with its current fuel and shield, and derives limits from them.
 * The constructor copies the car's name, then calls clearUpgrades, which restores defaults,
 * resolves the name to an index, reads cargo capacity from the car's settings and recomputes the
 * shared ALL_UPGRADE_COUNT. Fuel capacity and shield maximum are looked up in Car tables by the
 * current fuel and shield levels, so the presets set those levels before refilling.
 */
package com.cylarel.gangsters.cars;

import com.cylarel.gangsters.menu.GarageMenuScene;
import com.cylarel.gangsters.quest.QuestType;

import java.io.Serializable;

public class CarUpgrade implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Static, so every instance shares it. Each clearUpgrades call resets it to the sum of
	 * GarageMenuScene.MAX_UPGRADE_VALUES, whatever the car.
	 */
	public static int ALL_UPGRADE_COUNT;

	private int maxForwardForceUpgradeValue;
	/**
	 * An index into Car.MAX_FUEL_UPGRADES, not a fuel amount. getFuelSizeUpgradeValue turns it
	 * into the tank capacity.
	 */
	private int fuelUpgradeValue;
	private int capacity;
	private int carIndex;
	private int platoUpgradeValue;
	private int maxSpeedUpgradeValue;
	private int brakeForceUpgradeValue;
	private int shieldUpgradeIndex;
	private int tyreUpgradeValue;
	private int underCarriageUpgradeValue;
	private float fuel;
	private float shield;
	private boolean allWheelDrive;
	/**
	 * Five per-slot upgrade levels, each starting at 1. getAllUpgradeCount sums them, and slot 2
	 * sets the angular damping.
	 */
	private int[] upgradeType;
	private String carName;
	private int slowDownForceUpgradeValue;
	/**
	 * Transient, so it is not written when this object is serialized. clearUpgrades reads the
	 * car's settings through it, so it must be set for that call.
	 */
	private transient Car car;

	public CarUpgrade(Car car) {
		this.car = car;
		setCarName(car.getCarName());

		// The name has to be set first, because clearUpgrades looks up the car index from it.
		clearUpgrades();
	}

	public void clearUpgrades() {
		final int[] MAX_UPGRADE_VALUES = GarageMenuScene.MAX_UPGRADE_VALUES;

		carIndex = carNameToIndex(carName);

		setMaxForwardForceUpgradeValue(600);
		setMaxSpeedUpgradeValue(10);
		setMaxSlowDownForceUpgradeValue(10);
		setMaxBrakeForceUpgradeValue(500);
		setShieldUpgradeIndex(2);
		setFuelSizeUpgradeValue(0);
		setPlatoUpgradeValue(1);
		setTyreUpgradeValue(1);
		setUnderCarriageUpgradeValue(10);
		setAllWheelDrive(true);
		// This runs after the fuel index is reset to 0, so the tank is filled to
		// Car.MAX_FUEL_UPGRADES[0].
		setFuel(getFuelSizeUpgradeValue());

		upgradeType = new int[5];

		for (int i = 0; i < upgradeType.length; i++) {
			upgradeType[i] = 1;
		}

		capacity = car.getCarSettings().getPlatoIndex();

		ALL_UPGRADE_COUNT = 0;

		for (final int MAX_UPGRADE_VALUE : MAX_UPGRADE_VALUES) {
			ALL_UPGRADE_COUNT += MAX_UPGRADE_VALUE;
		}

	}

	/**
	 * Linear search over Car.CAR_NAMES. An unknown name falls back to 0, the same index as the
	 * first name, and a null name throws when equals is called on it.
	 */
	public static int carNameToIndex(final String carName) {
		for (int i = 0; i < Car.CAR_NAMES.length; i++) {
			if (carName.equals(Car.CAR_NAMES[i])) {
				return i;
			}
		}
		return 0;
	}

	public int getMaxForwardForceUpgradeValue() {
		return maxForwardForceUpgradeValue;
	}

	public void setMaxForwardForceUpgradeValue(
			final int maxForwardForceUpgradeValue) {
		this.maxForwardForceUpgradeValue = maxForwardForceUpgradeValue;
	}

	/**
	 * Always returns the last entry of Car.MAX_SPEEDS, whatever maxSpeedUpgradeValue holds.
	 */
	public float getMaxSpeed() {
		return Car.MAX_SPEEDS[Car.MAX_SPEEDS.length - 1];
	}

	public int getMaxSpeedUpgradeValue() {
		return maxSpeedUpgradeValue;
	}

	public void setMaxSpeedUpgradeValue(final int maxSpeedUpgradeValue) {
		this.maxSpeedUpgradeValue = maxSpeedUpgradeValue;
	}

	public int getMaxBrakeForceUpgradeValue() {
		return brakeForceUpgradeValue;
	}

	public void setMaxBrakeForceUpgradeValue(final int brakeForceUpgradeValue) {
		this.brakeForceUpgradeValue = brakeForceUpgradeValue;
	}

	/**
	 * Scales the table value by a per-car multiplier: 2 for the T-model, 3 for the money truck, 4
	 * for the armored car and 1 for every other car. For example, a money truck at shield level 1
	 * gets 3 × Car.MAX_SHIELDS[1].
	 */
	public float getShieldMaxValue() {
		int specialIndex;

		if (getCarName().equals(CarType.T_MODELL.getName())) {
			specialIndex = 2;
		} else if (getCarName().equals(CarType.MONEY_TRUCK.getName())) {
			specialIndex = 3;
		} else if (getCarName().equals(CarType.ARMORED_CAR.getName())) {
			specialIndex = 4;
		} else {
			specialIndex = 1;
		}

		return specialIndex * Car.MAX_SHIELDS[shieldUpgradeIndex];
	}

	public int getShieldUpgradeIndex() {
		return shieldUpgradeIndex;
	}

	public void setShieldUpgradeIndex(int shieldUpgradeIndex) {
		this.shieldUpgradeIndex = shieldUpgradeIndex;
	}

	public int getFuelSizeUpgradeValue() {
		return Car.MAX_FUEL_UPGRADES[fuelUpgradeValue];
	}

	public int getFuelSizeUpgradeIndex() {
		return fuelUpgradeValue;
	}

	/**
	 * Takes an index into Car.MAX_FUEL_UPGRADES and leaves the current fuel unchanged, so callers
	 * refill afterwards.
	 */
	public void setFuelSizeUpgradeValue(final int fuelSize) {
		fuelUpgradeValue = fuelSize;
	}

	public int getPlatoUpgradeValue() {
		return platoUpgradeValue;
	}

	public void setPlatoUpgradeValue(int platoUpgradeValue) {
		this.platoUpgradeValue = platoUpgradeValue;
	}

	public boolean isAllWheelDrive() {
		return allWheelDrive;
	}

	public void setAllWheelDrive(boolean allWheelDrive) {
		this.allWheelDrive = allWheelDrive;
	}

	public int getTyreUpgradeValue() {
		return tyreUpgradeValue;
	}

	public void setTyreUpgradeValue(int tyreUpgradeValue) {
		this.tyreUpgradeValue = tyreUpgradeValue;
	}

	public int getUnderCarriageUpgradeValue() {
		return underCarriageUpgradeValue;
	}

	public void setUnderCarriageUpgradeValue(int underCarriageUpgradeValue) {
		this.underCarriageUpgradeValue = underCarriageUpgradeValue;
	}

	/**
	 * Valid slots are 0 to 4, and there is no bounds check, so any other index throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public int getType(int index) {
		return upgradeType[index];
	}

	public void setType(int index, int usedType) {
		upgradeType[index] = usedType;
	}

	public void upgradeType(int index) {
		upgradeType[index]++;
	}

	public int getMaxSlowDownForceUpgradeValue() {
		return slowDownForceUpgradeValue;
	}

	public void setMaxSlowDownForceUpgradeValue(int slowDownForce) {
		this.slowDownForceUpgradeValue = slowDownForce;
	}

	/**
	 * None of the presets touch the upgradeType slots or the capacity. The shield index is set
	 * before setShieldToMax and the fuel index before setFuelToPercent, because both fills read
	 * their maximum from those indices; reversing the order would fill to the old limits.
	 */
	public void setMinEverything() {
		setMaxForwardForceUpgradeValue(600);
		setMaxSpeedUpgradeValue(10);
		setMaxSlowDownForceUpgradeValue(10);
		setMaxBrakeForceUpgradeValue(500);
		setFuelSizeUpgradeValue(0);
		setPlatoUpgradeValue(1);
		setTyreUpgradeValue(1);
		setUnderCarriageUpgradeValue(10);
		setAllWheelDrive(true);
		setShieldUpgradeIndex(0);
		setShieldToMax();
		setFuelToPercent(100);
	}

	public void setMediumEverything() {
		setMaxForwardForceUpgradeValue(800);
		setMaxSpeedUpgradeValue(25);
		setMaxSlowDownForceUpgradeValue(10);
		setMaxBrakeForceUpgradeValue(500);
		setFuelSizeUpgradeValue(2);
		setPlatoUpgradeValue(1);
		setTyreUpgradeValue(2);
		setUnderCarriageUpgradeValue(10);
		setAllWheelDrive(true);
		setShieldUpgradeIndex(1);
		setShieldToMax();
		setFuelToPercent(100);
	}

	public void setMaxEverything() {
		setFuelSizeUpgradeValue(4);
		setPlatoUpgradeValue(1);
		setTyreUpgradeValue(3);
		setUnderCarriageUpgradeValue(50);
		setAllWheelDrive(true);
		setMaxSpeedUpgradeValue(Car.MAX_SPEEDS[4]);
		setMaxForwardForceUpgradeValue(1000);
		setMaxBrakeForceUpgradeValue(750);
		setMaxSlowDownForceUpgradeValue(400);
		setShieldUpgradeIndex(2);
		setShieldToMax();
		setFuelToPercent(100);
	}

	public String getCarName() {
		return carName;
	}

	public void setCarName(final String carName) {
		this.carName = carName;
	}

	public int getCapacity() {
		return capacity;
	}

	public int getCargoMax() {
		return getCargoMax(capacity);
	}

	/**
	 * The lumber car gets one extra platform level. Platform 1 with capacity 10 gives 10, or (1 +
	 * 1) × 10 = 20 for the lumber car.
	 */
	public int getCargoMax(final int intCapacity) {
		int specialIndex = 0;

		if (carName.equals(Car.CAR_NAMES[CarType.LUMBER.getValue()])) {
			specialIndex = 1;
		}

		return (getPlatoUpgradeValue() + specialIndex) * intCapacity;
	}

	/**
	 * Gun and explosive deliveries halve the capacity with integer division before the multiply.
	 * So capacity 5 becomes 2, and platform 1 gives 2, or 4 for the lumber car.
	 */
	public int getCargoMaxForStartQuest(final QuestType questType) {
		int questDivider = 1;
		int extraPlato = 0;

		if (questType == QuestType.GUN_DELIVERY
				|| questType == QuestType.EXPLOSIVE_DELIVERY) {
			questDivider = 2;
		}

		if (carName.equals(Car.CAR_NAMES[CarType.LUMBER.getValue()])) {
			extraPlato = 1;
		}

		return (getPlatoUpgradeValue() + extraPlato) * (capacity / questDivider);
	}

	public int getCargoCarMax(QuestType questType) {
		int questDivider = 1;
		int extraPlato = 0;

		if (questType == QuestType.GUN_DELIVERY
				|| questType == QuestType.EXPLOSIVE_DELIVERY) {
			questDivider = 2;
		}

		if (carName.equals(Car.CAR_NAMES[CarType.LUMBER.getValue()])) {
			extraPlato = 1;
		}

		// Same as getCargoMaxForStartQuest, but with a fixed factor of 3 in place of the platform
		// upgrade level.
		return (3 + extraPlato) * (capacity / questDivider);
	}

	public float getFuel() {
		return fuel;
	}

	public void setFuel(final float fuel) {
		this.fuel = fuel;
	}

	/**
	 * Uses exact float equality, so it is true only when fuel equals the capacity exactly, as
	 * after addFuel clamps at the top.
	 */
	public boolean isMaxFuel() {
		return getFuelSizeUpgradeValue() == fuel;
	}

	public float getFuelPercent() {
		float maxFuel = getFuelSizeUpgradeValue();
		// Returns a whole number stored in a float: fuel 37.4 of 50 gives 74.8, rounded to 75.
		// With a capacity of 0, the division gives infinity or NaN, which Math.round turns into
		// Integer.MAX_VALUE or 0.
		return Math.round(fuel * 100 / maxFuel);
	}

	public void addFuel(final float fuel) {
		this.fuel += fuel;
		// Clamps to the range 0 to capacity, so a negative amount drains fuel. With capacity 50,
		// fuel 45 plus 10 ends at 50. setFuel, by contrast, stores its value unclamped.
		this.fuel = Math.max(0,
				Math.min(getFuelSizeUpgradeValue(), this.fuel));
	}

	public float getShield() {
		return shield;
	}

	/**
	 * Every shield write goes through here, so the stored value is clamped to between 0 and the
	 * maximum at the time of the write.
	 */
	public synchronized void setShield(float shield) {
		this.shield = shield;
		this.shield = Math.min(this.shield, getShieldMaxValue());
		this.shield = Math.max(this.shield, 0);
	}

	public void addShield(final float shield) {
		setShield(this.shield + shield);
	}

	public boolean isMaxShield() {
		// Uses <=, so a shield left above a maximum that was later lowered by a new shield index
		// still counts as full.
		return getShieldMaxValue() <= shield;
	}

	public float getShieldPercent() {
		return Math.round(shield * 100 / getShieldMaxValue());
	}

	public void setShieldToMax() {
		setShieldToPercent(100);
	}

	public void setShieldToPercent(int percent) {
		// setShield clamps the result, so a percent above 100 still stops at the maximum and a
		// negative percent stops at 0.
		setShield((getShieldMaxValue() * percent) / 100);
	}

	public void setFuelToPercent(int percent) {
		// Casts to float before multiplying. setFuel does not clamp, so the result is exactly
		// capacity × percent / 100.
		setFuel(((float) getFuelSizeUpgradeValue() * percent)
				/ 100);
	}

	/**
	 * Sums the five slot levels and adds 3 for the T-model, oil truck, money truck and armored
	 * car. A fresh T-model gives 3 + 5 = 8; any other fresh car gives 5.
	 */
	public int getAllUpgradeCount() {
		int allUpgradeCount = 0;

		if (getCarName().equals(Car.CAR_NAMES[CarType.T_MODELL.getValue()])
				|| getCarName().equals(Car.CAR_NAMES[CarType.OIL_TRUCK.getValue()])
				|| getCarName().equals(Car.CAR_NAMES[CarType.MONEY_TRUCK.getValue()])
				|| getCarName().equals(Car.CAR_NAMES[CarType.ARMORED_CAR.getValue()])) {
			allUpgradeCount = 3;
		}

		for (final int anUpgradeType : upgradeType) {
			allUpgradeCount += anUpgradeType;
		}

		return allUpgradeCount;
	}

	public float getAngularDamping() {
		// Grows linearly with slot 2: level 1 gives 2.5 and level 3 gives 7.5.
		return upgradeType[2] * 2.5f;
	}

}
