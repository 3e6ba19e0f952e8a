/*
 * Robolectric tests that drive the whole activity through its lifecycle and menu input to check
 * app-level behaviour: pause and resume, the quit flow, sound and music toggles, Play Games
 * sign-in with achievements and leaderboards, local and cloud saves, and sharing to Facebook and
 * Twitter. Each test starts with startGame from the shared base, acts through taps, clicks by menu
 * item ID, controller lifecycle calls and run, and reads private engine and manager fields by
 * reflection through field. The helpers at the end build on these: signIn repeats the sign-in tap,
 * restart shuts the activity down and starts another so state must come back from storage, and
 * item and tapItem find menu items by ID.
 */
package com.cylarel.gangsters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.List;

import org.andengine.audio.music.Music;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;

import com.cylarel.gangsters.menu.GangsterAnimatedSpriteMenuItem;
import com.cylarel.gangsters.menu.PauseMenuScene;
import com.cylarel.gangsters.menu.QuitMenuScene;
import com.cylarel.gangsters.music.GangsterMusicManager;
import com.cylarel.gangsters.sound.GangsterSound;
import com.cylarel.gangsters.sound.GangsterSoundManager;
import com.cylarel.gangsters.util.Utils;
import com.cylarel.gangsters.warehouse.GameFinishWareHouseScene;
import com.google.android.gms.games.PlayGames;

/** Pause, quit, sound, music, Play Games, achievements, saves, Facebook and Twitter. */
public class AppJobsTest extends GameTestBase {

	/** The Play Games stand-in and the game keep the sign-in state in statics: every test starts signed out. */
	// ---------------------------------------------------------------- pause and resume

	@Test
	public void pauseOnTheMainMenuPausesMusicAndEngineAndResumeRestartsThem() throws Exception {
		startGame();
		// The menu music is read from the manager's private field, so renaming that field breaks
		// these tests.
		Music menuMusic = field(activity.getGangsterMusicManager(), GangsterMusicManager.class, "menuMusic");
		assertTrue(menuMusic.isPlaying());

		controller.pause();
		assertFalse(menuMusic.isPlaying());
		// mRunning is the engine's own flag; false shows the engine itself stopped, not only the
		// music.
		assertFalse(this.<Boolean>field(activity.getEngine(), org.andengine.engine.Engine.class, "mRunning"));
		// The HUD is not active on the main menu, so pausing there must not open the pause popup;
		// the next test activates it to get one.
		assertFalse("no pause popup off the driving HUD", activity.getGangsterHud().hasChildScene());
		assertFalse(activity.isFinishing());

		controller.resume();
		assertTrue(menuMusic.isPlaying());
		assertTrue(this.<Boolean>field(activity.getEngine(), org.andengine.engine.Engine.class, "mRunning"));
		// After the resume, a short run checks that the main menu is still the top scene and
		// nothing was opened over it.
		run(0.5);
		assertSame(activity.getMainMenuScene(), topScene());
	}

	@Test
	public void pauseWhileDrivingOpensThePauseMenuAndItsResumeClosesIt() throws Exception {
		startGame();
		activity.getGangsterHud().setActive(true); // as during a run
		controller.pause();
		assertTrue(activity.getGangsterHud().getChildScene() instanceof PauseMenuScene);
		// mIgnoreUpdate set on the scene shows its updates are frozen while the pause menu is
		// open.
		assertTrue(this.<Boolean>field(activity.getScene(), org.andengine.entity.Entity.class, "mIgnoreUpdate"));

		controller.resume();
		PauseMenuScene pause = (PauseMenuScene) activity.getGangsterHud().getChildScene();
		// Item 50 is the resume entry named in the test; clicking it must remove the child scene
		// and clear mIgnoreUpdate again.
		click(pause, 50);
		assertFalse(activity.getGangsterHud().hasChildScene());
		assertFalse(this.<Boolean>field(activity.getScene(), org.andengine.entity.Entity.class, "mIgnoreUpdate"));
	}

	@Test
	public void pauseBeforeTheLoadingEndsClosesTheActivity() throws Exception {
		// Built directly instead of through startGame, so the pause lands while the loading is
		// still under way.
		controller = org.robolectric.Robolectric.buildActivity(GangstersActivity.class).setup();
		activity = controller.get();
		controller.pause();
		assertTrue(activity.isFinishing());
		// the loading still ends in the background; let it end here, not in the next test
		for (int i = 0; i < 3000 && !this.<Boolean>field(activity, com.cylarel.gangsters.loading.LoadingBaseGameActivity.class, "loaded"); i++) {
			run(0.016);
			Thread.sleep(2);
		}
		run(0.1);
	}

	// ---------------------------------------------------------------- quit

	@Test
	public void backOnTheMainMenuAsksAndYesShowsTheCreditsThenFinishesAfterThreeSeconds() throws Exception {
		startGame();
		// On the main menu the back key must bring up the quit menu.
		back();
		assertTrue(topScene() instanceof QuitMenuScene);
		QuitMenuScene quit = (QuitMenuScene) topScene();
		Music menuMusic = field(activity.getGangsterMusicManager(), GangsterMusicManager.class, "menuMusic");

		activity.getGangsterGame().setMoney(777); // not saved yet

		// Item 52 is the yes answer; the money set just before it proves that quitting writes the
		// local save.
		click(quit, 52);
		assertFalse("the credits replace the menus", activity.getScene().hasChildScene());
		// The credits show as a sprite background on the main scene, read from Scene's private
		// mBackground.
		assertTrue(this.<Object>field(activity.getScene(), org.andengine.entity.scene.Scene.class, "mBackground")
				instanceof org.andengine.entity.scene.background.SpriteBackground);
		assertFalse(menuMusic.isPlaying());
		assertEquals("saved on quitting", 777, Utils.loadLocalGangsterGame(activity).getMoney());
		// 2.5 then 1 more straddle the three seconds of the test name: the activity must still be
		// alive after 2.5 and finishing after 3.5.
		run(2.5);
		assertFalse(activity.isFinishing());
		run(1);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void noClosesTheQuitDialogAndKeepsTheGameRunning() throws Exception {
		startGame();
		back();
		// Besides the quit menu, back also raises an alert dialog; the test only checks that it
		// exists and leaves it unanswered.
		assertNotNull("the rating prompt", ShadowAlertDialog.getLatestAlertDialog());
		// Item 53 is the no answer: the main menu must be on top again, and four more seconds pass
		// to show that no delayed finish was scheduled.
		click((QuitMenuScene) topScene(), 53);
		assertSame(activity.getMainMenuScene(), topScene());
		run(4);
		assertFalse(activity.isFinishing());
	}

	// ---------------------------------------------------------------- sound and music

	@Test
	public void soundButtonTogglesTheSoundAndSilencesTheClicks() throws Exception {
		startGame();
		GangsterSound clickSound = field(activity.getGangsterSoundManager(), GangsterSoundManager.class, "clickSound");
		assertTrue(activity.getGangsterGame().isSoundEnabled());

		tapItem(activity.getMainMenuScene(), 5);
		assertFalse(activity.getGangsterGame().isSoundEnabled());
		// The tap that turns sound off still plays its own click, so the setting changes after the
		// click sound starts.
		assertTrue("the click itself sounded", clickSound.isPlaying());
		// The tile index checks that the icon follows the setting: 8 after turning sound off, 6
		// after turning it back on.
		assertEquals(8, ((GangsterAnimatedSpriteMenuItem) item(activity.getMainMenuScene(), 5)).getCurrentTileIndex());

		// Stopping the click first lets the next check see whether the second tap started it
		// again.
		clickSound.stop();
		tapItem(activity.getMainMenuScene(), 5);
		assertFalse("no click sound while the sound is off", clickSound.isPlaying());
		assertTrue(activity.getGangsterGame().isSoundEnabled());
		assertEquals(6, ((GangsterAnimatedSpriteMenuItem) item(activity.getMainMenuScene(), 5)).getCurrentTileIndex());
	}

	@Test
	public void musicButtonPausesAndRestartsTheMenuMusic() throws Exception {
		startGame();
		Music menuMusic = field(activity.getGangsterMusicManager(), GangsterMusicManager.class, "menuMusic");
		assertTrue(menuMusic.isPlaying());

		tapItem(activity.getMainMenuScene(), 6);
		assertFalse(activity.getGangsterGame().isMusicEnabled());
		assertFalse(menuMusic.isPlaying());

		// a pause and resume of the app keeps the music off
		controller.pause().resume();
		assertFalse(menuMusic.isPlaying());

		tapItem(activity.getMainMenuScene(), 6);
		assertTrue(activity.getGangsterGame().isMusicEnabled());
		assertTrue(menuMusic.isPlaying());
	}

	// ---------------------------------------------------------------- Play Games sign-in, achievements and leaderboards

	@Test
	public void theTapThatSignsInConnectsTheGameAtOnce() throws Exception {
		startGame();
		// the first tap asks the service to sign in; once it has, the game sees the player
		tapItem(activity.getMainMenuScene(), 3);
		run(0.5);
		assertTrue(GangstersActivity.IS_SIGNED_INTO_GAME_SERVICE);
		assertEquals("Welcome Player! You are signed in!", ShadowToast.getTextOfLatestToast());
		// No activity started for result shows that the first tap only signed in and did not open
		// the achievements screen.
		assertNull("signing in shows nothing else", shadowOf(activity).getNextStartedActivityForResult());
		// The flag is kept in the game; the restart test later checks it survives into the next
		// start.
		assertTrue(activity.getGangsterGame().isForceLoginToGooglePlay());
		assertEquals(4, ((GangsterAnimatedSpriteMenuItem) item(activity.getMainMenuScene(), 3)).getCurrentTileIndex());
	}

	@Test
	public void achievementsButtonFirstSignsInThenOpensTheAchievements() throws Exception {
		startGame();
		signIn();
		tapItem(activity.getMainMenuScene(), 3);
		run(0.5);
		// Once signed in, the same tap starts an activity for result; only its request code is
		// checked.
		assertEquals(5001, shadowOf(activity).getNextStartedActivityForResult().requestCode);
	}

	@Test
	public void leaderboardButtonsFirstSignInThenOpenTheLeaderboards() throws Exception {
		startGame();
		tapItem(activity.getMainMenuScene(), 4);
		run(0.5);
		assertTrue(GangstersActivity.IS_SIGNED_INTO_GAME_SERVICE);
		assertNull("signing in shows nothing else", shadowOf(activity).getNextStartedActivityForResult());

		// The second tap, now signed in, opens the leaderboards with the same request code.
		tapItem(activity.getMainMenuScene(), 4);
		run(0.5);
		assertEquals(5001, shadowOf(activity).getNextStartedActivityForResult().requestCode);

		// the finish warehouse's leaderboard item takes the same path
		GameFinishWareHouseScene finish = activity.getGameFinishWareHouseScene();
		// initScene is called directly so the finish warehouse items exist and can be clicked
		// here.
		finish.initScene();
		click(finish, 4);
		run(0.5);
		assertEquals(5001, shadowOf(activity).getNextStartedActivityForResult().requestCode);
	}

	// ---------------------------------------------------------------- earned achievements

	@Test
	public void moneyOverTenThousandUnlocksTheProdigyAchievementWhenSignedIn() throws Exception {
		startGame();
		signIn();
		// 9999 is one below the threshold, so nothing may unlock; only at 10000 does the prodigy
		// achievement unlock, and rich stays locked.
		activity.getGangsterGame().setMoneyWithRefresh(9999);
		run(0.5);
		assertTrue(PlayGames.getUnlockedAchievementsForTest().isEmpty());

		activity.getGangsterGame().setMoneyWithRefresh(10000);
		run(0.5);
		// getUnlockedAchievementsForTest lists what was sent to the service; exactly one entry is
		// expected.
		assertEquals(List.of(activity.getString(R.string.achievement_prodigy)), PlayGames.getUnlockedAchievementsForTest());
		assertTrue(activity.getGangsterGame().isUnlockedAchievement(R.string.achievement_prodigy));
		assertFalse(activity.getGangsterGame().isUnlockedAchievement(R.string.achievement_rich));
	}

	@Test
	public void achievementsEarnedSignedOutWaitForTheSignIn() throws Exception {
		startGame();
		// 100000 reaches rich and prodigy but not nucky; while signed out nothing is sent to the
		// service or recorded in the game.
		activity.getGangsterGame().setMoneyWithRefresh(100000);
		run(0.5);
		assertTrue(PlayGames.getUnlockedAchievementsForTest().isEmpty());
		assertFalse(activity.getGangsterGame().isUnlockedAchievement(R.string.achievement_rich));

		// Signing in must send the achievements earned while signed out.
		signIn();
		List<String> unlocked = PlayGames.getUnlockedAchievementsForTest();
		assertTrue(unlocked.contains(activity.getString(R.string.achievement_rich)));
		assertTrue(unlocked.contains(activity.getString(R.string.achievement_prodigy)));
		assertFalse(unlocked.contains(activity.getString(R.string.achievement_nucky)));
	}

	// ---------------------------------------------------------------- local and cloud saves

	@Test
	public void settingsSavedLocallyAreLoadedByTheNextStart() throws Exception {
		startGame();
		// Both settings are turned off before the restart, which must read them back from the
		// local save.
		tapItem(activity.getMainMenuScene(), 5);
		tapItem(activity.getMainMenuScene(), 6);
		restart();
		assertFalse(activity.getGangsterGame().isSoundEnabled());
		assertFalse(activity.getGangsterGame().isMusicEnabled());
		assertEquals(8, ((GangsterAnimatedSpriteMenuItem) item(activity.getMainMenuScene(), 5)).getCurrentTileIndex());
		assertEquals(16, ((GangsterAnimatedSpriteMenuItem) item(activity.getMainMenuScene(), 6)).getCurrentTileIndex());
		Music menuMusic = field(activity.getGangsterMusicManager(), GangsterMusicManager.class, "menuMusic");
		assertFalse(menuMusic.isPlaying());
		// No snapshot file is written while signed out, and the restart must not sign in by
		// itself.
		assertFalse("signed out: no cloud save", new File(activity.getFilesDir(), "snapshot_gob_save_game_v1").exists());
		assertFalse(GangstersActivity.IS_SIGNED_INTO_GAME_SERVICE);
	}

	@Test
	public void signedInTheNextStartSignsInAndSavesAndLoadsTheCloudGame() throws Exception {
		startGame();
		signIn();
		// Money changed after signing in must come back after the restart through the cloud save,
		// shown by the toast and the non-empty snapshot file.
		activity.getGangsterGame().setMoneyWithRefresh(4321);
		restart();
		run(0.5);
		assertEquals(activity.getString(R.string.savegame_loaded_from_google_cloud), ShadowToast.getTextOfLatestToast());
		assertTrue(new File(activity.getFilesDir(), "snapshot_gob_save_game_v1").length() > 0);
		assertEquals(4321, activity.getGangsterGame().getMoney());
		assertTrue(activity.getGangsterGame().isForceLoginToGooglePlay());
		assertTrue(GangstersActivity.IS_SIGNED_INTO_GAME_SERVICE);
	}

	// ---------------------------------------------------------------- the studio's Facebook page

	@Test
	public void facebookButtonOpensTheStudioPage() throws Exception {
		startGame();
		tapItem(activity.getMainMenuScene(), 1);
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("https://www.facebook.com/ExampleStudio", page.getDataString());
	}

	// ---------------------------------------------------------------- sharing to Facebook and Twitter

	@Test
	public void shareToFacebookWithoutTheAppShowsTheMistakeAndWithItReportsSuccess() throws Exception {
		startGame();
		GameFinishWareHouseScene finish = activity.getGameFinishWareHouseScene();
		finish.initScene();
		click(finish, 48);
		// Without the Facebook package installed, the share only shows a toast.
		assertEquals("Facebook is not installed", ShadowToast.getTextOfLatestToast());

		PackageInfo facebook = new PackageInfo();
		facebook.packageName = "com.facebook.katana";
		shadowOf(activity.getPackageManager()).installPackage(facebook);
		click(finish, 48);
		// While the share runs the activity is held in portrait; once it reports success it
		// returns to landscape.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.getRequestedOrientation());
		run(0.2);
		assertEquals("Success", ShadowToast.getTextOfLatestToast());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
	}

	@Test
	public void shareToTwitterOpensTheTweetPagePinnedToATwitterApp() throws Exception {
		startGame();
		GameFinishWareHouseScene finish = activity.getGameFinishWareHouseScene();
		finish.initScene();
		click(finish, 49);
		Intent tweet = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, tweet.getAction());
		assertEquals("twitter.com", tweet.getData().getHost());
		assertEquals("/intent/tweet", tweet.getData().getPath());
		assertNotNull(tweet.getData().getQueryParameter("hashtags"));
		// Without a Twitter app the intent names no package, so any app that handles the link may
		// open it.
		assertNull(tweet.getPackage());

		ResolveInfo twitter = new ResolveInfo();
		twitter.activityInfo = new ActivityInfo();
		twitter.activityInfo.packageName = "com.twitter.android";
		twitter.activityInfo.name = "TweetActivity";
		// Registering a resolver for the same view intent makes the second share pin the intent to
		// that package.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, tweet.getData()), twitter);
		click(finish, 49);
		assertEquals("com.twitter.android", shadowOf(activity).getNextStartedActivity().getPackage());
	}

	// ---------------------------------------------------------------- helpers

	/** A tap on the achievements button: a sign-in, and the game sees the signed-in player. */
	private void signIn() throws Exception {
		tapItem(activity.getMainMenuScene(), 3);
		run(0.5);
		assertTrue(GangstersActivity.IS_SIGNED_INTO_GAME_SERVICE);
	}

	/** Finishes this activity and starts the game again, as a player relaunching it. */
	private void restart() throws Exception {
		// The old activity goes through the full pause, stop and destroy sequence before a new one
		// is started.
		controller.pause().stop().destroy();
		controller = null;
		startGame();
	}

	@SuppressWarnings("unchecked")
	private IMenuItem item(MenuScene scene, int id) throws Exception {
		// Reads MenuScene's private item list by reflection; the first item with the ID is
		// returned, and a missing ID fails the test.
		for (IMenuItem item : (List<IMenuItem>) field(scene, MenuScene.class, "mMenuItems")) {
			if (item.getID() == id) {
				return item;
			}
		}
		throw new AssertionError("no menu item " + id);
	}

	/** A finger tap on the centre of the scene's menu item. */
	private void tapItem(MenuScene scene, int id) throws Exception {
		float[] centre = item(scene, id).getSceneCenterCoordinates();
		// Unlike click, this goes through a touch at a screen position, so the item must really
		// lie under its centre point.
		tap(centre[0], centre[1]);
	}
}
