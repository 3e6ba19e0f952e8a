/*
 * Shared base of the quest types, owning the map loader, HUD indicators, shooting collision
 * detection, boss notification and hint scenes, and a QuestListener whose ticks call the
 * subclass's questListening. loadQuest clears hints and loads the map, postSettings refills fuel,
 * shield and ammo and starts shooting detection, and startListeners starts the quest listener and
 * indicators. A quest ends through wellDoneQuest or failedQuest, which show a notification, freeze
 * updates of the main scene and call doneQuest; that stops every listener, clears HUD and map
 * lists and marks the quest ready. On a first success checkUnlocking unlocks guns, cars and cities
 * tied to the finished world and quest, then saves the game.
 */
package com.cylarel.gangsters.quest;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.R;
import com.cylarel.gangsters.cars.Car;
import com.cylarel.gangsters.cars.IEnemyCar;
import com.cylarel.gangsters.gameservice.World;
import com.cylarel.gangsters.gunfight.Gun;
import com.cylarel.gangsters.gunfight.GunChoiceGangsterMenuItem;
import com.cylarel.gangsters.gunfight.ShootingCollisionDetection;
import com.cylarel.gangsters.hud.CarServiceIndicator;
import com.cylarel.gangsters.hud.GasStationIndicator;
import com.cylarel.gangsters.hud.GunShopIndicator;
import com.cylarel.gangsters.loading.LoadingBaseGameActivity;
import com.cylarel.gangsters.maploader.MapLoader;
import com.cylarel.gangsters.menu.BossHint;
import com.cylarel.gangsters.menu.BossNotificationMenuScene;
import com.cylarel.gangsters.menu.BossRewardHint;
import com.cylarel.gangsters.menu.GarageMenuScene;
import com.cylarel.gangsters.money.Money;
import com.cylarel.gangsters.textures.Textures;
import com.cylarel.gangsters.units.IUnit;
import com.cylarel.gangsters.util.Utils;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.shape.Shape;
import org.andengine.entity.sprite.Sprite;
import org.andengine.util.modifier.IModifier;

/**
 * Quest
 * Base class of every quest type, e.g. KillQuest.
 */
public abstract class Quest {

    public static final int SIDE_QUEST_ID = 90;

    /**
     * Limit of enemy cars that are respawned and not done exploding; isMaxEnemyCountReached blocks
     * further spawns once it is reached.
     */
    protected static int MAX_ENEMY_COUNT = 2;
    /**
     * X threshold KillQuest compares the first enemy car against before letting a police car
     * spawn.
     */
    public static int DISTANCE = 30000;

    protected final GangstersActivity activity;
    protected QuestType type;
    protected MapLoader mapLoader;

    /**
     * Indexes captured at construction; checkUnlocking and the finish texts read the game's live
     * indexes instead.
     */
    protected int worldID;
    protected int questID;

    protected BossNotificationMenuScene bossNotificationScene;
    private final GasStationIndicator gasStationIndicator;
    private final GunShopIndicator gunShopIndicator;
    private final CarServiceIndicator carServiceIndicator;
    protected ShootingCollisionDetection shootingCollisionDetection;
    private final BossHint bossHint;
    private final BossRewardHint bossRewardHint;
    protected QuestListener questListener;

    /**
     * False from loadQuest until doneQuest sets it; exposed through isReady.
     */
    private boolean ready;
    
    /**
     * Created only by createHintResources; hideCrossHair tolerates null, but showCrossHair and
     * fingerListener assume both sprites exist.
     */
    private Sprite crossHairSprite;
    private Sprite fingerSprite;

    public Quest(final GangstersActivity activ) {
        activity = activ;
        mapLoader = new MapLoader(activity);

        worldID = activity.getGangsterGame().getActualWorldIndex();
        questID = activity.getGangsterGame().getActualQuestIndex();

        bossNotificationScene = new BossNotificationMenuScene(activ);
        gasStationIndicator = new GasStationIndicator(activ);
        gunShopIndicator = new GunShopIndicator(activ);
        carServiceIndicator = new CarServiceIndicator(activ);
        shootingCollisionDetection = new ShootingCollisionDetection(activity);
        bossHint = new BossHint(activity, bossNotificationScene);
        bossRewardHint = new BossRewardHint(activity, bossNotificationScene);

        // Each listener tick is forwarded to questListening, which every subclass implements.
        questListener = new QuestListener(activ) {
            @Override
            public void listening() {
                questListening();
            }
        };
    }

    /**
     * Called on every tick of the quest listener.
     */
    public abstract void questListening();

    public QuestType getType() {
        return type;
    }

    /**
     * Assumes the player's car already exists; subclasses call this first and then set up their
     * own HUD and state.
     */
    public void postSettings() {
        final Car playerCar = activity.getCar();
        playerCar.getUpgrade().setFuelToPercent(100);
        playerCar.getUpgrade().setShieldToPercent(100);

        activity.getGangsterGame().setAmmoToMax();
        shootingCollisionDetection.startListener();
    }

    public IUnit getDestinationUnitTerrain() {
        return mapLoader.getDestinationUnitTerrain();
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * QuestFactory calls this right after construction; ready stays false until doneQuest runs.
     */
    public void loadQuest() {
        bossRewardHint.clearBossHint();
        bossHint.clearBossHint();
        mapLoader.loadMap(this);
        activity.getLoadingScene().setProgress(15);
        ready = false;
    }

    /**
     * Ends the quest and stops its listeners.
     *
     * @param updateGameData true to mark the actual quest as finished in the quest scene
     */
    public void doneQuest(final boolean updateGameData) {
        // Only successful endings pass true; failedQuest passes false, so a failed run is not
        // recorded as finished.
        if (updateGameData) {
            activity.getQuestScene().finishActualQuest(false);
        }

        stopListeners();
        activity.getGangsterGame().updateMoney();
        // Set last, after listeners are stopped and money is refreshed.
        ready = true;
    }

    /**
     * Called from stopListeners, so every doneQuest also hides the crosshair, finger, arrow and
     * counter and clears the map loader lists.
     */
    public void leaveQuest() {
        hideCrossHair();
        activity.getGangsterHud().getArrowSprite().setVisible(false);
        activity.getGangsterHud().getCounterText().setVisible(false);
        activity.getGangsterHud().backSwimMoney();
        mapLoader.clearMapLoaderLists();
        activity.getGangsterGame().updateMoney();
    }

    /**
     * HUD cleanup via leaveQuest runs first, then detection, quest and indicator listeners, both
     * update handlers and the sounds are stopped.
     */
    public void stopListeners() {
        leaveQuest();

        shootingCollisionDetection.stopListener();
        questListener.stop();
        gasStationIndicator.stopListener();
        gunShopIndicator.stopListener();
        carServiceIndicator.stopListener();

        activity.getEngine().unregisterUpdateHandler(fingerListener);
        activity.getEngine().unregisterUpdateHandler(arrowListener);

        activity.getGangsterSoundManager().stop();
        activity.getCarSoundManager().engineSoundStop();
    }

    /**
     * Starts the quest listener and the three indicators but not shooting detection, which
     * postSettings starts; stopListeners stops all of them.
     */
    public void startListeners() {
        questListener.start();
        gasStationIndicator.startListener();
        gunShopIndicator.startListener();
        carServiceIndicator.startListener();
    }

    /**
     * Closes the notification and resumes updates of the main scene that were frozen when it was
     * shown.
     */
    public void notificationMenuSceneBack() {
        bossNotificationScene.back();
        activity.getScene().setIgnoreUpdate(false);
    }

    public void showNotificationMenuScene(final int resourceID) {
        notificationMenuSceneShow(activity.getGangsterHud(), resourceID);
    }

    public void showNotificationMenuLongScene(final int resourceID) {
        notificationMenuSceneLongTextShow(activity.getGangsterHud(), resourceID);
    }

    /**
     * Main scene updates are ignored while the notification is attached as a child scene, modal
     * for update and touch but not for drawing; notificationMenuSceneBack undoes this.
     */
    public void notificationMenuSceneShow(final Scene scene, final int resourceID) {
        bossNotificationScene.setText(resourceID);
        activity.getScene().setIgnoreUpdate(true);
        scene.setChildScene(bossNotificationScene, false, true, true);
    }

    private void notificationMenuSceneLongTextShow(final Scene scene, final int resourceID) {
        bossNotificationScene.setLongText(resourceID);
        activity.getScene().setIgnoreUpdate(true);
        scene.setChildScene(bossNotificationScene, false, true, true);
        activity.getCarSoundManager().engineSoundStop();
    }

    /**
     * The plain success string is shown as short text and any other string as long text; the
     * engine sound is stopped in both cases.
     */
    private void notificationMenuSceneLongTextShow(final Scene scene, final String text) {
        if (text.equals(activity.getString(R.string.success))) {
            bossNotificationScene.setText(text);
        } else {
            bossNotificationScene.setLongText(text);
        }
        activity.getScene().setIgnoreUpdate(true);
        scene.setChildScene(bossNotificationScene, false, true, true);
        activity.getCarSoundManager().engineSoundStop();
    }

    /**
     * Points the HUD arrow at the next quest trigger: the angle is atan(horizontal distance /
     * vertical distance), negated for the sprite. E.g. a trigger centre 600 px right of the car
     * centre with a vertical distance of 600 gives 45 degrees and a rotation of -45. In Philly the
     * horizontal distance is also reduced by half the camera width minus the car's start x minus
     * 130.
     */
    protected IUpdateHandler arrowListener = new IUpdateHandler() {
        @Override
        public void reset() {
        }

        @Override
        public void onUpdate(final float pSecondsElapsed) {
            final float ROTATION_OFFSET = 130f;
            final Sprite arrowSprite = activity.getGangsterHud().getArrowSprite();
            // Nothing happens while the arrow is hidden or no trigger remains.
            if (arrowSprite.isVisible() && mapLoader.getNextQuestTrigger() != null) {
                float XOffset = LoadingBaseGameActivity.CAMERA_WIDTH * .5f - activity.getCar().getStartPosX() - ROTATION_OFFSET;
                if (activity.getGangsterGame().getActualWorldIndex() != World.PHILLY) {
                    XOffset = 0; // only for Philly
                }
                final float carX = activity.getCar().getCenterX();
                final float carY = activity.getCar().getY() - arrowSprite.getRotationCenterY();
                final float triggerX = mapLoader.getNextQuestTrigger().getX() + (mapLoader.getNextQuestTrigger().getWidth() * .5f) - carX - XOffset;
                final float arrowRotation = (float) Math.toDegrees(Math.atan(triggerX / carY));
                arrowSprite.setRotation(arrowRotation * -1f);
            }
        }
    };

    /**
     * Each frame moves the crosshair and finger 40 px along both axes from the last physics unit's
     * sprite or, with no units, the first enemy car; with neither they stay where they are.
     */
    protected IUpdateHandler fingerListener = new IUpdateHandler() {
        @Override
        public void reset() {
        }

        @Override
        public void onUpdate(final float pSecondsElapsed) {
            Shape tmpSprite = null;
            if (activity.getPhysicsUnits().size() > 0) {
                tmpSprite = activity.getPhysicsUnits().get(activity.getPhysicsUnits().size() - 1).getSprite();
            } else if (activity.getEnemyCars().size() > 0) {
                tmpSprite = activity.getEnemyCars().get(0).getCarSprite();
            }

            if (tmpSprite != null) {
                final float tmpX = tmpSprite.getX();
                final float tmpY = tmpSprite.getY();
                final float offset = 40;
                crossHairSprite.setPosition(tmpX + offset, tmpY + offset);
                fingerSprite.setPosition(tmpX + offset, tmpY + offset);
            }
        }
    };

    /**
     * Attaches both hint sprites hidden to the main scene, with the finger on a higher z index
     * than the crosshair.
     */
    protected void createHintResources() {
        crossHairSprite = new Sprite(0, 0, Textures.questTexturesHashTable.get("mCrossHair.png"), activity.getVertexBufferObjectManager());
        crossHairSprite.setZIndex(12);
        crossHairSprite.setVisible(false);
        activity.getScene().attachChild(crossHairSprite);

        fingerSprite = new Sprite(0, 0, Textures.questTexturesHashTable.get("mFingerSprite.png"), activity.getVertexBufferObjectManager());
        fingerSprite.setZIndex(19);
        fingerSprite.setVisible(false);
        activity.getScene().attachChild(fingerSprite);
    }

    /**
     * Does nothing unless the activity has at least one physics unit; targets the first one.
     */
    protected void showCrossHair() {
        if (activity != null && activity.getPhysicsUnits() != null && activity.getPhysicsUnits().size() > 0) {
            showCrossHair(activity.getPhysicsUnits().get(0).getSprite());
        }
    }

    /**
     * Centres the crosshair on the unit, e.g. a 100 px crosshair over a 60 px unit at x 200 goes
     * to 200 - 20 = 180. The finger sits at the unit's corner and blinks in an endless loop of
     * 0.25 s shown and 0.25 s hidden.
     */
    protected void showCrossHair(final Sprite unitSprite) {
        if (activity.getPhysicsUnits().size() > 0) {
            final float crossHairToUnitX = unitSprite.getX();
            final float crossHairToUnitY = unitSprite.getY();
            final float unitCrossHairCenterX = crossHairToUnitX - (crossHairSprite.getWidth() - unitSprite.getWidth()) * .5f;
            final float unitCrossHairCenterY = crossHairToUnitY - (crossHairSprite.getHeight() - unitSprite.getHeight()) * .5f;
            crossHairSprite.setPosition(unitCrossHairCenterX, unitCrossHairCenterY);
            crossHairSprite.setVisible(true);

            fingerSprite.setPosition(crossHairToUnitX, crossHairToUnitY);
            final DelayModifier showFingerModifier = new DelayModifier(.25f, new IEntityModifier.IEntityModifierListener() {
                @Override
                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                    fingerSprite.setVisible(true);
                }

                @Override
                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                    fingerSprite.setVisible(false);
                }
            });

            final DelayModifier showNothingModifier = new DelayModifier(.25f);
            fingerSprite.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(showFingerModifier, showNothingModifier)));
        }
    }

    /**
     * Unregisters the finger handler, clears the blink loop and detaches both sprites rather than
     * just hiding them; only createHintResources attaches sprites again, as new ones.
     */
    protected void hideCrossHair() {
        activity.getEngine().unregisterUpdateHandler(fingerListener);

        if (fingerSprite != null) {
            fingerSprite.clearEntityModifiers();
            fingerSprite.detachSelf();
        }

        if (crossHairSprite != null) {
        	crossHairSprite.detachSelf();
        }
    }

    public MapLoader getMapLoader() {
        return mapLoader;
    }

    /**
     * A car counts while it is respawned and its explosion animation is unfinished, so an
     * exploding car still takes a slot; with the limit at 2, two such cars block spawning. Every
     * listed enemy car is cast to IEnemyCar.
     */
    protected boolean isMaxEnemyCountReached() {
        int enemyCount = 0;
        for (Car enemyCar : activity.getEnemyCars()) {
            if (enemyCar != null && ((IEnemyCar)enemyCar).isRespawned() && !enemyCar.isExplosedAnimFinished()) {
                ++enemyCount;
            }
        }

        return (MAX_ENEMY_COUNT <= enemyCount);
    }

    protected void wellDoneQuest(final int resText) {
        wellDoneQuest(activity.getString(resText));
    }

    /**
     * The notification always appears, but the end sound, money reward, reward hint and unlock
     * checks run only while isActualQuestDone is false; doneQuest(true) runs afterwards, so the
     * check sees the state from before this completion.
     */
    protected void wellDoneQuest(final String resText) {
        notificationMenuSceneLongTextShow(activity.getGangsterHud(), resText);
        if (!activity.getGangsterGame().isActualQuestDone()) {
            activity.getGangsterSoundManager().playEndGameSound();
            activity.getGangsterGame().addMoneyWithTextRefresh(Money.getActualReward(activity));
            bossRewardHint.showBossRewardHint();
            activity.getQuest().checkUnlocking(bossHint);
        }

        doneQuest(true);
    }

    /**
     * Shows the short failed text and ends without recording the quest as finished.
     */
    protected void failedQuest() {
        notificationMenuSceneShow(activity.getGangsterHud(), R.string.failed);
        doneQuest(false);
    }

    /**
     * Encodes the position as world * 100 + quest, e.g. world 1 quest 12 gives 112, and unlocks
     * each gun or car whose table entry matches and is still locked; index 0 of both tables is
     * skipped. Unlocking gun 1 also enables the gun shop button. Quest 25 of a world below 3
     * unlocks the next world, and a done quest 0 of world 0 unlocks Bermuda while it is locked. A
     * null bossHint only suppresses the hints, and the game is saved in every case.
     */
    public void checkUnlocking(final BossHint bossHint) {
        int actualQuestID = activity.getGangsterGame().getActualQuestIndex();
        int actualWorldID = activity.getGangsterGame().getActualWorldIndex();
        final int worldAndQuestCompareID = actualWorldID * 100 + actualQuestID;

        // GUN
        final int gunCount = Gun.GUN_AVAILABLE_QUEST_NUMBER.length;
        for (int i = 1; i < gunCount; ++i) {
            if (worldAndQuestCompareID == Gun.GUN_AVAILABLE_QUEST_NUMBER[i] && activity.getGangsterGame().getGunStatus(i).equals(GunChoiceGangsterMenuItem.State.LOCKED)) {
                if (bossHint != null) {
                    bossHint.showBossHint(R.string.new_gun);
                }
                activity.getGangsterGame().unlockGun(i);
                if (i == 1) {
                    activity.getQuestScene().getQuestHUD().activateGunShopButton(true);
                }
            }
        }

        // CAR
        final int carCount = GarageMenuScene.CAR_AVAILABLE_QUEST_NUMBER.length;
        for (int i = 1; i < carCount; ++i) {
            if (worldAndQuestCompareID == GarageMenuScene.CAR_AVAILABLE_QUEST_NUMBER[i] && activity.getGangsterGame().getCarStatus(i).equals(GunChoiceGangsterMenuItem.State.LOCKED)) {
                if (bossHint != null) {
                    bossHint.showBossHint(R.string.new_car);
                }
                activity.getGangsterGame().unlockCar(i);
            }
        }

        // New worlds
        if (actualWorldID < 3 && actualQuestID == 25) {
            if (activity.getGangsterGame().getWorld(actualWorldID + 1).isLocked()) {
                if (bossHint != null) {
                    bossHint.showBossHint(R.string.new_city);
                }
                activity.getWorldMenuScene().unlockCity(actualWorldID + 1);
            }
        }

        if (activity.getGangsterGame().isQuestDone(0, 0) && activity.getGangsterGame().getWorld(World.BERMUDA).isLocked()) {
            if (bossHint != null) {
                bossHint.showBossHint(R.string.bermuda);
            }
            activity.getWorldMenuScene().unlockBermuda();
        }

        Utils.saveGangsterGameToLocal(activity);
    }

    public BossNotificationMenuScene getQuestBossEndScene() {
        return bossNotificationScene;
    }
}
