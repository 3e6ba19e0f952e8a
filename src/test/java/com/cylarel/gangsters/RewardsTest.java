package com.cylarel.gangsters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.text.Text;
import org.junit.Test;


import com.cylarel.gangsters.cars.Car;
import com.cylarel.gangsters.gameservice.GangsterGame;
import com.cylarel.gangsters.gunfight.GunChoiceGangsterMenuItem.State;
import com.cylarel.gangsters.menu.BossHint;
import com.cylarel.gangsters.menu.BossNotificationMenuScene;
import com.cylarel.gangsters.menu.GameOverScene;
import com.cylarel.gangsters.menu.PauseMenuScene;
import com.cylarel.gangsters.money.Money;
import com.cylarel.gangsters.quest.Quest;
import com.cylarel.gangsters.quest.QuestMenuItem;
import com.cylarel.gangsters.quest.QuestMenuScene;
import com.cylarel.gangsters.util.Utils;

/** Quest rewards and unlocks (with the boss's new-city hint), and buying a quest after 10 retries. */
public class RewardsTest extends GameTestBase {

	/** The first win of a quest (the KILL quest w0 q13) pays its reward, marks it done, runs the unlocks (a new car) and saves. */
	@Test
	public void firstWinPaysTheRewardAndRunsTheUnlocks() throws Exception {
		// Quests 0..12 are done, so 13 is the first open row and the truck (car 1) is still
		// locked.
		GangsterGame game = startWithQuestsDone(13, 0);
		assertEquals(State.LOCKED, game.getCarStatus(1));

		playQuestFromTheList(13);
		killTheEnemies();
		// The money starts at 0, so after the win it equals the reward exactly.
		assertEquals(Money.REWARDS[0][13], game.getMoney());
		assertTrue(game.isQuestDone(0, 13));
		assertEquals(State.PURCHASABLE, game.getCarStatus(1));
		BossHint hint = field(activity.getQuest(), Quest.class, "bossHint");
		assertEquals(activity.getString(R.string.new_car), ((Text) field(hint, BossHint.class, "bossText")).getText().toString());
		// Reading the local save back shows that the win was stored, not only held in memory.
		GangsterGame saved = Utils.loadLocalGangsterGame(activity);
		assertEquals(Money.REWARDS[0][13], saved.getMoney());
		assertTrue(saved.isQuestDone(0, 13));
		assertEquals(State.PURCHASABLE, saved.getCarStatus(1));
		assertEquals(activity.getString(R.string.well_done_kill_quest_1), bossText(activity.getQuest().getQuestBossEndScene()));

		// Tapping the boss leads back to the quest list, where the next quest can be played.
		run(1);
		// This is the same spot that dismisses the boss's story in playQuestFromTheList.
		tap(60, 680);
		run(1);
		assertSame(activity.getQuestScene(0), activity.getEngine().getScene());
		assertEquals(activity.getString(R.string.done), rewardText(row(13)));
		assertTrue(row(14).getPlayButtonSprite().isVisible());
	}

	/** Winning a quest already done again (restart button) only shows the text, and pays nothing. */
	@Test
	public void replayedWinPaysNothing() throws Exception {
		// With quests 0..3 done, row 3 has a restart button; the 500 must come through the win
		// unchanged.
		GangsterGame game = startWithQuestsDone(4, 500);

		float[] restart = cameraCenter(field(row(3), QuestMenuItem.class, "restartButtonSprite"));
		tap(restart[0], restart[1]);
		run(1);
		tap(60, 680);
		run(2);
		assertSame(activity.getScene(), activity.getEngine().getScene());
		killTheEnemies();
		assertSame(activity.getQuest().getQuestBossEndScene(), activity.getGangsterHud().getChildScene());
		assertEquals(500, game.getMoney());
	}

	/** Winning quest 25 unlocks the next city, with the boss's "new city" hint. */
	@Test
	public void winningQuest25UnlocksTheNextCityWithABossHint() throws Exception {
		GangsterGame game = startWithQuestsDone(25, 0);
		assertTrue(game.getWorld(1).isLocked());

		playQuestFromTheList(25);
		killTheEnemies();
		BossHint hint = field(activity.getQuest(), Quest.class, "bossHint");
		assertEquals(activity.getString(R.string.new_city), ((Text) field(hint, BossHint.class, "bossText")).getText().toString());
		assertFalse(game.getWorld(1).isLocked());
		// Item 34 joins the world menu next to 33, which opens the first city.
		assertTrue(itemIds(activity.getWorldMenuScene()).contains(34));
		assertEquals(Money.REWARDS[0][25], game.getMoney());
	}

	/** The 10th "again" with $100,000 offers the quest for sale; yes (id 91) buys it. */
	@Test
	public void tenthRetryOffersTheQuestAndYesBuysIt() throws Exception {
		// Starting from 150,000 leaves 50,000 after the buy, so the price is 100,000.
		GangsterGame game = startWithQuestsDone(3, 150_000);
		playQuestFromTheList(3);

		for (int retry = 1; retry <= GangstersActivity.RETRY_LIMIT; retry++) {
			back();
			run(0.5);
			assertTrue(activity.getGangsterHud().getChildScene() instanceof PauseMenuScene);
			click((MenuScene) activity.getGangsterHud().getChildScene(), 54);
			run(1);
			if (retry < GangstersActivity.RETRY_LIMIT) {
				// Before the limit, "again" just restarts the quest, so the HUD has no child
				// scene.
				assertNull("retry " + retry, activity.getGangsterHud().getChildScene());
			}
		}
		assertSame(activity.getQuestBuyMenuScene(), activity.getGangsterHud().getChildScene());

		click((MenuScene) activity.getQuestBuyMenuScene(), 91);
		run(1);
		assertEquals(50_000, game.getMoney());
		assertTrue(game.isQuestPurchased(0, 3));
		// A bought quest is marked purchased, not done.
		assertFalse(game.isQuestDone(0, 3));
		assertTrue(Utils.loadLocalGangsterGame(activity).isQuestPurchased(0, 3));
		assertSame(activity.getQuestScene(0), activity.getEngine().getScene());
		assertEquals(activity.getString(R.string.purchased), rewardText(row(3)));
		assertTrue(row(4).getPlayButtonSprite().isVisible());
		// The bought quest counts as finished for progress, so the first open index moves from 3
		// to 4.
		assertEquals(4, game.getFirstNotFinishQuestIndex(0));
	}

	/** No (id 92) declines the offer with the plain game over. */
	@Test
	public void decliningTheOfferEndsInGameOver() throws Exception {
		GangsterGame game = startWithQuestsDone(3, 150_000);
		pressAgainForTheTenthTime();
		run(0.5);
		assertSame(activity.getQuestBuyMenuScene(), activity.getGangsterHud().getChildScene());

		click((MenuScene) activity.getQuestBuyMenuScene(), 92);
		run(0.5);
		assertTrue(activity.getGangsterHud().getChildScene() instanceof GameOverScene);
		assertEquals(activity.getString(R.string.game_over), bossText((BossNotificationMenuScene) activity.getGangsterHud().getChildScene()));
		assertEquals(150_000, game.getMoney());
		assertFalse(game.isQuestPurchased(0, 3));
	}

	/** Money is checked again at yes; short of $100,000 it shows "not enough money" and buys nothing. */
	@Test
	public void buyingWithoutEnoughMoneyIsRefused() throws Exception {
		// Exactly 100,000 is enough to get the offer; the money is then cut to 99,999 before yes.
		GangsterGame game = startWithQuestsDone(3, 100_000);
		pressAgainForTheTenthTime();
		run(0.5);
		assertSame(activity.getQuestBuyMenuScene(), activity.getGangsterHud().getChildScene());

		game.setMoney(99_999);
		click((MenuScene) activity.getQuestBuyMenuScene(), 91);
		run(0.5);
		// The refusal appears on the quest list's scene, not on the game HUD.
		assertSame(activity.getBossNotificationMenuScene(), activity.getQuestScene(0).getChildScene());
		assertEquals(activity.getString(R.string.not_enough_money), bossText(activity.getBossNotificationMenuScene()));
		assertEquals(99_999, game.getMoney());
		assertFalse(game.isQuestPurchased(0, 3));
	}

	/** With less than $100,000 the 10th "again" just restarts the quest, with no offer. */
	@Test
	public void tenthRetryWithoutEnoughMoneyJustRestarts() throws Exception {
		// This is one below the 100,000 price.
		GangsterGame game = startWithQuestsDone(3, 99_999);
		pressAgainForTheTenthTime();
		run(1);
		assertNull(activity.getGangsterHud().getChildScene());
		assertTrue(activity.getGangsterHud().isActive());
		assertSame(activity.getScene(), activity.getEngine().getScene());
		assertEquals(99_999, game.getMoney());
	}

	// ===== helpers =====

	/** Quest 3 from the list, nine retries behind it, then pause and "again" (id 54) once more. */
	private void pressAgainForTheTenthTime() throws Exception {
		playQuestFromTheList(3);
		// The counter is set directly rather than by playing nine retries, so the next "again" is
		// the last one.
		setRetries(GangstersActivity.RETRY_LIMIT - 1);
		back();
		click((MenuScene) activity.getGangsterHud().getChildScene(), 54);
	}

	/** Precondition: a player past the tutorial who owns the pickup, with world 0 quests 0..n-1 done and the given money. */
	private GangsterGame startWithQuestsDone(int n, int money) throws Exception {
		startGame();
		GangsterGame game = activity.getGangsterGame();
		for (int q = 0; q < n; q++) {
			// Only world 0 is marked; quest n stays open.
			game.getWorld(0).setQuestDone(q);
		}
		// Car 0 is the pickup.
		game.unlockAndBuyCar(0);
		game.setMoney(money);
		game.updateGame();
		for (QuestMenuScene scene : activity.getQuestScenes()) {
			// The quest lists are driven by taps here, so touching is turned on for each of them.
			scene.enableTouching(true);
		}
		click(activity.getMainMenuScene(), 0);
		click(activity.getWorldMenuScene(), 33);
		run(1);
		return game;
	}

	/** Scrolls the quest list to the row, taps its play button, then the boss's story: the quest starts. */
	private void playQuestFromTheList(int quest) throws Exception {
		ButtonSprite play = row(quest).getPlayButtonSprite();
		// Each drag scrolls the list up until the play button is above y 600 on the camera. The
		// limit of 20 drags stops an endless loop if the row never comes into view.
		for (int i = 0; i < 20 && cameraCenter(play)[1] > 600; i++) {
			drag(500, 600, 500, 150);
			run(0.5);
		}
		float[] at = cameraCenter(play);
		tap(at[0], at[1]);
		run(1);
		assertSame(activity.getBossStoryScene(), activity.getQuestScene(0).getChildScene());
		tap(60, 680);
		run(2);
		assertSame(activity.getScene(), activity.getEngine().getScene());
		// This confirms that the tap hit the intended row and not a neighbour.
		assertEquals(quest, activity.getGangsterGame().getActualQuestIndex());
	}

	/** Drives toward the enemy with the gas pedal, then shoots at it until no enemy is left. */
	private void killTheEnemies() {
		// Holding 200,680 is the gas pedal; 3 s of driving brings the enemy within range.
		press(200, 680);
		run(3);
		release(200, 680);
		run(1);
		// Each shot aims at the first enemy's sprite. The loop stops when no enemy is left or
		// after 60 shots, and the assertion after it reports a survivor.
		for (int shot = 0; shot < 60 && !activity.getEnemyCars().isEmpty(); shot++) {
			Car enemy = activity.getEnemyCars().get(0);
			float[] at = cameraCenter(enemy.getCarSprite());
			tap(at[0], at[1]);
			run(0.5);
		}
		assertTrue("the enemy survived", activity.getEnemyCars().isEmpty());
		// This gives the end-of-quest scene time to appear.
		run(1);
	}

	private void setRetries(int retries) throws Exception {
		// retryQuest is private, so it is set by reflection.
		Field field = GangstersActivity.class.getDeclaredField("retryQuest");
		field.setAccessible(true);
		field.setInt(activity, retries);
	}

	private float[] cameraCenter(IEntity entity) {
		// tap takes camera coordinates, and the quest list scrolls, so scene coordinates are
		// converted first.
		float[] c = entity.getSceneCenterCoordinates();
		return activity.getCamera().convertSceneToCamera(c[0], c[1]);
	}

	private QuestMenuItem row(int quest) {
		QuestMenuScene scene = activity.getQuestScene(0);
		for (int i = 0; i < scene.getChildCount(); i++) {
			// Rows are matched by quest id, not by child position. A missing row fails the test
			// with its id.
			if (scene.getChildByIndex(i) instanceof QuestMenuItem && ((QuestMenuItem) scene.getChildByIndex(i)).getId() == quest) {
				return (QuestMenuItem) scene.getChildByIndex(i);
			}
		}
		throw new AssertionError("no row " + quest);
	}
}
