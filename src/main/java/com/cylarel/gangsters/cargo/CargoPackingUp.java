/*
 * Loads the player's car with cargo for the current quest and keeps the loaded units in one list.
 * ladCargos picks the loader by quest type: a single row of explosive barrels, one cargo car, or
 * gun boxes and bricks. Gun boxes and bricks are laid out by addCargoByIndex in rows whose width
 * is the car capacity adjusted per texture. Barrels, gun boxes and bricks are also entered in the
 * map loader's body-to-unit table. The remaining methods count, remove, clear or pop entries, and
 * getCargos hands out the live list itself.
 */
package com.cylarel.gangsters.cargo;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.cars.Car;
import com.cylarel.gangsters.cars.CarType;
import com.cylarel.gangsters.cars.CarUpgrade;
import com.cylarel.gangsters.cars.CargoCar;
import com.cylarel.gangsters.cars.LumberTracktor;
import com.cylarel.gangsters.cars.PickupCar;
import com.cylarel.gangsters.ground.Ground;
import com.cylarel.gangsters.loading.LoadingBaseGameActivity;
import com.cylarel.gangsters.quest.Quest;
import com.cylarel.gangsters.quest.QuestType;
import com.cylarel.gangsters.textures.Textures;
import com.cylarel.gangsters.units.physics.UnitPhysicsBrick;
import com.cylarel.gangsters.units.physics.UnitPhysicsExplosiveBarrel;
import com.cylarel.gangsters.units.physics.UnitPhysicsGunBox;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.andengine.entity.sprite.Sprite;

/**
 * 
 * This class knows how to 'ladas' a Cargo
 * <p>
 * Also can remove a Cargo with removeCargo, or remove them all
 * with clearCargos
 * </p>
 * <p>
 * Commands for handling the cargos:
 * <br/>
 * addCargoByIndex, arranging the cargos in rows by capacity
 * <br/>
 * removeCargoAll, removing the given cargos
 * <br/>
 * clearCargos, detaching the cargo sprites and emptying the list
 * </p>
 */
public class CargoPackingUp {

	/**
	 * A Vector, so single list operations are synchronized. It may hold null entries, which
	 * counting and clearing skip.
	 */
	private final List<ICargo> cargoList;

	private final GangstersActivity activity;

	/**
	 * The row width used by the latest addCargoByIndex call; it is recomputed on every call.
	 */
	private int capacity;
	
	public CargoPackingUp(final GangstersActivity activity) {
		this.activity = activity;
		this.cargoList = new Vector<ICargo>();
	}
	
	/**
	 * Adds a cargo and also arrange the Cargos in rows if there are more of
	 * them than the capacity of the Car
	 * 
	 * @param cargoIndex
	 *            the position of Cargo
	 */
	public ICargo addCargoByIndex(final int cargoIndex,
			final String pCargoTextureName) {
		ICargo cargo = null;
		final Car car = this.activity.getCar();
		capacity = car.getUpgrade().getCapacity();
		
		if (pCargoTextureName.equals("mGunBoxSprite.jpg")) {
			// Gun boxes fill half as many columns, for example capacity 6 gives 3 per row. The
			// width must stay at least 1 after halving, or the modulo and division below divide by
			// zero.
			capacity /= 2;
		} else if (pCargoTextureName.equals("brick3.jpg")) {
			capacity = car.getCarName().equals(Car.CAR_NAMES[CarType.LUMBER.getValue()]) ? 3 : capacity / 2;
		}
		
		final int cargoWidth = (int) Textures.unitPhysicsTexturesHashTable.get(
				pCargoTextureName).getWidth();
		final int cargoHeight = (int) Textures.unitPhysicsTexturesHashTable.get(
				pCargoTextureName).getHeight();
		// On a lumber tractor the cargo is not shifted down by its own height.
		final int height = car instanceof LumberTracktor ? 0 : cargoHeight;
		
		final int y = (int) (Ground.GROUND_LEVEL - car.getCarSprite()
				.getHeight()) + height - 5 + 0;
		// Index 0 takes the rightmost column and rows fill leftward. For example, with capacity 3
		// and width 40, index 0 gives (3-0-1)*40+25 = 105 and index 4 gives (3-1-1)*40+25 = 65.
		final int pX = (capacity - cargoIndex % capacity - 1) * cargoWidth + 25;
		// Each full row stacks one cargo height higher, so index 4 with capacity 3 sits one height
		// above y.
		final int pY = y - (cargoIndex / capacity) * cargoHeight;
		
		if (pCargoTextureName.equals("mCargoSprite.jpg")) {
			cargo = new Cargo(activity, pX, pY);
		} else if (pCargoTextureName.equals("mGunBoxSprite.jpg")) {
			cargo = new UnitPhysicsGunBox(activity, pX, pY);
			// Registering the body lets a lookup by physics body find this cargo unit.
			activity.getQuest().getMapLoader().getBodyUnitHashTable()
					.put(cargo.getBody(), cargo);
		} else if (pCargoTextureName.equals("brick3.jpg")) {
			cargo = new UnitPhysicsBrick(activity, pX, pY, 2);
			cargo.getBody().setUserData("CARGO");
			activity.getQuest().getMapLoader().getBodyUnitHashTable()
					.put(cargo.getBody(), cargo);
		}
		cargoList.add(cargo);
		return cargo;
	}
	
	/**
	 * Any other quest type loads nothing.
	 */
	public void ladCargos() {
		Quest quest = activity.getQuest();
		if (quest.getType().equals(QuestType.EXPLOSIVE_DELIVERY)) {
			ladExplosiveBarrels();
		} else if (quest.getType().equals(QuestType.CAR_DELIVERY)) {
			ladTModell();
		} else if (quest.getType().equals(QuestType.GUN_DELIVERY)) {
			ladGunBoxes();
		} else if (quest.getType().equals(QuestType.BRICK_DELIVERY)) {
			ladBricks();
		}
	}
	
	private void ladExplosiveBarrels() {
		final Car car = activity.getCar();
		final CarUpgrade upgrade = car.getUpgrade();
		final int Barrelcount = upgrade.getCapacity() - 1;
		final boolean isLumberTracktor = car instanceof LumberTracktor;
		// One slot fewer than capacity, and one fewer again on a lumber tractor. For example,
		// capacity 5 gives 4 barrels, or 3 on the tractor; a result of zero or less loads none.
		final int barrelCount = isLumberTracktor ? Barrelcount - 1
				: Barrelcount;
		final int explosiveBarrelWidth = (int) Textures.unitPhysicsTexturesHashTable
				.get("mExpBarrelSprite.png").getWidth();
		final int explosiveBarrelHeight = (int) Textures.unitPhysicsTexturesHashTable
				.get("mExpBarrelSprite.png").getHeight();
		final int x0 = car instanceof PickupCar ? 30 : 20;
		int xPos;
		// Barrels on the lumber tractor sit half a barrel height higher than on other cars.
		int barrelY = isLumberTracktor ? Ground.GROUND_LEVEL
				- (int) car.getCarSprite().getHeight() - explosiveBarrelHeight / 2
				: Ground.GROUND_LEVEL - (int) car.getCarSprite().getHeight();
		ICargo cargo;
		for (int i = 0; i < barrelCount; i++) {
			xPos = i * explosiveBarrelWidth + x0;
			cargo = new UnitPhysicsExplosiveBarrel(activity, xPos, barrelY,
					true);
			activity.getQuest().getMapLoader().getBodyUnitHashTable()
					.put(cargo.getBody(), cargo);
			cargoList.add(cargo);
		}
	}
	
	private void ladGunBoxes() {
		CarUpgrade upgrade = activity.getCar().getUpgrade();
		// Half the capacity, the same row width addCargoByIndex uses for gun boxes; the loop count
		// comes from the upgrade's getCargoMax.
		final int cargoMax = upgrade.getCapacity() / 2;
		for (int i = 0, size = upgrade.getCargoMax(cargoMax); i < size; i++) {
			addCargoByIndex(i, "mGunBoxSprite.jpg");
		}
	}
	
	private void ladBricks() {
		Car car = activity.getCar();
		CarUpgrade upgrade = car.getUpgrade();
		// Matches the brick row width in addCargoByIndex: 3 on the lumber tractor, otherwise half
		// the capacity.
		final int cargoMax = car.getCarName().equals(Car.CAR_NAMES[CarType.LUMBER.getValue()]) ? 3
				: upgrade.getCapacity() / 2;
		for (int i = 0, size = upgrade.getCargoMax(cargoMax); i < size; i++) {
			addCargoByIndex(i, "brick3.jpg");
		}
	}
	
	private void ladTModell() {
		final Car car = activity.getCar();
		final float height = car.getCarSprite().getHeight() * 2;
		// Places the cargo car two car-sprite heights above ground level, plus 5 more.
		final int y = (int) (Ground.GROUND_LEVEL - height - 5);
		final ICargo cargo = new CargoCar(activity, 30, y);
		cargoList.add(cargo);
		((CargoCar) cargo).activateAsCargo();
	}
	
	public int getTransferredCargoCount() {
		final float carSpriteX = activity.getCar().getX();
		int count = 0;
		for (final ICargo cargo : cargoList) {
			if (cargo != null && cargo.getSprite() != null) {
				float cargoX = cargo.getSprite().getX();
				// Counts cargo whose x is at least |carX - CAMERA_WIDTH/3|. For example, with car
				// x 500 and a camera width of 900 the threshold is 200, so cargo at x 250 counts.
				if (Math.abs(carSpriteX - LoadingBaseGameActivity.CAMERA_WIDTH / 3) <= cargoX) {
					count++;
				}
			}
		}
		return count;
	}
	
	public int getCargoCount() {
		return cargoList.size();
	}
	
	public void removeCargo(final ICargo cargo) {
		if (cargoList != null && cargo != null && cargoList.size() > 0) {
			// Removes the first entry equal to the given cargo; a null or absent cargo leaves the
			// list unchanged.
			cargoList.remove(cargo);
		}
	}
	
	public void removeCargo(final int index) {
		// An out-of-range index is ignored rather than thrown.
		if (cargoList != null && index >= 0 && index < cargoList.size()) {
			cargoList.remove(index);
		}
	}
	
	/**
	 * Detaches and disposes each cargo sprite and stops any cargo car's sprites and AI, then
	 * empties the list.
	 */
	public void clearCargos() {
		Sprite cargoSprite;
		ICargo cargo;
		for (final Iterator<ICargo> cargoIter = cargoList.iterator(); cargoIter
				.hasNext();) {
			cargo = cargoIter.next();
			if (cargo != null) {
				cargoSprite = cargo.getSprite();
			} else {
				cargoSprite = null;
			}
			if (cargoSprite != null) {
				cargoSprite.detachSelf();
				if (!cargoSprite.isDisposed()) {
					cargoSprite.dispose();
				}
			}
			if (cargo != null && cargo instanceof CargoCar) {
				((CargoCar) cargo).destroyCarSpritesAndStopAI();
			}
		}
		cargoList.clear();
	}
	
	public void packingDownAnimation() {
		if (cargoList != null && !cargoList.isEmpty()) {
			// Takes the most recently added cargo, so each call destroys one unit in reverse
			// loading order; an empty list does nothing.
			ICargo cargo = cargoList.remove(cargoList.size() - 1);
			cargo.destroyUnit();
		}
	}
	
	public boolean isEmpty() {
		return cargoList.isEmpty();
	}
	
	public void removeCargoAll(final List<ICargo> cargoList) {
		// The parameter shadows the field, so this.cargoList is the target; every entry equal to
		// an element of the argument is removed.
		this.cargoList.removeAll(cargoList);
	}
	
	public List<ICargo> getCargos() {
		// The live list, not a copy; changes made through it alter the loaded cargo.
		return cargoList;
	}
}
