package com.cylarel.gangsters;

import static org.junit.Assert.assertSame;

import org.junit.Test;

/** The game starts and reaches its main menu. */
public class AppTest extends GameTestBase {

	@Test
	public void startReachesTheMainMenu() throws Exception {
		startGame();
		run(1);
		// The main menu has to be the deepest child scene shown.
		assertSame(activity.getMainMenuScene(), topScene());
	}
}
