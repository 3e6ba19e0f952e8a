package com.cylarel.gangsters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.robolectric.Robolectric;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.cylarel.gangsters.gameservice.GangsterGame;
import com.cylarel.gangsters.menu.BossStoryScene;
import com.cylarel.gangsters.menu.QuitMenuScene;
import com.cylarel.gangsters.quest.QuestHUD;
import com.cylarel.gangsters.quest.QuestMenuItem;
import com.cylarel.gangsters.quest.QuestMenuScene;
import com.cylarel.gangsters.quest.QuestScrollBar;
import com.cylarel.gangsters.util.Utils;

/** World map, quest lists, Bermuda, the back key, the first-start boss tutorial and boss hints. */
public class NavigationTest extends GameTestBase {

	/** Play (id 0) opens the world map with only the first city; id 30 goes back to the main menu. */
	@Test
	public void playOpensTheWorldMapAndBackReturnsToTheMainMenu() throws Exception {
		startGame();
		pastTutorial();

		click(activity.getMainMenuScene(), 0);
		run(1);
		assertSame(activity.getWorldMenuScene(), topScene());
		assertSame(activity.getWorldMenuScene(), activity.getMainMenuScene().getChildScene());
		List<Integer> ids = itemIds(activity.getWorldMenuScene());
		assertTrue(ids.contains(33));
		// Items 34 to 36 and Bermuda (99) are absent on a fresh game. 99 appears once world 0
		// quest 1 is done.
		assertFalse(ids.contains(34) || ids.contains(35) || ids.contains(36) || ids.contains(99));

		click(activity.getWorldMenuScene(), 30);
		run(1);
		assertSame(activity.getMainMenuScene(), topScene());
	}

	/** City 1 (id 33) shows its 26 quest rows, one play button, scrolling by drag, and the HUD back button. */
	@Test
	public void pickingACityShowsItsQuestListThatScrollsByDragging() throws Exception {
		startGame();
		pastTutorial();

		click(activity.getMainMenuScene(), 0);
		click(activity.getWorldMenuScene(), 33);
		run(1);
		QuestMenuScene questScene = activity.getQuestScene(0);
		assertSame(questScene, activity.getEngine().getScene());
		assertSame(questScene.getQuestHUD(), activity.getCamera().getHUD());
		List<QuestMenuItem> rows = rows(questScene);
		assertEquals(26, rows.size());
		// Row 0 is the only row with a play button, since no quest is done.
		assertEquals(List.of(0), visiblePlayButtons(rows));

		float centerY = activity.getCamera().getCenterY();
		drag(500, 600, 500, 300);
		run(1);
		// Dragging up by 300 camera px shows rows further down: the camera moves down (the detector measures view px).
		float moved = activity.getCamera().getCenterY() - centerY;
		// The lower bound allows the camera to travel less than the drag. The upper bound is the
		// full drag length.
		assertTrue("camera moved " + moved, 100 < moved && moved <= 300);

		tapEntity(field(questScene.getQuestHUD(), QuestHUD.class, "backButtonSprite"));
		run(1);
		assertSame(activity.getScene(), activity.getEngine().getScene());
		assertSame(activity.getWorldMenuScene(), topScene());
	}

	/** The scroll bar, held and dragged, stays centred under the finger and scrolls the list. */
	@Test
	public void theScrollBarFollowsTheFinger() throws Exception {
		startGame();
		pastTutorial();
		click(activity.getMainMenuScene(), 0);
		click(activity.getWorldMenuScene(), 33);
		run(1);
		QuestScrollBar bar = activity.getQuestScene(0).getQuestHUD().getScrollBar();
		float[] c = bar.getSceneCenterCoordinates();
		float centerY = activity.getCamera().getCenterY();
		press(c[0], c[1]);
		// Pressing the bar does not jump it; the 1 px tolerance covers float rounding.
		assertEquals(c[1], bar.getSceneCenterCoordinates()[1], 1);
		motion(MotionEvent.ACTION_MOVE, c[0], c[1] + 100);
		assertEquals(c[1] + 100, bar.getSceneCenterCoordinates()[1], 1);
		release(c[0], c[1] + 100);
		assertTrue(activity.getCamera().getCenterY() > centerY);
	}

	/** Done rows lose their play button; only the first quest neither done nor purchased has one. */
	@Test
	public void onlyTheFirstUnfinishedQuestHasAPlayButton() throws Exception {
		startGame();
		GangsterGame game = activity.getGangsterGame();
		game.getWorld(0).setQuestDone(0);
		game.getWorld(0).setQuestDone(1);
		// The quests are marked done before the world map and the quest list are opened.
		game.updateGame();
		pastTutorial();

		click(activity.getMainMenuScene(), 0);
		click(activity.getWorldMenuScene(), 33);
		run(1);
		// Rows 0 and 1 are done, so row 2 is the first row with a play button.
		assertEquals(List.of(2), visiblePlayButtons(rows(activity.getQuestScene(0))));
		assertEquals(activity.getString(R.string.done), rewardText(rows(activity.getQuestScene(0)).get(1)));
	}

	/** Once w0 quest 1 is done, id 99 opens the Bermuda list: 5 quests, all with play buttons. */
	@Test
	public void bermudaOpensFiveQuestsWithAllPlayButtons() throws Exception {
		startGame();
		GangsterGame game = activity.getGangsterGame();
		game.getWorld(0).setQuestDone(0);
		game.getWorld(0).setQuestDone(1);
		game.updateGame();
		pastTutorial();

		click(activity.getMainMenuScene(), 0);
		assertTrue(itemIds(activity.getWorldMenuScene()).contains(99));
		click(activity.getWorldMenuScene(), 99);
		run(1);
		// The Bermuda world is indexed 99, the same as its menu item id.
		assertEquals(99, game.getActualWorldIndex());
		assertSame(activity.getBermudaQuestMenuScene(), activity.getEngine().getScene());
		assertSame(activity.getBermudaQuestMenuScene().getQuestHUD(), activity.getCamera().getHUD());
		List<QuestMenuItem> rows = rows(activity.getBermudaQuestMenuScene());
		assertEquals(5, rows.size());
		assertEquals(List.of(0, 1, 2, 3, 4), visiblePlayButtons(rows));
		// The fifth Bermuda reward is shown with a dollar sign and a thousands separator.
		assertEquals("$10,000", rewardText(rows.get(4)));
	}

	/** BACK on the quest scene goes to the world map; in menus it closes the deepest child; on the main menu it opens the quit dialog. */
	@Test
	public void backKeyLeavesTheQuestSceneClosesMenusAndAsksToQuit() throws Exception {
		startGame();
		pastTutorial();
		click(activity.getMainMenuScene(), 0);
		click(activity.getWorldMenuScene(), 33);
		run(1);

		back();
		run(1);
		assertSame(activity.getScene(), activity.getEngine().getScene());
		assertSame(activity.getWorldMenuScene(), topScene());
		// Leaving the quest scene also takes its HUD off the camera.
		assertNotSame(activity.getQuestScene(0).getQuestHUD(), activity.getCamera().getHUD());

		back();
		run(1);
		assertSame(activity.getMainMenuScene(), topScene());

		back();
		run(1);
		// On the main menu, BACK opens the quit dialog as the main menu's child.
		assertTrue(activity.getMainMenuScene().getChildScene() instanceof QuitMenuScene);
		assertSame(activity.getMainMenuScene().getChildScene(), topScene());
	}

	/** BACK closes the deepest dialog first (menus, the quest HUD, the quest scene), and leaves the quest scene only when none is open. */
	@Test
	public void backKeyClosesDialogsBeforeLeaving() throws Exception {
		startGame();
		// First start: the welcome over the world map, the garage hint on the quest HUD, the garage text over the garage.
		click(activity.getMainMenuScene(), 0);
		run(1);
		// No pastTutorial here, so the first-start boss steps appear.
		assertSame(activity.getBossStoryScene(), topScene());
		// No run after back: the dialog closes at once.
		back();
		assertSame(activity.getWorldMenuScene(), topScene());

		click(activity.getWorldMenuScene(), 33);
		run(2);
		QuestMenuScene questScene = activity.getQuestScene(0);
		assertTrue(questScene.getQuestHUD().hasChildScene());
		// The garage hint is the HUD's child scene, and it closes before the quest scene is left.
		back();
		assertFalse(questScene.getQuestHUD().hasChildScene());
		assertSame(questScene, activity.getEngine().getScene());

		tapEntity(field(questScene.getQuestHUD(), QuestHUD.class, "garageButtonSprite"));
		run(2);
		assertSame(activity.getGarageMenuScene(), questScene.getChildScene());
		assertSame(activity.getBossStoryScene(), topScene());
		back();
		assertSame(activity.getGarageMenuScene(), topScene());
		// With the boss text closed, the next BACK closes the garage itself.
		back();
		assertFalse(questScene.hasChildScene());
		assertSame(questScene, activity.getEngine().getScene());

		// Only with no child scene open does BACK leave the quest scene.
		back();
		assertSame(activity.getScene(), activity.getEngine().getScene());
		assertSame(activity.getWorldMenuScene(), topScene());
	}

	/** BACK is ignored until the loading has ended. */
	@Test
	public void backKeyIsIgnoredWhileLoading() throws Exception {
		controller = Robolectric.buildActivity(GangstersActivity.class).setup();
		activity = controller.get();
		// Checked right after setup, before any frame has run.
		assertFalse(isLoaded());
		// false means the key was not consumed while loading.
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		for (int i = 0; i < 3000 && !isLoaded(); i++) {
			run(0.016);
			Thread.sleep(2);
		}
		assertTrue(isLoaded());
		run(1);
		assertSame(activity.getMainMenuScene(), topScene());
		assertFalse(activity.getMainMenuScene().hasChildScene());
		// Once loaded, the key is consumed and opens the quit dialog.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(topScene() instanceof QuitMenuScene);
	}

	/** The first start's boss steps 1-4, each dismissed by tapping the boss; garage OK ends the tutorial and saves it. */
	@Test
	public void firstStartBossTutorialLeadsThroughTheGarage() throws Exception {
		startGame();
		GangsterGame game = activity.getGangsterGame();
		BossStoryScene boss = activity.getBossStoryScene();
		assertTrue(game.isInitStart());

		// Step 1: welcome, with a finger at the first city.
		click(activity.getMainMenuScene(), 0);
		run(2);
		assertSame(boss, topScene());
		assertEquals(activity.getString(R.string.boss_welcome), bossText(boss));
		assertTrue(activity.getWorldMenuScene().getFingerSprite().isVisible());
		tapBoss();
		run(1);
		assertSame(activity.getWorldMenuScene(), topScene());

		// Step 2: picking the city points at the garage button of the quest HUD.
		click(activity.getWorldMenuScene(), 33);
		run(2);
		QuestMenuScene questScene = activity.getQuestScene(0);
		assertSame(boss, questScene.getQuestHUD().getChildScene());
		assertEquals(activity.getString(R.string.firstly_go_to_the_garage), bossText(boss));
		Sprite finger = questScene.getQuestHUD().getFingerSprite();
		assertTrue(finger.isVisible());
		tapBoss();
		run(1);
		assertFalse(questScene.getQuestHUD().hasChildScene());

		// Step 3: the garage button (where the finger points) opens the garage with the boss's garage text.
		float[] fingerAt = finger.convertLocalToSceneCoordinates(0, 0);
		// The finger's local origin points at the garage button; 2 px inside makes the tap land on
		// it.
		tap(fingerAt[0] + 2, fingerAt[1] + 2);
		run(2);
		assertSame(activity.getGarageMenuScene(), questScene.getChildScene());
		assertSame(boss, topScene());
		assertEquals(activity.getString(R.string.boss_garage_text), bossText(boss));
		assertTrue(activity.getGarageMenuScene().getFingerSprite().isVisible());
		tapBoss();
		run(1);
		assertSame(activity.getGarageMenuScene(), topScene());

		// The pickup for $0, then OK (id 21): "let's start working" and the tutorial is over.
		click(activity.getGarageMenuScene(), 24);
		// This answer closes the pickup prompt and returns to the garage.
		click((MenuScene) topScene(), 18);
		assertSame(activity.getGarageMenuScene(), topScene());
		click(activity.getGarageMenuScene(), 21);
		run(2);
		assertSame(questScene, activity.getEngine().getScene());
		assertSame(boss, questScene.getChildScene());
		assertEquals(activity.getString(R.string.let_s_start_working), bossText(boss));
		// The flag is cleared in memory and in the local save, so a reload also skips the
		// tutorial.
		assertFalse(game.isInitStart());
		assertFalse(Utils.loadLocalGangsterGame(activity).isInitStart());
		tapBoss();
		run(1);
		assertFalse(questScene.hasChildScene());
	}

	/** Taps on the boss are ignored while his bubble is still sliding in. */
	@Test
	public void bossIgnoresTapsWhileSlidingIn() throws Exception {
		startGame();
		click(activity.getMainMenuScene(), 0);
		// The tap comes before the bubble has slid in, so the boss stays.
		tapBoss();
		assertSame(activity.getBossStoryScene(), topScene());
		run(2);
		// After two seconds the same tap dismisses him.
		tapBoss();
		assertSame(activity.getWorldMenuScene(), topScene());
	}

	/** When the first unfinished quest of world 0 is quest 9, the boss introduces the gun shop, once. */
	@Test
	public void bossIntroducesTheGunShopOnceAtQuestNine() throws Exception {
		startGame();
		GangsterGame game = activity.getGangsterGame();
		for (int q = 0; q <= 8; q++) {
			game.getWorld(0).setQuestDone(q);
		}
		game.updateGame();
		pastTutorial();
		// Only the first arrival at quest 9 sets the gun shop flag.
		assertFalse(game.isGunShopFirstEnter());

		click(activity.getMainMenuScene(), 0);
		click(activity.getWorldMenuScene(), 33);
		run(2);
		QuestHUD hud = activity.getQuestScene(0).getQuestHUD();
		assertSame(activity.getBossStoryScene(), hud.getChildScene());
		assertEquals(activity.getString(R.string.boss_gun_shop_introduced), bossText(activity.getBossStoryScene()));
		assertTrue(hud.getFingerSprite().isVisible());
		// Showing the introduction sets the flag, so it does not show again.
		assertTrue(game.isGunShopFirstEnter());
		tapBoss();

		run(1);
		assertFalse(hud.hasChildScene());

		// Leaving and picking the city again shows no boss, because the flag stays set.
		back();
		click(activity.getWorldMenuScene(), 33);
		run(2);
		assertFalse(hud.hasChildScene());
	}

	// ===== helpers =====

	/** Precondition: a player past the first-start tutorial, as a save loads him: no boss steps, and the quest lists take touches. */
	private GangsterGame pastTutorial() {
		activity.getGangsterGame().setInitStartToFalse();
		// Touch on the quest lists is switched on here because the tutorial is skipped by setting
		// the flag, not by playing through it.
		for (QuestMenuScene scene : activity.getQuestScenes()) {
			scene.enableTouching(true);
		}
		activity.getBermudaQuestMenuScene().enableTouching(true);
		return activity.getGangsterGame();
	}

	private void tapBoss() {
		// Fixed camera coordinates near the bottom left, where the boss sits in a 720 px high
		// camera.
		tap(60, 680);
	}

	private void tapEntity(Object entity) {
		float[] c = ((IEntity) entity).getSceneCenterCoordinates();
		tap(c[0], c[1]);
	}

	private static List<QuestMenuItem> rows(QuestMenuScene scene) {
		List<QuestMenuItem> rows = new ArrayList<>();
		for (int i = 0; i < scene.getChildCount(); i++) {
			// Only quest rows are collected, in child order; other children of the scene are
			// skipped.
			if (scene.getChildByIndex(i) instanceof QuestMenuItem) {
				rows.add((QuestMenuItem) scene.getChildByIndex(i));
			}
		}
		return rows;
	}

	private static List<Integer> visiblePlayButtons(List<QuestMenuItem> rows) throws Exception {
		List<Integer> visible = new ArrayList<>();
		for (QuestMenuItem row : rows) {
			// A finished row keeps its play button under the complete sprite, without a click listener.
			if (row.getPlayButtonSprite() != null && row.getPlayButtonSprite().isVisible()
					&& field(row.getPlayButtonSprite(), ButtonSprite.class, "mOnClickListener") != null) {
				// The row's own id is recorded, not its position in the list.
				visible.add(row.getId());
			}
		}
		return visible;
	}
}
