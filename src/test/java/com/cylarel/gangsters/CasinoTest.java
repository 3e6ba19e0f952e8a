/*
 * Drives the casino through the same menu clicks a player would make, starting from a
 * saved-tutorial world map with a chosen amount of money. Private scene state is read through
 * reflection: popup titles, menu items, the blackjack sum and card count, and the wheel sprite.
 * The blackjack deck is rigged before each hit, so a hand's cards and its payout are fixed.
 * Helpers must run in order: openWorldMap starts the game and must come first; openBlackjack or
 * the roulette click puts an entry prompt on top, which enter() then answers.
 */
package com.cylarel.gangsters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.junit.Test;

import com.cylarel.gangsters.casino.BlackJackMenuScene;
import com.cylarel.gangsters.casino.BlackJackResultBossNotificationMenuScene;
import com.cylarel.gangsters.casino.CasinoEnterInMenuScene;
import com.cylarel.gangsters.casino.CasinoGameChooseMenuScene;
import com.cylarel.gangsters.casino.LuckyWheelMenuScene;
import com.cylarel.gangsters.casino.LuckyWheelResultBossNotificationMenuScene;
import com.cylarel.gangsters.gameservice.GangsterGame;
import com.cylarel.gangsters.menu.BossNotificationMenuScene;

/** The casino on the world map, blackjack and the lucky wheel. */
public class CasinoTest extends GameTestBase {

	private GangsterGame game() {
		return activity.getGangsterGame();
	}

	/** A player past the tutorial, with the given money, on the world map. */
	private void openWorldMap(int money) throws Exception {
		startGame();
		// Skips the first-start tutorial, so no boss step covers the world map and takes the
		// clicks.
		game().setInitStartToFalse();
		game().setMoneyWithRefresh(money);
		click(activity.getMainMenuScene(), 0);
		assertSame(activity.getWorldMenuScene(), topScene());
	}

	private static Field field(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	private String title(BossNotificationMenuScene popup) throws Exception {
		// The popup's title is a private Text, so it is read by reflection to tell which refusal
		// message is shown.
		return ((Text) field(BossNotificationMenuScene.class, "titleText").get(popup)).getText().toString();
	}

	/** Taps the boss of the bubble shown on top, once it has slid in. */
	private void tapBoss() throws Exception {
		run(2);
		// The bubble slides in for about two seconds, and taps are taken only after that, so the
		// boss's position is read once it has settled.
		float[] at = ((Sprite) field(BossNotificationMenuScene.class, "bossSprite").get(topScene())).getSceneCenterCoordinates();
		tap(at[0], at[1]);
		run(0.2);
	}

	private BlackJackMenuScene openBlackjack() throws Exception {
		click(activity.getWorldMenuScene(), 44);
		// Item 88 on the game chooser opens blackjack as the world map's child, with its entry
		// prompt over it, so the prompt is what topScene returns.
		click((MenuScene) topScene(), 88);
		BlackJackMenuScene blackjack = activity.getBlackJackMenuScene();
		assertSame(blackjack, activity.getWorldMenuScene().getChildScene());
		return blackjack;
	}

	/** Yes on the entry prompt shown on top. */
	private void enter() throws Exception {
		assertTrue(topScene() instanceof CasinoEnterInMenuScene);
		click((MenuScene) topScene(), 86);
	}

	private int intField(Object owner, String name) throws Exception {
		return field(owner.getClass(), name).getInt(owner);
	}

	private boolean standShown(BlackJackMenuScene blackjack) throws Exception {
		return menuItem(blackjack, 83).isVisible();
	}

	@SuppressWarnings("unchecked")
	private IMenuItem menuItem(MenuScene scene, int id) throws Exception {
		// Same lookup as the base class's click, kept to return the item itself so its visibility
		// can be checked; an unknown id fails the test.
		for (IMenuItem item : (List<IMenuItem>) field(MenuScene.class, "mMenuItems").get(scene)) {
			if (item.getID() == id) {
				return item;
			}
		}
		throw new AssertionError("no menu item " + id);
	}

	/** The deck holds only this card for the next hit (the code draws at random from the undealt cards). */
	private void nextCard(BlackJackMenuScene blackjack, int cardId) throws Exception {
		// True marks a card as already dealt; filling every slot and clearing one leaves the
		// random draw a single choice, so cardId must be within the deck array.
		boolean[] dealt = (boolean[]) field(BlackJackMenuScene.class, "droppedCards").get(blackjack);
		Arrays.fill(dealt, true);
		dealt[cardId] = false;
	}

	private void hit(BlackJackMenuScene blackjack, int cardId) throws Exception {
		nextCard(blackjack, cardId);
		click(blackjack, 82);
		run(0.6);
	}

	@Test
	public void enterTheCasinoAndChooseAGame() throws Exception {
		openWorldMap(20000);
		click(activity.getWorldMenuScene(), 44);
		assertTrue(topScene() instanceof CasinoGameChooseMenuScene);

		click((MenuScene) topScene(), 88);
		assertSame(activity.getBlackJackMenuScene(), activity.getWorldMenuScene().getChildScene());
		assertTrue(topScene() instanceof CasinoEnterInMenuScene);
		// Item 87 is No on the entry prompt; it closes both the prompt and the game and returns to
		// the map, and no money is taken.
		click((MenuScene) topScene(), 87);
		assertSame(activity.getWorldMenuScene(), topScene());

		click(activity.getWorldMenuScene(), 44);
		click((MenuScene) topScene(), 89);
		assertSame(activity.getRouletteMenuScene(), activity.getWorldMenuScene().getChildScene());
		assertTrue(topScene() instanceof CasinoEnterInMenuScene);
		click((MenuScene) topScene(), 87);
		assertSame(activity.getWorldMenuScene(), topScene());
		assertEquals(20000, game().getMoney());
	}

	@Test
	public void everyCasinoStepTurnsAwayAPlayerWithLessThan5000() throws Exception {
		openWorldMap(4999);
		BossNotificationMenuScene notice = activity.getBossNotificationMenuScene();
		click(activity.getWorldMenuScene(), 44);
		assertSame(notice, topScene());
		assertEquals(activity.getString(R.string.not_enough_money_to_play), title(notice));
		tapBoss();
		assertSame(activity.getWorldMenuScene(), topScene());

		// Exactly 5000 enters; the money is lost before a game is chosen.
		game().setMoneyWithRefresh(5000);
		click(activity.getWorldMenuScene(), 44);
		assertTrue(topScene() instanceof CasinoGameChooseMenuScene);
		MenuScene choose = (MenuScene) topScene();
		// Money is lowered after the chooser opened, to show the chooser checks again on its own,
		// with a different message from the map's check.
		game().setMoneyWithRefresh(4999);
		click(choose, 88);
		assertSame(notice, topScene());
		assertEquals(activity.getString(R.string.not_enough_money), title(notice));
		tapBoss();
		game().setMoneyWithRefresh(5000);
		click(activity.getWorldMenuScene(), 44);
		game().setMoneyWithRefresh(4999);
		click((MenuScene) topScene(), 89);
		assertSame(notice, topScene());
		assertEquals(activity.getString(R.string.not_enough_money), title(notice));
		tapBoss();

		// The game is open, but the money is short at its entry prompt: both close, the notice shows.
		game().setMoneyWithRefresh(5000);
		openBlackjack();
		game().setMoneyWithRefresh(4999);
		enter();
		assertSame(notice, topScene());
		// The notice hangs directly under the world map, and blackjack has no child, which shows
		// that the game scene and its prompt were both closed.
		assertSame(notice, activity.getWorldMenuScene().getChildScene());
		assertNull(activity.getBlackJackMenuScene().getChildScene());
		tapBoss();
		game().setMoneyWithRefresh(5000);
		click(activity.getWorldMenuScene(), 44);
		click((MenuScene) topScene(), 89);
		game().setMoneyWithRefresh(4999);
		enter();
		assertSame(notice, activity.getWorldMenuScene().getChildScene());
		assertNull(activity.getRouletteMenuScene().getChildScene());
		assertEquals(4999, game().getMoney());
	}

	@Test
	public void playBlackjack() throws Exception {
		openWorldMap(5000);
		BlackJackMenuScene blackjack = openBlackjack();
		enter();
		// Entering stakes 5000 at once, so 5000 drops to 0 and every later balance is the payout
		// alone.
		assertEquals(0, game().getMoney());
		assertSame(blackjack, topScene());

		// A second hit is ignored while the first card is still falling.
		click(blackjack, 82);
		run(0.1);
		click(blackjack, 82);
		run(0.6);
		// A counter of 1 proves the hit made during the first card's 0.6 s fall was dropped.
		assertEquals(1, intField(blackjack, "counter"));
		assertTrue(intField(blackjack, "sum") > 0);

		// Hit until the hand ends by itself, or stand once standing is offered (19 or 20).
		for (int i = 0; i < 12 && topScene() == blackjack; i++) {
			if (standShown(blackjack)) {
				click(blackjack, 83);
			} else {
				click(blackjack, 82);
				run(0.6);
			}
		}
		assertTrue(topScene() instanceof BlackJackResultBossNotificationMenuScene);
		int sum = intField(blackjack, "sum");
		int cards = intField(blackjack, "counter");
		// Payout table: 19 pays 5000 (the only sum under 20 that can get here), 20 pays 10000, 21
		// with two cards pays 25000, 21 with more cards pays 20000, and a bust pays 0. For
		// example, 21 with 3 cards gives 0 + 20000.
		int expected = sum < 20 ? 5000 : sum == 20 ? 10000 : sum == 21 ? (cards == 2 ? 25000 : 20000) : 0;
		assertTrue("the hand reached " + sum, sum >= 19);
		assertEquals(expected, game().getMoney());

		// A tap on the result offers a new round.
		tapBoss();
		assertTrue(topScene() instanceof CasinoEnterInMenuScene);
		// Tapping the result resets the hand to sum 0 before the next entry prompt.
		assertEquals(0, intField(blackjack, "sum"));
	}

	@Test
	public void blackjackPaysByTheHandReached() throws Exception {
		openWorldMap(100000);
		BlackJackMenuScene blackjack = openBlackjack();

		// 10 + 9 = 19, stand: 5000.
		enter();
		hit(blackjack, 9);
		assertFalse(standShown(blackjack));
		hit(blackjack, 8);
		assertTrue(standShown(blackjack));
		click(blackjack, 83);
		assertTrue(topScene() instanceof BlackJackResultBossNotificationMenuScene);
		// The stake of 5000 is taken on entry and 5000 is paid back for 19, so the balance ends
		// where it began.
		assertEquals(100000 - 5000 + 5000, game().getMoney());

		// 10 + 10 = 20, stand: 10000.
		tapBoss();
		enter();
		hit(blackjack, 9);
		hit(blackjack, 22);
		assertTrue(standShown(blackjack));
		click(blackjack, 83);
		assertEquals(100000 - 5000 + 10000, game().getMoney());

		// Ace and king: 21 with two cards ends the hand by itself: 25000.
		tapBoss();
		enter();
		hit(blackjack, 0);
		hit(blackjack, 12);
		assertTrue(topScene() instanceof BlackJackResultBossNotificationMenuScene);
		// Each round adds its stake and payout to the running total: 100000 − 5000 + 10000 for
		// round two, then −5000 + 25000.
		assertEquals(100000 - 5000 + 10000 - 5000 + 25000, game().getMoney());

		// Ace, 5, 10 counts 16 (the ace as 1), no stand offered; a 5 makes 21 with four cards: 20000.
		tapBoss();
		enter();
		hit(blackjack, 13);
		hit(blackjack, 4);
		hit(blackjack, 9);
		// Counting the ace as 11 would make 26, so it counts as 1: 1 + 5 + 10 = 16. That is below
		// 19, so no stand is offered.
		assertEquals(16, intField(blackjack, "sum"));
		assertFalse(standShown(blackjack));
		hit(blackjack, 17);
		assertTrue(topScene() instanceof BlackJackResultBossNotificationMenuScene);
		int money = 100000 - 5000 + 10000 - 5000 + 25000 - 5000 + 20000;
		assertEquals(money, game().getMoney());

		// 10, 10, 5 busts: nothing paid.
		tapBoss();
		enter();
		hit(blackjack, 9);
		hit(blackjack, 10);
		hit(blackjack, 4);
		// 10 + 10 + 5 = 25 goes over 21, and the hand ends at once with nothing paid back, so only
		// the stake is lost.
		assertEquals(25, intField(blackjack, "sum"));
		assertTrue(topScene() instanceof BlackJackResultBossNotificationMenuScene);
		assertEquals(money - 5000, game().getMoney());
	}

	@Test
	public void spinTheLuckyWheel() throws Exception {
		openWorldMap(5000);
		click(activity.getWorldMenuScene(), 44);
		click((MenuScene) topScene(), 89);
		LuckyWheelMenuScene wheel = activity.getRouletteMenuScene();
		enter();
		assertEquals(0, game().getMoney());
		assertSame(wheel, topScene());

		Sprite wheelSprite = (Sprite) field(LuckyWheelMenuScene.class, "luckyWheelSprite").get(wheel);
		click(wheel, 90);
		run(0.1);
		click(wheel, 90); // ignored while spinning
		// The second spin click added no second rotation modifier, so one spin runs at a time.
		assertEquals(1, ((List<?>) field(Entity.class, "mEntityModifiers").get(wheelSprite)).size());
		// At 2.6 s the wheel is still turning and nothing is paid yet; the result shows within the
		// next 3 s.
		run(2.5);
		assertSame(wheel, topScene());
		assertEquals(0, game().getMoney());
		run(3);

		assertTrue(topScene() instanceof LuckyWheelResultBossNotificationMenuScene);
		float angle = wheelSprite.getRotation();
		// The spin turns between two and ten full rounds.
		assertTrue("turned " + angle, angle >= 720 && angle < 3600);
		// Twelve 30° segments, with segment 0 centred at 0°. Worked example: an angle of 1000
		// gives 1000 % 360 = 280, then 360 − 280 + 15 = 95, and 95 / 30 floors to segment 3. At a
		// whole number of turns the result is 375 / 30 → 12, which % 12 folds back to 0.
		int segment = (int) Math.floor((360 - angle % 360 + 15) / 30) % 12;
		assertEquals(LuckyWheelMenuScene.LUCKY_WHEEL_VALUES[segment], game().getMoney());

		// Tapping the boss on the result brings back the entry prompt for another spin.
		tapBoss();
		assertTrue(topScene() instanceof CasinoEnterInMenuScene);
	}
}
