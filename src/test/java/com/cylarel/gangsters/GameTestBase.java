package com.cylarel.gangsters;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.text.Text;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import com.cylarel.gangsters.loading.LoadingBaseGameActivity;
import com.cylarel.gangsters.menu.BossNotificationMenuScene;
import com.cylarel.gangsters.quest.QuestMenuItem;

/** Starts the game as Android does and lets its engine run, as a player's device would. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {

	protected ActivityController<GangstersActivity> controller;
	protected GangstersActivity activity;

	/**
	 * Each test is a new process: nobody signed in to the game service and nothing paid, whatever
	 * an earlier test in this JVM did.
	 */
	@Before
	public void newProcess() throws Exception {
		// These statics outlive a test in the same JVM, so each one is reset before the next test
		// starts.
		GangstersActivity.IS_SIGNED_INTO_GAME_SERVICE = false;
		Class<?> games = Class.forName("com.google.android.gms.games.LocalGames");
		Field signedIn = games.getDeclaredField("signedIn");
		signedIn.setAccessible(true);
		signedIn.setBoolean(null, false);
		Field unlocked = games.getDeclaredField("UNLOCKED");
		unlocked.setAccessible(true);
		((List<?>) unlocked.get(null)).clear();
		Field owned = Class.forName("com.android.billingclient.api.BillingClient").getDeclaredField("OWNED");
		owned.setAccessible(true);
		((Map<?, ?>) owned.get(null)).clear();
	}

	/** Launches GangstersActivity and runs it until the loading has reached the main menu. */
	protected GangstersActivity startGame() throws Exception {
		controller = Robolectric.buildActivity(GangstersActivity.class).setup();
		activity = controller.get();
		// At most 3000 frames of 16 ms, that is 48 s of looper time.
		for (int i = 0; i < 3000 && !isLoaded(); i++) {
			ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
			// The short real sleep gives work that runs on wall-clock time a chance to progress
			// between frames.
			Thread.sleep(2);
		}
		assertTrue("the loading never ended", isLoaded());
		return activity;
	}

	protected boolean isLoaded() throws Exception {
		Field field = LoadingBaseGameActivity.class.getDeclaredField("loaded");
		field.setAccessible(true);
		// The flag is first set when the assets are read, before the scenes exist; the game's own
		// scene on the engine tells that onAssetsLoaded and onLoadComplete have run too.
		return field.getBoolean(activity) && activity.getScene() != null && activity.getEngine().getScene() == activity.getScene();
	}

	/** Lets the engine run for the given game time. */
	protected void run(double seconds) {
		// Fractions of a millisecond are cut off: run(0.016) idles 16 ms.
		ShadowLooper.idleMainLooper((long) (seconds * 1000), TimeUnit.MILLISECONDS);
	}

	/** The deepest child scene shown over the engine's scene. */
	protected Scene topScene() {
		Scene scene = activity.getEngine().getScene();
		// Follows the chain of child scenes down to the last one.
		while (scene.hasChildScene()) {
			scene = scene.getChildScene();
		}
		return scene;
	}

	/** A finger put down at the given camera coordinates (px of the 720 px high camera). */
	protected void press(float x, float y) {
		motion(MotionEvent.ACTION_DOWN, x, y);
	}

	protected void release(float x, float y) {
		motion(MotionEvent.ACTION_UP, x, y);
	}

	/** A tap: down and up at the same place. */
	protected void tap(float x, float y) {
		press(x, y);
		release(x, y);
	}

	protected void motion(int action, float x, float y) {
		View view = activity.findViewById(R.id.game_rendersurfaceview);
		// Before layout the view has no size, and the coordinates are passed on unscaled.
		if (view.getWidth() > 0 && view.getHeight() > 0) {
			// Camera pixels become view pixels. With a 720 px high camera and a 1440 px high view,
			// y 680 becomes 1360.
			x = x * view.getWidth() / activity.getCamera().getWidth();
			y = y * view.getHeight() / activity.getCamera().getHeight();
		}
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		// The event goes back to the pool after dispatch and must not be used again.
		event.recycle();
	}

	/** A finger dragged from one point to another in five moves. */
	protected void drag(float x1, float y1, float x2, float y2) {
		motion(MotionEvent.ACTION_DOWN, x1, y1);
		for (int i = 1; i <= 5; i++) {
			// Time passes before each move, so the engine sees a drag over 0.3 s. A drag from y
			// 600 to 300 moves 60 px per step.
			run(0.05);
			motion(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5);
		}
		run(0.05);
		motion(MotionEvent.ACTION_UP, x2, y2);
	}

	/** Reads a private field of the game or the stand-ins that no getter offers. */
	@SuppressWarnings("unchecked")
	protected static <T> T field(Object owner, Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(owner);
	}

	protected static String rewardText(QuestMenuItem row) throws Exception {
		return GameTestBase.<Text>field(row, QuestMenuItem.class, "rewardText").getText().toString();
	}

	protected static String bossText(BossNotificationMenuScene scene) throws Exception {
		Text desc = field(scene, BossNotificationMenuScene.class, "descText");
		Text title = field(scene, BossNotificationMenuScene.class, "titleText");
		return (desc.isVisible() ? desc : title).getText().toString();
	}

	protected static List<Integer> itemIds(MenuScene scene) throws Exception {
		List<Integer> ids = new ArrayList<>();
		for (IMenuItem item : GameTestBase.<List<IMenuItem>>field(scene, MenuScene.class, "mMenuItems")) {
			ids.add(item.getID());
		}
		return ids;
	}

	/** Clicks the scene's own menu item with that id, as MenuScene reports it to the game. */
	protected void click(MenuScene scene, int id) throws Exception {
		// The item is found by id whatever its visibility, and no touch is involved.
		for (IMenuItem item : GameTestBase.<List<IMenuItem>>field(scene, MenuScene.class, "mMenuItems")) {
			if (item.getID() == id) {
				// The click is reported at local coordinates 0, 0.
				activity.onMenuItemClicked(scene, item, 0, 0);
				return;
			}
		}
		throw new AssertionError("no menu item " + id + " in " + scene.getClass().getSimpleName());
	}

	/** The Android back key. */
	protected void back() {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@After
	public void finishGame() {
		// controller is null when a test failed before it launched the game.
		if (controller != null) {
			controller.pause().stop().destroy();
		}
	}
}
