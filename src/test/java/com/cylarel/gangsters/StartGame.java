package com.cylarel.gangsters;

import org.andengine.entity.scene.Scene;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** The README's start command: launches the game, lets the engine run and prints where it got. */
public class StartGame extends GameTestBase {

	@Test
	public void start() throws Exception {
		// Routes Robolectric's captured Log calls to the console.
		ShadowLog.stream = System.out;
		startGame();
		run(3);
		System.out.println("Scene reached:");
		// Prints the engine's scene, then each nested child scene down to the deepest.
		for (Scene scene = activity.getEngine().getScene(); scene != null; scene = scene.getChildScene()) {
			System.out.println("  " + scene.getClass().getName());
			if (!scene.hasChildScene()) {
				break;
			}
		}
		System.out.println("Money: $" + activity.getGangsterGame().getMoney());
	}
}
