/*
 * Runs the whole game session. It loads textures and physics shapes, builds every menu scene,
 * manager and the HUD once after loading, and routes all menu clicks through one ID switch in
 * onMenuItemClicked. A run starts in newGameAsyncStart, which on the update thread shows the
 * loading scene and, after a short timer, calls clearGame and then newGame. Delivery quests then
 * open the warehouse scene, and other quests go straight to startQuest. previousWorldId and
 * previousQuestId carry over between runs and decide whether the background, ground and static
 * units are kept or rebuilt. Back-key, pause and game-over handling work on the chain of child
 * scenes hanging off mScene, mainMenuScene, the quest scene and the HUD.
 */
package com.cylarel.gangsters;

import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;

import com.cylarel.gangsters.achievements.AchievementListener;
import com.cylarel.gangsters.ad.GangsterAdvertisement;
import com.cylarel.gangsters.background.CreditsBackGround;
import com.cylarel.gangsters.background.WorldParallaxBackGround;
import com.cylarel.gangsters.bermuda.BermudaQuestMenuScene;
import com.cylarel.gangsters.camera.GangsterCamera;
import com.cylarel.gangsters.cargo.CargoPackingUp;
import com.cylarel.gangsters.cars.Car;
import com.cylarel.gangsters.cars.CarFactory;
import com.cylarel.gangsters.cars.EnemyCarInfo;
import com.cylarel.gangsters.casino.BlackJackMenuScene;
import com.cylarel.gangsters.casino.LuckyWheelMenuScene;
import com.cylarel.gangsters.exception.GangstersNoAssetsLoadedException;
import com.cylarel.gangsters.facebook.GangsterFaceBook;
import com.cylarel.gangsters.fonts.GangsterFontManager;
import com.cylarel.gangsters.gameservice.GangsterGame;
import com.cylarel.gangsters.gameservice.GangsterGameHelper;
import com.cylarel.gangsters.gameservice.World;
import com.cylarel.gangsters.ground.Ground;
import com.cylarel.gangsters.ground.GroundFactory;
import com.cylarel.gangsters.gunfight.Gun;
import com.cylarel.gangsters.hud.GangsterHud;
import com.cylarel.gangsters.inappbilling.GangstersBillingClient;
import com.cylarel.gangsters.loading.LoadingBaseGameActivity;
import com.cylarel.gangsters.loading.LoadingScene;
import com.cylarel.gangsters.menu.BossNotificationMenuScene;
import com.cylarel.gangsters.menu.BossStoryScene;
import com.cylarel.gangsters.menu.BuyMenuScene;
import com.cylarel.gangsters.menu.GameOverScene;
import com.cylarel.gangsters.menu.GarageMenuScene;
import com.cylarel.gangsters.menu.GunMenuScene;
import com.cylarel.gangsters.menu.LoadFromCloudMenuScene;
import com.cylarel.gangsters.menu.MainMenuScene;
import com.cylarel.gangsters.menu.PauseMenuScene;
import com.cylarel.gangsters.menu.QuestBuyMenuScene;
import com.cylarel.gangsters.menu.QuitMenuScene;
import com.cylarel.gangsters.menu.WorldMenuScene;
import com.cylarel.gangsters.menu.WorldSoonBossMenuScene;
import com.cylarel.gangsters.money.Money;
import com.cylarel.gangsters.music.GangsterMusicManager;
import com.cylarel.gangsters.physics.GangsterPhysicsWorld;
import com.cylarel.gangsters.physics.PhysicsEditorShapeLibrary;
import com.cylarel.gangsters.player.Player;
import com.cylarel.gangsters.quest.DeliveryTutorialQuest;
import com.cylarel.gangsters.quest.Quest;
import com.cylarel.gangsters.quest.QuestFactory;
import com.cylarel.gangsters.quest.QuestMenuScene;
import com.cylarel.gangsters.quest.QuestType;
import com.cylarel.gangsters.scene.GangsterScene;
import com.cylarel.gangsters.screenshot.GangstersScreenCapture;
import com.cylarel.gangsters.shop.DollarInAppBillingBuyMenuScene;
import com.cylarel.gangsters.shop.InAppBillingBuyMenuScene;
import com.cylarel.gangsters.shop.PurchaseDescriptionPopupMenuScene;
import com.cylarel.gangsters.shop.ShopMenuScene;
import com.cylarel.gangsters.sound.CarSoundManager;
import com.cylarel.gangsters.sound.GangsterSoundManager;
import com.cylarel.gangsters.textures.Textures;
import com.cylarel.gangsters.twitter.GangsterTwitter;
import com.cylarel.gangsters.units.IExtendedUnit;
import com.cylarel.gangsters.units.IUnit;
import com.cylarel.gangsters.units.physics.UnitPhysics;
import com.cylarel.gangsters.units.physics.UnitPhysicsBeam;
import com.cylarel.gangsters.util.Utils;
import com.cylarel.gangsters.warehouse.GameFinishWareHouseScene;
import com.cylarel.gangsters.warehouse.GameStartWareHouseScene;
import com.splunk.mint.Mint;

import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.Engine;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.util.FPSCounter;
import org.andengine.util.modifier.IModifier;

/**
 * Implements the menu click listener: onMenuItemClicked receives a clicked item and dispatches on
 * its numeric ID, so the same ID must not carry two meanings across menus.
 */
public class GangstersActivity extends LoadingBaseGameActivity implements MenuScene.IOnMenuItemClickListener {

	/**
	 * Log tag used by onActivityResult.
	 */
	public static final String TAG = "gangsters";
    /**
     * Number of retries through item 54 after which the quest-buy offer may appear instead of a
     * plain restart.
     */
    public static final int RETRY_LIMIT = 10;
    public static final int GAME_SERVICE_RESULT_OK = 1;

    /**
     * Read by menu items 3 and 4: when false they call gangsterGameHelper.init() instead of
     * opening achievements or the leaderboard.
     */
    public static boolean IS_SIGNED_INTO_GAME_SERVICE;

    public static boolean rating = true;

	/**
	 * Reset at the start of every new run and, once addFpsCounter has run, every second by a
	 * repeating timer.
	 */
	private final FPSCounter fpsCounter = new FPSCounter();
    // store previous entered world to compare in the clear game method
    private int previousWorldId = -1;
    // store previous entered quest to compare in the clear game method
    private int previousQuestId = -1;

    // the player's car in the current quest
    private Car car;
    // object to store the enemy cars during the quest
    private List<Car> enemyCarList;
    // object to store the enemy players during the quest
    private List<Player> enemyPlayerList;
    // infos of the enemy cars of the current quest
    private List<EnemyCarInfo> enemyCarInfoList;

    /**
     * Root game scene holding the world. Menus and the warehouse are attached as its child scenes,
     * or as children of mainMenuScene, the HUD or a quest scene.
     */
    private GangsterScene mScene;
    /**
     * Player progress loaded from local storage in onAssetsLoaded; money, selected world and
     * quest, flags and settings are all read from here.
     */
    private GangsterGame gangsterGame;
    private GangsterGameHelper gangsterGameHelper;
    /**
     * Shown by newGameAsyncStart while the previous run is torn down and the next one is built.
     */
    private LoadingScene loadingScene;

    private GangstersBillingClient gangstersBillingClient;

    private GangsterFontManager gangsterFontManager;
	private GangsterPhysicsWorld gangsterPhysicsWorld;
	private PhysicsEditorShapeLibrary physicsEditorShapeLibrary;

    private WorldParallaxBackGround worldParallaxBackGround;
    private GangsterMusicManager gangsterMusicManager;
    private GangsterSoundManager gangsterSoundManager;
    private CarSoundManager carSoundManager;
    private GangstersScreenCapture gangstersScreenCapture;
	/**
	 * Every unit of the current world; clearGame prunes it and removeStaticObjects empties it.
	 */
	private List<IUnit> units;
	/**
	 * Pruned by the same set as units in clearGame and emptied together with it in
	 * removeStaticObjects.
	 */
	private List<IUnit> physicsUnits;
	private Ground ground;
	private Quest quest;
	private CargoPackingUp cargoPackingUp;
	private GangsterHud gangsterHud;

    /**
     * One quest scene per world, indexed by world index; the Bermuda world uses
     * bermudaQuestMenuScene instead (see getQuestScene).
     */
    private QuestMenuScene[] questMenuScenes;
    private BermudaQuestMenuScene bermudaQuestMenuScene;

    private GangsterFaceBook gangsterFaceBook;

	private MainMenuScene mainMenuScene;
    private ShopMenuScene shopMenuScene;
	private WorldMenuScene worldMenuScene;
	private GarageMenuScene garageMenuScene;
	private GunMenuScene gunMenuScene;
	private GameStartWareHouseScene gameStartWareHouseScene;
	private GameFinishWareHouseScene gameFinishWareHouseScene;
	private BuyMenuScene buyMenuScene;
	private PauseMenuScene pauseMenuScene;
	private QuitMenuScene quitMenuScene;
	private GameOverScene gameOverScene;
    private BlackJackMenuScene blackjackMenuScene;
    private LuckyWheelMenuScene luckyWheelMenuScene;
    private LoadFromCloudMenuScene loadFromCloudMenuScene;
    private PurchaseDescriptionPopupMenuScene purchaseDescriptionPopupMenuScene;
    private BossStoryScene bossStoryScene;
    private InAppBillingBuyMenuScene inAppBillingBuyMenuScene;
    private DollarInAppBillingBuyMenuScene dollarInAppBillingBuyMenuScene;
    private BossNotificationMenuScene bossNotificationMenuScene;
    private WorldSoonBossMenuScene worldSoonBossMenuScene;
    private QuestBuyMenuScene questBuyMenuScene;
    private AchievementListener achievementListener;

    /**
     * Counts restarts made with item 54; reset to 0 when the player leaves the quest (items 51,
     * 55) or when the quest-buy offer appears.
     */
    private int retryQuest;
    // temp used in blackjack and roulette to identify the game
    private int gameTypeInCasino = -1;

	@Override
	protected boolean assetsToLoad() {
        // Cleared before loading, so onPauseGame during loading finishes the activity instead of
        // showing a pause menu.
        this.loaded = false;
        // Progress reports 30 before texture loading and 100 after the shape library has been
        // opened.
        this.setPercent(30);
        Textures.loadTextures(this);
        this.physicsEditorShapeLibrary = new PhysicsEditorShapeLibrary();
        // Shape definitions are read once here and shared through getPhysicsEditorShapeLibrary.
        this.physicsEditorShapeLibrary.open(this, "shapes/shapes.xml");
        this.setPercent(100);

		return true;
	}

    @Override
    public void onResumeGame() {
        super.onResumeGame();
        // Resume can arrive before onAssetsLoaded has created the music manager and the
        // advertisement, hence the null checks.
        if (this.gangsterMusicManager != null) {
            this.gangsterMusicManager.resume();
        }
        if (gangsterAdvertisement != null) {
            gangsterAdvertisement.resume();
        }
    }

    @Override
    public void onPauseGame() {
        // The ad pauses before the superclass pauses the engine.
        if (gangsterAdvertisement != null) {
            gangsterAdvertisement.pause();
        }
        super.onPauseGame();
        // Once loaded, the pause menu is attached (showPauseMenu does this only while the HUD is
        // active with no child scene) and audio is halted; before loading completes the activity
        // is closed instead.
        if (this.loaded) {
            this.showPauseMenu();
            if (this.gangsterMusicManager != null) {
                this.gangsterMusicManager.pauseAll();
            }
            if (this.carSoundManager != null) {
                this.carSoundManager.stop();
            }
        } else {
            this.finish();
        }
    }

    /**
     * Shuts the game down in a fixed order: per-frame handlers and the achievement listener stop
     * before the physics world is cleared, so no update code runs against removed bodies. Then the
     * Mint session closes, all audio stops, progress is saved locally, and the credits
     * background's finish timer takes over the exit.
     */
    private void quitGame() {
        if (gangsterAdvertisement != null) {
            gangsterAdvertisement.destroy();
        }
        this.mScene.clearUpdateHandlers();
        this.achievementListener.stopListener();
        // false is passed as the keep flag, the same flag clearGame sets from
        // isPreviousQuestTheSame, so nothing is preserved.
        this.getPhysicsWorld().clear(false);

        Mint.closeSession(this.getApplication());

        this.gangsterMusicManager.stop();
        this.gangsterSoundManager.stop();
        this.carSoundManager.stop();
        this.carSoundManager.engineSoundStop();

        if (this.gangsterHud != null) {
            this.gangsterHud.setActive(false);
        }
        // Saves progress before the credits start, so the exit sequence cannot lose the session's
        // progress.
        Utils.saveGangsterGameToLocal(this);

        new CreditsBackGround(this).startFinishTimer();
    }

	/**
	 * Builds every long-lived object exactly once and returns the root scene to the loading base
	 * class. The lists come first, then the game state and helpers, then fonts, which can abort
	 * the whole setup. After that come the HUD, quest scenes, physics world, all menu scenes and
	 * the audio managers. Money is refreshed only after the scenes exist, and the game is saved
	 * through the helper at the end.
	 */
	@Override
	protected Scene onAssetsLoaded() {
		this.mScene = new GangsterScene(this);

		// These lists live for the whole activity; runs only clear or prune them and never replace
		// them.
		this.units = new ArrayList<IUnit>();
		this.physicsUnits = new ArrayList<IUnit>();

		this.enemyCarList = new ArrayList<Car>();
        this.enemyPlayerList = new ArrayList<Player>();
		this.enemyCarInfoList = new ArrayList<EnemyCarInfo>();

        gangsterAdvertisement = new GangsterAdvertisement(this);

        this.gangsterGameHelper = new GangsterGameHelper(this);
        // Progress must be loaded before any scene is built, because later calls such as
        // updateMoney read it.
        this.gangsterGame = Utils.loadLocalGangsterGame(this);

        this.gangstersBillingClient = new GangstersBillingClient(this);

        // If fonts cannot be created, the exception is logged and reported and null is returned
        // instead of a scene, leaving every field below unset.
        try {
			this.gangsterFontManager = new GangsterFontManager(GangstersActivity.this);
		} catch (GangstersNoAssetsLoadedException e) {
			Log.d("racer",  "GangstersNoAssetsLoadedException: " + e.getMessage());
            Mint.logException(e);
			return null;
		}

		this.gangsterHud = new GangsterHud(GangstersActivity.this);
        // Array length is GangsterGame.WORLD_COUNT, and each entry receives its own world index i,
        // which getQuestScene(int) later uses as the lookup key.
        this.questMenuScenes = new QuestMenuScene[GangsterGame.WORLD_COUNT];
        this.bermudaQuestMenuScene = new BermudaQuestMenuScene(this);
        for (int i=0; i < this.questMenuScenes.length; i++) {
            this.questMenuScenes[i] = new QuestMenuScene(this, i);
        }
        this.gangsterFaceBook = new GangsterFaceBook(this);
		this.gangsterPhysicsWorld = new GangsterPhysicsWorld(this);

		this.mainMenuScene = new MainMenuScene(this);
        this.shopMenuScene = new ShopMenuScene(this);
        this.garageMenuScene = new GarageMenuScene(this);
		this.worldMenuScene = new WorldMenuScene(this);
		this.gunMenuScene = new GunMenuScene(this);
        this.cargoPackingUp = new CargoPackingUp(this);
		this.gameStartWareHouseScene = new GameStartWareHouseScene(this);
		this.gameFinishWareHouseScene = new GameFinishWareHouseScene(this);
		this.loadingScene = new LoadingScene(this);
		this.buyMenuScene = new BuyMenuScene(this);
		this.pauseMenuScene = new PauseMenuScene(this);
		this.quitMenuScene = new QuitMenuScene(this);
		this.gameOverScene = new GameOverScene(this);
        this.blackjackMenuScene = new BlackJackMenuScene(this);
        this.luckyWheelMenuScene = new LuckyWheelMenuScene(this);
        this.loadFromCloudMenuScene = new LoadFromCloudMenuScene(this);
        this.purchaseDescriptionPopupMenuScene = new PurchaseDescriptionPopupMenuScene(this);
        this.bossStoryScene = new BossStoryScene(this);
        this.inAppBillingBuyMenuScene = new InAppBillingBuyMenuScene(this);
        this.dollarInAppBillingBuyMenuScene = new DollarInAppBillingBuyMenuScene(this);
        this.worldSoonBossMenuScene = new WorldSoonBossMenuScene(this);

        this.gangsterMusicManager = new GangsterMusicManager(GangstersActivity.this);
        this.gangsterSoundManager = new GangsterSoundManager(this);
        this.carSoundManager = new CarSoundManager(GangstersActivity.this);

        this.questBuyMenuScene = new QuestBuyMenuScene(this);
        // Called after all menu scenes exist.
        this.gangsterGame.updateMoney();
        this.bossNotificationMenuScene = new BossNotificationMenuScene(this);

        this.achievementListener = new AchievementListener(this);

        this.gangstersScreenCapture = new GangstersScreenCapture(this);

        // gangsterCamera is an inherited field; giving it the activity lets camera methods such as
        // zoomToCargoPackingUp reach game objects.
        this.gangsterCamera.setActivity(this);

        // Passing true sorts the children by z-index immediately.
        mScene.sortChildren(true);

        // Saved through the game helper once everything has been created.
        this.gangsterGameHelper.saveGame();
		return this.mScene;
	}

	@Override
	protected void onLoadComplete() {
		this.showMainMenu();

		// The Google Play sign-in starts automatically only when the saved game asks for a forced
		// login; otherwise it waits for menu items 3 or 4.
		if (this.gangsterGame.isForceLoginToGooglePlay()) {
            this.gangsterGameHelper.init();
        }

		gangsterMusicManager.changeToMenuMusic();
        this.achievementListener.startListener();

        this.loadingScene.unloadAndCreateLoadingText();
        this.loaded = true;
	}

	/**
	 * Removes everything that belongs only to one run: HUD car icons, sprites of extended units,
	 * enemy arms and smoke, enemy players, cargos, and debris or explosion sprites on the root
	 * scene. The units themselves stay in the units list; clearGame removes them afterwards. The
	 * player's car is dropped at the end, and newGame creates a new one.
	 */
	private void removeDynamicObjects() {
		this.gangsterHud.clearCarHudIcons();

		for (IUnit iUnit : this.units) {
			if (iUnit instanceof IExtendedUnit) {
				((IExtendedUnit) iUnit).destroySprite();
			}
		}

		// Enemy cars and players release their sprites before the lists that hold them are
		// cleared.
		for (Car car : this.enemyCarList) {
			car.destroyArmAndSmokes();
		}
        for (Player player : this.enemyPlayerList) {
            player.destroyPlayerSprite();
        }
		if (this.car != null) {
			this.car.destroyArmAndSmokes();
		}

		this.enemyCarList.clear();
        this.enemyPlayerList.clear();
		this.enemyCarInfoList.clear();

        if (this.cargoPackingUp != null) {
            this.cargoPackingUp.clearCargos();
        }

		// Matching children are collected first and detached afterwards; detaching inside the
		// index loop would shift later children down and skip some of them.
		List<IEntity> objectsToRemove = new ArrayList<IEntity>();
		for (int i=0; i < this.mScene.getChildCount(); i++) {
			IEntity entity = mScene.getChildren().get(i);

			if (entity != null) {
				if (entity.getUserData() != null && entity.getUserData().equals("DEBRIS")) {
					objectsToRemove.add(entity);
				} else if (entity.getUserData() == "EXPLOSIONSPRITE") {
					((AnimatedSprite) entity).stopAnimation();
					objectsToRemove.add(entity);
				}
			}
		}
		for (IEntity entity : objectsToRemove) {
			entity.detachSelf();
            // dispose runs only if the entity is not already disposed, so a repeated removal does
            // nothing more.
            if (!entity.isDisposed()) {
                entity.dispose();
            }
		}
		objectsToRemove.clear();

		this.car = null;
	}

	/**
	 * Removes the world-bound objects. clearGame calls it only when the next quest differs from
	 * the previous one. Physics units lose only their sprite, while other units are fully
	 * destroyed. The background is destroyed only when the world also changes, because newGame
	 * reuses the same-world background. Finally all bodies are destroyed and every child is
	 * detached from mScene.
	 */
	private void removeStaticObjects() {
		this.gangsterHud.clearHudIconLists();

		for (IUnit iUnit : this.units) {
			// UnitPhysics units get destroySprite; the physics bodies are removed by destroyBodies
			// below.
			if (iUnit instanceof UnitPhysics) {
				((UnitPhysics) iUnit).destroySprite();
			} else {
				iUnit.destroyUnit();
			}
		}
		this.units.clear();
		this.physicsUnits.clear();
		// Because previousWorldId still holds the old world here, this check compares the finished
		// run's world with the newly chosen one.
		if (this.worldParallaxBackGround != null && !isPreviousWorldTheSame()) {
			this.worldParallaxBackGround.destroyBackGround();
		}

		this.getPhysicsWorld().destroyBodies(false);
		// Detaches all children of the root scene, including anything removeDynamicObjects left
		// behind.
		this.mScene.detachChildren();
	}

	/**
	 * Restarts or starts a quest from any state. Everything runs on the engine update thread, so
	 * scene and physics changes never overlap a frame update. The running quest is frozen and the
	 * loading scene is shown; a one-shot 0.1-second timer then closes every menu, tears down with
	 * clearGame, builds with newGame and puts the root scene back.
	 */
	public void newGameAsyncStart() {
        final GangstersActivity gangstersActivity = this;

		this.mEngine.runOnUpdateThread(new Runnable() {
            public void run() {
                // Turning the HUD off first keeps showPauseMenu from attaching a pause menu while
                // the run is being replaced.
                gangstersActivity.gangsterHud.setActive(false);
                gangstersActivity.mScene.clearUpdateHandlers();
                // Undoes any freeze left by the pause menu or gameOver, which set ignore-update to
                // true.
                gangstersActivity.mScene.setIgnoreUpdate(false);
                gangstersActivity.gangsterCamera.cameraReset();

                if (gangstersActivity.quest != null) {
                    gangstersActivity.quest.stopListeners();
                }
                if (gangstersActivity.worldParallaxBackGround != null) {
                    gangstersActivity.worldParallaxBackGround.stopParallax();
                }
                if (gangstersActivity.car != null && gangstersActivity.getCar() != null) {
                    gangstersActivity.getCar().stopUpdateHandlers();
                }
                // The loading scene is set now; the real setup runs only when the timer fires,
                // after the engine has already switched scenes.
                gangstersActivity.mEngine.setScene(gangstersActivity.loadingScene);
                gangstersActivity.mEngine.registerUpdateHandler(new TimerHandler(0.1f, new ITimerCallback() {
                    public void onTimePassed(TimerHandler pTimerHandler) {
                        // Unregistering inside the callback makes the timer fire only once.
                        gangstersActivity.mEngine.unregisterUpdateHandler(pTimerHandler);
                        gangstersActivity.worldMenuScene.back();
                        gangstersActivity.gunMenuScene.back();
                        gangstersActivity.mainMenuScene.back();
                        gangstersActivity.garageMenuScene.back();
                        gangstersActivity.pauseMenuScene.back();
                        gangstersActivity.gameOverScene.back();
                        // false is passed so closing the start warehouse here does not trigger the
                        // extra behaviour that item 41 and the back key request with true.
                        gangstersActivity.gameStartWareHouseScene.back(false);
                        gangstersActivity.gameFinishWareHouseScene.back();
                        gangstersActivity.bossNotificationMenuScene.back();
                        gangstersActivity.bossStoryScene.back();
                        // Each quest scene closes only its direct child scene, one level deep.
                        for (QuestMenuScene questMenuScene :gangstersActivity.questMenuScenes) {
                            if (questMenuScene.hasChildScene()) {
                                questMenuScene.getChildScene().back();
                            }
                        }

                        gangstersActivity.clearGame();
                        gangstersActivity.newGame();

                        // The FPS count restarts for the new run.
                        gangstersActivity.fpsCounter.reset();
                        gangstersActivity.mEngine.setScene(gangstersActivity.mScene);
                        // newGame has just created the quest, so it is non-null here. Delivery
                        // quests open the warehouse first, while other quest types load cargos and
                        // start immediately.
                        if (gangstersActivity.quest.getType().equals(QuestType.DELIVERY)) {
                            gangstersActivity.showWareHouseScene();
                        } else {
                            gangstersActivity.cargoPackingUp.ladCargos();
                            gangstersActivity.startQuest();
                        }
                        gangstersActivity.gangsterMusicManager.changeToIngameMusic();
                    }
                }));
            }
        });
	}

	/**
	 * Tears down the previous run before newGame. Units to drop are chosen first, while their
	 * bodies still exist. The physics world is cleared next, keeping state when the same quest
	 * replays, then dynamic objects are removed and the chosen units pruned from both lists.
	 * Static objects go only when the quest changes, so a replay of the same quest keeps ground
	 * and terrain.
	 */
	protected void clearGame() {
        List<IUnit> objectsAfterClean = new ArrayList<IUnit>();

        for (IUnit iUnit : this.units) {
            // Because && binds tighter than ||, a unit is chosen when it is a UnitPhysics with a
            // body that the physics world says must be destroyed, or when it is any IExtendedUnit,
            // or when it is any UnitPhysicsBeam.
            if (iUnit.getBody() != null && iUnit instanceof UnitPhysics
                    && this.gangsterPhysicsWorld.needsToDestroy(iUnit.getBody())
                    || (iUnit instanceof IExtendedUnit) || iUnit instanceof UnitPhysicsBeam) {
                objectsAfterClean.add(iUnit);
            }
        }
        // The flag is true only for a repeat of the same non-tutorial, non-Bermuda quest in the
        // same world.
        this.getPhysicsWorld().clear(this.isPreviousQuestTheSame());
        this.removeDynamicObjects();
        // removeAll drops every matching element from each list.
        this.units.removeAll(objectsAfterClean);
        this.physicsUnits.removeAll(objectsAfterClean);

        if (!this.isPreviousQuestTheSame()) {
            this.removeStaticObjects();
        }
    }

    /**
     * Builds the next run from gangsterGame's selected world and quest. The background is rebuilt
     * only when it is missing or the world changed. Rain and ground are set up only when the quest
     * changed. The car is always new and carries the selected gun. Example: replaying world 1
     * quest 3 after world 1 quest 3 keeps background and ground; choosing quest 4 keeps the
     * background but builds new ground.
     */
    private void newGame() {
		this.quest = QuestFactory.getQuestInstance(this);

		if (this.worldParallaxBackGround == null || !isPreviousWorldTheSame()) {
			this.worldParallaxBackGround = new WorldParallaxBackGround(GangstersActivity.this);
			this.worldParallaxBackGround.createBackGround();
		}

        if (!this.isPreviousQuestTheSame()) {
            this.worldParallaxBackGround.startRainIfNecessary();
            this.ground = GroundFactory.getGroundInstance(this);
        }

        this.car = CarFactory.getCarInstance(this);
        // The gun is added before postSettings and before the car starts updating, so quest
        // settings and the first frame already see the armed player.
        this.car.addGunToPlayer(gangsterGame.getSelectedGun());

        this.quest.postSettings();
		// The camera follows the new car sprite; the old one was released in removeDynamicObjects.
		this.gangsterCamera.setChaseEntity(this.getCar().getCarSprite());
        this.mScene.sortChildren(true);

		if (this.car != null) {
			this.getCar().startUpdateHandlers();
		}

        // Recorded last, so every isPrevious check made during this setup still compared against
        // the run that came before.
        this.previousWorldId = this.gangsterGame.getActualWorldIndex();
        this.previousQuestId = this.gangsterGame.getActualQuestIndex();
	}

	/**
	 * Opens the start warehouse for delivery quests. On the tutorial delivery quest the balance is
	 * raised to 300 if lower, so that quest is always playable. Example: 120 becomes 300, while
	 * 500 stays. A 2-second delay modifier on the root scene zooms the camera and creates cargos
	 * when it starts, and attaches the warehouse when it ends.
	 */
	private void showWareHouseScene() {
        if (this.quest instanceof DeliveryTutorialQuest
                && this.gangsterGame.getMoney() < 300) {
            this.gangsterGame.setMoneyWithRefresh(300);
        }
		this.mScene.registerEntityModifier(new DelayModifier(2,
                            new IEntityModifier.IEntityModifierListener() {

            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                gangsterCamera.zoomToCargoPackingUp(GangstersActivity.this);
                gameStartWareHouseScene.createCargos();
            }

            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                // The HUD is turned off before the warehouse appears, so the back key and
                // onPauseGame do not attach a pause menu over it.
                gangsterHud.setActive(false);
                gameStartWareHouseScene.updateCargo();
                mScene.setChildScene(gameStartWareHouseScene, false, true, true);
            }
        }));
	}

	/**
	 * Shows the world menu as a child of mainMenuScene. With true the main menu is first attached
	 * to mScene; with false only the world menu is attached beneath mainMenuScene, whatever mScene
	 * currently shows. The HUD is switched off in both cases.
	 */
	public void showWorldScene(boolean showMainMenu) {
        if (this.gangsterHud.isActive()) {
            this.gangsterHud.setActive(false);
        }

        if (showMainMenu) {
            this.mScene.setChildScene(this.mainMenuScene, false, true, true);
        }
        this.mainMenuScene.setChildScene(this.worldMenuScene, false, true, true);
	}

	/**
	 * Handles every menu click by item ID. Each click plays the click sound and hides all garage
	 * elements first. Handled IDs return true and unknown IDs fall through to false. Several IDs
	 * are ranges: the offset from the first ID of the range selects a world, gun, upgrade or shop
	 * item.
	 */
	public boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX, float pMenuItemLocalY) {
        this.gangsterSoundManager.playClickSound();
        this.garageMenuScene.setVisibleAll(false);

        // menu item ids are the raw ids given by the menu scenes
		switch (pMenuItem.getID()) {
            case 0:
                this.showWorldScene(false);
                // Tutorial step 0 shows the welcome only while the game is in its initial-start
                // phase.
                this.showInitialBoss(0);
                return true;
            case 1:
                Utils.openFaceBookHomepage(this);
                return true;
            case 2:
                Utils.openOtherGamesGooglePlayPage(this);
                return true;
            case 3:
                // A null helper makes items 3 and 4 do nothing. Without a sign-in, the click
                // starts one through init.
                if (this.gangsterGameHelper != null) {
                    if (GangstersActivity.IS_SIGNED_INTO_GAME_SERVICE) {
                        this.gangsterGameHelper.showAchievements();
                    } else {
                        this.gangsterGameHelper.init();
                    }
                }
                return true;
            case 4:
                if (this.gangsterGameHelper != null) {
                    if (GangstersActivity.IS_SIGNED_INTO_GAME_SERVICE) {
                        this.gangsterGameHelper.showLeaderBoard();
                    } else {
                        this.gangsterGameHelper.init();
                    }
                }
                return true;
            case 5:
                this.gangsterGame.setOppositeSound();
                return true;
            case 6:
                this.gangsterGame.setOppositeMusic();
                // The music setting was just flipped, so its new value decides between restarting
                // menu music and pausing all tracks.
                if (this.gangsterGame.isMusicEnabled()) {
                    this.gangsterMusicManager.changeToMenuMusic();
                } else {
                    this.gangsterMusicManager.pauseAll();
                }
                return true;
            case 33:
            case 34:
            case 35:
            case 36:
            case 99:
                // Boss step 1 runs before the world index changes, so its getQuestScene call
                // resolves against the previously selected world.
                this.showInitialBoss(1);
                // Item 99 selects the Bermuda world, and 33 to 36 select worlds 0 to 3 (for
                // example 35 gives world 2).
                this.gangsterGame.setActualWorldIndex(pMenuItem.getID() == 99 ? World.BERMUDA : pMenuItem.getID() - 33);
                this.showQuestScene();
                return true;
            case 10:
                this.gunMenuScene.back();
                this.shopMenuScene.back();
                return true;
            case 12:
            case 13:
            case 14:
            case 15:
                // Gun index is ID minus 12, so item 14 selects gun 2 with price
                // Money.GUN_PRICES[2]. A purchasable gun opens the buy dialog tagged 2 when the
                // balance covers the price, or the dollar in-app offer (boss step 4) when it does
                // not. A gun that is already available is simply equipped.
                int selectedGun = pMenuItem.getID() - 12;
                this.gunMenuScene.setSelectedGun(selectedGun);
                if (this.gunMenuScene.isSelectedGunPurchasable()) {
                    int gunPrice = Money.GUN_PRICES[selectedGun];
                    if (gunPrice <= this.gangsterGame.getMoney()) {
                        this.buyMenuScene.setDollar(gunPrice);
                        this.buyMenuScene.setID(2);
                        this.gunMenuScene.setChildScene(this.buyMenuScene, false, true, true);
                    } else {
                        this.showInitialBoss(4);
                    }
                } else if (this.gunMenuScene.isSelectedGunAvailable()) {
                    this.gunMenuScene.changeGun(selectedGun);
                }
                return true;
            case 30:
                this.worldMenuScene.back();
                this.getQuestScene().backBossNotificationMenuScene();
                return true;
            case 31:
                this.gangsterGame.setGunShopFirstEnter(true);
                this.getQuestScene().getQuestHUD().hideFinger();
                this.worldMenuScene.setChildScene(this.gunMenuScene, false, true, true);
                return true;
            case 32:
                this.garageMenuScene.updateGarage(false);
                this.worldMenuScene.setChildScene(this.garageMenuScene, false, true, true);
                return true;
            case 44:
                // Entering this choice needs at least 5000 in the balance; with less the player
                // gets a notification.
                if (5000 <= this.gangsterGame.getMoney()) {
                    this.worldMenuScene.choose();
                } else {
                    this.bossNotificationMenuScene.setText(R.string.not_enough_money_to_play);
                    this.worldMenuScene.setChildScene(this.bossNotificationMenuScene, false, true, true);
                }
                return true;
            case 88:
                if (Money.BLACKJACK_ENTER_MONEY <= this.gangsterGame.getMoney()) {
                    // The casino type is recorded here because the shared items 86 and 87 act on
                    // whichever casino this value selects.
                    this.gameTypeInCasino = 0;
                    this.blackjackMenuScene.init();
                    this.worldMenuScene.setChildScene(this.blackjackMenuScene, false, true, true);
                } else {
                    this.bossNotificationMenuScene.setText(R.string.not_enough_money);
                    this.worldMenuScene.setChildScene(this.bossNotificationMenuScene, false, true, true);
                }
                return true;
            case 89:
                if (Money.LUCKYWHEEL_ENTER_MONEY <= this.gangsterGame.getMoney()) {
                    this.gameTypeInCasino = 1;
                    this.luckyWheelMenuScene.init();
                    this.worldMenuScene.setChildScene(this.luckyWheelMenuScene, false, true, true);
                } else {
                    this.bossNotificationMenuScene.setText(R.string.not_enough_money);
                    this.worldMenuScene.setChildScene(this.bossNotificationMenuScene, false, true, true);
                }
                return true;
            case 91:
                this.questBuyMenuScene.buyQuest();
                return true;
            case 92:
                this.questBuyMenuScene.back();
                // Declining the quest purchase ends the run with reason -1, which shows the
                // generic game-over text.
                this.gameOver(-1);
                return true;
            case 24:
                // When the shown car is neither locked nor owned, its price is Money.CAR_PRICES at
                // the garage car index and the buy dialog is tagged 0, or the in-app offer (boss
                // step 3) appears when money is short. Otherwise the in-app purchase dialog opens
                // only when billing is ready.
                if (!this.garageMenuScene.isUnderLockOrAlreadyPurchased()) {
                    int carIndex = this.gangsterGame.getGarageCarIndex();
                    int carPrice = Money.CAR_PRICES[carIndex];
                    if (carPrice <= this.gangsterGame.getMoney()) {
                        this.buyMenuScene.setDollar(carPrice);
                        this.buyMenuScene.setID(0);
                        this.garageMenuScene.setChildScene(this.buyMenuScene, false, true, true);
                    } else {
                        this.showInitialBoss(3);
                    }
                } else if (this.garageMenuScene.inAppBillingReady()) {
                    this.inAppBillingBuyMenuScene.initTexts();
                    this.garageMenuScene.setChildScene(this.inAppBillingBuyMenuScene, false, true, true);
                }
                return true;
            case 23:
                this.garageMenuScene.loadNextCar();
                return true;
            case 22:
                this.garageMenuScene.loadPrevCar();
                return true;
            case 20:
                this.garageMenuScene.back();
                return true;
            case 21:
                this.gameStartWareHouseScene.updateCargo();
                this.garageMenuScene.back();
                // Closing the garage during the tutorial returns to the quest scene; boss step 2
                // then runs and does something only during the initial start.
                if (this.garageMenuScene.isComingFromTutorial()) {
                    this.showQuestScene();
                }
                this.showInitialBoss(2);
                return true;
            case 25:
                // Item 25 does nothing when the current car's capacity is 0. Otherwise it falls
                // through to the shared upgrade handling of items 26 to 29.
                if (this.gangsterGame.getActualCarUpgrade() != null && this.gangsterGame.getActualCarUpgrade().getCapacity() == 0) {
                    return true;
                }
            case 26:
            case 27:
            case 28:
            case 29:
                if (this.garageMenuScene.isActualCarAvailable()) {
                    // Upgrade index is ID minus 25 and the level comes from the current car's
                    // upgrades. Price is CAR_UNLOCK_PRICES[upgrade][level] times (car index + 1).
                    // Example: upgrade 1 at level 2 on car index 3 costs four times the base price
                    // in row 1, column 2. At the maximum level nothing happens.
                    int upgradeIndex = pMenuItem.getID() - 25;
                    this.garageMenuScene.setUpgradeIndex(upgradeIndex);
                    int carIndex = this.gangsterGame.getGarageCarIndex();
                    int levelIndex = this.gangsterGame.getActualCarUpgrade().getType(upgradeIndex);
                    if (levelIndex < GarageMenuScene.MAX_UPGRADE_VALUES[upgradeIndex]) {
                        int upgradePrice = Money.CAR_UNLOCK_PRICES[upgradeIndex][levelIndex] * (carIndex + 1);
                        if (upgradePrice <= this.gangsterGame.getMoney()) {
                            this.buyMenuScene.setDollar(upgradePrice);
                            this.buyMenuScene.setID(1);
                            this.garageMenuScene.setChildScene(this.buyMenuScene, false, true, true);
                        }
                        else {
                            this.showInitialBoss(3);
                        }
                    }
                }
                return true;
            case 41:
                this.gameStartWareHouseScene.back(true);
                this.showQuestScene();
                return true;
            case 40:
                this.startQuest();
                return true;
            case 42:
                this.gameStartWareHouseScene.setCargoMaxOnPackingUpSlider();
                return true;
            case 43:
                this.gameStartWareHouseScene.setCargoNeededOnPackingUpSlider();
                return true;
            case 45:
                this.gameFinishWareHouseScene.back();
                this.showWorldScene(true);
                return true;
            case 46:
                this.gameFinishWareHouseScene.doNextMenuItemAction();
                return true;
            case 18:
                // Confirms the open buy dialog using the tag set when it opened: 0 buys a car, 1
                // upgrades, 2 buys a gun (a grenade also triggers boss step 6). There is no return
                // here, so control falls through to item 19, which closes the dialog.
                int id = this.buyMenuScene.getID();
                switch (id) {
                    case 0:
                        this.garageMenuScene.buy();
                        break;
                    case 1:
                        this.garageMenuScene.upgrade();
                        break;
                    case 2:
                        this.gunMenuScene.buy();
                        if (this.gunMenuScene.getSelectedGunIndex() == Gun.GunType.GRENADE.getValue()) {
                            this.showInitialBoss(6);
                        }
                        break;
                    default:
                        break;
                }
            case 19:
                this.buyMenuScene.back();
                return true;
            case 54:
                // Each restart counts. When the limit is reached on a non-Bermuda quest that is
                // neither done nor bought, and the player can afford to buy it, the counter resets
                // and the quest-buy offer opens instead. Example: on the 10th retry the offer
                // appears, while the 9th still restarts.
                this.retryQuest++;
                this.gameOverScene.back();
                this.pauseMenuScene.back();
                if (RETRY_LIMIT <= this.retryQuest
                        && this.gangsterGame.getActualWorldIndex() != World.BERMUDA
                        && !this.gangsterGame.isActualQuestDone()
                        && !this.gangsterGame.isActualQuestPurchased()
                        && this.gangsterGame.isEnoughMoneyToBuyQuest()) {
                    this.retryQuest = 0;
                    this.gangsterHud.setChildScene(this.questBuyMenuScene, false, true, true);
                } else {
                    this.gangsterHud.setActive(false);
                    this.newGameAsyncStart();
                }
                return true;
            case 51:
                this.retryQuest = 0;
                // Listeners stop before leaving; false keeps engine and effect sounds paused,
                // since the quest scene follows.
                this.quest.stopListeners();
                this.showHidePauseMenu(false);
                this.getQuestScene().leaveQuest();
                this.showQuestScene();
                return true;
            case 55:
                this.retryQuest = 0;
                this.gameOverScene.back();
                this.getQuestScene().leaveQuest();
                this.showQuestScene();
                return true;
            case 50:
                this.showHidePauseMenu(true);
                return true;
            case 48:
                // Only the message text is built here; posting is handled by the Facebook helper.
                this.gangsterFaceBook.postMessageToWall(this.buildFacebookMessage());
                return true;
            case 49:
                GangsterTwitter gangsterTwitter = new GangsterTwitter(this);
                gangsterTwitter.tweet(this.buildTwitterMessage());
                return true;
            case 52:
                this.quitGame();
                return true;
            case 53:
                this.quitMenuScene.back();
                return true;
            case 56:
                this.inAppBillingBuyMenuScene.back();
                this.dollarInAppBillingBuyMenuScene.back();
                return true;
            case 57:
                this.inAppBillingBuyMenuScene.back();
                this.dollarInAppBillingBuyMenuScene.back();
                this.garageMenuScene.setChildScene(this.shopMenuScene, false, true, true);
                return true;
            case 58:
                this.getQuestScene().backBossNotificationMenuScene();
                this.getQuestScene().hideQuestHud();
                this.newGameAsyncStart();
                return true;
            case 60:
            case 61:
                this.loadFromCloudMenuScene.back();
                return true;
            case 62:
            case 63:
            case 64:
            case 65:
            case 66:
            case 67:
                // Shop item index is ID minus 62, covering items 0 to 5; the description popup
                // opens only for items already purchased.
                int itemIndex = pMenuItem.getID() - 62;
                if (this.shopMenuScene.isPurchasedItem(itemIndex)) {
                    this.purchaseDescriptionPopupMenuScene.updateDesc(itemIndex);
                    this.shopMenuScene.setChildScene(this.purchaseDescriptionPopupMenuScene, false, true, true);
                }
                return true;
            case 81:
                this.purchaseDescriptionPopupMenuScene.back();
                return true;
            case 80:
                this.shopMenuScene.buy();
                return true;
            case 82:
                this.blackjackMenuScene.hit();
                return true;
            case 83:
                this.blackjackMenuScene.stand();
                return true;
            case 85:
                this.worldSoonBossMenuScene.back();
                Utils.openFaceBookHomepage(this);
                return true;
            case 84:
                this.worldSoonBossMenuScene.back();
                return true;
            case 87:
                if (this.gameTypeInCasino == 0) {
                    this.blackjackMenuScene.back();
                } else {
                    this.luckyWheelMenuScene.back();
                }
                return true;
            case 86:
                if (this.gameTypeInCasino == 0) {
                    // Entry money is checked again before each round. If it is short, the casino's
                    // child scene and the casino itself close and the world menu shows a
                    // notification.
                    if (Money.BLACKJACK_ENTER_MONEY <= this.gangsterGame.getMoney()) {
                        this.blackjackMenuScene.enter();
                    } else {
                        this.blackjackMenuScene.getChildScene().back();
                        this.blackjackMenuScene.back();
                        this.bossNotificationMenuScene.setText(R.string.not_enough_money);
                        this.worldMenuScene.setChildScene(this.bossNotificationMenuScene, false, true, true);
                    }
                } else {
                    if (Money.LUCKYWHEEL_ENTER_MONEY <= this.gangsterGame.getMoney()) {
                        this.luckyWheelMenuScene.enter();
                    } else {
                        this.luckyWheelMenuScene.getChildScene().back();
                        this.luckyWheelMenuScene.back();
                        this.bossNotificationMenuScene.setText(R.string.not_enough_money);
                        this.worldMenuScene.setChildScene(this.bossNotificationMenuScene, false, true, true);
                    }
                }
                return true;
            case 90:
                this.luckyWheelMenuScene.spin();
                return true;
        }

		return false;
	}

    /**
     * Shows boss tips and purchase offers by step number. Steps 0 to 2 are tutorial guidance shown
     * only during the initial start, and step 2 ends that phase through clearAllFingers. Steps 3
     * and 4 attach the dollar in-app offer to the garage or gun menu. Step 5 introduces the gun
     * shop once, guarded by the gun-shop-first-enter flag. Step 6 always announces the grenade.
     * Other values do nothing.
     */
    public void showInitialBoss(int bossStep) {
        switch (bossStep) {
            case 0:
                if (this.gangsterGame.isInitStart()) {
                    this.bossStoryScene.say(R.string.boss_welcome);
                    this.worldMenuScene.moveFingerToWorld1();
                    this.worldMenuScene.setChildScene(this.bossStoryScene, false, true, true);
                }
                break;
            case 1:
                if (this.gangsterGame.isInitStart()) {
                    this.bossStoryScene.say(R.string.firstly_go_to_the_garage);
                    this.getQuestScene().getQuestHUD().moveFingerToGarage();
                    this.getQuestScene().getQuestHUD().setChildScene(this.bossStoryScene, false, true, true);
                }
                break;
            case 2:
                if (this.gangsterGame.isInitStart()) {
                    this.bossStoryScene.say(R.string.let_s_start_working);
                    this.getQuestScene().moveFingerToTutorialQuest();
                    // Hiding the fingers also sets the initial-start flag to false and saves it,
                    // so steps 0 to 2 do not appear again.
                    this.clearAllFingers();
                    this.getQuestScene().setChildScene(this.bossStoryScene, false, true, true);
                }
                break;
            case 3:
                this.garageMenuScene.setChildScene(this.dollarInAppBillingBuyMenuScene, false, true, true);
                break;
            case 4:
                this.gunMenuScene.setChildScene(this.dollarInAppBillingBuyMenuScene, false, true, true);
                break;
            case 5:
                if (this.getQuestScene().getQuestHUD().isShopActivated() && !this.gangsterGame.isGunShopFirstEnter()) {
                    this.bossStoryScene.say(R.string.boss_gun_shop_introduced);
                    this.getQuestScene().getQuestHUD().moveFingerToGunShop();
                    this.getQuestScene().getQuestHUD().setChildScene(this.bossStoryScene, false, true, true);
                    // Setting the flag here, like item 31 does, keeps step 5 from repeating.
                    this.gangsterGame.setGunShopFirstEnter(true);
                }
                break;
            case 6:
                this.bossStoryScene.say(R.string.boss_grenade_notification);
                this.getQuestScene().getQuestHUD().setChildScene(this.bossStoryScene, false, true, true);
                break;
            default:
                break;
        }
    }

	/**
	 * Starts play of the built run. A delivery quest with too little cargo that is not already
	 * completed gets a notification and returns without starting. Otherwise cargos are transferred
	 * and the warehouse closes. The rest starts camera, listeners, parallax and physics; physics
	 * keeps state on a same-quest replay. The HUD turns on last, and only then can the back key
	 * open the pause menu.
	 */
	private void startQuest() {
		if (this.quest.getType().equals(QuestType.DELIVERY)) {
            if (!this.gameStartWareHouseScene.isCargoEnough() && !this.gangsterGame.isActualQuestDone()) {
                this.bossNotificationMenuScene.setText(R.string.not_enough_cargo_to_finish_the_quest_properly);
                this.gameStartWareHouseScene.setChildScene(this.bossNotificationMenuScene, false, true, true);
                return;
            }
			this.gameStartWareHouseScene.setupTransferringCargos();
			this.gameStartWareHouseScene.back(false);
		}

        this.gangsterCamera.cameraZoomBack();
		this.quest.startListeners();
		this.worldParallaxBackGround.startParallax();

		this.getQuestScene().getFingerSprite().setVisible(false);
		this.getPhysicsWorld().startPhysics(this.isPreviousQuestTheSame());
        this.getCar().getCarSoundManager().engineSoundStart();
        this.gangsterHud.setActive(true);
	}

    /**
     * Hides the tutorial fingers in the gun, garage and world menus, then ends the initial-start
     * phase and saves progress locally, so the tutorial state survives a restart.
     */
    private void clearAllFingers() {
        this.gunMenuScene.getFingerSprite().setVisible(false);
        this.garageMenuScene.getFingerSprite().setVisible(false);
        this.worldMenuScene.getFingerSprite().setVisible(false);
        this.gangsterGame.setInitStartToFalse();
        Utils.saveGangsterGameToLocal(this);
    }

    /**
     * Switches the engine to the current world's quest scene with menu music and no engine sound.
     * When the first unfinished quest index is one past GUN_AVAILABLE_QUEST_NUMBER[1], boss step 5
     * introduces the gun shop. Example: if that entry is 4, the intro shows once the first
     * unfinished quest is 5.
     */
    public void showQuestScene() {
        this.carSoundManager.engineSoundStop();

        this.getQuestScene().getQuestHUD().initCameraForQuestScene(false);
        this.mEngine.setScene(this.getQuestScene());
        this.gangsterMusicManager.changeToMenuMusic();
        // introduce the gun shop once the guns become available
        if (this.gangsterGame.getFirstNotFinishQuestIndex(0) == Gun.GUN_AVAILABLE_QUEST_NUMBER[1] + 1) {
            this.showInitialBoss(5);
        }
    }

	/**
	 * Input is ignored (false) before loading completes, while the finish warehouse is the topmost
	 * scene, without game state, or while the HUD shows the quest's boss-end scene. A menu-key
	 * press also returns false, back-key presses go to gangsterOnBackPressed, and other keys go to
	 * the superclass.
	 */
	public boolean onKeyDown(int pKeyCode, final KeyEvent pEvent) {
        if (!this.loaded
                || this.getLastScene().equals(this.gameFinishWareHouseScene)
                || this.gangsterGame == null
                || this.quest != null && this.gangsterHud.getChildScene() != null && this.gangsterHud.getChildScene().equals(this.quest.getQuestBossEndScene())) {
            return false;
        }
        if (pKeyCode == KeyEvent.KEYCODE_MENU && pEvent.getAction() == KeyEvent.ACTION_DOWN) {
			return false;
		} else if (pKeyCode == KeyEvent.KEYCODE_BACK && pEvent.getAction() == KeyEvent.ACTION_DOWN) {
			return this.gangsterOnBackPressed();
		}

		return super.onKeyDown(pKeyCode, pEvent);
	}

	/**
	 * Back handling, checked in priority order. On the quest scene it closes the deepest child
	 * scene, then a HUD child, and otherwise returns to the world menu on the root scene. The
	 * warehouse scenes close back to the quest scene. A main-menu child chain closes its deepest
	 * scene, and the bare main menu opens the quit dialog with a rating prompt. In play it toggles
	 * the pause menu. Only while game over is shown does it return false.
	 */
	private boolean gangsterOnBackPressed() {
		if (this.getQuestScene() != null && this.mEngine.getScene().equals(this.getQuestScene())) {
            if (this.getQuestScene().hasChildScene()) {
                Scene scene = this.getQuestScene();
                // Walks down to the last child, so only the topmost dialog closes.
                while (scene.hasChildScene()) {
                    scene = scene.getChildScene();
                }
                scene.back();
            } else if (this.getQuestScene().getQuestHUD().hasChildScene()) {
                this.getQuestScene().getQuestHUD().getChildScene().back();
            } else {
                this.showWorldScene(true);
                this.getQuestScene().hideQuestHud();
                this.mEngine.setScene(this.mScene);
            }
		} else if (this.mScene.hasChildScene() && this.mScene.getChildScene().equals(this.gameStartWareHouseScene)) {
			// A dialog on the start warehouse closes first. Without one, the warehouse closes with
			// true and the quest scene is shown.
			if (this.gameStartWareHouseScene.hasChildScene()) {
                this.gameStartWareHouseScene.getChildScene().back();
            } else {
				this.gameStartWareHouseScene.back(true);
				this.showQuestScene();
			}
		} else if (this.mScene.hasChildScene() && this.mScene.getChildScene().equals(this.gameFinishWareHouseScene)) {
            this.gameFinishWareHouseScene.back();
            this.showQuestScene();
		} else if (this.mainMenuScene.hasChildScene()) {
            Scene scene = this.mainMenuScene.getChildScene();
            while (scene.hasChildScene()) {
                scene = scene.getChildScene();
            }
            scene.back();
		} else if (this.mScene.hasChildScene() && this.mScene.getChildScene().equals(this.mainMenuScene)) {
			this.mainMenuScene.setChildScene(this.quitMenuScene, false, true, true);
            Utils.appRating(this);
		} else if (!this.gangsterHud.hasChildScene() || !this.gangsterHud.getChildScene().equals(this.gameOverScene)) {
            this.showHidePauseMenu(true);
        } else {
            return false;
        }

		return true;
	}

	/**
	 * Toggles the pause menu. When the HUD is active with no child it opens the pause menu.
	 * Otherwise it unfreezes updates and closes whatever child the HUD shows. Engine and effect
	 * sounds resume only when resumeSounds is true; item 51 passes false because it leaves the
	 * quest.
	 */
	private void showHidePauseMenu(boolean resumeSounds) {
        if (this.gangsterHud != null && !this.gangsterHud.hasChildScene() && this.gangsterHud.isActive()) {
            showPauseMenu();
			return;
		}

        // Undoes the freeze that showPauseMenu and gameOver set.
        this.mScene.setIgnoreUpdate(false);
        if (this.gangsterHud.hasChildScene()) {
            this.gangsterHud.getChildScene().back();
        }
        if (resumeSounds) {
            this.carSoundManager.engineSoundResume();
            this.gangsterSoundManager.resume();
        }
	}

	public void showPauseMenu() {
		// Pausing needs an active HUD with no child scene, so it does nothing in menus, the
		// warehouse, or over the game-over scene.
		if (this.gangsterHud != null && !this.gangsterHud.hasChildScene() && this.gangsterHud.isActive()) {
            this.mScene.setIgnoreUpdate(true);
            // The restart button is shown only when the player has enough money to continue.
            this.pauseMenuScene.setVisibleRestartButton(this.gangsterGame.isEnoughMoneyToContinue());
			this.gangsterHud.setChildScene(this.pauseMenuScene, false, true, true);

            this.gangsterSoundManager.pause();
            this.carSoundManager.engineSoundPause();
		}
	}

	/**
	 * Toggles the main menu on the root scene; closing it reactivates the HUD.
	 */
	public void showMainMenu() {
		if (this.mScene.hasChildScene() && this.mScene.getChildScene().equals(this.mainMenuScene)) {
            this.mainMenuScene.back();
			this.gangsterHud.setActive(true);
        } else {
            this.mScene.setChildScene(this.mainMenuScene, false, true, true);
        }
	}

	public GangsterPhysicsWorld getPhysicsWorld() {
		return this.gangsterPhysicsWorld;
	}

	public Scene getScene() {
		return this.mScene;
	}

	public GangsterCamera getCamera() {
		return this.gangsterCamera;
	}

	public Car getCar() {
		return this.car;
	}

	public Ground getGround() {
		return this.ground;
	}

	public GarageMenuScene getGarageMenuScene() {
		return this.garageMenuScene;
	}

	public List<IUnit> getUnits() {
		return this.units;
	}

	public List<IUnit> getPhysicsUnits() {
		return this.physicsUnits;
	}

	public Engine getEngine() {
		return this.mEngine;
	}

	public PhysicsEditorShapeLibrary getPhysicsEditorShapeLibrary() {
		return this.physicsEditorShapeLibrary;
	}

	public GangsterHud getGangsterHud() {
		return this.gangsterHud;
	}

	public FPSCounter getFpsCounter() {
		return this.fpsCounter;
	}

	public CargoPackingUp getCargoPackingUp() {
		return this.cargoPackingUp;
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(GangstersActivity.TAG, "onActivityResult");
        if (this.gangsterFaceBook != null) {
            // Results are forwarded to the Facebook helper once it exists, which is after assets
            // load.
            this.gangsterFaceBook.onActivityResult(requestCode, resultCode, data);
        }
    }

	public GangsterFontManager getGangsterFontManager() {
		return this.gangsterFontManager;
	}

	public MainMenuScene getMainMenuScene() {
		return this.mainMenuScene;
	}

	public GangsterGame getGangsterGame() {
		return this.gangsterGame;
	}

    /**
     * Replaces the whole progress object and refreshes the garage so it shows the new car and
     * upgrade data; other scenes are not refreshed here.
     */
    public void setGangsterGame(GangsterGame gangsterGame) {
        this.gangsterGame = gangsterGame;
		this.garageMenuScene.updateGarage(false);
    }

	public GameStartWareHouseScene getGameStartWareHouseScene() {
		return this.gameStartWareHouseScene;
	}

	public GunMenuScene getGunMenuScene() {
		return this.gunMenuScene;
	}

	public WorldMenuScene getWorldMenuScene() {
		return this.worldMenuScene;
	}

	public BuyMenuScene getBuyMenuScene() {
		return this.buyMenuScene;
	}

	public GameFinishWareHouseScene getGameFinishWareHouseScene() {
		return this.gameFinishWareHouseScene;
	}

    public QuestMenuScene getQuestScene() {
        // The Bermuda world is handled before the array lookup, which is indexed by plain world
        // numbers.
        if (this.gangsterGame.getActualWorldIndex() == World.BERMUDA) {
            return this.bermudaQuestMenuScene;
        }
        return this.getQuestScene(this.gangsterGame.getActualWorldIndex());
    }

    public QuestMenuScene[] getQuestScenes() {
        return this.questMenuScenes;
    }

    public QuestMenuScene getQuestScene(int actualWorld) {
        // Returns null while the array has not been built, that is, before onAssetsLoaded.
        return this.questMenuScenes != null ? this.questMenuScenes[actualWorld] : null;
    }

    public List<Car> getEnemyCars() {
        return this.enemyCarList;
    }

    public List<Player> getEnemyPlayers() {
        return this.enemyPlayerList;
    }

	/**
	 * Ends play on the update thread. reason selects the text: 0 killed, 1 exploded, 2 out of
	 * fuel, 3 stuck, 4 out of cargos, 5 success, 6 failed, and -1 or any other value the generic
	 * game-over text. Example: 2 shows the out-of-fuel text. Updates are frozen, the game-over
	 * scene is attached to the HUD, and quest listeners stop.
	 */
	public void gameOver(final int reason) {
        this.runOnUpdateThread(new Runnable() {
            public void run() {
                int strId = R.string.game_over;
                switch (reason) {
                    case -1:
                        break;
                    case 0:
                        strId = R.string.killed;
                        break;
                    case 1:
                        strId = R.string.explosed;
                        break;
                    case 2:
                        strId = R.string.out_of_fuel;
                        break;
                    case 3:
                        strId = R.string.stucked;
                        break;
                    case 4:
                        strId = R.string.out_of_cargos;
                        break;
                    case 5:
                        strId = R.string.success;
                        break;
                    case 6:
                        strId = R.string.failed;
                        break;
                    default:
                        break;
                }

                mScene.setIgnoreUpdate(true);
                gameOverScene.setText(strId);
                // As in the pause menu, restart is offered only when the player can afford to
                // continue.
                gameOverScene.setVisibleRestartButton(gangsterGame.isEnoughMoneyToContinue());

			    gangsterHud.setChildScene(gameOverScene, false, true, true);
                quest.stopListeners();
            }
        });
	}

	public Quest getQuest() {
		return this.quest;
	}

	public LoadingScene getLoadingScene() {
        return loadingScene;
	}

    public LoadFromCloudMenuScene getLoadFromCloudMenuScene() {
        return this.loadFromCloudMenuScene;
    }

    public GangsterSoundManager getGangsterSoundManager() {
        return this.gangsterSoundManager;
    }

    public AchievementListener getAchievementListener() {
        return this.achievementListener;
    }

    public BossStoryScene getBossStoryScene() {
        return this.bossStoryScene;
    }

    public void setPreviousWorldId(int previousWorldId) {
        this.previousWorldId = previousWorldId;
    }

    public void setPreviousQuestId(int previousQuestId) {
        this.previousQuestId = previousQuestId;
    }

    public boolean isPreviousWorldTheSame() {
        // Compares the stored world with the currently selected world index.
        return this.previousWorldId == this.gangsterGame.getActualWorldIndex();
    }

    public boolean isPreviousQuestTheSame() {
        // return true if previous quest is the same, but not the tutorial quest
        return this.previousQuestId == this.gangsterGame.getActualQuestIndex()
                && this.isPreviousWorldTheSame() && !this.isTutorialQuest()
                // bermuda island is never treated as the same quest
                && this.gangsterGame.getActualWorldIndex() != World.BERMUDA;
    }

    public boolean isTutorialQuest() {
        // The tutorial quest is quest 0 of either ATLANTIC_CITY or PHILLY, so
        // isPreviousQuestTheSame never treats it as a replay and it is always rebuilt.
        return this.gangsterGame.getActualQuestIndex() == 0
                && (this.gangsterGame.getActualWorldIndex() == World.ATLANTIC_CITY
                    || this.gangsterGame.getActualWorldIndex() == World.PHILLY);
    }

    public CarSoundManager getCarSoundManager() {
        return this.carSoundManager;
    }

    public InAppBillingBuyMenuScene getInAppBillingBuyMenuScene() {
        return this.inAppBillingBuyMenuScene;
    }

    public List<EnemyCarInfo> getEnemyCarInfoList() {
        return this.enemyCarInfoList;
    }

    public ShopMenuScene getShopMenuScene() {
        return this.shopMenuScene;
    }

    public GangsterMusicManager getGangsterMusicManager() {
        return this.gangsterMusicManager;
    }

    /**
     * Get last scene, which hasn't got a child scene
     * @return {@link Scene}
     */
    public Scene getLastScene() {
        // Follows child scenes from the engine's current scene down to the last one. Without an
        // engine it falls back to the root scene.
        if (this.mEngine != null) {
            Scene scene = this.mEngine.getScene();
            while (scene.hasChildScene()) {
                scene = scene.getChildScene();
            }
            return scene;
        }
        return this.mScene;
    }

    public PurchaseDescriptionPopupMenuScene getPurchaseDescriptionPopupMenuScene() {
        return this.purchaseDescriptionPopupMenuScene;
    }

    public BlackJackMenuScene getBlackJackMenuScene() {
        return this.blackjackMenuScene;
    }

    /**
     * Add fps counter
     */
    private void addFpsCounter() {
        // Makes the HUD FPS text visible and registers the counter. A repeating one-second timer
        // resets it, so each reading covers at most about the last second.
        this.gangsterHud.getFpsText().setVisible(true);
        this.mEngine.registerUpdateHandler(this.fpsCounter);
        this.mEngine.registerUpdateHandler(new TimerHandler(1, true, new ITimerCallback() {
            public void onTimePassed(TimerHandler pTimerHandler) {
                fpsCounter.reset();
            }
        }));
    }

    /**
     * Build the facebook message to wall
     * @return {@link String}
     */
    private String buildFacebookMessage() {
        String msg = "";

        msg += "\u2605 " + this.getString(R.string.app_name) + " \u2605\n";
        int actualQuestIndex = this.gangsterGame.getActualQuestIndex();
        int actualWorldIndex = this.gangsterGame.getActualWorldIndex();
        // Indexed directly by the world index, so the selected world must have an entry in
        // World.NAMES.
        String map = World.NAMES[actualWorldIndex];

        if (this.getString(R.string.back).equalsIgnoreCase("VISSZA")) {
            msg += map + "-ben a(z) " + actualQuestIndex + ". pályán járok! Te hol tartassz? Töltsd le és szállíts többet mint én!\n";
        } else {
            msg += "I'm in " + map + " on map " + actualQuestIndex + "! Where are you? Download and try to transfer more cargos than me!\n";
        }
        
        return msg;
    }

    /**
     * Build the twitter message to status
     * @return {@link String}
     */
    private String buildTwitterMessage() {
        // Same structure as the Facebook message but with a shorter closing question. The language
        // is chosen by the same check on the back label.
        String msg = "";

        msg += "\u2605 " + this.getString(R.string.app_name) + " \u2605\n";
        int actualQuestIndex = this.gangsterGame.getActualQuestIndex();
        int actualWorldIndex = this.gangsterGame.getActualWorldIndex();
        String currentWorld = World.NAMES[actualWorldIndex];

        if (this.getString(R.string.back).equalsIgnoreCase("VISSZA")) {
            msg += currentWorld + "-ben a(z) " + actualQuestIndex + ". pályán járok! És Te?\n";
        } else {
            msg += "I'm in " + currentWorld + " on map " + actualQuestIndex + "! And you?\n";
        }

        return msg;
    }

    public BermudaQuestMenuScene getBermudaQuestMenuScene() {
        return this.bermudaQuestMenuScene;
    }

    public LuckyWheelMenuScene getRouletteMenuScene() {
        return this.luckyWheelMenuScene;
    }

    public Scene getQuestBuyMenuScene() {
        return this.questBuyMenuScene;
    }

    public BossNotificationMenuScene getBossNotificationMenuScene() {
        return this.bossNotificationMenuScene;
    }

    public GangsterGameHelper getGangsterGameHelper() {
        return this.gangsterGameHelper;
    }

    public GangstersBillingClient getGangstersBillingClient() {
        return this.gangstersBillingClient;
    }

    public DollarInAppBillingBuyMenuScene getDollarInAppBillingBuyMenuScene() {
        return this.dollarInAppBillingBuyMenuScene;
    }

}
