package com.cylarel.gangsters;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.andengine.entity.scene.Scene;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import com.cylarel.gangsters.loading.LoadingBaseGameActivity;

/** Starts the game as Android does and lets its engine run, as a player's device would. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {

	protected ActivityController<GangstersActivity> controller;
	protected GangstersActivity activity;

	/** Launches GangstersActivity and runs it until the loading has reached the main menu. */
	protected GangstersActivity startGame() throws Exception {
		controller = Robolectric.buildActivity(GangstersActivity.class).setup();
		activity = controller.get();
		for (int i = 0; i < 3000 && !isLoaded(); i++) {
			ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
			Thread.sleep(2);
		}
		assertTrue("the loading never ended", isLoaded());
		return activity;
	}

	protected boolean isLoaded() throws Exception {
		Field field = LoadingBaseGameActivity.class.getDeclaredField("loaded");
		field.setAccessible(true);
		return field.getBoolean(activity);
	}

	/** Lets the engine run for the given game time. */
	protected void run(double seconds) {
		ShadowLooper.idleMainLooper((long) (seconds * 1000), TimeUnit.MILLISECONDS);
	}

	/** The deepest child scene shown over the engine's scene. */
	protected Scene topScene() {
		Scene scene = activity.getEngine().getScene();
		while (scene.hasChildScene()) {
			scene = scene.getChildScene();
		}
		return scene;
	}

	@After
	public void finishGame() {
		if (controller != null) {
			controller.pause().stop().destroy();
		}
	}
}
