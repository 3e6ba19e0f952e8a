/*
 * Builds and drives the in-game overlay attached to the camera: gas and brake pedal buttons, fuel,
 * speed, service and bullet gauges, a big counter, a money panel that slides in from the right
 * edge, a pulsing tutorial arrow, and a map line carrying quest and car icons. The constructor's
 * create calls depend on order, since the service gauge is placed below the fuel gauge, the bullet
 * gauge below the service gauge and the money panel below the speed gauge. setActive switches the
 * overlay on or off, registering the pedals as touch areas and the per-frame handler that turns
 * the speed needle. Touches outside the pedal corner set the fire flag and queue a shot on the
 * update thread.
 */
package com.cylarel.gangsters.hud;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.cars.Car;
import com.cylarel.gangsters.gunfight.Gun;
import com.cylarel.gangsters.loading.LoadingBaseGameActivity;
import com.cylarel.gangsters.menu.BossHint;
import com.cylarel.gangsters.money.MoneyText;
import com.cylarel.gangsters.quest.Quest;
import com.cylarel.gangsters.textures.Textures;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.modifier.ease.EaseExponentialOut;

public class GangsterHud extends HUD implements IOnSceneTouchListener {
    /**
     * Shrink factor for the fuel, service and bullet gauges; the speed gauge keeps full size.
     */
    public final static float SCALE = 0.7f;
    private Sprite mapLineSprite;
    /**
     * Holds every icon added through addQuestIcon, car icons included; as a Vector, each single
     * add or clear call is synchronized.
     */
    private final List<AnimatedSprite> questSpriteIconList;
    /**
     * Maps a car to its icon in questSpriteIconList so updateCarPositionOnMap can move it; adding
     * a car twice keeps only the latest icon here.
     */
    private final Hashtable<Car, AnimatedSprite> carSpriteIconList;
    private AnimatedSprite fuelDashBoardSprite;
    private Sprite fuelPointerSprite;
    private Sprite carServiceDashBoardSprite;
    private Sprite carServicePointerSprite;
    private Sprite bulletDashBoardSprite;
    private Sprite bulletPointerSprite;
    private ButtonSprite brakePedal, gasPedal;
    private Text fpsText;
    private Text bigCounterText;
    private MoneyText moneyText;
    private Sprite arrowSprite;
    private final GangstersActivity activity;
    /**
     * True while the money panel is in or sliding in; it keeps swimMoney and backSwimMoney from
     * starting the same slide twice.
     */
    private boolean swimMoneyState;
    private final BossHint bossHint;
    private Sprite speedDashBoardSprite;
    private Sprite speedPointerSprite;

    /**
     * The create calls run in this order because later ones read the positions of earlier sprites;
     * createHud runs last and hides the whole overlay, so the HUD starts inactive.
     */
    public GangsterHud(GangstersActivity activity) {
        this.activity = activity;
        questSpriteIconList = new Vector<>();
        carSpriteIconList = new Hashtable<>();
        bossHint = new BossHint(activity, this);

        createGasBrakeButtons();
        createFuelDashBoard();
        createSpeedDashBoard();
        createCarServiceDashBoard();
        createBulletDashBoard();

        createBigCounterText();
        createSwimmingMoney();
        createTutorialArrowSprite();

        createHud();
    }

    /**
     * Stretches the map line by the camera-to-resolution width ratio times 1.1, so a camera as
     * wide as the resolution gives 1.1. The FPS text can only show characters from its prepared
     * list, up to 16 of them.
     */
    protected void createHud() {
        ITextureRegion region = Textures.hudTexturesHashTable.get("hudMapLineSprite.png");
        mapLineSprite = new Sprite(263, 50, region, activity.getVertexBufferObjectManager());
        // A scale centre at x 0 keeps the line's left end fixed, so getIconPositionOnMapLine can
        // measure from getX().
        mapLineSprite.setScaleCenterX(0);
        float scaleX = LoadingBaseGameActivity.CAMERA_WIDTH / (float)LoadingBaseGameActivity.RES_WIDTH * 1.1f;
        mapLineSprite.setScaleX(scaleX);
        setVisible(false);
        setOnSceneTouchListener(this);
        // Binding keeps move and up events going to whatever took the down, so a finger sliding
        // off a pedal keeps it pressed; back-to-front traversal tests the top-most areas first.
        setOnSceneTouchListenerBindingOnActionDownEnabled(true);
        setTouchAreaBindingOnActionDownEnabled(true);
        setTouchAreaBindingOnActionMoveEnabled(true);
        setOnAreaTouchTraversalBackToFront();
        fpsText = new Text(5, 180, activity.getGangsterFontManager().getFontQuestTitle(), "0123456789FPS:. ", 16, activity.getVertexBufferObjectManager());
        fpsText.setText("FPS: 0");
        fpsText.setColor(0, 0, 0);
        fpsText.setVisible(false);
        attachChild(mapLineSprite);
        attachChild(fpsText);
        activity.getCamera().setHUD(this);
    }

    /**
     * Puts the gas pedal 20 units right of the brake's right edge; with the brake at x 35 and 100
     * wide, gas lands at 155.
     */
    private void gasPedalPositionRefresh() {
        float gasX = brakePedal.getX() + brakePedal.getWidth() + 20;
        gasPedal.setX(gasX);
    }

    public boolean isActive() {
        return this.isVisible();
    }

    /**
     * Calls that would not change visibility return early, so touch areas and the update handler
     * are never registered twice. Each real switch clears the fire flag, sets isFireEnabled to the
     * new value, resets the fuel gauge to frame 0, returns both pedals to NORMAL and clears the
     * boss hint.
     */
    public void setActive(boolean value) {
        if (isActive() == value)
            return;
        fireDown = false;
        this.isFireEnabled = value;
        setIgnoreUpdate(false);
        this.fuelDashBoardSprite.stopAnimation(0);
        this.mapLineSprite.setVisible(true);
        if (value) {
            if (!activity.getGangsterGame().isAdfree()) {
                LoadingBaseGameActivity.showAd(activity);
            }
            // The gas pedal is placed before the pedals become touchable.
            this.gasPedalPositionRefresh();
            this.registerTouchArea(brakePedal);
            this.registerTouchArea(gasPedal);
            this.activity.getScene().registerUpdateHandler(showTextUpdateHandler);
        } else {
            LoadingBaseGameActivity.hideAd(activity);
            this.unregisterTouchArea(brakePedal);
            this.unregisterTouchArea(gasPedal);
            this.activity.getScene().unregisterUpdateHandler(showTextUpdateHandler);
        }
        gasPedal.changeState(ButtonSprite.State.NORMAL);
        brakePedal.changeState(ButtonSprite.State.NORMAL);
        // Visibility is what isActive reports, so it changes only after the registration work
        // above.
        this.setVisible(value);
        this.bossHint.clearBossHint();
    }

    public boolean isActiveForAudioResumes() {
        // True only when the HUD is shown and the activity's last scene equals its current scene.
        return isActive() && activity.getLastScene().equals(activity.getScene());
    }

    /**
     * Moves the car's icon to the map x for the car's x and hides it when that lands before the
     * line's left end or past its scaled right end minus 20; cars without an attached icon are
     * skipped.
     */
    public synchronized void updateCarPositionOnMap(Car car) {
        float carX = car.getX();
        if (carSpriteIconList.get(car) != null && carSpriteIconList.get(car).hasParent()) {
            float newIconX = getIconPositionOnMapLine(carX);
            carSpriteIconList.get(car).setX(newIconX);
            carSpriteIconList.get(car).setVisible(mapLineSprite.getX() <= newIconX && newIconX <= mapLineSprite.getX() + mapLineSprite.getWidthScaled() - 20);
        }
    }

    public void addQuestIcon(int index, float x) {
        // With no car, the icon gets z-index 2 and is not tracked in carSpriteIconList.
        addQuestIcon(null, index, x);
    }

    public void addLastQuestIcon(float x) {
        // Uses frame 0 of the quest icon sheet.
        addQuestIcon(0, x);
    }

    public void addQuestCarIcon(Car car, int index) {
        // Car icons start at the line's left end; updateCarPositionOnMap then moves them.
        addQuestIcon(car, index, mapLineSprite.getX());
    }

    public void addBankQuestIcon(float x) {
        // Frame 12 is added only while the list is empty, so repeated calls before a clear add
        // just one icon.
        if (questSpriteIconList.size() == 0)
            addQuestIcon(null, 12, x);
    }

    /**
     * Places the icon 15 units above the line, frozen on the given sheet frame. Car icons sit
     * above plain ones: z-index 4 and visible for a drivable car, 3 and hidden otherwise, against
     * 2 for plain icons; sortChildren applies the order at once.
     */
    public void addQuestIcon(Car car, int index, float x) {
        AnimatedSprite spriteIcon = new AnimatedSprite(x, mapLineSprite.getY() - 15, Textures.hudTexturesHashTable.get("hudQuestIcons.png"), activity.getVertexBufferObjectManager());
        spriteIcon.stopAnimation(index);
        questSpriteIconList.add(spriteIcon);
        if (car != null) {
            spriteIcon.setZIndex(car.isDrivable() ? 4 : 3);
            spriteIcon.setVisible(car.isDrivable());
            carSpriteIconList.put(car, spriteIcon);
        } else {
            spriteIcon.setZIndex(2);

        }
        attachChild(spriteIcon);
        this.sortChildren(true);
    }

    /**
     * Detaches and disposes the car's icon while its map and list entries stay; the isDisposed
     * checks in the clear methods then skip disposing it again.
     */
    public synchronized void carSpriteIconDetach(Car car, boolean value) {
        this.carSpriteIconList.get(car).detachSelf();
        if (!this.carSpriteIconList.get(car).isDisposed())
            carSpriteIconList.get(car).dispose();
    }

    /**
     * Every listed icon, car icons included, is disposed here, so clearCarHudIcons afterwards only
     * detaches them before emptying the map.
     */
    public void clearHudIconLists() {
        for (AnimatedSprite questIcon : questSpriteIconList) {
            questIcon.detachSelf();
            if (!questIcon.isDisposed())
                questIcon.dispose();
        }
        questSpriteIconList.clear();
        clearCarHudIcons();
    }

    public void clearCarHudIcons() {
        for (Car car : this.carSpriteIconList.keySet()) {
            AnimatedSprite carSpriteIcon = carSpriteIconList.get(car);
            carSpriteIcon.detachSelf();
            if (!carSpriteIcon.isDisposed())
                carSpriteIcon.dispose();
        }
        carSpriteIconList.clear();
    }

    /**
     * Converts a quest distance into an x on the line: left end plus distance times scaled width
     * over Quest.DISTANCE, so half of Quest.DISTANCE lands at the line's midpoint.
     */
    private float getIconPositionOnMapLine(float distance) {
        return mapLineSprite.getX() + distance * (mapLineSprite.getWidthScaled() / Quest.DISTANCE);
    }

    /**
     * Treats each icon's current x, including the line-start x of car icons, as a quest distance
     * and replaces it with its map x; each call converts again from whatever x the icon has.
     */
    public void updateIconList() {
        for (AnimatedSprite questIcon : questSpriteIconList) {
            float newX = getIconPositionOnMapLine(questIcon.getX());
            questIcon.setX(newX);
        }
    }

    /**
     * isFireEnabled follows setActive; fireDown is the shooting state that isFirePressed reports.
     */
    private boolean isFireEnabled = false;
    private boolean fireDown = false;

    /**
     * Reports false whenever the HUD is hidden, whatever the button state.
     */
    public boolean isBrakePressed() {
        return brakePedal.isPressed() && isActive();
    }

    public boolean isGasPressed() {
        return gasPedal.isPressed() && isActive();
    }

    public boolean isFirePressed() {
        return fireDown;
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, final TouchEvent pSceneTouchEvent) {
        if (activity.getCar() != null && activity.getCar().getGun() != null && this.isActive() && !hasChildScene()) {
            if (shootToCorrectShape(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
                // The Thompson keeps firing while the finger stays down and moves
                this.fireDown = pSceneTouchEvent.isActionDown() || (!pSceneTouchEvent.isActionUp() && activity.getCar().getGun().getIndex() == Gun.GunType.THOMPSON.getValue());
                // Fire happens on the update thread, where the rest of the car logic runs. The
                // point is read now, because the pooled touch event is reused by then.
                if (isFireEnabled && this.fireDown) {
                    final float touchX = pSceneTouchEvent.getX();
                    final float touchY = pSceneTouchEvent.getY();
                    activity.runOnUpdateThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.getCar().shootToTargetXY(touchX, touchY);
                        }
                    });
                }
                // Consumes the event only when firing is enabled and the touch holds fire.
                return isFireEnabled && fireDown;
            }
        }
        fireDown = false;
        return false;
    }

    @Override
    public void setChildScene(Scene pChildScene) {
        super.setChildScene(pChildScene);
        this.fireDown = false;
    }

    /**
     * True when the point is right of the gas pedal's right edge or above its top, leaving only
     * the bottom-left pedal corner out; with gas from x 155 to 255 and top at y 600, a touch at
     * (100, 650) is excluded and (300, 650) fires.
     */
    private boolean shootToCorrectShape(float pX, float pY) {
        float buttonX = gasPedal.getX() + gasPedal.getWidth();
        float buttonY = gasPedal.getY();
        return buttonX < pX || pY < buttonY;
    }

    /**
     * Stacks the service gauge under the fuel gauge: y is the fuel sprite's unscaled height plus
     * half the service texture height, less 15. Its x stays 0, which
     * isServiceDashBoardInStartPosition checks, and the needle is centred vertically inside it.
     */
    private void createCarServiceDashBoard() {
        ITextureRegion serviceDashboard = Textures.hudTexturesHashTable.get("hudCarServiceIndicatorSprite.png");
        ITextureRegion serviceTickBoard = Textures.hudTexturesHashTable.get("hudCarServiceTickSprite.png");

        final float serviceX = 0;
        final float serviceY = fuelDashBoardSprite.getHeight() + serviceDashboard.getHeight() * .5f - 15;
        carServiceDashBoardSprite = new Sprite(serviceX, serviceY, serviceDashboard.deepCopy(), activity.getVertexBufferObjectManager());
        carServiceDashBoardSprite.setScale(GangsterHud.SCALE);

        carServicePointerSprite = new Sprite(0, 0, serviceTickBoard.deepCopy(), activity.getVertexBufferObjectManager());
        carServicePointerSprite.setY((carServiceDashBoardSprite.getHeight() - carServicePointerSprite.getHeight()) * .5f);

        attachChild(carServiceDashBoardSprite);
        carServiceDashBoardSprite.attachChild(carServicePointerSprite);
    }

    /**
     * Same layout as the service gauge, stacked below it with a 20 unit offset, reusing the
     * service gauge texture with the gun shop needle.
     */
    private void createBulletDashBoard() {
        ITextureRegion bulletDashboard = Textures.hudTexturesHashTable.get("hudCarServiceIndicatorSprite.png");
        ITextureRegion bulletTickBoard = Textures.hudTexturesHashTable.get("hudGunShopTickSprite.png");

        final float bulletX = 0;
        final float bulletY = carServiceDashBoardSprite.getY() + carServiceDashBoardSprite.getHeight() + bulletDashboard.getHeight() * .5f - 20;
        bulletDashBoardSprite = new Sprite(bulletX, bulletY, bulletDashboard.deepCopy(), activity.getVertexBufferObjectManager());
        bulletDashBoardSprite.setScale(SCALE);

        bulletPointerSprite = new Sprite(0, 0, bulletTickBoard.deepCopy(), activity.getVertexBufferObjectManager());
        bulletPointerSprite.setY((bulletDashBoardSprite.getHeight() - bulletPointerSprite.getHeight()) / 2);
        attachChild(bulletDashBoardSprite);
        bulletDashBoardSprite.attachChild(bulletPointerSprite);
    }

    /**
     * Both pedals sit 15 units lower than flush with the bottom edge; the gas x of 0 is replaced
     * by gasPedalPositionRefresh when the HUD is switched on.
     */
    void createGasBrakeButtons() {
        ITiledTextureRegion brakeSpriteTr = Textures.hudTexturesHashTable.get("brakesprite.png");
        ITiledTextureRegion gasSpriteTr = Textures.hudTexturesHashTable.get("gassprite.png");
        brakePedal = new ButtonSprite(35, LoadingBaseGameActivity.CAMERA_HEIGHT - brakeSpriteTr.getHeight() + 15, brakeSpriteTr, activity.getVertexBufferObjectManager());
        gasPedal = new ButtonSprite(0, LoadingBaseGameActivity.CAMERA_HEIGHT - gasSpriteTr.getHeight() + 15, gasSpriteTr, activity.getVertexBufferObjectManager());
        attachChild(brakePedal);
        attachChild(gasPedal);
    }

    /**
     * The gauge is tiled so setActive can reset it to frame 0; the needle turns about (66, 12) in
     * its own space, and GasStationIndicator sets its angle from the fuel level.
     */
    private void createFuelDashBoard() {
        ITiledTextureRegion fuelIndicator = Textures.hudTexturesHashTable.get("hudFuelIndicatorSprite.png");
        ITextureRegion fuelTickSprite = Textures.hudTexturesHashTable.get("hudFuelTickSprite.png");
        fuelDashBoardSprite = new AnimatedSprite(0, 0, fuelIndicator.deepCopy(), activity.getVertexBufferObjectManager());
        fuelDashBoardSprite.setScale(GangsterHud.SCALE);

        this.fuelPointerSprite = new Sprite(42, 73, fuelTickSprite.deepCopy(), activity.getVertexBufferObjectManager());
        fuelPointerSprite.setRotationCenter(66, 12);
        fuelPointerSprite.setRotation(0);
        fuelDashBoardSprite.attachChild(fuelPointerSprite);
        attachChild(fuelDashBoardSprite);
    }

    /**
     * Placed 20 units from the right and top edges at full scale; the needle reuses the fuel
     * needle texture at 0.75 scale about the same pivot and starts at -45 degrees, the angle the
     * update handler gives at zero speed.
     */
    private void createSpeedDashBoard() {
        ITiledTextureRegion speedIndicator = Textures.hudTexturesHashTable.get("hudSpeedDashBoardSprite.png");
        ITextureRegion speedTickSprite = Textures.hudTexturesHashTable.get("hudFuelTickSprite.png");

        final float speedX = LoadingBaseGameActivity.CAMERA_WIDTH - speedIndicator.getWidth() - 20;
        final float speedY = 20;

        speedDashBoardSprite = new Sprite(speedX, speedY, speedIndicator.deepCopy(), activity.getVertexBufferObjectManager());

        speedPointerSprite = new Sprite(16, 72, speedTickSprite.deepCopy(), activity.getVertexBufferObjectManager());
        speedPointerSprite.setRotationCenter(66, 12);

        speedPointerSprite.setScaleCenter(66, 12);
        speedPointerSprite.setRotation(-45);
        speedPointerSprite.setScale(0.75f);

        speedDashBoardSprite.attachChild(speedPointerSprite);
        attachChild(speedDashBoardSprite);
    }

    /**
     * A 500-wide, centred, letter-wrapped box, 200 units above screen middle, holding up to 11
     * characters from digits and 'm'; it starts hidden and empty until setCounterText fills it.
     */
    private void createBigCounterText() {
        bigCounterText = new Text(LoadingBaseGameActivity.CAMERA_WIDTH / 2 - 250, LoadingBaseGameActivity.CAMERA_HEIGHT / 2 - 200,
                activity.getGangsterFontManager().getCounterFont(), "0123456789m" , 11, new TextOptions(AutoWrap.LETTERS, 500, HorizontalAlign.CENTER, 0), activity.getVertexBufferObjectManager());
        bigCounterText.setColor(1, 1, 0, 1f);
        bigCounterText.setZIndex(3);
        bigCounterText.setVisible(false);
        bigCounterText.setText("");
        attachChild(bigCounterText);
    }

    /**
     * Starts the money panel one panel width past the right edge, 10 units below the speed gauge;
     * swimMoney slides it in.
     */
    private void createSwimmingMoney() {
        moneyText = new MoneyText(activity, this);
        moneyText.getSprite().setPosition(LoadingBaseGameActivity.CAMERA_WIDTH + moneyText.getSprite().getWidth(), speedDashBoardSprite.getY() + speedDashBoardSprite.getHeight() + 10);
        moneyText.updateMoneyText();
        moneyText.setVisible(true);
    }

    /**
     * Slides the panel over one second from one width past the right edge to one width inside it,
     * only when not already in; the amount is refreshed either way.
     */
    public void swimMoney() {
        if (!swimMoneyState) {
            final float shownX = LoadingBaseGameActivity.CAMERA_WIDTH - moneyText.getSprite().getWidth();
            final float hiddenX = LoadingBaseGameActivity.CAMERA_WIDTH + moneyText.getSprite().getWidth();
            swimMoneyState = true;
            moneyText.getSprite().registerEntityModifier(new MoveXModifier(1, hiddenX, shownX, EaseExponentialOut.getInstance()));
        }
        moneyText.updateMoneyText();
    }

    /**
     * Reverse slide, run only when the panel is in.
     */
    public void backSwimMoney() {
        if (swimMoneyState) {
            final float hiddenX = LoadingBaseGameActivity.CAMERA_WIDTH + moneyText.getSprite().getWidth();
            final float shownX = LoadingBaseGameActivity.CAMERA_WIDTH - moneyText.getSprite().getWidth();
            swimMoneyState = false;
            moneyText.getSprite().registerEntityModifier(new MoveXModifier(1, shownX, hiddenX, EaseExponentialOut.getInstance()));
        }
        moneyText.updateMoneyText();
    }

    /**
     * swimMoneyState keeps its value here.
     */
    public void resetSwimMoney() {
        moneyText.getSprite().reset();
    }

    /**
     * The arrow pulses forever about its centre between full and 0.7 scale, 0.75 s each way, and
     * starts hidden at horizontal centre, y 100.
     */
    private void createTutorialArrowSprite() {
        arrowSprite = new Sprite(0, 0, Textures.questTexturesHashTable.get("arrow.png"), activity.getVertexBufferObjectManager());
        arrowSprite.setRotationCenter(arrowSprite.getWidth() * .5f, arrowSprite.getHeight() * .5f);
        arrowSprite.setPosition((LoadingBaseGameActivity.CAMERA_WIDTH - arrowSprite.getWidth()) * .5f, 100);
        arrowSprite.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new ScaleModifier(.75f, 1, .7f), new ScaleModifier(.75f, .7f, 1))));
        arrowSprite.setVisible(false);
        attachChild(arrowSprite);
    }

    //    Update handler
    private final IUpdateHandler showTextUpdateHandler = new IUpdateHandler() {
        @Override
        public void onUpdate(float pSecondsElapsed) {
            if (activity.getCar() != null) {
                final Car car = activity.getCar();
                final float speedPercent = car.getCarSpeedPercent();
                final float carSpeedRotation = speedPercent * 3.8f - 45;
                speedPointerSprite.setRotation(carSpeedRotation);
                // The FPS text refreshes only while a car exists and a counter is available.
                if (fpsText != null && activity.getFpsCounter() != null) {
                    setFpsText("FPS: " + Math.round(activity.getFpsCounter().getFPS()));
                }
            }
        }

        @Override
        public void reset() {
        }
    };

    public Text getFpsText() {
        return fpsText;
    }

    public void setFpsText(String text) {
        fpsText.setText(text);
    }

    public Sprite getGunShopDashBoard() {
        return bulletDashBoardSprite;
    }

    public AnimatedSprite getFuelDashBoardSprite() {
        return fuelDashBoardSprite;
    }

    public Sprite getFuelPointerSprite() {
        return fuelPointerSprite;
    }

    public Sprite getCarServiceDashBoardSprite() {
        return carServiceDashBoardSprite;
    }

    public Sprite getCarServicePointerSprite() {
        return carServicePointerSprite;
    }

    public Sprite getGunShopPointerSprite() {
        return bulletPointerSprite;
    }

    public Sprite getBulletDashBoardSprite() {
        return bulletDashBoardSprite;
    }

    /**
     * True when the gauge's x is exactly 0, where its create method put it.
     */
    public boolean isServiceDashBoardInStartPosition() {
        return carServiceDashBoardSprite.getX() == 0;
    }
    public boolean isBulletDashBoardInStartPosition() {
        return bulletDashBoardSprite.getX() == 0;
    }

    public Text getCounterText() {
        return this.bigCounterText;
    }

    public void setCounterText(int value) {
        this.bigCounterText.setText("" + value);
    }


    public void updateMoneyText() {
        this.moneyText.updateMoneyText();
    }

    public Sprite getArrowSprite() {
        return arrowSprite;
    }

    public BossHint getBossHint() {
        return this.bossHint;
    }

    public Sprite getSpeedPointerSprite() {
        return speedPointerSprite;
    }
}
