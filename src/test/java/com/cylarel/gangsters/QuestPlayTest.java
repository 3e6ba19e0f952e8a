package com.cylarel.gangsters;

import static org.junit.Assert.*;

import java.lang.reflect.Field;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.CameraScene;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.junit.Test;

import android.view.MotionEvent;

import com.badlogic.gdx.physics.box2d.World;

import com.cylarel.gangsters.cars.Car;
import com.cylarel.gangsters.cars.EnemyCarInfo;
import com.cylarel.gangsters.cars.PoliceCar;
import com.cylarel.gangsters.gameservice.GangsterGame;
import com.cylarel.gangsters.ground.Ground;
import com.cylarel.gangsters.ground.LineGroundWithBridges;
import com.cylarel.gangsters.gunfight.Bullet;
import com.cylarel.gangsters.loading.LoadingBaseGameActivity;
import com.cylarel.gangsters.menu.BossStoryScene;
import com.cylarel.gangsters.menu.GameOverScene;
import com.cylarel.gangsters.menu.PauseMenuScene;
import com.cylarel.gangsters.player.Player;
import com.cylarel.gangsters.quest.AtlanticCityTutorialQuest;
import com.cylarel.gangsters.quest.QuestMenuItem;
import com.cylarel.gangsters.quest.QuestMenuScene;
import com.cylarel.gangsters.units.IUnit;
import com.cylarel.gangsters.units.LocationPoint;
import com.cylarel.gangsters.units.physics.UnitPhysicsBridge;
import com.cylarel.gangsters.units.physics.UnitPhysicsBridge.LocationPointType;
import com.cylarel.gangsters.units.physics.UnitPhysicsHill;
import com.cylarel.gangsters.units.physics.UnitPhysicsWoodBeam;
import com.cylarel.gangsters.units.physics.UnitPhysicsStandingPlayer;
import com.cylarel.gangsters.warehouse.GameFinishWareHouseScene;
import com.cylarel.gangsters.warehouse.GameStartWareHouseScene;

/**
 * Starting a quest from the quest list, the start warehouse, driving, shooting, the
 * roadside stops, pause, game over and the finish warehouse, all through the started activity.
 */
public class QuestPlayTest extends GameTestBase {

	// Start a quest

	@Test
	public void playButtonStartsTheQuestThroughTheBossStory() throws Exception {
		startWithPickup();
		openQuestList(0);
		// Quest 0 has no warehouse: the boss story, then straight onto the road.
		tapEntity(questItem(0).getPlayButtonSprite());
		run(1);
		assertTrue(topScene() instanceof BossStoryScene);
		tapBoss(activity.getBossStoryScene());
		run(1);
		assertSame(activity.getScene(), activity.getEngine().getScene());
		assertTrue(activity.getQuest() instanceof AtlanticCityTutorialQuest);
		assertNotNull(activity.getCar());
		assertTrue("a non-delivery quest drives at once", activity.getGangsterHud().isActive());
	}

	@Test
	public void playButtonWithoutAnOwnedCarDoesNothing() throws Exception {
		startGame();
		// Past the first start, but no car has been bought.
		game().setInitStartToFalse();
		openQuestList(0);
		tapEntity(questItem(0).getPlayButtonSprite());
		run(1);
		assertSame(activity.getQuestScene(), topScene());
		assertNull(activity.getQuest());
	}

	/** Wharton forest (w1 q5, the T-model): the camera's floor and a hill that follows a bridge on the map. */
	@Test
	public void worldOneQuestSetsItsCameraFloorAndHillGround() throws Exception {
		startWithPickup();
		// Index 3 is the T-model.
		activity.getGarageMenuScene().buy(3);
		game().setGarageCarIndex(3);
		game().setActualWorldIndex(1);
		game().setActualQuestIndex(5);
		activity.showQuestScene();
		activity.getQuestScene().showBossStory();
		run(1.5);
		tapBoss(activity.getBossStoryScene());
		run(1);
		assertTrue(activity.getGangsterHud().isActive());
		// This quest lets the camera reach 25% below the screen's height.
		assertEquals(LoadingBaseGameActivity.CAMERA_HEIGHT * 1.25f, activity.getCamera().getBoundsYMax(), 0);

		// a ditch bridge, then a hill up to y 400 from x 1000 to 1400, in map order
		activity.getUnits().add(new UnitPhysicsBridge(activity, new LocationPoint(400, 512, LocationPointType.DITCH),
				new LocationPoint(600, 512, LocationPointType.DITCH)));
		// The hill is added after the bridge, in the order the ground builder meets them on the
		// map.
		activity.getUnits().add(new UnitPhysicsHill(new LocationPoint(1000, 512, LocationPointType.HILL),
				new LocationPoint(1400, 512, LocationPointType.HILL), new LocationPoint(1100, 400, LocationPointType.HILL),
				new LocationPoint(1300, 400, LocationPointType.HILL)));
		Ground ground = new LineGroundWithBridges(activity);
		ground.createGround();
		ground.createGroundBodies();
		World world = (World) field(activity.getPhysicsWorld(), "mWorld");
		// Starts at Float.MAX_VALUE, so a ray that meets no ground leaves it there and fails the
		// check below.
		float[] top = { Float.MAX_VALUE };
		// Box2D works in metres. The ray runs straight down through x 1200 px, from y 0 to y 1000
		// px, with each pixel value divided by 32, and each hit point is scaled back to pixels by
		// 32.
		world.rayCast((fixture, point, normal, fraction) -> {
			if ("GROUND".equals(fixture.getBody().getUserData())) {
				top[0] = Math.min(top[0], point.y * 32);
			}
			// Returning 1 lets the ray carry on to its end instead of clipping at this hit, so
			// every fixture on the line is reported and the smallest ground y is kept.
			return 1;
		}, 1200 / 32f, 0, 1200 / 32f, 1000 / 32f);
		// The hill's end points sit at y 512 and its top at y 400, so ground met above y 500 at x
		// 1200 can only be the hill's curve.
		assertTrue("no ground on the hill's curve, first met at y " + top[0], top[0] < 500);
	}

	@Test
	public void cargoQuestWithAZeroCapacityCarWarnsToChooseATruck() throws Exception {
		startWithPickup();
		activity.getGarageMenuScene().buy(3);
		game().setGarageCarIndex(3); // the T-model: no platform
		game().setMoney(1000);
		activity.getQuestScene(0).finishActualQuest(false);
		openQuestList(0);
		tapEntity(questItem(1).getPlayButtonSprite());
		run(1);
		assertEquals(activity.getString(R.string.choose_a_truck), warningText());
		assertNull(activity.getQuest());
	}

	@Test
	public void deliveryNeedsMoneyForTheNeededCargoExceptTheTutorialDelivery() throws Exception {
		startWithPickup();
		// Quests 0 to 3 are marked done before quest 4's play button is used.
		for (int quest = 0; quest < 4; quest++) {
			game().setActualQuestIndex(quest);
			activity.getQuestScene(0).finishActualQuest(false);
		}
		// $199 is $1 short of 2 × $100.
		game().setMoney(199); // quest 4 needs 2 cargos at $100
		openQuestList(0);
		tapEntity(questItem(4).getPlayButtonSprite());
		run(1);
		assertEquals(activity.getString(R.string.not_enough_money_choose_different_job), warningText());
		// Tapping the boss closes the warning and leaves the quest list on top.
		tapBoss(topScene());
		run(0.5);
		assertSame(activity.getQuestScene(), topScene());

		game().setMoney(200);
		tapEntity(questItem(4).getPlayButtonSprite());
		run(1);
		assertTrue(topScene() instanceof BossStoryScene);
		tapBoss(activity.getBossStoryScene());
		run(3);
		assertSame(warehouse(), topScene());

		// The tutorial delivery (quest 1), replayed from its restart button, starts with no money.
		click(activity.getGameStartWareHouseScene(), 41);
		run(0.5);
		game().setMoney(0);
		tapEntity((IEntity) field(questItem(1), "restartButtonSprite"));
		run(1);
		assertTrue(topScene() instanceof BossStoryScene);
		tapBoss(activity.getBossStoryScene());
		run(3);
		assertSame(activity.getGameStartWareHouseScene(), topScene());
		assertEquals("the tutorial delivery tops money up to 300", 300, game().getMoney());
	}

	// The start warehouse

	@Test
	public void draggingTheKnobBuysCargoAndOkStartsWithIt() throws Exception {
		startWarehouse(300);
		IEntity knob = knob();
		// The knob's track is split into three steps, one cargo at $100 each. Starting from $300,
		// two steps leave $100.
		float step = (Float) field(knob, "length") / 3; // $300 buys at most the pickup's 3 cargos
		float[] c = knob.getSceneCenterCoordinates();
		press(c[0], c[1]);
		motion(MotionEvent.ACTION_MOVE, c[0] + 2 * step, c[1]);
		assertEquals(2, warehouse().getCargoCounter());
		assertEquals(100, game().getMoney());
		// Moving back one step sells a cargo back: 2 cargos become 1 and $100 returns, leaving
		// $200.
		motion(MotionEvent.ACTION_MOVE, c[0] + step, c[1]); // back one step: a refund
		release(c[0] + step, c[1]);
		assertEquals(1, warehouse().getCargoCounter());
		assertEquals(200, game().getMoney());

		click(warehouse(), 40);
		run(0.5);
		assertSame(activity.getScene(), topScene());
		assertTrue(activity.getGangsterHud().isActive());
		assertEquals("only the bought cargo is loaded", 1, activity.getCargoPackingUp().getCargoCount());
	}

	@Test
	public void knobDraggedPastTheMoneyStaysAndRefundsOnlyWhatWasPaid() throws Exception {
		startWarehouse(300);
		game().setMoney(150);
		IEntity knob = knob();
		float step = (Float) field(knob, "length") / 3;
		float[] c = knob.getSceneCenterCoordinates();
		press(c[0], c[1]);
		// Two steps cost $200 but only $150 is there, so the counter stays at 0 and nothing is
		// paid.
		motion(MotionEvent.ACTION_MOVE, c[0] + 2 * step, c[1]); // $200 of cargo: refused
		assertEquals(0, warehouse().getCargoCounter());
		assertEquals(150, game().getMoney());
		// One step, $100, fits the $150: the knob takes it and $50 remains.
		motion(MotionEvent.ACTION_MOVE, c[0] + step, c[1]);
		release(c[0] + step, c[1]);
		assertEquals(1, warehouse().getCargoCounter());
		assertEquals(50, game().getMoney());
	}

	@Test
	public void neededAndMaxIconsFillTheSliderAndBackRefunds() throws Exception {
		startWarehouse(1000);
		// Icon 43 buys the needed cargo: 1 for this delivery, at $100.
		click(warehouse(), 43);
		assertEquals(1, warehouse().getCargoCounter());
		assertEquals(900, game().getMoney());
		// Icon 42 fills up to the pickup's maximum of 3, which costs $200 more.
		click(warehouse(), 42);
		assertEquals(3, warehouse().getCargoCounter());
		assertEquals(700, game().getMoney());
		// Icon 41 leaves the warehouse and refunds all $300 paid.
		click(warehouse(), 41);
		run(0.5);
		assertEquals(1000, game().getMoney());
		assertSame(activity.getQuestScene(), activity.getEngine().getScene());
	}

	@Test
	public void okWithTooFewCargoOnANewQuestWarnsAndBackKeyLeaves() throws Exception {
		startWarehouse(300);
		// Icon 40 is OK. With no cargo on a quest not yet done, it raises the warning instead of
		// starting.
		click(warehouse(), 40);
		run(0.5);
		assertEquals(activity.getString(R.string.not_enough_cargo_to_finish_the_quest_properly), warningText());
		assertFalse(activity.getGangsterHud().isActive());
		back(); // closes the warning
		run(0.5);
		assertSame(warehouse(), topScene());
		// Buying the maximum first shows that the back key refunds it: all $300 comes back.
		click(warehouse(), 42);
		assertEquals(0, game().getMoney());
		back(); // leaves the warehouse with a refund
		run(0.5);
		assertEquals(300, game().getMoney());
		assertSame(activity.getQuestScene(), activity.getEngine().getScene());
	}

	// Drive

	@Test
	public void gasDrivesRightAndBurnsFuelAndBrakeStops() throws Exception {
		startTutorialDriving(1000);
		Car car = activity.getCar();
		float x = car.getX();
		float fuel = car.getUpgrade().getFuel();
		float[] gas = pedal("gasPedal");
		press(gas[0], gas[1]);
		run(2);
		release(gas[0], gas[1]);
		assertTrue("the car moved right", car.getX() > x + 100);
		assertTrue(car.getCarSpeed() > 2);
		assertTrue("fuel burnt", car.getUpgrade().getFuel() < fuel);
		float[] brake = pedal("brakePedal");
		press(brake[0], brake[1]);
		run(1.5);
		assertTrue(car.getCarSpeed() < 1);
		// Holding the brake for 2 s more after the car stops puts it in reverse.
		run(2);
		release(brake[0], brake[1]);
		assertTrue("held at a standstill the brake reverses", car.getCarSpeed() < -0.5);
	}

	@Test
	public void emptyTankGasDoesNothingAndEndsTheGame() throws Exception {
		startTutorialDriving(1000);
		Car car = activity.getCar();
		car.getUpgrade().setFuel(0);
		float x = car.getX();
		float[] gas = pedal("gasPedal");
		press(gas[0], gas[1]);
		run(1);
		release(gas[0], gas[1]);
		assertEquals(x, car.getX(), 5);
		assertTrue(activity.getGangsterHud().getChildScene() instanceof GameOverScene);
		assertEquals(activity.getString(R.string.out_of_fuel), text(activity.getGangsterHud().getChildScene(), "titleText"));
	}

	// Shoot

	@Test
	public void tapOnTheHudShootsABullet() throws Exception {
		startTutorialDriving(1000);
		int ammo = game().getAmmo();
		tap(activity.getCamera().getWidth() / 2, 200);
		run(0.1);
		assertEquals(ammo - 1, game().getAmmo());
		assertTrue("a bullet flies", flyingBullets() > 0);
	}

	@Test
	public void noShotWithoutAmmoOrInThePedalCorner() throws Exception {
		startTutorialDriving(1000);
		game().setAmmo(0);
		tap(activity.getCamera().getWidth() / 2, 200);
		run(0.1);
		assertEquals(0, game().getAmmo());
		assertEquals(0, flyingBullets());
		// Waiting out the cooldown makes sure the second tap fails because of where it lands, not
		// because the gun is still cooling.
		run(1); // the gun's cooldown ends
		game().setAmmo(5);
		// 5 px from the left and bottom edges, in the pedal corner, where a tap does not fire.
		tap(5, activity.getCamera().getHeight() - 5); // left of the brake pedal
		run(0.1);
		assertEquals(5, game().getAmmo());
		assertEquals(0, flyingBullets());
	}

	@Test
	public void aShotWoodBeamBreaksAndLeavesNoConnectorBehind() throws Exception {
		startTutorialDriving(1000);
		// a wood beam over the road, as the map loader adds one (type 65)
		UnitPhysicsWoodBeam beam = new UnitPhysicsWoodBeam(activity, 300, 250, 0);
		activity.getUnits().add(beam);
		activity.getPhysicsUnits().add(beam);
		IEntity sprite = beam.getSprite();
		// Up to five shots 0.5 s apart, stopping as soon as the beam's body is gone.
		for (int i = 0; i < 5 && beam.getBody() != null; i++) {
			tapEntity(sprite);
			run(0.5);
		}
		assertNull("the beam is not broken", beam.getBody());
		// A connector left on the sprite of a destroyed body would keep moving it from a body that
		// no longer exists.
		for (PhysicsConnector connector : activity.getPhysicsWorld().getPhysicsConnectorManager()) {
			assertNotSame("a connector still moves the broken beam", sprite, connector.getShape());
		}
	}

	@Test
	public void aBulletThatHitsAGangsterOnFootIsSpent() throws Exception {
		startTutorialDriving(1000);
		Car car = activity.getCar();
		// a gangster on foot, as the map loader adds one
		UnitPhysicsStandingPlayer gangster = new UnitPhysicsStandingPlayer(activity, (int) car.getX() + 400, (int) car.getY() - 100);
		activity.getEnemyPlayers().add(gangster);
		// With no ammo the gangster cannot fire back and change the outcome.
		gangster.getGun().setAmmo(0);
		run(1);
		shootAt(gangster.getPlayerSprite());
		// Steps frame by frame, for up to 1 s, until the first hit takes one of his 5 lives.
		for (int i = 0; i < 60 && gangster.getLife() == 5; i++) {
			run(1 / 60.0);
		}
		assertEquals(4, gangster.getLife());
		assertNull("the bullet flies no further", flyingBullet(car.getPlayer()));
		// Half a second later his life is still 4, so the spent bullet did not hit a second time.
		run(0.5);
		assertEquals(4, gangster.getLife());
	}

	@Test
	public void eachPolicemanShootsFromHisOwnSeat() throws Exception {
		startTutorialDriving(1000);
		Car car = activity.getCar();
		// aggression 6: two armed policemen
		Car police = PoliceCar.getInstance(activity, new EnemyCarInfo(9, (int) car.getX() + 600, (int) car.getY() - 50, 6, true, 0));
		Player[] cops = police.getPlayers();
		// The gap between the two seats in pixels (metres times 32).
		float seatGap = (cops[0].getBody().getWorldCenter().x - cops[1].getBody().getWorldCenter().x) * 32;
		police.shootToCar(car);
		run(0.05);
		// 0.05 s after the shot, the two bullets keep the seats' gap within 3 px, so each one
		// leaves from its own policeman.
		assertEquals(seatGap, flyingBullet(cops[0]).getX() - flyingBullet(cops[1]).getX(), 3);
	}

	// The roadside stops on the Atlantic City tutorial map

	@Test
	public void standingOnTheGasStationRefuelsForMoney() throws Exception {
		startTutorialDriving(1000);
		Car car = activity.getCar();
		stopOn("UnitTerrainGasStation");
		float fuel = car.getUpgrade().getFuel();
		int money = game().getMoney();
		run(0.5);
		assertTrue("fuel rises", car.getUpgrade().getFuel() > fuel);
		assertTrue("money falls", game().getMoney() < money);
	}

	@Test
	public void standingOnTheCarServiceRepairsForMoney() throws Exception {
		startTutorialDriving(1000);
		Car car = activity.getCar();
		stopOn("UnitTerrainCarService");
		float shield = car.getUpgrade().getShield();
		int money = game().getMoney();
		run(0.5);
		assertTrue("shield rises", car.getUpgrade().getShield() > shield);
		assertTrue("money falls", game().getMoney() < money);
	}

	@Test
	public void standingOnTheGunShopBuysAmmoAtADollarEach() throws Exception {
		startTutorialDriving(1000);
		stopOn("UnitTerrainGunShop");
		int ammo = game().getAmmo();
		int money = game().getMoney();
		run(0.5);
		int bought = game().getAmmo() - ammo;
		assertTrue("ammo rises", bought > 0);
		assertEquals(money - bought, game().getMoney());
	}

	@Test
	public void drivingOverTheGasStationDoesNotRefuel() throws Exception {
		startTutorialDriving(1000);
		Car car = activity.getCar();
		float[] gas = pedal("gasPedal");
		press(gas[0], gas[1]);
		float fuel = car.getUpgrade().getFuel();
		// Up to 6 s, or until x 1000, checking every 0.1 s that the fuel never rises while the car
		// rolls past the station.
		for (int i = 0; i < 60 && car.getX() < 1000; i++) {
			run(0.1);
			assertTrue("no fuel while moving at x " + car.getX(), car.getUpgrade().getFuel() <= fuel);
			fuel = car.getUpgrade().getFuel();
		}
		release(gas[0], gas[1]);
		// Not a dollar was spent.
		assertEquals(1000, game().getMoney());
	}

	@Test
	public void noServiceWithoutMoney() throws Exception {
		startTutorialDriving(1000);
		Car car = activity.getCar();
		stopOn("UnitTerrainGunShop");
		// The money is taken away after the stop, so the gun shop has nothing to charge.
		game().setMoney(0);
		int ammo = game().getAmmo();
		float fuel = car.getUpgrade().getFuel();
		run(0.5);
		assertEquals(ammo, game().getAmmo());
		assertEquals(0, game().getMoney());
		assertTrue("off a gas station the tank drains", car.getUpgrade().getFuel() < fuel);
	}

	// Pause

	@Test
	public void backKeyPausesResumeRestartAndMenu() throws Exception {
		startTutorialDriving(1000);
		Car car = activity.getCar();
		float[] gas = pedal("gasPedal");
		press(gas[0], gas[1]);
		run(1);
		release(gas[0], gas[1]);
		back();
		assertTrue(activity.getGangsterHud().getChildScene() instanceof PauseMenuScene);
		float x = car.getX();
		run(0.5);
		// The car stays within 0.01 px over 0.5 s: the pause freezes the physics, not just the
		// input.
		assertEquals("the rolling car is frozen", x, car.getX(), 0.01);
		// Pause item 50 resumes the game.
		click((PauseMenuScene) activity.getGangsterHud().getChildScene(), 50);
		assertFalse(activity.getGangsterHud().hasChildScene());
		run(0.5);
		press(gas[0], gas[1]);
		run(0.5);
		release(gas[0], gas[1]);
		assertTrue("it drives on", car.getX() > x + 10);

		Object quest = activity.getQuest();
		back();
		// Pause item 54 restarts the quest.
		click((PauseMenuScene) activity.getGangsterHud().getChildScene(), 54);
		run(1);
		// Restarting creates a new quest object rather than resetting the old one.
		assertNotSame("restart builds the quest again", quest, activity.getQuest());
		assertTrue(activity.getGangsterHud().isActive());
		run(1);
		dismissHudNotification();

		back();
		// Pause item 51 goes back to the quest menu.
		click((PauseMenuScene) activity.getGangsterHud().getChildScene(), 51);
		run(0.5);
		assertSame(activity.getQuestScene(), activity.getEngine().getScene());
		// The quest menu's own HUD must be back on the camera, not the game HUD.
		assertSame(activity.getQuestScene().getQuestHUD(), activity.getCamera().getHUD());
	}

	// Game over

	@Test
	public void gameOverTryAgainAndMenu() throws Exception {
		// A finished delivery started again with no cargo runs out of cargo at once.
		startWarehouse(300);
		// Marking this delivery done lets OK start it with no cargo, which ends the game at once,
		// out of cargo.
		activity.getQuestScene(0).finishActualQuest(false);
		click(warehouse(), 40);
		run(0.5);
		assertTrue(activity.getGangsterHud().getChildScene() instanceof GameOverScene);
		GameOverScene gameOver = (GameOverScene) activity.getGangsterHud().getChildScene();
		assertEquals(activity.getString(R.string.out_of_cargos), text(gameOver, "titleText"));

		// Game over item 54 tries again.
		click(gameOver, 54);
		run(3);
		assertSame("try again opens the warehouse again", warehouse(), topScene());
		click(warehouse(), 40);
		run(0.5);
		assertTrue(activity.getGangsterHud().getChildScene() instanceof GameOverScene);
		// The same GameOverScene instance is shown again, with its again item still offered.
		assertTrue(((IEntity) field(gameOver, "okMenuItem")).isVisible());
		// Game over item 55 goes to the quest menu.
		click(gameOver, 55);
		run(0.5);
		assertSame(activity.getQuestScene(), activity.getEngine().getScene());

		// Without money for the needed cargo "again" is not offered.
		tapEntity((IEntity) field(questItem(1), "restartButtonSprite"));
		run(1);
		tapBoss(activity.getBossStoryScene());
		run(3);
		// $99 is below the $100 of the one needed cargo.
		game().setMoney(99);
		click(warehouse(), 40);
		run(0.5);
		// The same instance as before, now with the again item hidden.
		assertSame(gameOver, activity.getGangsterHud().getChildScene());
		assertFalse(((IEntity) field(gameOver, "okMenuItem")).isVisible());
		click(gameOver, 55);
		run(0.5);
		assertSame(activity.getQuestScene(), activity.getEngine().getScene());
	}

	@Test
	public void theWreckKeepsNoConnectorOnItsDestroyedDriver() throws Exception {
		startTutorialDriving(1000);
		Player driver = activity.getCar().getPlayer();
		activity.getCar().getUpgrade().setShieldToPercent(0);
		run(0.5);
		assertTrue(activity.getCar().isExplosed());
		for (PhysicsConnector connector : activity.getPhysicsWorld().getPhysicsConnectorManager()) {
			assertNotSame(driver.getPlayerSprite(), connector.getShape());
		}
	}

	// Finish a delivery

	@Test
	public void deliveringTheNeededCargoPaysAndMarksTheQuestDone() throws Exception {
		startWithPickup();
		for (int quest = 0; quest < 4; quest++) {
			game().setActualQuestIndex(quest);
			activity.getQuestScene(0).finishActualQuest(false);
		}
		game().setMoney(1000);
		openQuestList(0);
		tapEntity(questItem(4).getPlayButtonSprite());
		run(1);
		tapBoss(activity.getBossStoryScene());
		run(3);
		// Icon 43 buys the 2 needed cargos at $100, so $1000 leaves $800.
		click(warehouse(), 43); // the 2 needed cargos
		assertEquals(800, game().getMoney());
		click(warehouse(), 40);
		run(0.5);

		float[] gas = pedal("gasPedal");
		press(gas[0], gas[1]);
		// Up to 150 × 0.25 s, 37.5 s, until the HUD goes inactive on arrival.
		for (int i = 0; i < 150 && activity.getGangsterHud().isActive(); i++) {
			run(0.25);
		}
		release(gas[0], gas[1]);
		assertTrue(activity.getScene().getChildScene() instanceof GameFinishWareHouseScene);
		// The finish warehouse needs time before it pays out and marks the quest done.
		run(4);
		assertTrue(game().isQuestDone(0, 4));
		// reward $3000 plus $300 for each of the 2 cargos
		assertEquals(800 + 3000 + 2 * 300, game().getMoney());
	}

	// Helpers

	private GangsterGame game() {
		return activity.getGangsterGame();
	}

	private GameStartWareHouseScene warehouse() {
		return activity.getGameStartWareHouseScene();
	}

	private IEntity knob() throws Exception {
		return (IEntity) field(warehouse(), "centerButton");
	}

	/** The game started, past the first-start tutorial, with the pickup bought and selected. */
	private void startWithPickup() throws Exception {
		startGame();
		game().setInitStartToFalse();
		activity.getGarageMenuScene().buy(0);
	}

	private void openQuestList(int world) throws Exception {
		// Main menu item 0 opens the worlds. World items are numbered from 33.
		click(activity.getMainMenuScene(), 0);
		run(0.5);
		click(activity.getWorldMenuScene(), 33 + world);
		run(0.5);
	}

	/** The tutorial delivery (w0 q1, 1 cargo needed) started, in its warehouse. */
	private void startWarehouse(int money) throws Exception {
		startWithPickup();
		// The actual quest is marked done before quest 1's play button is tapped.
		activity.getQuestScene(0).finishActualQuest(false);
		game().setMoney(money);
		openQuestList(0);
		tapEntity(questItem(1).getPlayButtonSprite());
		run(1);
		tapBoss(activity.getBossStoryScene());
		run(3);
		assertSame(warehouse(), topScene());
	}

	/** The Atlantic City tutorial (w0 q0) started and its first notification dismissed. */
	private void startTutorialDriving(int money) throws Exception {
		startWithPickup();
		game().setMoney(money);
		openQuestList(0);
		tapEntity(questItem(0).getPlayButtonSprite());
		run(1);
		tapBoss(activity.getBossStoryScene());
		run(1);
		dismissHudNotification();
		assertFalse(activity.getGangsterHud().hasChildScene());
		// room for the stops to fill
		activity.getCar().getUpgrade().setShieldToPercent(20);
		game().setAmmo(5);
	}

	private void dismissHudNotification() throws Exception {
		if (activity.getGangsterHud().hasChildScene()) {
			// 1.5 s lets the boss slide into place before the tap. When no child scene is shown,
			// nothing is done.
			run(1.5);
			tapBoss(activity.getGangsterHud().getChildScene());
			run(0.2);
		}
	}

	/** Drives with the pedals until the car stands on the first unit of that class. */
	private void stopOn(String unitClass) throws Exception {
		IUnit target = null;
		for (IUnit unit : activity.getUnits()) {
			if (unit.getClass().getSimpleName().equals(unitClass)) {
				target = unit;
				break;
			}
		}
		assertNotNull(unitClass, target);
		Car car = activity.getCar();
		// This goal x centres the car's sprite on the unit's sprite.
		float goal = target.getSprite().getX() + target.getSprite().getWidth() / 2 - car.getCarSprite().getWidth() / 2;
		float[] gas = pedal("gasPedal");
		float[] brake = pedal("brakePedal");
		// The gas stops 150 px before the goal, leaving the braking distance to close the gap. 200
		// steps of 0.1 s cap the drive at 20 s.
		for (int i = 0; i < 200 && car.getX() < goal - 150; i++) {
			// A notification or an inactive HUD would swallow the pedal presses, so it is cleared
			// first.
			if (!activity.getGangsterHud().isActive() || activity.getGangsterHud().hasChildScene()) {
				dismissHudNotification();
			}
			press(gas[0], gas[1]);
			run(0.1);
		}
		release(gas[0], gas[1]);
		press(brake[0], brake[1]);
		// At most 50 steps of 0.05 s, 2.5 s of braking, until the speed falls to 0.3.
		for (int i = 0; i < 50 && car.getCarSpeed() > 0.3f; i++) {
			run(0.05);
		}
		release(brake[0], brake[1]);
		// Lets the car settle before any notification raised by the stop is dismissed.
		run(0.3);
		dismissHudNotification();
		assertTrue(unitClass + " reached at x " + car.getX(), car.getCarSprite().collidesWith(target.getSprite()));
		assertTrue(Math.abs(car.getCarSpeed()) < 1);
	}

	private float[] pedal(String name) throws Exception {
		return ((IEntity) field(activity.getGangsterHud(), name)).getSceneCenterCoordinates();
	}

	private int flyingBullets() {
		int count = 0;
		// Only Bullet children of the game scene that are visible count as flying.
		for (int i = 0; i < activity.getScene().getChildCount(); i++) {
			IEntity child = activity.getScene().getChildByIndex(i);
			if (child instanceof Bullet && child.isVisible()) {
				count++;
			}
		}
		return count;
	}

	/** A tap on the HUD aimed at the entity's centre (the car shoots at camera centre + tap offset). */
	private void shootAt(IEntity target) {
		float[] c = target.getSceneCenterCoordinates();
		// The entity's scene position less the camera's top-left corner (centre minus half the
		// camera size) is where the tap has to land on the HUD.
		tap(c[0] - (activity.getCamera().getCenterX() - LoadingBaseGameActivity.CAMERA_WIDTH * 0.5f),
				c[1] - (activity.getCamera().getCenterY() - LoadingBaseGameActivity.CAMERA_HEIGHT * 0.5f));
	}

	private static Bullet flyingBullet(Player player) {
		// The first visible bullet in the player's pool is taken as the one in flight, or null
		// when none is visible.
		for (Bullet bullet : player.getGun().getBulletPool().getBulletList()) {
			if (bullet.isVisible()) {
				return bullet;
			}
		}
		return null;
	}

	private String warningText() throws Exception {
		return text(topScene(), "titleText");
	}

	private static String text(Object scene, String name) throws Exception {
		return ((Text) field(scene, name)).getText().toString();
	}

	private QuestMenuItem questItem(int quest) {
		QuestMenuScene scene = activity.getQuestScene();
		for (int i = 0; i < scene.getChildCount(); i++) {
			IEntity child = scene.getChildByIndex(i);
			// Rows are matched by id, not by child order.
			if (child instanceof QuestMenuItem && ((QuestMenuItem) child).getId() == quest) {
				return (QuestMenuItem) child;
			}
		}
		throw new AssertionError("no quest row " + quest);
	}

	/** Taps the centre of an entity where the player sees it: camera scenes and the HUD are in camera px, others go through the camera. */
	private void tapEntity(IEntity entity) {
		float[] c = entity.getSceneCenterCoordinates();
		IEntity root = entity;
		// The root scene decides which coordinate space the centre is in.
		while (root.getParent() != null) {
			root = root.getParent();
		}
		// When the root is a CameraScene, the centre is already in camera pixels. Anything in the
		// game scene goes through the camera, so a scrolled camera still hits the entity.
		if (!(root instanceof CameraScene)) {
			c = activity.getCamera().convertSceneToCamera(c[0], c[1]);
		}
		tap(c[0], c[1]);
	}

	/** Taps the boss of a boss notification or story scene (once it has slid in). */
	private void tapBoss(Scene bossScene) throws Exception {
		tapEntity((IEntity) field(bossScene, "bossSprite"));
	}

	private static Object field(Object target, String name) throws Exception {
		// getDeclaredField only sees fields declared by that exact class, so the search climbs the
		// superclasses until one of them declares the name. A private field needs setAccessible
		// before it can be read.
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(target);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		// Reached only when no class in the chain declares the field.
		throw new NoSuchFieldException(name);
	}
}
