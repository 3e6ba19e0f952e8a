/*
 * Builds and drives one vehicle in an AndEngine scene backed by Box2D physics. The constructor
 * picks the car's name, upgrades, textures and start point. createCar then builds the sprite, a
 * chassis body from a named shape, the cargo plate, lights and wheels, and connects the player's
 * car to physics. Each frame, driverCarTimer turns the HUD's gas, brake and fire buttons into
 * wheel-motor commands, and shootUpdateHandler fires held automatic guns. explose swaps the
 * chassis for a wreck body and pushes other bodies away; a later handler puts the resting wreck to
 * sleep. Guns sit on up to two Player seats. Teardown goes through destroyUnit, destroyCar or
 * destroyCarSpritesAndStopAI.
 */
package com.cylarel.gangsters.cars;

import android.graphics.Point;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.MassData;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.R;
import com.cylarel.gangsters.cargo.ICargo;
import com.cylarel.gangsters.gameservice.World;
import com.cylarel.gangsters.ground.Ground;
import com.cylarel.gangsters.gunfight.Gun;
import com.cylarel.gangsters.gunfight.GunFactory;
import com.cylarel.gangsters.gunfight.Shoot;
import com.cylarel.gangsters.loading.LoadingBaseGameActivity;
import com.cylarel.gangsters.menu.GarageMenuScene;
import com.cylarel.gangsters.player.Player;
import com.cylarel.gangsters.quest.DeliveryQuest;
import com.cylarel.gangsters.quest.QuestType;
import com.cylarel.gangsters.sound.CarSoundManager;
import com.cylarel.gangsters.textures.Textures;
import com.cylarel.gangsters.units.IExplosible;
import com.cylarel.gangsters.units.IUnit;
import com.cylarel.gangsters.units.terrain.UnitTerrainExplosion;
import com.cylarel.gangsters.util.Utils;

import java.util.Iterator;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.util.constants.PhysicsConstants;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;

public abstract class Car
        implements IExplosible, IUnit, IVehicle {

    /**
     * Viewport size in pixels. shootToTargetXY uses it to turn a point relative to the camera view
     * into a scene point.
     */
    private final float CAMERA_WIDTH = LoadingBaseGameActivity.CAMERA_WIDTH;
    private final float CAMERA_HEIGHT = LoadingBaseGameActivity.CAMERA_HEIGHT;

    /**
     * These names match subclass simple names and serve as texture file stems: "<name>.png" holds
     * the car and "<name>Body.png" holds the cargo plate.
     */
    public static final String[] CAR_NAMES = {"PickupCar", "TruckCar", "LumberTracktor", "TModelCar", "OilTruckCar", "MoneyTruckCar", "ArmoredCar", "PoliceCar"};
    /**
     * Follows the array length, so it is 8 with the names listed.
     */
    public static final int CAR_COUNT = Car.CAR_NAMES.length;

    public static final float[] MAX_SHIELDS = {10, 20, 30, 35, 40, 45, 50};
    public static final int[] MAX_FUEL_UPGRADES = {15, 20, 25, 30, 35};
    public static final int[] MAX_SPEEDS = {10, 15, 20, 25, 30};

    /**
     * Stays null until startAI runs. Every caller of stopAI checks for null first.
     */
    private CarAI ai;
    private final int meterAtSideQuest = 0;
    /**
     * Start position in scene pixels. The constructor sets it through setStartXY, and the
     * no-argument createCar reads it.
     */
    private int carPosX;
    private int carPosY;
    private AnimatedSprite carSprite;
    /**
     * The cargo plate and both light sprites are attached as children of carSprite, so their
     * coordinates are local to the car and they move and rotate with it.
     */
    private AnimatedSprite carCargoBodySprite;
    private AnimatedSprite backLightSprite;
    private AnimatedSprite frontLightSprite;
    /**
     * Sized from carSettings.getWheelCount() in createCar(int, int). accelerate and getMotorSpeed
     * treat wheel 0's motor as the reference for the whole car.
     */
    protected CarWheel[] carWheels;
    protected ExhaustGas exhaustGas;
    private EngineSmoking engineSmoking;
    /**
     * These atlases are created only for cars that are neither menu cars nor the T-model. The
     * teardown methods unload them when they are non-null.
     */
    private BitmapTextureAtlas mBitmapTextureAtlasCar;
    private BitmapTextureAtlas mBitmapTextureAtlasCarBody;
    private ITiledTextureRegion mCarTextureRegion;
    private ITiledTextureRegion mCarBodyTextureRegion;
    /**
     * Acts only as a switch in setVisible, where it is combined with AND with the requested
     * visibility. Lights stay hidden while it is false.
     */
    private boolean carLights;

    private final CarSettings carSettings;
    protected CarSoundManager carSoundManager;

    /**
     * createWreckBody destroys this body and replaces it with a wreck body. Code that holds an old
     * reference across an explosion keeps a destroyed body.
     */
    protected Body carBody;
    /**
     * Set by carRegisterToPhysicsWorld and replaced for the wreck. Until it is registered, the
     * sprite does not follow the body.
     */
    private PhysicsConnector carConnector;

    protected int id = -1; // -1: unknown
    private boolean isDrivable = false;
    /**
     * Lets the brake screech play once per braking. brake sets it. driverCarTimer clears it only
     * when the brake is released while the car is still faster than 15.
     */
    private boolean brakeLock;
    /**
     * Both contact flags are written from outside through their setters. isInAir and isGetStuck
     * read them together.
     */
    private boolean chassisOnGround = false;
    private boolean wheelsInAir = false;
    /**
     * Guards explose, so the wreck swap, counters and blast run only the first time.
     */
    private boolean explosed = false;
    private boolean explosedAnimFinished = false;
    /**
     * driverCarTimer recomputes this each frame. isShooting only reports the last value.
     */
    private boolean shooting = false;
    /**
     * One Shoot object is shared by every seat and handler. setShoot overwrites its target just
     * before each gun.shoot call.
     */
    private final Shoot shoot;

    /**
     * Registered by startUpdateHandlers only when a seat holds a THOMPSON. It fires that gun on
     * every frame the HUD fire button is held. shootToTargetXY skips this gun type, so held fire
     * for it comes only from here.
     */
    private final IUpdateHandler shootUpdateHandler = new IUpdateHandler() {

        @Override
        public void onUpdate(float pSecondsElapsed) {
            for (Player player : players) {
                if (player == null) {
                    continue;
                }
                Gun gun = player.getGun();
                if (gun != null) {
                    if (gun.getIndex() == Gun.GunType.THOMPSON.getValue()) {
                        if (activity.getGangsterHud().isFirePressed()) {
                            // The shot goes toward whatever target the shared shoot object last
                            // received from setShoot.
                            gun.shoot(Car.this, shoot);
                        }
                    }
                }
            }
        }

        @Override
        public void reset() {
        }
    };
    /**
     * Seat index last filled by addGunToPlayer. getPlayerCount reports it plus one, so it reflects
     * the last seat used, not a count of non-null seats.
     */
    private int playerNumber;
    /**
     * True when the car belongs to the garage menu scene. Menu cars get no sound manager, lights,
     * HUD icon, players or wheel registration.
     */
    private boolean isMenuCar = false;
    /**
     * Marks a car that faces left. It flips the sprite, selects "Flipped" body shapes, negates
     * motor directions and mirrors the gun and light offsets. createCarBody reads it, so
     * setReverse must be called before createCar.
     */
    private boolean reversedCar = false;
    protected int carIndex = 0; //carIndex contains only real car (not cargo)

    /**
     * changeCarBodyToWreck registers this handler. Once the wreck body has fallen asleep while
     * still active and nearly motionless, it schedules a one-second timer that deactivates the
     * body. It then unregisters itself, and wreckLock blocks a second timer if an update arrives
     * first.
     */
    private final IUpdateHandler wreckBodyDisablerUpdateHandler = new IUpdateHandler() {
        private boolean wreckLock = false;

        @Override
        public void onUpdate(float pSecondsElapsed) {
            if (!wreckLock && carBody != null) {
                if (carBody != null && !carBody.isAwake() && carBody.isActive() && carBody.getLinearVelocity().len() < 0.01f && carBody.getAngularVelocity() < 0.01f) {
                    wreckLock = true;
                    scene.registerUpdateHandler(new TimerHandler(1, new ITimerCallback() {

                        @Override
                        public void onTimePassed(TimerHandler pTimerHandler) {
                            // The timer reads carBody when it fires, one second after the check.
                            carBody.setActive(false);
                        }
                    }));
                    scene.unregisterUpdateHandler(this);
                }
            }
        }

        @Override
        public void reset() {
        }
    };
    /**
     * Runs each frame for a car started with startUpdateHandlers. It checks for a fall out of the
     * level, updates the HUD map, sets the shooting flag, and then turns button state into force
     * and motor commands. The order is gas first, else brake or reverse, else coasting.
     */
    private final IUpdateHandler driverCarTimer = new IUpdateHandler() {
        private boolean started = false;

        @Override
        public void onUpdate(float pSecondsElapsed) {
            // A sprite that drops below 1.5 camera heights explodes. With a 480 px camera, the
            // limit is 720 px. The handler unregisters itself first, so the explosion is not
            // triggered again on later frames.
            if (LoadingBaseGameActivity.CAMERA_HEIGHT * 1.5f < getCarSprite().getY()) {
                scene.unregisterUpdateHandler(this);
                explose();
                return;
            }

            // Map markers are skipped in side quests. Every car in getEnemyCars is cast to
            // IEnemyCar here, so each one must implement it.
            if (activity.getQuest().getType() != QuestType.SIDE) {
                activity.getGangsterHud().updateCarPositionOnMap(Car.this);
                for (Car car : activity.getEnemyCars()) {
                    if (((IEnemyCar) car).isRespawned() && car.isActive()) {
                        if (!car.isExplosed()) {
                            activity.getGangsterHud().updateCarPositionOnMap(car);
                        }
                    }
                }
            }

            // Computed before the HUD-inactive return, so the flag reads false while the HUD is
            // inactive.
            shooting = activity.getGangsterHud().isFirePressed() && activity.getGangsterHud().isActive() && !isExplosed();
            // While the HUD is inactive, no sound, impulse or motor command is sent, and the
            // motors keep their last settings.
            if (!activity.getGangsterHud().isActive()) {
                return;
            }

            carSoundManager.updateEngineSoundRate();

            // A vertical impulse of carSettings.getForceDown() is applied at the center of mass on
            // every active frame. On the ground while the brake is held, a positive value is
            // applied a second time below.
            carBody.applyLinearImpulse(new Vector2(0, carSettings.getForceDown()), carBody.getWorldCenter(), true);

            // Gas works only while fuel is above zero. accelerate draws that fuel down.
            if (activity.getGangsterHud().isGasPressed() && 0 < carUpgrade.getFuel()) {
                started = true;
                accelerate();
                // In the air, gas also tilts the body with rotateUp, and the brake tilts it the
                // other way with rotateDown.
                if (isInAir()) {
                    rotateUp();
                }
            } else {
                if (activity.getGangsterHud().isBrakePressed()) {
                    // getCarSpeed is the signed horizontal velocity. A positive speed brakes, and
                    // zero or a negative speed drives the motors backwards.
                    if (0 < getCarSpeed()) {
                        brake();
                    } else {
                        reverse();
                    }
                    if (isInAir()) {
                        rotateDown();

                    } else {
                        if (carSettings.getForceDown() > 0) {
                            carBody.applyLinearImpulse(new Vector2(0, carSettings.getForceDown()), carBody.getWorldCenter(), true);
                        }
                    }
                } else {
                    carSoundManager.getCarBrakeSound().stop();
                    // The brake lock is released only if the car is still faster than 15 when the
                    // pedal is let go. That lets the screech sound again on the next hard stop.
                    if (isBrakeNoisy()) {
                        brakeLock = false;
                    }
                    // Before the first gas press the wheels get no slowing torque, so the car
                    // rolls freely at the start.
                    if (started) {
                        slowingDown();
                    }
                }
            }
        }

        @Override
        public void reset() {
        }
    };


    private final Player[] players;
    private String carName;
    private final CarUpgrade carUpgrade;
    private final Scene scene;


    /**
     * Sets fields in an order that loadCarAssets depends on: activity, carName, isMenuCar and
     * carUpgrade must exist before textures load. No body or sprite is built here; that waits for
     * createCar. A start coordinate of -1 means "use the default".
     */
    public Car(GangstersActivity activity, int startX, int startY, boolean myCar, final Scene scene) {

        carSettings = new CarSettings(activity, this);

        this.isMenuCar = scene instanceof GarageMenuScene;
        this.isDrivable = myCar;
        this.activity = activity;
        this.carName = getClass().getSimpleName();
        // Enemy and cargo cars borrow the T-model's name, and with it its textures and upgrade
        // index.
        if (this.carName.equals("EnemyCar") || this.carName.equals("CargoCar")) {
            this.carName = "TModelCar";
        }
        this.scene = scene;

        shoot = new Shoot();

        this.wheelsInAir = false;
        this.chassisOnGround = false;
        // The player's car uses the upgrade record stored in the game. Every other car gets its
        // own new CarUpgrade.
        if (this.isDrivable) {
            this.carUpgrade = activity.getGangsterGame().getCarUpgrade(this.carName);
        } else {
            this.carUpgrade = new CarUpgrade(this);
        }
        this.carIndex = CarUpgrade.carNameToIndex(carName);

        this.players = new Player[MAX_PLAYER_COUNT];

        if (!this.isMenuCar) {
            carSoundManager = activity.getCarSoundManager();
        }

        loadCarAssets();

        // The default x is 20, or 190 for LumberTracktor. The default y puts the sprite's bottom
        // 20 px above ground level. With ground at 600 and a 100 px texture, y is 480.
        if (startX == -1) {
            startX = 20;
            if (this instanceof LumberTracktor) {
                startX = 190;
            }
        }
        if (startY == -1) {
            startY = ((int) (Ground.GROUND_LEVEL - mCarTextureRegion.getHeight() - 20.0f));
        }
        // These per-model shifts apply to explicit and default y alike: oil and money trucks move
        // 10 px up, pickups and trucks 5 px down.
        if (this instanceof OilTruckCar || this instanceof MoneyTruckCar) {
            startY = startY - 10;
        } else {
            if (this instanceof PickupCar || this instanceof TruckCar) {
                startY += 5;
            }
        }
        setStartXY(startX, startY);

    }

    /**
     * Seats a new Player holding the gun near the front of the car. Seat 0 is used unless it is
     * taken and the car is not drivable, so a drivable car always replaces its seat-0 player. Any
     * existing occupant of the chosen seat is destroyed first. Menu cars get no players.
     */
    public void addGunToPlayer(Gun gun) {
        if (isMenuCar) {
            return;
        }
        playerNumber = 0;
        if (players[0] != null && !isDrivable) {
            playerNumber = 1;
        }

        int modDirection;
        modDirection = 1;
        if (reversedCar) {
            modDirection = -1;
        }
        // Gun x is the sprite's right edge minus 110, plus or minus 5 px depending on direction,
        // converted to metres. With sprite x 100, width 300 and no reversal, that is 295 px, or
        // about 9.2 m at the default 32 px per metre.
        float gunX = (getCarSprite().getX() + getCarSprite().getWidth() - 110 + 5 * modDirection) / PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;
        float gunY = (getCarSprite().getY() + 7) / PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;
        if (players[playerNumber] != null) {
            players[playerNumber].destroyPlayer();
            players[playerNumber] = null;
        }
        if (this instanceof PoliceCar) {
            // The chosen seat was just nulled, so this comparison is true only for seat 0 (null
            // equals null). Seat 1 compares null against the existing seat-0 player. Police seat 0
            // shifts 18 px back and seat 1 shifts 55 px back.
            if (players[playerNumber] == players[0]) {
                gunX = (gunX * PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT - 18 * modDirection) / PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;
            } else {
                gunX = (gunX * PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT - 55 * modDirection) / PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;
            }
        }

        players[playerNumber] = new Player(activity, this, gun, gunX, gunY);
    }

    /**
     * Builds the gun from its index with GunFactory and then seats it as above.
     */
    public void addGunToPlayer(int gunIndex) {
        addGunToPlayer(GunFactory.getGunInstance(activity, gunIndex, false));
    }


    /**
     * Returns only seat 0's gun. explose uses the player car's gun to attribute kills.
     */
    public Gun getGun() {
        if (players[0] != null) {
            return players[0].getGun();
        } else {
            return null;
        }
    }

    /**
     * Resolves textures by one of three routes. Menu cars take cached garage regions. The T-model
     * takes the shared always-loaded texture and no plate region. Every other car loads its own
     * atlas, sized to the image file and split into two tiles; createWreckBody later shows tile 1.
     * A plate texture is loaded only when the car has cargo capacity and is not a LumberTracktor.
     */
    private void loadCarAssets() {
        final String textureCarFilename = this.carName + ".png";
        final String textureCarBodyFilename = this.carName + "Body.png";

        // createTiledFromAsset resolves file names against this global base path, so the path must
        // be set before those calls.
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/cars/");
        if (this.isMenuCar) {
            mCarTextureRegion = Textures.garageCarsTexturesHashTable.get(textureCarFilename);
            mCarBodyTextureRegion = Textures.garageCarsTexturesHashTable.get(textureCarBodyFilename);
        } else if (getCarName().equals(CAR_NAMES[CarType.T_MODELL.getValue()])) {
            mCarTextureRegion = Textures.carAlwaysTexturesHashTable.get(textureCarFilename);
        } else {
            Point spriteDimensions = Utils.getSpriteDimensions(this.activity, "gfx/cars/" + textureCarFilename);
            mBitmapTextureAtlasCar = new BitmapTextureAtlas(this.activity.getTextureManager(), spriteDimensions.x, spriteDimensions.y, TextureOptions.BILINEAR);
            mCarTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mBitmapTextureAtlasCar, this.activity, textureCarFilename, 0, 0, this.isMenuCar ? 1 : 2, 1);
            this.mBitmapTextureAtlasCar.load();
            if (carUpgrade.getCapacity() > 0 && !(this instanceof LumberTracktor)) {
                spriteDimensions = Utils.getSpriteDimensions(this.activity, "gfx/cars/" + textureCarBodyFilename);
                mBitmapTextureAtlasCarBody = new BitmapTextureAtlas(this.activity.getTextureManager(), spriteDimensions.x, spriteDimensions.y, TextureOptions.BILINEAR);
                mCarBodyTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.mBitmapTextureAtlasCarBody, this.activity, textureCarBodyFilename, 0, 0, 2, 1);
                mBitmapTextureAtlasCarBody.load();
            }
        }
    }

    /**
     * Builds the body and wheels at the stored start position, then the smoke effects, and finally
     * sets the mass. The onManagedUpdate of the sprite checks the smoke objects for null because
     * they appear only after the sprite. The armored car puts its mass center at half the sprite
     * width; other cars use the full width. Both are in pixels, and setCarMass converts them.
     */
    public void createCar() {
        createCar(carPosX, carPosY);
        exhaustGas = new ExhaustGas(activity, this);
        engineSmoking = new EngineSmoking(this.activity, this);

        if (carName.equals(CarType.ARMORED_CAR.getName())) {
            setCarMass(carSettings.getMass(), this.carSprite.getWidth() / 2.0f, carSettings.getCenterY());
        } else {
            setCarMass(carSettings.getMass(), this.carSprite.getWidth(), carSettings.getCenterY());
        }
    }

    /**
     * plato is the cargo-plate upgrade level clamped to 3. The body shape name is built from the
     * settings name, plus "Flipped" for reversed cars, plus the plato digit except on
     * LumberTracktor and TModelCar. For example, a reversed car at level 5 gets "<name>Flipped3".
     */
    private void createCarBody(int startX, int startY) {

        int plato = Math.min(3, getUpgrade().getPlatoUpgradeValue());
        // On every frame this sprite moves the smoke emitters to scene coordinates, so they follow
        // rotation. The exhaust sits at the rear edge 20 px above the bottom. Engine smoke sits 50
        // px in from the front at half height. It also shows the not-enough-cargo boss hint once.
        carSprite = new AnimatedSprite(startX, startY, mCarTextureRegion, this.activity.getVertexBufferObjectManager()) {

            private final boolean bossSwimLock = false;
            private boolean cargoNotEnoughBossHintLock = false;

            @Override
            protected void onManagedUpdate(float pSecondsElapsed) {
                super.onManagedUpdate(pSecondsElapsed);

                if (!isMenuCar) {
                    if (exhaustGas != null) {
                        float x;
                        if (isReversedCar()) {
                            x = getCarSprite().getWidth();
                        } else {
                            x = 0.0f;
                        }
                        float[] points = convertLocalToSceneCoordinates(x, this.getHeight() - 20);
                        float sceneX = points[0];
                        float sceneY = points[1];
                        exhaustGas.updateSmokePosition(sceneX, sceneY);
                    }
                    if (engineSmoking != null) {
                        // The condition reduces to isDrivable or an active body, so parked
                        // inactive enemy cars do not move their engine smoke.
                        if (isDrivable || (!isDrivable && isActive())) {
                            float x;
                            if (!isReversedCar()) {
                                x = getCarSprite().getWidth() - 50.0f;
                            } else {
                                x = 50.0f;
                            }
                            float[] points = convertLocalToSceneCoordinates(x, this.getHeight() * 0.5f);
                            float sceneX = points[0];
                            float sceneY = points[1];
                            engineSmoking.updateSmokePosition(sceneX, sceneY);
                        }
                    }

                    int levelCargoCount = activity.getCargoPackingUp().getCargoCount();
                    int levelCargoNeeded = activity.getGangsterGame().getCargoNeeded();
                    // The hint fires once per sprite, for the driven car only. It needs an
                    // unfinished delivery quest, fewer cargos than the level needs, no open HUD
                    // child scene, and a car that has not exploded.
                    if (isDrivable && !cargoNotEnoughBossHintLock && activity.getQuest() != null && activity.getQuest() instanceof DeliveryQuest && !activity.getGangsterGame().isActualQuestDone() && levelCargoCount < levelCargoNeeded && !activity.getGangsterHud().hasChildScene() && !isExplosed()) {
                        cargoNotEnoughBossHintLock = true;
                        activity.getGangsterHud().getBossHint().showBossHint(R.string.not_enough);
                    }
                }
            }
        };
        getCarSprite().setFlippedHorizontal(reversedCar);
        // The T-model draws at z 4 and other cars at 5. The sortChildren call at the end of this
        // method applies it.
        getCarSprite().setZIndex(this instanceof TModelCar ? 4 : 5);
        scene.attachChild(getCarSprite());

        String currentCarBodyName = carSettings.getBodyName();
        if (reversedCar) {
            currentCarBodyName += "Flipped";
        }

        if (!(this instanceof LumberTracktor) && !(this instanceof TModelCar)) {
            currentCarBodyName += plato;
        }
        // The body is created from the PhysicsEditor shape library, fitted to the sprite. It is
        // not yet connected to the sprite; carRegisterToPhysicsWorld does that.
        this.carBody = activity.getPhysicsEditorShapeLibrary().createBody(currentCarBodyName, this.getCarSprite(), activity.getPhysicsWorld());

        // Angular damping from the settings is skipped only for a menu car in the BERMUDA world.
        if (!isMenuCar || activity.getGangsterGame().getActualWorldIndex() != World.BERMUDA) {
            this.carBody.setAngularDamping(carSettings.getAngulardamping());
        }
        // These user-data tags mark live bodies. The wreck swap replaces the tag with "WRECK", and
        // the explosion impulse skips bodies carrying that tag.
        this.carBody.setUserData(this.isDrivable ? "MYCAR" : "ENEMYCAR");

        // CARGO
        if (carUpgrade.getCapacity() > 0 && !(this instanceof LumberTracktor)) {
            // The plate is created hidden. showCargoPlato then sets its visibility and frame from
            // the upgrade level.
            createCargoBody();
            showCargoPlato();
        }

        // LIGHTS
        if (!isMenuCar) {
            createBackLights();
            createFrontLights();
            // The driven car and other cars get different HUD icon indices, 6 and 8.
            this.activity.getGangsterHud().addQuestCarIcon(this, this.isDrivable ? 6 : 8);
        }

        scene.sortChildren(true);
    }

    /**
     * Wheels are built after the body, since each CarWheel receives this car. Only the driven car
     * is connected to physics here; other cars stay unconnected until someone calls
     * carRegisterToPhysicsWorld.
     */
    public void createCar(int startX, int startY) {
        createCarBody(startX, startY);
        this.carWheels = new CarWheel[carSettings.getWheelCount()];
        for (int i = 0; i < this.carWheels.length; i++) {
            this.carWheels[i] = new CarWheel(activity, this, i);
        }
        if (this.isDrivable) {
            carRegisterToPhysicsWorld();
        }
    }

    public void carRegisterToPhysicsWorld() {
        // The connector copies the body's position and rotation to the sprite on every physics
        // step. Wheels register their own connectors, except on menu cars.
        carConnector = new PhysicsConnector(getCarSprite(), this.carBody, true, true);
        activity.getPhysicsWorld().registerPhysicsConnector(carConnector);
        if (!isMenuCar()) {
            for (CarWheel carWheel : carWheels) {
                carWheel.registerWheel();
            }
        }
    }

    private void createBackLights() {

        // The offset comes from the settings and is relative to the car sprite. A reversed enemy
        // car uses a fixed x of 150 instead. Frames 0, 1 and 2 are chosen later by coasting or
        // gas, braking and reversing.
        Point carBackLightPoint = new Point(carSettings.getBackLight(0), carSettings.getBackLight(1));
        if (this.reversedCar && this instanceof IEnemyCar) {
            carBackLightPoint.x = 150;
        }

        backLightSprite = new AnimatedSprite(carBackLightPoint.x, carBackLightPoint.y,
                Textures.carAlwaysTexturesHashTable.get("carBackLights.png"), activity.getVertexBufferObjectManager());
        backLightSprite.setZIndex(5);
        backLightSprite.stopAnimation(0);
        getCarSprite().attachChild(backLightSprite);
    }

    private void createFrontLights() {
        Point carFrontLightPoint = new Point(carSettings.getFrontLight(0), carSettings.getFrontLight(1));
        // A reversed enemy car puts its front lights at (-80, 25), ahead of the flipped sprite's
        // left edge.
        if (this instanceof IEnemyCar && reversedCar) {
            carFrontLightPoint.set(-80, 25);
        }

        frontLightSprite = new AnimatedSprite(carFrontLightPoint.x, carFrontLightPoint.y,
                Textures.carAlwaysTexturesHashTable.get("carFrontLights.png"), activity.getVertexBufferObjectManager());
        frontLightSprite.setFlippedHorizontal(reversedCar);
        frontLightSprite.setZIndex(5);
        getCarSprite().attachChild(frontLightSprite);
    }

    private void createCargoBody() {

        carCargoBodySprite = new AnimatedSprite(0, 0, mCarBodyTextureRegion,
                activity.getVertexBufferObjectManager());

        carCargoBodySprite.setZIndex(5);
        carCargoBodySprite.stopAnimation(0);
        carCargoBodySprite.setVisible(false);
        getCarSprite().attachChild(carCargoBodySprite);
    }

    /**
     * Level 0 or 1 hides the plate. Level 2 shows frame 0, and level 3 or above shows frame 1. For
     * example, upgrade level 3 shows the second frame.
     */
    public void setCargoPlato(int level) {

        if (carCargoBodySprite != null) {
            carCargoBodySprite.setVisible(level > 1);
            carCargoBodySprite.stopAnimation(level == 2 ? 0 : 1);
        }
    }

    public void showCargoPlato() {
        // Uses the same clamp to 3 that createCarBody applies to the body shape name.
        setCargoPlato(Math.min(3, this.getUpgrade().getPlatoUpgradeValue()));
    }

    public AnimatedSprite getCarSprite() {
        return carSprite;
    }

    public CarWheel[] getWheels() {
        return this.carWheels;
    }

    public CarWheel getWheels(int index) {
        return this.carWheels[index];
    }

    @Override
    public Body getCarBody() {
        return carBody;
    }

    /**
     * Compares the current motor speed with the speed cap. Reversed cars drive with negative motor
     * speeds, so the cap becomes a floor. With a cap of 20, a forward motor at 19 is raised to 20
     * and then held there.
     */
    private boolean motorAccelerateSpeedCheck(float speed) {
        if (reversedCar) {
            return (-getUpgrade().getMaxSpeedUpgradeValue() <= speed);
        } else {
            return (speed < getUpgrade().getMaxSpeedUpgradeValue());
        }
    }

    /**
     * maxSpeed is negative half the cap. With a cap of 20, a normal car keeps reversing while the
     * motor speed is at least -10. A reversed car keeps reversing while it is at most 10.
     */
    private boolean motorReverseSpeedCheck(float speed) {
        float maxSpeed = -getUpgrade().getMaxSpeedUpgradeValue() / 2;

        if (reversedCar) {
            return (speed <= -maxSpeed);
        } else {
            return (maxSpeed <= speed);
        }
    }

    public void accelerate() {
        accelerate(1.0f);
    }

    /**
     * Acts only if wheel 0 has an active, enabled motor. Then each wheel's motor speed is raised
     * by 1 (lowered for reversed cars) while under the cap, with forward torque from the upgrade.
     * The back lights go to frame 0.
     */
    public void accelerate(float acceleratePowerForceHint) {

        RevoluteJoint motor = this.carWheels[0].getMotor();
        if (motor != null && motor.isActive() && motor.isMotorEnabled()) {
            for (int i = 0; i < this.carWheels.length; i++) {
                motor = this.carWheels[i].getMotor();

                float mod = 1;
                if (reversedCar) {
                    mod = -1;
                }
                float motorSpeed = motor.getMotorSpeed() + mod;

                backLightSprite.stopAnimation(0);
                // Fuel is charged once per wheel on each call, even when the speed cap blocks the
                // change. A two-wheel car burns 0.005 per frame.
                carUpgrade.addFuel(Car.FUEL_CONSUMPTION);

                if (motorAccelerateSpeedCheck(motor.getMotorSpeed())) {
                    motor.enableMotor(true);
                    motor.setMotorSpeed(motorSpeed);
                    motor.setMaxMotorTorque(getUpgrade().getMaxForwardForceUpgradeValue());
                }
            }
        }
    }

    public void slowingDown() {
        slowingDown(false);
    }

    /**
     * Drives each motor toward zero speed. hardStop uses a fixed torque of 5 instead of the
     * upgrade's slow-down force. The loop returns at the first wheel without an active, enabled
     * motor, so later wheels keep their last command.
     */
    public void slowingDown(boolean hardStop) {
        for (CarWheel carWheel : this.carWheels) {
            RevoluteJoint motor = carWheel.getMotor();
            if (motor == null || !motor.isActive() || !motor.isMotorEnabled()) {
                return;
            }
            if (backLightSprite != null) {
                backLightSprite.stopAnimation(0);
            }

            motor.enableMotor(true);
            motor.setMotorSpeed(0);
            motor.setMaxMotorTorque(hardStop ? 5.0f : carUpgrade.getMaxSlowDownForceUpgradeValue());
        }
    }

    /**
     * Same scheme as slowingDown but with the upgrade's brake torque and back-light frame 1. The
     * screech plays once while brakeLock is clear and the car is faster than 15.
     */
    public void brake() {
        for (CarWheel carWheel : this.carWheels) {
            RevoluteJoint motor = carWheel.getMotor();
            if (motor == null || !motor.isActive() || !motor.isMotorEnabled()) {
                return;
            }

            if (isBrakeNoisy()) {
                if (!brakeLock) {
                    carSoundManager.getCarBrakeSound().play();
                    brakeLock = true;
                }
            }

            backLightSprite.stopAnimation(1);

            motor.enableMotor(true);
            motor.setMotorSpeed(0);
            motor.setMaxMotorTorque(carUpgrade.getMaxBrakeForceUpgradeValue());
        }
    }

    /**
     * Uses the signed forward speed, so moving left never counts as noisy.
     */
    private boolean isBrakeNoisy() {
        return 15.0f < getCarSpeed();
    }

    /**
     * Each call changes motor speed by 0.5 in the reverse direction, within the half-cap limit. It
     * uses half the forward torque and burns fuel per wheel at the lower reverse rate. The back
     * lights go to frame 2.
     */
    public void reverse() {

        for (CarWheel carWheel : this.carWheels) {
            RevoluteJoint motor = carWheel.getMotor();
            if (motor == null || !motor.isActive() || !motor.isMotorEnabled()) {
                return;
            }

            carUpgrade.addFuel(Car.FUEL_CONSUMPTION_REVERSE);

            float delta = -0.5f;
            if (reversedCar) {
                delta = 0.5f;
            }
            float motorSpeed = motor.getMotorSpeed() + delta;
            backLightSprite.stopAnimation(2);
            if (motorReverseSpeedCheck(motor.getMotorSpeed())) {
                motor.enableMotor(true);
                motor.setMotorSpeed(motorSpeed);
                motor.setMaxMotorTorque(carUpgrade.getMaxForwardForceUpgradeValue() * 0.5f);
            }
        }
    }

    /**
     * Returns -1 when wheel 0 has no motor joint, which callers cannot tell apart from a real
     * speed of -1.
     */
    public float getMotorSpeed() {

        if (this.carWheels[0].getMotor() != null) {
            return this.carWheels[0].getMotor().getMotorSpeed();
        } else {
            return -1;
        }
    }

    /**
     * Writes the rotational inertia (1 by default, 700 for oil trucks, 1000 for money trucks), the
     * mass and the center into the body's MassData. A center given as (0, 0) falls back to the
     * body's world center. Otherwise pixels are divided by the ratio; at 32, a center x of 300 px
     * becomes 9.375 m.
     */
    public void setCarMass(float mass, float centerX, float centerY) {
        if (this.carBody != null) {
            this.carBody.getMassData().I = 1.0f;
            if (this instanceof OilTruckCar) {
                this.carBody.getMassData().I = 700.0f;
            } else if (this instanceof MoneyTruckCar) {
                this.carBody.getMassData().I = 1000.0f;

            }

            this.carBody.getMassData().mass = mass;
            if (centerX != 0.0f || centerY != 0.0f) {
                this.carBody.getMassData().center.set(centerX / PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT, centerY / PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT);
            } else {
                this.carBody.getMassData().center.set(this.carBody.getWorldCenter());
            }
        }
    }

    public MassData getCarMassData() {
        return carBody.getMassData();
    }

    public int getStartPosX() {
        return carPosX;
    }

    public int getStartPosY() {
        return carPosY;
    }

    /**
     * Returns 0 once the sprite has been released by a teardown method.
     */
    @Override
    public float getX() {
        if (getCarSprite() == null) {
            return 0;
        }
        return getCarSprite().getX();
    }

    @Override
    public float getY() {
        if (getCarSprite() == null) {
            return 0;
        }
        return getCarSprite().getY();
    }

    /**
     * These use the unrotated sprite box. getFrontX is always the right edge, even for a reversed
     * car.
     */
    public float getCenterX() {
        return getCarSprite().getX() + getCarSprite().getWidth() * 0.5f;
    }

    public float getFrontX() {
        return getCarSprite().getX() + getCarSprite().getWidth();
    }

    public float getCenterY() {
        return getCarSprite().getY() + getCarSprite().getHeight() * 0.5f;
    }

    public void setStartX(int startX) {
        this.carPosX = startX;
    }

    public void setStartXY(int startX, int startY) {
        this.carPosX = startX;
        this.carPosY = startY;
    }

    public void setStartY(int startY) {
        this.carPosY = startY;
    }

    /**
     * Signed horizontal body velocity in Box2D units, metres per second. Vertical motion is
     * ignored.
     */
    public float getCarSpeed() {
        return carBody.getLinearVelocity().x;
    }

    /**
     * The absolute horizontal speed as a share of the upgrade's max speed. At 15 with a max of 30,
     * it returns 50.
     */
    public float getCarSpeedPercent() {
        float maxSpeed = carUpgrade.getMaxSpeed();
        return Math.abs(getCarSpeed()) * 100.0f / maxSpeed;
    }

    /**
     * Full velocity magnitude, used by isGetStuck. A car that is falling straight down still
     * counts as moving.
     */
    private float getCarBodySpeed() {
        return (float) Math.sqrt(Math.pow(carBody.getLinearVelocity().x, 2) + Math.pow(carBody.getLinearVelocity().y, 2));
    }

    @Override
    public CarUpgrade getUpgrade() {
        return carUpgrade;
    }

    /**
     * Airborne means the wheels are flagged off the ground and the chassis is not touching it.
     */
    public boolean isInAir() {
        return isWheelsInAir() && !isChassisOnGround();
    }

    /**
     * Also requires y to be above 100.
     */
    public boolean isInAir(float y) {
        if (isInAir() && 100 < y) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Works out to (max − speed/2) / max. With a max of 20 it gives 1 at rest and 0.75 at speed
     * 10. Moving backwards pushes it above 1.
     */
    public float getZoomValue() {
        return (getUpgrade().getMaxSpeedUpgradeValue() - getCarSpeed() * 0.5f) / getUpgrade().getMaxSpeedUpgradeValue();

    }


    /**
     * Removes visuals, smoke effects and the AI, but leaves the body and wheel joints in the
     * physics world. The pending wreck disabler is unregistered so it does not touch this car
     * later. Texture atlases are unloaded at the end.
     */
    public void destroyCarSpritesAndStopAI() {
        scene.unregisterUpdateHandler(wreckBodyDisablerUpdateHandler);

        if (this.getAi() != null) {
            this.getAi().stopAI();

        }
        this.exhaustGas.destroy();

        this.engineSmoking.destroy();

        if (carCargoBodySprite != null) {
            carCargoBodySprite.detachSelf();
        }
        if (getCarSprite() != null) {
            getCarSprite().detachSelf();
        }
        backLightSprite.detachSelf();
        frontLightSprite.detachSelf();
        for (CarWheel carWheel : carWheels) {
            carWheel.destroyWheelSprites();
        }
        // Dispose errors are swallowed so later cleanup still runs; a car without a cargo sprite
        // skips only that one.
        try {
            backLightSprite.dispose();
            frontLightSprite.dispose();
            if (carCargoBodySprite != null) {
                carCargoBodySprite.dispose();
            }
            getCarSprite().dispose();
        } catch (Exception ignored) {
        }
        backLightSprite = null;
        frontLightSprite = null;
        carSprite = null;
        carCargoBodySprite = null;
        for (Player player : players) {
            if (player != null && !isMenuCar) {
                player.destroyPlayerSprite();
            }
        }
        if (mBitmapTextureAtlasCar != null) {
            mBitmapTextureAtlasCar.unload();

        }
        if (mBitmapTextureAtlasCarBody != null) {
            mBitmapTextureAtlasCarBody.unload();
        }
    }


    @Override
    public void destroyUnit() {

        if (this.getAi() != null) {
            this.getAi().stopAI();
        }
        this.exhaustGas.destroy();
        this.engineSmoking.destroy();

        if (carBody != null) {
            activity.getPhysicsWorld().unregisterPhysicsConnector(carConnector);
            activity.getPhysicsWorld().destroyBody(carBody);
        }

        if (!isMenuCar) {
            for (CarWheel carWheel : carWheels) {
                carWheel.destroyWheel();

            }
            for (Player player : players) {
                if (player != null) {
                    player.destroyPlayer();
                }
            }
        }
        if (carCargoBodySprite != null) {
            carCargoBodySprite.detachSelf();
        }
        if (getCarSprite() != null) {
            getCarSprite().detachSelf();
        }
        backLightSprite.detachSelf();

        frontLightSprite.detachSelf();
        try {
            backLightSprite.dispose();
            frontLightSprite.dispose();
            getCarSprite().dispose();
            carCargoBodySprite.dispose();
            getCarSprite().dispose();
        } catch (Exception ignored) {
        }
        backLightSprite = null;
        frontLightSprite = null;
        carSprite = null;
        carCargoBodySprite = null;
        if (mBitmapTextureAtlasCar != null) {
            mBitmapTextureAtlasCar.unload();
        }
        if (mBitmapTextureAtlasCarBody != null) {
            mBitmapTextureAtlasCarBody.unload();
        }
    }

    public void destroyArmAndSmokes() {
        this.exhaustGas.destroy();
        this.engineSmoking.destroy();
        for (Player player : players) {
            if (player != null && !isMenuCar) {
                player.destroyPlayerSprite();
            }
        }
    }

    /**
     * A car that has not exploded still has lights and wheel joints, so they are removed before
     * the common teardown. explosedCar has already removed them for a wreck.
     */
    public void destroyCar() {
        if (!isExplosed()) {
            destroyLights();
            for (CarWheel carWheel : this.carWheels) {
                carWheel.destroyWheelsJoints();
            }

        }
        destroyUnit();
    }

    /**
     * The order matters: smoke stops, then lights and wheel joints go, and only then is the
     * chassis swapped for the wreck body.
     */
    public void explosedCar() {
        stopExhausting();
        this.engineSmoking.stopSmoking();

        destroyLights();
        for (CarWheel carWheel : this.carWheels) {
            carWheel.destroyWheelsJoints();
        }
        changeCarBodyToWreck();
    }

    public void destroyLights() {

        // Exceptions are swallowed here, for example on a menu car whose light sprites were never
        // created.
        try {
            backLightSprite.detachSelf();
            frontLightSprite.detachSelf();
            backLightSprite.dispose();
            frontLightSprite.dispose();
        } catch (Exception ignored) {
        }
    }

    @Override
    public boolean isExplosed() {
        return explosed;
    }

    @Override
    public void setExplosed(boolean explose) {
        this.explosed = explose;
    }

    public boolean isExplosedAnimFinished() {
        return explosedAnimFinished;
    }

    public void setExplosedAnimFinished(boolean explosedAnimFinished) {
        this.explosedAnimFinished = explosedAnimFinished;
    }

    /**
     * Picks the wreck shape: a fixed name for cargo cars and LumberTracktor, otherwise the body
     * name plus the sprite's tile count. Only an EnemyCar adds "Flipped" here. The "WRECK" tag
     * check lets the swap run once.
     */
    private void createWreckBody() {

        String currentCarBodyName = carSettings.getBodyName();
        if (this instanceof EnemyCar && reversedCar) {
            currentCarBodyName += "Flipped";
        }

        String wreckBodyName;
        if (this instanceof CargoCar) {
            wreckBodyName = "cargoCarWreck";
        } else if (this instanceof LumberTracktor) {
            wreckBodyName = "LumberTracktor2";
        } else {
            wreckBodyName = currentCarBodyName + getCarSprite().getTileCount();
        }
        if (this.carBody.getUserData() != "WRECK") {
            synchronized (carBody) {
                if (carCargoBodySprite != null) {
                    carCargoBodySprite.detachSelf();
                }
                // Frame 1 shows the wrecked picture. z 2 puts the wreck behind live cars once the
                // scene is re-sorted.
                carSprite.stopAnimation(1);
                carSprite.setZIndex(2);
                activity.getScene().sortChildren(true);
                // Reads the angle before the body is destroyed so the new wreck keeps the old tilt.
                float angle = this.carBody.getAngle();
                activity.getPhysicsWorld().unregisterPhysicsConnector(carConnector);
                // The old body is destroyed before the wreck body is created from the same sprite.
                // The new body then gets the saved angle, strong damping of 15 and a new
                // connector.
                activity.getPhysicsWorld().destroyBody(carBody);

                carBody = activity.getPhysicsEditorShapeLibrary().createBody(wreckBodyName, carSprite, activity.getPhysicsWorld());
                this.carBody.setAngularDamping(15.0f);
                this.carBody.setUserData("WRECK");
                carBody.setTransform(carBody.getPosition(), angle);
                carConnector = new PhysicsConnector(carSprite, this.carBody, true, true);
                activity.getPhysicsWorld().registerPhysicsConnector(carConnector);
            }
        }
    }

    /**
     * Players are removed before the chassis swap, wheels switch to wreck mode after it, and the
     * disabler then waits for the wreck to settle.
     */
    private void changeCarBodyToWreck() {
        for (Player player : players) {
            if (player != null) {
                player.destroyPlayer();
            }
        }

        this.createWreckBody();
        for (CarWheel carWheel : this.carWheels) {
            carWheel.changeToWreck();
        }
        scene.registerUpdateHandler(wreckBodyDisablerUpdateHandler);
    }

    @Override
    public void explose() {

        if (!isExplosed()) {
            if (isDrivable) {
                carSoundManager.engineSoundStop();

                if (getUpgrade().getShield() <= 0) {
                    activity.getGangsterGame().increaseDeadCounter();

                } else {
                    activity.getGangsterGame().increaseExploseMyselfCounter();
                }
            } else {
                if (!(this instanceof CargoCar)) {
                    if (activity.getCar().getGun() != null) {
                        activity.getGangsterGame().increaseKillCounter((getUpgrade().getShield() <= 0) ? activity.getCar().getGun().getIndex() : 4);
                    }
                }
            }
            carSoundManager.getExplosionSound().play();

            // Stays at the origin if the body is null. The blast and chain reaction then use (0,
            // 0).
            Vector2 explodePoint = new Vector2();

            if (getCarBody() != null && !isExplosed()) {
                explodePoint = getCarBody().getWorldCenter();
                explosedCar();
                setExplosed(true);
            }

            this.activity.getGangsterHud().carSpriteIconDetach(this, false);

            if (isDrivable) {
                this.activity.getCamera().stopChasing();
            }
            if (this.getAi() != null) {
                this.getAi().stopAI();
            }

            UnitTerrainExplosion unitTerrainExplosion = new UnitTerrainExplosion(this.activity, explodePoint, this instanceof ICargo);
            unitTerrainExplosion.setXY(explodePoint);
            unitTerrainExplosion.explose(this, isDrivable);

            // Pushes every active dynamic body in the world that is not a wreck, including other
            // cars' wheels and players. This car's own chassis is skipped because it now carries
            // the "WRECK" tag.
            Iterator<Body> bodies = activity.getPhysicsWorld().getBodies();
            while (bodies.hasNext()) {
                Body body = bodies.next();

                if (body != null && body.isActive() && body.getType() == BodyDef.BodyType.DynamicBody && body.getUserData() != "WRECK") {

                    Vector2 position = body.getPosition();


                    float exploseRadius = 20;
                    float power = 30;
                    float distance = position.dst(explodePoint);

                    // Distances past the 20 m radius are clamped to 19.99 m, so even far bodies
                    // get a tiny impulse, about 0.015.
                    if (distance > exploseRadius) {
                        distance = exploseRadius - 0.01f;
                    }
                    // Power falls off linearly and is negative, and the angle points from the body
                    // toward the blast, so the impulse pushes away. At 5 m the impulse is 22.5; at
                    // 0 m it is the full 30.
                    power = -((exploseRadius - distance) / exploseRadius) * power;
                    float angle = (float) Math.atan2(explodePoint.y - position.y, explodePoint.x - position.x);

                    body.applyLinearImpulse((float) Math.cos(angle) * power, (float) Math.sin(angle) * power, body.getPosition().x, body.getPosition().y, true);
                }
            }
            // Only the first packed cargo is checked. If it is a CargoCar within 300 px
            // horizontally, it explodes too.
            ICargo cargo = null;
            if (0 < this.activity.getCargoPackingUp().getCargoCount()) {
                cargo = this.activity.getCargoPackingUp().getCargos().get(0);
            }
            if (cargo != null) {
                if (cargo instanceof CargoCar && Math.abs(getX() - cargo.getSprite().getX()) < 300) {
                    ((CargoCar) this.activity.getCargoPackingUp().getCargos().get(0)).explose();
                }
            }
        }
    }

    /**
     * Seat 0, the driver seat for a drivable car. It may be null.
     */
    public Player getPlayer() {
        return (players[0]);
    }

    public Player[] getPlayers() {
        return (players);
    }

    public void destroyPlayers() {
        for (Player player : players) {
            if (player == null) {
                continue;
            }
            player.destroyPlayer();
        }
    }

    public void stop() {
        slowingDown();
    }

    /**
     * Distance in metres between the two bodies' world centers.
     */
    public float distance(IUnit target) {
        Vector2 unitPos = target.getBody().getWorldCenter();
        Vector2 playerPos = getCarBody().getWorldCenter();

        return playerPos.dst(unitPos);

    }

    /**
     * True when the other car is behind this one relative to the way it faces: to the left of a
     * normal car or to the right of a reversed one.
     */
    public boolean isNeedReverse(Car unit) {
        float unitX = unit.getCarBody().getWorldCenter().x;
        float carX = getCarBody().getWorldCenter().x;
        if ((unitX < carX && !isReversedCar())
                || carX < unitX && isReversedCar()) {
            return true;
        } else {
            return false;
        }
    }

    public void startAI() {
        this.ai = new CarAI(this.activity, this);

    }

    public CarAI getAi() {
        return ai;
    }


    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    /**
     * Adds the settings' rotate speed to the angular velocity while it is below 5 rad/s. From 4.8
     * with a step of 0.5 it becomes 5.3, and later calls do nothing. rotateUp mirrors this below
     * -5.
     */
    public void rotateDown() {

        float angularVelocity = getAngularVelocity();
        if (angularVelocity < 5.0f) {
            angularVelocity = angularVelocity + carSettings.getRotateSpeed();
            getCarBody().setAngularVelocity(angularVelocity);
        }
    }

    public void rotateUp() {

        float angularVelocity = getAngularVelocity();
        if (-5.0f < angularVelocity) {
            angularVelocity = angularVelocity - carSettings.getRotateSpeed();
            getCarBody().setAngularVelocity(angularVelocity);
        }
    }

    public float getAngularVelocity() {
        return getCarBody().getAngularVelocity();
    }

    public void resetRotation() {
        getCarBody().setAngularVelocity(0);
    }

    /**
     * x and y are relative to the camera view and are turned into scene points from the camera
     * center. With center x 1000, width 800 and x 100, the target is 700. Every seat aims at the
     * same point; THOMPSON guns are left to shootUpdateHandler.
     */
    public void shootToTargetXY(float x, float y) {
        for (Player player : players) {
            if (player == null) {
                continue;
            }
            Gun gun = player.getGun();
            if (gun != null) {
                float targetX = activity.getCamera().getCenterX() - (CAMERA_WIDTH) * 0.5f + x;
                float targetY = activity.getCamera().getCenterY() - (CAMERA_HEIGHT) * 0.5f + y;
                shoot.setShoot(player, targetX, targetY);
                if (gun.getIndex() != Gun.GunType.THOMPSON.getValue()) {
                    gun.shoot(this, shoot);
                }
            }
        }
    }


    /**
     * Aims every seat at the target car's seat-0 player body, converting metres to pixels. The
     * target must have a seated player with a body.
     */
    public void shootToCar(Car car) {
        for (Player player : players) {
            if (player == null) {
                continue;
            }
            Gun gun = player.getGun();
            if (gun != null) {
                float targetX;
                float targetY;
                targetX = car.getPlayer().getBody().getWorldCenter().x * PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;
                targetY = car.getPlayer().getBody().getWorldCenter().y * PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;


                shoot.setShoot(player, targetX, targetY);
                gun.shoot(this, shoot);
            }
        }
    }

    /**
     * Call after createCar and after guns are seated. The THOMPSON handler is registered only if a
     * seat holds that gun at this moment.
     */
    public void startUpdateHandlers() {
        scene.registerUpdateHandler(driverCarTimer);
        for (Player player : players) {
            if (player == null) {
                continue;
            }
            Gun gun = player.getGun();
            if (gun != null) {
                if (gun.getIndex() == Gun.GunType.THOMPSON.getValue()) {
                    scene.registerUpdateHandler(shootUpdateHandler);
                }
            }
        }
    }

    /**
     * Unregisters by checking the guns seated now. A THOMPSON swapped away after the start leaves
     * its handler registered.
     */
    public void stopUpdateHandlers() {
        for (Player player : players) {
            if (player == null) {
                continue;
            }
            Gun gun = player.getGun();
            if (gun != null) {
                if (gun.getIndex() == Gun.GunType.THOMPSON.getValue()) {
                    scene.unregisterUpdateHandler(shootUpdateHandler);
                }
            }
        }
        scene.unregisterUpdateHandler(driverCarTimer);
    }

    public void setVisible(boolean visible) {
        getCarSprite().setVisible(visible);
        for (CarWheel carWheel : carWheels) {
            carWheel.setVisible(visible);
        }

        if (!isMenuCar) {

            // Lights follow both the requested visibility and the carLights switch.
            backLightSprite.setVisible(visible && carLights);
            frontLightSprite.setVisible(visible && carLights);
            for (Player player : players) {
                if (player != null) {
                    player.getArmSprite().setVisible(visible);
                    player.getPlayerSprite().setVisible(visible);
                }
            }
        }
    }

    /**
     * showCargoPlato runs first so the plate state is current. The car sprite is tinted fully
     * black, and each wheel does the same.
     */
    public void putIntoShadow() {
        this.showCargoPlato();
        getCarSprite().setColor(0.0f, 0.0f, 0.0f, 1.0f);
        for (CarWheel carWheel : carWheels) {
            carWheel.putIntoShadow();
        }
    }

    public void backFromShadow() {
        this.showCargoPlato();
        getCarSprite().setColor(1.0f, 1.0f, 1.0f, 1.0f);
        for (CarWheel carWheel : carWheels) {
            carWheel.backFromShadow();
        }
    }


    /**
     * Scene x of the cargo plate: the car's x plus the back light's local x plus 10 px.
     */
    public float getPlatoX() {
        return getCarSprite().getX() + backLightSprite.getX() + 10;
    }

    @Override
    public boolean isDrivable() {
        return isDrivable;
    }

    public boolean isReversedCar() {
        return reversedCar;
    }

    /**
     * createCarBody reads this flag, so set it before createCar.
     */
    public void setReverse(boolean reverse) {
        this.reversedCar = reverse;
    }

    public boolean isExhausting() {
        return exhaustGas.isSmoking();
    }

    public void startExhausting() {
        this.exhaustGas.startSmoking();
    }

    public void stopExhausting() {
        this.exhaustGas.stopSmoking();
    }

    @Override
    public boolean isMenuCar() {
        return this.isMenuCar;
    }

    public boolean isShooting() {
        return shooting;
    }

    /**
     * Unlike setActive, players and lights are left alone. Wheels and the car sprite are shown or
     * hidden along with activation.
     */
    public void setActiveCar(boolean active) {
        carBody.setActive(active);
        for (CarWheel carWheel : carWheels) {
            carWheel.setActive(active);
            carWheel.setVisible(active);
        }
        getCarSprite().setVisible(active);
    }

    public boolean isActive() {
        return carBody.isActive();
    }

    /**
     * Also activates the player bodies and routes visibility through setVisible, so lights follow
     * carLights.
     */
    public void setActive(boolean active) {
        carBody.setActive(active);
        for (CarWheel carWheel : carWheels) {
            carWheel.setActive(active);
        }
        for (Player player : players) {
            if (player != null && player.getBody() != null) {
                player.getBody().setActive(active);
            }
        }
        setVisible(active);
    }

    public CarSoundManager getCarSoundManager() {
        return carSoundManager;
    }

    public void setCarToSideQuest() {
        // Zero angular damping lets the body spin freely, and frame 0 shows the undamaged picture.
        carBody.setAngularDamping(0.0f);
        this.getCarSprite().stopAnimation(0);
    }

    /**
     * Assigned in the constructor before loadCarAssets needs it. It is protected so subclasses can
     * reach the activity.
     */
    protected GangstersActivity activity;

    @Override
    public Body getBody() {
        return getCarBody();
    }

    @Override
    public Sprite getSprite() {
        return getCarSprite();
    }

    /**
     * True when the body is nearly still, both angular and full linear speed under 0.01, with its
     * wheels off the ground and its chassis resting on it.
     */
    public boolean isGetStuck() {
        float angularVelocity = getAngularVelocity();
        float carBodySpeed = getCarBodySpeed();


        return (Math.abs(angularVelocity) < 0.01f) && (carBodySpeed < 0.01f) && isWheelsInAir() && isChassisOnGround();
    }

    public int getMeter() {
        return this.meterAtSideQuest;
    }

    private boolean isWheelsInAir() {
        return wheelsInAir;
    }

    /**
     * Callers report wheel contact here. isInAir and isGetStuck read it.
     */
    public void setWheelsInAir(boolean wheelOnNotGround) {
        this.wheelsInAir = wheelOnNotGround;
    }

    public boolean isChassisOnGround() {
        return chassisOnGround;
    }

    public void setChassisOnGround(boolean chassisOnGround) {
        this.chassisOnGround = chassisOnGround;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


    public boolean isCarLights() {
        return carLights;
    }

    public void setCarLights(boolean carLights) {
        this.carLights = carLights;
    }

    @Override
    public Scene getScene() {
        return scene;
    }

    @Override
    public int getWheelCount() {
        return carWheels.length;
    }

    /**
     * Derived from the last seat filled by addGunToPlayer, so it is 2 after a seat-1 assignment
     * even if seat 0 is empty.
     */
    public int getPlayerCount() {
        return (playerNumber + 1);
    }

    @Override
    public CarSettings getCarSettings() {
        return carSettings;
    }

    /**
     * Negative amounts passed to CarUpgrade.addFuel per wheel per call. Reversing costs 0.0015
     * against 0.0025 for forward gas.
     */
    public static final float FUEL_CONSUMPTION = -0.0025f;
    public static final float FUEL_CONSUMPTION_REVERSE = -0.0015f;

    /**
     * Two seats: seat 0 for the driver or first gunner, seat 1 for a second gunner on non-drivable
     * cars.
     */
    private static final int MAX_PLAYER_COUNT = 2;
}
