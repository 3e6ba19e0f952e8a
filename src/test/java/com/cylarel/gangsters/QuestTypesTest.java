package com.cylarel.gangsters;

import static org.junit.Assert.*;

import java.util.function.BooleanSupplier;

import org.andengine.entity.IEntity;
import org.andengine.entity.shape.IShape;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.robolectric.annotation.Config;

import com.badlogic.gdx.physics.box2d.Body;

import com.cylarel.gangsters.cargo.ICargo;
import com.cylarel.gangsters.cars.Car;
import com.cylarel.gangsters.cars.CarWheel;
import com.cylarel.gangsters.cars.LumberTracktor;
import com.cylarel.gangsters.cars.LumberTrailer;
import com.cylarel.gangsters.gameservice.GangsterGame;
import com.cylarel.gangsters.hud.GangsterHud;
import com.cylarel.gangsters.loading.LoadingBaseGameActivity;
import com.cylarel.gangsters.menu.BossNotificationMenuScene;
import com.cylarel.gangsters.money.Money;
import com.cylarel.gangsters.gunfight.Gun;
import com.cylarel.gangsters.units.IUnit;
import com.cylarel.gangsters.units.physics.UnitPhysicsMetalBarrel;
import com.cylarel.gangsters.units.physics.UnitPhysicsTrafficLight;
import com.cylarel.gangsters.units.terrain.UnitTerrainCarService;
import com.cylarel.gangsters.units.terrain.UnitTerrainGasStation;
import com.cylarel.gangsters.units.terrain.UnitTerrainGunShop;
import com.cylarel.gangsters.warehouse.GameFinishWareHouseScene;

/** Each quest type played to its end by driving and shooting. */
public class QuestTypesTest extends GameTestBase {

	/** Plain delivery: warehouse, drive to the destination, the finish warehouse pays reward and cargo. */
	@Test
	public void plainDeliveryEndsAtTheFinishWarehouse() throws Exception {
		startGame();
		GangsterGame game = ownCar(0, 10000);
		startQuest(0, 2);
		click(activity.getGameStartWareHouseScene(), 43); // the needed cargo: 2 at $100
		click(activity.getGameStartWareHouseScene(), 40);
		run(0.5);
		// $10000 less the 2 needed cargos at $100 each.
		assertEquals(9800, game.getMoney());
		assertEquals(2, activity.getCargoPackingUp().getCargoCount());
		driveUntil(() -> topScene() instanceof GameFinishWareHouseScene, 40);
		run(3);
		assertTrue(game.isQuestDone(0, 2));
		// The reward for w0 q2, plus the sell price of each of the 2 delivered cargos.
		assertEquals(9800 + Money.REWARDS[0][2] + 2 * Money.CARGO_SELL_MONEY[0], game.getMoney());
	}

	/** Delivery lost: a done delivery replayed with no cargo bought ends at once, out of cargo (4). */
	@Test
	public void deliveryWithoutCargoIsGameOverOutOfCargo() throws Exception {
		startGame();
		GangsterGame game = ownCar(0, 10000);
		game.setActualWorldIndex(0);
		game.setActualQuestIndex(2);
		// Marking the quest done lets OK start it with no cargo bought.
		game.setActualQuestDone();
		startQuest(0, 2);
		click(activity.getGameStartWareHouseScene(), 40);
		run(1);
		assertEquals(0, activity.getCargoPackingUp().getCargoCount());
		assertEquals(activity.getString(R.string.out_of_cargos), gameOverText());
		// Nothing was bought, so nothing was charged.
		assertEquals(10000, game.getMoney());
	}

	/** Tutorial delivery: money raised to 300 before the warehouse; the first unit carries the crosshair until shot. */
	@Test
	public void tutorialDeliveryTopsUpMoneyAndMarksTheFirstUnit() throws Exception {
		startGame();
		GangsterGame game = ownCar(0, 120);
		startQuest(0, 1);
		assertSame(activity.getGameStartWareHouseScene(), topScene());
		// The quest raised $120 to $300 before the warehouse showed.
		assertEquals(300, game.getMoney());
		click(activity.getGameStartWareHouseScene(), 43);
		click(activity.getGameStartWareHouseScene(), 40);
		run(0.5);
		// The field is declared on Quest and read from the running quest.
		Sprite crossHair = field(activity.getQuest(), com.cylarel.gangsters.quest.Quest.class, "crossHairSprite");
		assertTrue(crossHair.isVisible() && crossHair.hasParent());
		IEntity box = activity.getPhysicsUnits().get(0).getSprite();
		// The first physics unit is the box the crosshair marks.
		assertTrue(activity.getQuest().getMapLoader().getQuestTriggerSpriteList().contains(box));
		driveUntil(() -> activity.getCar().getX() > 500, 20);
		// Up to 20 shots 0.5 s apart, until no physics unit is left.
		for (int i = 0; i < 20 && activity.getPhysicsUnits().size() > 0; i++) {
			shootAt(box);
			run(0.5);
		}
		assertFalse("the crosshair stays after the box is shot", crossHair.hasParent());
		driveUntil(() -> topScene() instanceof GameFinishWareHouseScene, 40);
		run(3);
		assertTrue(game.isQuestDone(0, 1));
		// $300 less one cargo at $100, plus the reward and one cargo's sell price.
		assertEquals(200 + Money.REWARDS[0][1] + Money.CARGO_SELL_MONEY[0], game.getMoney());
	}

	/** Gun boxes, explosive barrels, bricks and a T-model load by themselves and are paid at the end. */
	@Test
	public void specialCargoDeliveriesLoadThemselvesAndPayPerCargo() throws Exception {
		startGame();
		// quest, car, cargo loaded, pay per cargo: GUN w0q8, EXPLOSIVE w0q5, BRICK w0q17 (paid as a plain cargo), CAR w0q24
		int[][] cases = { {8, 0, 1, 1000}, {5, 0, 2, 1000}, {17, 0, 1, Money.CARGO_SELL_MONEY[0]}, {24, 2, 1, 1000} };
		for (int[] c : cases) {
			GangsterGame game = ownCar(c[1], 5000);
			startQuest(0, c[0]);
			assertTrue(activity.getGangsterHud().isActive());
			assertEquals("cargo of quest " + c[0], c[2], activity.getCargoPackingUp().getCargoCount());
			assertEquals(5000, game.getMoney());
			driveFighting(() -> topScene() instanceof GameFinishWareHouseScene, 60);
			run(3);
			assertTrue("quest " + c[0], game.isQuestDone(0, c[0]));
			// The reward plus c[2] cargos at c[3] each. The start money stays 5000 because these
			// cargos are not bought.
			assertEquals("quest " + c[0], 5000 + Money.REWARDS[0][c[0]] + c[2] * c[3], game.getMoney());
		}
	}

	/** The gun boxes are loaded with the mass and inertia the game gives them. */
	@Test
	public void gunBoxesAreLoadedWithTheirOwnMass() throws Exception {
		startGame();
		ownCar(0, 5000);
		startQuest(0, 8);
		Body box = activity.getCargoPackingUp().getCargos().get(0).getBody();
		assertEquals(2f, box.getMass(), 0.001f);
		assertEquals(1f, box.getInertia(), 0.001f);
	}

	/** Oil truck, money truck and T-model driven to their destinations end well done, with the reward. */
	@Test
	public void vehicleDeliveriesEndWellDoneOnArrival() throws Exception {
		startGame();
		// world, quest, car: OIL w2q12 (oil truck), MONEY w2q23 (money truck), CAR_ON_FOOT w1q5 (T-model)
		int[][] cases = { {2, 12, 4}, {2, 23, 5}, {1, 5, 3} };
		for (int[] c : cases) {
			driveVehicleToTheEnd(c[0], c[1], c[2]);
		}
	}

	/** The armored car, the police car and a Bermuda quest on the spline ground. */
	@Test
	public void armoredPoliceAndBermudaDeliveriesEndWellDoneOnArrival() throws Exception {
		startGame();
		int[][] cases = { {3, 15, 6}, {3, 23, 7}, {99, 0, 0} };
		for (int[] c : cases) {
			driveVehicleToTheEnd(c[0], c[1], c[2]);
		}
	}

	/** On a 20:9 phone the Bermuda road is laid a wider screen ahead, up to its last point. */
	@Test
	@Config(qualifiers = "w800dp-h360dp")
	public void bermudaDeliveryEndsWellDoneOnAWideScreen() throws Exception {
		startGame();
		// With this screen configuration the game camera is 1600 px wide.
		assertEquals(1600, LoadingBaseGameActivity.CAMERA_WIDTH);
		driveVehicleToTheEnd(99, 0, 0);
	}

	private void driveVehicleToTheEnd(int world, int quest, int car) throws Exception {
		GangsterGame game = ownCar(car, 5000);
		startQuest(world, quest);
		assertTrue(activity.getGangsterHud().isActive());
		String where = "world " + world + " quest " + quest;
		assertEquals(where, Car.CAR_NAMES[car], activity.getCar().getCarName());
		// A vehicle delivery ends when the quest is ready, with no finish warehouse.
		driveFighting(() -> activity.getQuest().isReady(), 60);
		assertTrue(where, game.isQuestDone(world, quest));
		assertEquals(where, 5000 + Money.getActualReward(activity), game.getMoney());
		// The notification has to be tapped away before the quest menu comes back.
		dismissNotification();
		assertSame(where, activity.getQuestScene(), activity.getEngine().getScene());
	}

	/** The gangster car shot until it explodes ends the kill quest well done. */
	@Test
	public void killQuestEndsWhenTheEnemyIsShot() throws Exception {
		startGame();
		GangsterGame game = ownCar(0, 5000);
		startQuest(0, 3);
		assertEquals(1, activity.getEnemyCars().size());
		Car enemy = activity.getEnemyCars().get(0);
		driveFighting(() -> activity.getQuest().isReady(), 60);
		assertTrue(enemy.isExplosed());
		assertEquals(0, activity.getEnemyCars().size());
		assertTrue(activity.getQuest().isReady());
		assertTrue(game.isQuestDone(0, 3));
		assertEquals(5000 + Money.REWARDS[0][3], game.getMoney());
	}

	/** The gangster car starts fully shielded; its AI, set up again and stopped, holds fire. */
	@Test
	public void killQuestEnemyStartsFullyShieldedAndItsStoppedAIHoldsFire() throws Exception {
		startGame();
		ownCar(0, 5000);
		startQuest(0, 3);
		Car enemy = activity.getEnemyCars().get(0);
		assertTrue(enemy.getUpgrade().isMaxShield());
		// The AI is set up again and stopped at once, so the check below tells whether a stopped
		// AI still fires.
		enemy.getAi().initAI();
		enemy.getAi().stopAI();
		float shield = activity.getCar().getUpgrade().getShield();
		// Drives to within 400 px of the enemy, then waits 3 s in its range.
		driveUntil(() -> activity.getCar().getX() > enemy.getX() - 400, 30);
		run(3);
		// The shield is unchanged to within 0.001, so not one shot landed.
		assertEquals(shield, activity.getCar().getUpgrade().getShield(), 0.001f);
	}

	/** With the lumber tractor: shot wrecks leave no shape on destroyed axles; the exploded trailer keeps its wreck body. */
	@Test
	public void explodedCarsKeepTheirShapesOnLiveBodies() throws Exception {
		startGame();
		// Car 2 is the lumber tractor, which is cast below to reach its trailer.
		ownCar(2, 5000);
		startQuest(0, 3);
		Car enemy = activity.getEnemyCars().get(0);
		driveFighting(() -> enemy.isExplosed(), 60);
		for (CarWheel wheel : enemy.getWheels()) {
			// No connector may hold an axle shape once the wreck's axles are destroyed.
			IShape axle = field(wheel, CarWheel.class, "axleShape");
			for (PhysicsConnector connector : activity.getPhysicsWorld().getPhysicsConnectorManager()) {
				assertNotSame("a connector on a destroyed axle", axle, connector.getShape());
			}
		}
		LumberTrailer trailer = ((LumberTracktor) activity.getCar()).getTrailer();
		// Exploding the player's own car must not destroy the trailer's wreck body.
		activity.getCar().explose();
		run(0.5);
		assertNotNull("the wreck body was destroyed", trailer.getTrailerBody());
	}

	/** The bought cargo weighs the 0.25 kg its body is given. */
	@Test
	public void boughtCargoBodiesTakeTheirSetMass() throws Exception {
		startGame();
		ownCar(0, 10000);
		startQuest(0, 2);
		click(activity.getGameStartWareHouseScene(), 43);
		click(activity.getGameStartWareHouseScene(), 40);
		run(0.5);
		assertEquals(2, activity.getCargoPackingUp().getCargoCount());
		for (ICargo cargo : activity.getCargoPackingUp().getCargos()) {
			assertEquals(0.25f, cargo.getBody().getMass(), 0.001f);
		}
	}

	/** Atlantic City tutorial: fuel, repair and load the gun at their stops, shoot the boxes, kill the gangster. */
	@Test
	public void atlanticCityTutorialIsPlayedStepByStep() throws Exception {
		startGame();
		// Started with no money; the tutorial gives $300 within 6 s.
		GangsterGame game = ownCar(0, 0);
		startQuest(0, 0);
		run(0.2);
		assertEquals(activity.getString(R.string.fuel_the_tank), notificationText());
		dismissNotification();
		run(6);
		assertEquals(300, game.getMoney());
		stopAt(UnitTerrainGasStation.class);
		waitForNotification(R.string.repair_your_car);
		assertTrue(activity.getCar().getUpgrade().isMaxFuel());
		dismissNotification();
		stopAt(UnitTerrainCarService.class);
		waitForNotification(R.string.load_your_gun);
		assertTrue(activity.getCar().getUpgrade().isMaxShield());
		dismissNotification();
		stopAt(UnitTerrainGunShop.class);
		waitForNotification(R.string.shoot_the_objects);
		assertTrue(game.isMaxAmmo());
		// The gun shop charged for the ammo.
		assertTrue(game.getMoney() < 300);
		dismissNotification();
		driveUntil(() -> activity.getCar().getX() > 3000, 20);
		// Up to 60 shots 0.3 s apart, always at the first unit left, until none remain.
		for (int i = 0; i < 60 && !activity.getPhysicsUnits().isEmpty(); i++) {
			shootAt(activity.getPhysicsUnits().get(0).getSprite());
			run(0.3);
		}
		waitForNotification(R.string.kill_the_gangster);
		assertEquals(1, activity.getEnemyCars().size());
		dismissNotification();
		driveFighting(() -> activity.getQuest().isReady(), 60);
		assertTrue(game.isQuestDone(0, 0));
		assertEquals(activity.getString(R.string.well_done), notificationText());
	}

	/** Philly tutorial: the barrel shot and pushed onto the switcher turns the light green; then the destination ends it well done. */
	@Test
	public void phillyTutorialEndsAfterTheLightTurnsGreen() throws Exception {
		startGame();
		GangsterGame game = ownCar(0, 5000);
		startQuest(2, 0);
		UnitPhysicsTrafficLight light = activity.getQuest().getMapLoader().getTrafficLights().get(0);
		assertFalse(light.isGreen());
		IUnit barrel = activity.getPhysicsUnits().get(0);
		assertTrue(barrel instanceof UnitPhysicsMetalBarrel);
		driveUntil(() -> activity.getCar().getX() > 500, 20);
		for (int i = 0; i < 80 && !light.isGreen(); i++) {
			// Short 0.3 s presses on the gas only while the barrel is more than 350 px ahead, so
			// it stays in range.
			if (barrel.getSprite().getX() - activity.getCar().getX() > 350) {
				pressGas();
				run(0.3);
				releaseGas();
			}
			shootAt(barrel.getSprite());
			run(0.25);
		}
		assertTrue("the light stays red; barrel at x " + barrel.getSprite().getX(), light.isGreen());
		// on to the destination, shooting the barrel out of the way
		for (int i = 0; i < 120 && !activity.getQuest().isReady(); i++) {
			float ahead = barrel.getSprite().getX() - activity.getCar().getX();
			// Shoots only while the barrel is between 0 and 400 px ahead of the car.
			if (ahead > 0 && ahead < 400) {
				shootAt(barrel.getSprite());
			}
			pressGas();
			run(0.3);
			releaseGas();
		}
		assertTrue("not reached; car at x " + activity.getCar().getX(), activity.getQuest().isReady());
		assertTrue(game.isQuestDone(2, 0));
		assertEquals(activity.getString(R.string.philly_well_done), notificationText());
		assertEquals(5000 + Money.REWARDS[2][0], game.getMoney());
	}

	/** Chicago tutorial: with the Thompson, the metal barrel is shot along past x 3300. */
	@Test
	public void chicagoTutorialEndsWhenAMetalBarrelIsShotPast3300() throws Exception {
		startGame();
		GangsterGame game = ownCar(0, 5000);
		// Chosen before the quest starts, so the car takes the Thompson.
		game.setSelectedGun(Gun.GunType.THOMPSON.getValue());
		startQuest(3, 0);
		assertEquals(Gun.GunType.THOMPSON.getValue(), activity.getCar().getGun().getIndex());
		run(0.2);
		assertEquals(activity.getString(R.string.tutorial_chicago_1), notificationText());
		dismissNotification();
		driveUntil(() -> activity.getGangsterHud().getChildScene() != null, 20);
		assertEquals(activity.getString(R.string.tutorial_chicago_2), notificationText());
		dismissNotification();
		driveUntil(() -> activity.getGangsterHud().getChildScene() != null, 20);
		assertEquals(activity.getString(R.string.tutorial_chicago_3), notificationText());
		dismissNotification();
		// The metal barrel is the last physics unit.
		IUnit barrel = activity.getPhysicsUnits().get(activity.getPhysicsUnits().size() - 1);
		for (int i = 0; i < 120 && !activity.getQuest().isReady(); i++) {
			if (barrel.getSprite().getX() - activity.getCar().getX() > 400) {
				pressGas();
				run(0.3);
				releaseGas();
			}
			float[] c = barrel.getSprite().getSceneCenterCoordinates();
			float x = c[0] - (activity.getCamera().getCenterX() - LoadingBaseGameActivity.CAMERA_WIDTH * 0.5f);
			float y = c[1] - (activity.getCamera().getCenterY() - LoadingBaseGameActivity.CAMERA_HEIGHT * 0.5f);
			// The trigger is held for 0.5 s rather than tapped.
			press(x, y);
			run(0.5);
			release(x, y);
		}
		assertTrue("barrel at x " + barrel.getSprite().getX(), activity.getQuest().isReady());
		assertTrue(game.isQuestDone(3, 0));
		assertEquals(activity.getString(R.string.well_done_chicago), notificationText());
	}

	/** Kill quest lost: a car left to the gangster's gun is killed (game over 0) and the quest stays open. */
	@Test
	public void killQuestIsLostWhenTheCarIsKilled() throws Exception {
		startGame();
		GangsterGame game = ownCar(0, 10000);
		startQuest(0, 3);
		// Drives without shooting until a scene opens over the HUD.
		driveUntil(() -> activity.getGangsterHud().getChildScene() != null, 60);
		assertTrue(activity.getCar().isExplosed());
		assertEquals(activity.getString(R.string.killed), gameOverText());
		assertFalse(game.isQuestDone(0, 3));
	}

	// ---- helpers ----

	private GangsterGame ownCar(int car, int money) {
		GangsterGame game = activity.getGangsterGame();
		game.setMoney(money);
		game.unlockAndBuyCar(car);
		game.setGarageCarIndex(car);
		return game;
	}

	/** The quest list of that world, its boss story, and the player's tap on the boss. */
	private void startQuest(int world, int quest) throws Exception {
		activity.getGangsterGame().setActualWorldIndex(world);
		activity.getGangsterGame().setActualQuestIndex(quest);
		activity.showQuestScene();
		activity.getQuestScene().showBossStory();
		run(1.5);
		tapBoss(activity.getBossStoryScene());
		run(3);
	}

	private void tapBoss(BossNotificationMenuScene scene) throws Exception {
		Sprite boss = field(scene, BossNotificationMenuScene.class, "bossSprite");
		// The boss sprite's own x and y are the tap coordinates, with no camera conversion.
		tap(boss.getX() + boss.getWidth() / 2, boss.getY() + boss.getHeight() / 2);
	}

	/** Dismisses the quest's boss notification once it has slid in. */
	private void dismissNotification() throws Exception {
		BossNotificationMenuScene notification = activity.getQuest().getQuestBossEndScene();
		assertSame("no notification shown", notification, activity.getGangsterHud().getChildScene());
		// Waits up to 3 s for the boss to slide in before the tap.
		for (int i = 0; i < 30 && !notification.bossSceneInProperPlace(); i++) {
			run(0.1);
		}
		tapBoss(notification);
		run(0.1);
		assertNotSame("the notification stays", notification, activity.getGangsterHud().getChildScene());
	}

	private String notificationText() throws Exception {
		BossNotificationMenuScene notification = activity.getQuest().getQuestBossEndScene();
		assertSame("no notification shown", notification, activity.getGangsterHud().getChildScene());
		Text title = field(notification, BossNotificationMenuScene.class, "titleText");
		Text desc = field(notification, BossNotificationMenuScene.class, "descText");
		// A notification shows either its title or its description, and the visible one is read.
		return (title.isVisible() ? title : desc).getText().toString();
	}

	private void waitForNotification(int text) throws Exception {
		// Waits up to 300 × 0.1 s, 30 s, for any child scene.
		for (int i = 0; i < 300 && activity.getGangsterHud().getChildScene() == null; i++) {
			run(0.1);
		}
		assertEquals(activity.getString(text), notificationText());
	}

	/** Drives onto the first building of that kind and brakes to a stop on it. */
	private void stopAt(Class<?> kind) throws Exception {
		IUnit stop = null;
		for (IUnit unit : activity.getUnits()) {
			if (kind.isInstance(unit)) {
				stop = unit;
				break;
			}
		}
		final Sprite sprite = stop.getSprite();
		// The brake goes on once the car's x is 30% of the way into the building.
		driveUntil(() -> activity.getCar().getX() > sprite.getX() + sprite.getWidth() * 0.3f, 30);
		ButtonSprite brake = field(activity.getGangsterHud(), GangsterHud.class, "brakePedal");
		press(brake.getX() + brake.getWidth() / 2, brake.getY() + brake.getHeight() / 3);
		// At most 100 × 0.02 s, 2 s of braking, until the speed is 0.8 or less.
		for (int i = 0; i < 100 && activity.getCar().getCarSpeed() > 0.8f; i++) {
			run(0.02);
		}
		release(brake.getX() + brake.getWidth() / 2, brake.getY() + brake.getHeight() / 3);
		// The stop counts only if the two sprites overlap.
		assertTrue("not stopped on " + kind.getSimpleName(), activity.getCar().getCarSprite().collidesWith(sprite));
	}

	private void pressGas() throws Exception {
		ButtonSprite gas = field(activity.getGangsterHud(), GangsterHud.class, "gasPedal");
		press(gas.getX() + gas.getWidth() / 2, gas.getY() + gas.getHeight() / 3);
	}

	private void releaseGas() throws Exception {
		ButtonSprite gas = field(activity.getGangsterHud(), GangsterHud.class, "gasPedal");
		release(gas.getX() + gas.getWidth() / 2, gas.getY() + gas.getHeight() / 3);
	}

	/** Holds the gas pedal until the condition holds (or the time runs out), then lets go. */
	private void driveUntil(BooleanSupplier done, double maxSeconds) throws Exception {
		pressGas();
		// Time is simulated: 0.1 s steps add up to maxSeconds, whatever the wall clock does.
		for (double t = 0; t < maxSeconds && !done.getAsBoolean(); t += 0.1) {
			run(0.1);
		}
		releaseGas();
		// Checked once more so that running out of time fails the test.
		assertTrue("not reached; car at x " + activity.getCar().getX(), done.getAsBoolean());
	}

	/** Holds the gas pedal; while an enemy car is on screen, lets go and shoots at it as fast as the gun allows. */
	private void driveFighting(BooleanSupplier done, double maxSeconds) throws Exception {
		boolean gas = false;
		for (double t = 0; t < maxSeconds && !done.getAsBoolean(); ) {
			Car target = null;
			for (Car enemy : activity.getEnemyCars()) {
				// An enemy within 0.75 of the camera width is in range. The last one found in the
				// list becomes the target.
				if (!enemy.isExplosed() && Math.abs(enemy.getX() - activity.getCar().getX()) < LoadingBaseGameActivity.CAMERA_WIDTH * 0.75f) {
					target = enemy;
				}
			}
			if (target != null) {
				// The gas is released before shooting, and pressed again only once no enemy is in
				// range.
				if (gas) {
					releaseGas();
					gas = false;
				}
				shootAt(target.getCarSprite());
				// 0.21 s between shots, counted toward the time limit.
				run(0.21);
				t += 0.21;
			} else {
				if (!gas) {
					pressGas();
					gas = true;
				}
				run(0.25);
				t += 0.25;
			}
		}
		// The pedal is never left held when the loop ends.
		if (gas) {
			releaseGas();
		}
		assertTrue("not reached; car at x " + activity.getCar().getX(), done.getAsBoolean());
	}

	/** A tap on the HUD aimed at the entity's centre (the car shoots at camera centre + tap offset). */
	private void shootAt(IEntity target) {
		float[] c = target.getSceneCenterCoordinates();
		float x = c[0] - (activity.getCamera().getCenterX() - LoadingBaseGameActivity.CAMERA_WIDTH * 0.5f);
		float y = c[1] - (activity.getCamera().getCenterY() - LoadingBaseGameActivity.CAMERA_HEIGHT * 0.5f);
		tap(x, y);
	}

	private String gameOverText() throws Exception {
		// Reads the activity's own game over scene and checks it is the one being shown.
		Scene over = field(activity, GangstersActivity.class, "gameOverScene");
		assertSame("no game over", over, activity.getGangsterHud().getChildScene());
		Text text = field(over, BossNotificationMenuScene.class, "titleText");
		return text.getText().toString();
	}
}
