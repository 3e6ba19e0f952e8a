/*
 * Reads a level description from an XML map asset, turns each entity element into a game unit and
 * registers those units with the activity. loadMap drives the sequence. First mapLoading parses
 * the file and only queues raw attribute records. Then addUnitsToWorld builds a unit per record
 * through a type-number switch, pairs bridge heads, queues enemy and police car descriptions and,
 * on quest 0, adds quest trigger sprites. Afterwards it builds lookup tables from physics bodies
 * and sprites back to their units, and countQuestDistance sets the quest distance from the
 * farthest building.
 */
package com.cylarel.gangsters.maploader;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.cars.Car;
import com.cylarel.gangsters.cars.EnemyCarInfo;
import com.cylarel.gangsters.gameservice.World;
import com.cylarel.gangsters.loading.LoadingBaseGameActivity;
import com.cylarel.gangsters.player.Player;
import com.cylarel.gangsters.quest.Quest;
import com.cylarel.gangsters.quest.QuestType;
import com.cylarel.gangsters.textures.Textures;
import com.cylarel.gangsters.units.IUnit;
import com.cylarel.gangsters.units.IUnitTerrainBuilding;
import com.cylarel.gangsters.units.LocationPoint;
import com.cylarel.gangsters.units.UnitTerrainRitz;
import com.cylarel.gangsters.units.physics.UnitPhysics;
import com.cylarel.gangsters.units.physics.UnitPhysicsBarrel;
import com.cylarel.gangsters.units.physics.UnitPhysicsBeam;
import com.cylarel.gangsters.units.physics.UnitPhysicsBodega;
import com.cylarel.gangsters.units.physics.UnitPhysicsBox;
import com.cylarel.gangsters.units.physics.UnitPhysicsBrick;
import com.cylarel.gangsters.units.physics.UnitPhysicsBridge;
import com.cylarel.gangsters.units.physics.UnitPhysicsConcreteBox;
import com.cylarel.gangsters.units.physics.UnitPhysicsCraneAbstract;
import com.cylarel.gangsters.units.physics.UnitPhysicsCraneWithBall;
import com.cylarel.gangsters.units.physics.UnitPhysicsCraneWithBeam;
import com.cylarel.gangsters.units.physics.UnitPhysicsDemolitionBall;
import com.cylarel.gangsters.units.physics.UnitPhysicsExplosiveBarrel;
import com.cylarel.gangsters.units.physics.UnitPhysicsHill;
import com.cylarel.gangsters.units.physics.UnitPhysicsMetalBarrel;
import com.cylarel.gangsters.units.physics.UnitPhysicsMine;
import com.cylarel.gangsters.units.physics.UnitPhysicsQueue;
import com.cylarel.gangsters.units.physics.UnitPhysicsRamp;
import com.cylarel.gangsters.units.physics.UnitPhysicsRock;
import com.cylarel.gangsters.units.physics.UnitPhysicsSplinePoint;
import com.cylarel.gangsters.units.physics.UnitPhysicsStage;
import com.cylarel.gangsters.units.physics.UnitPhysicsStandingPlayer;
import com.cylarel.gangsters.units.physics.UnitPhysicsSteelBeam;
import com.cylarel.gangsters.units.physics.UnitPhysicsTeeter;
import com.cylarel.gangsters.units.physics.UnitPhysicsTrafficLight;
import com.cylarel.gangsters.units.physics.UnitPhysicsWoodBeam;
import com.cylarel.gangsters.units.terrain.UnitTerrainBank;
import com.cylarel.gangsters.units.terrain.UnitTerrainBench;
import com.cylarel.gangsters.units.terrain.UnitTerrainBigBridge;
import com.cylarel.gangsters.units.terrain.UnitTerrainBigRock;
import com.cylarel.gangsters.units.terrain.UnitTerrainBurger;
import com.cylarel.gangsters.units.terrain.UnitTerrainBush;
import com.cylarel.gangsters.units.terrain.UnitTerrainCarService;
import com.cylarel.gangsters.units.terrain.UnitTerrainElectricPole;
import com.cylarel.gangsters.units.terrain.UnitTerrainGasStation;
import com.cylarel.gangsters.units.terrain.UnitTerrainGunShop;
import com.cylarel.gangsters.units.terrain.UnitTerrainHouse;
import com.cylarel.gangsters.units.terrain.UnitTerrainJunkYard;
import com.cylarel.gangsters.units.terrain.UnitTerrainPalmTree;
import com.cylarel.gangsters.units.terrain.UnitTerrainPlant;
import com.cylarel.gangsters.units.terrain.UnitTerrainPoliceStation;
import com.cylarel.gangsters.units.terrain.UnitTerrainPub;
import com.cylarel.gangsters.units.terrain.UnitTerrainStopTable;
import com.cylarel.gangsters.units.terrain.UnitTerrainStreetWithLamps;
import com.cylarel.gangsters.units.terrain.UnitTerrainTree;
import com.cylarel.gangsters.units.terrain.UnitTerrainWareHouse;

import java.text.DecimalFormat;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.SAXUtils;
import org.andengine.util.level.IEntityLoader;
import org.andengine.util.level.LevelLoader;
import org.xml.sax.Attributes;

public class MapLoader {

    // constants
    private static final String TAG_ENTITY = "entity";
    /**
     * Attribute names read from each entity element. Any of them except the type may be absent,
     * and the parser then substitutes -1.
     */
    private static final String TAG_ENTITY_ATTRIBUTE_TYPE = "type";
    private static final String TAG_ENTITY_ATTRIBUTE_X = "x";
    private static final String TAG_ENTITY_ATTRIBUTE_Y = "y";
    private static final String TAG_ENTITY_ATTRIBUTE_Z = "z";
    private static final String TAG_ENTITY_ATTRIBUTE_C1X = "c1x";
    private static final String TAG_ENTITY_ATTRIBUTE_C1Y = "c1y";
    private static final String TAG_ENTITY_ATTRIBUTE_C2X = "c2x";
    private static final String TAG_ENTITY_ATTRIBUTE_C2Y = "c2y";
    private static final String TAG_ENTITY_ATTRIBUTE_BX = "bx";
    private static final String TAG_ENTITY_ATTRIBUTE_BY = "by";

    private static final String TAG_LEVEL = "level";
    /**
     * Attribute of the level element; only the value 1 turns rain on.
     */
    private static final String TAG_LEVEL_ATTRIBUTE_RAIN = "rain";

    /**
     * Static, so all readers see the flag of the most recently parsed map. If a map has no level
     * element, the flag keeps the value from the previous load.
     */
    public static boolean RAINING = false;

    // fields
    private final GangstersActivity activity;

    /**
     * The activity's own unit list, held by reference, so units built here land directly in the
     * activity's list.
     */
    private final List<IUnit> units;
    /**
     * Open bridge heads waiting for a matching right end. They are closed first-in first-out, so
     * the first right head in the file joins the first still-open left head.
     */
    private final List<LocationPoint> leftBridgeHeads; // left bridge heads list
    private final List<LocationPoint> splineList;
    /**
     * Raw entity records in file order. Parsing fills it and addUnitsToWorld walks it in the same
     * order, which matters for bridge pairing, the warehouse icon and quest trigger limits.
     */
    private final List<UnitPhysicsQueue> unitQueue; // queue

    /**
     * Filled by initSpriteBodyHashTable from physics units and enemy cars; null until the first
     * loadMap.
     */
    private Hashtable<Sprite, IUnit> spriteUnitHashTable;//make quick access possible to Sprite's Unit
    private Hashtable<Body, IUnit> bodyUnitHashTable; //make quick access possible to Body's Unit

    /**
     * Sequential id given to each enemy and police car description. loadMap does not reset it, so
     * ids keep rising across loads on the same loader.
     */
    private int enemyCounter; // count of added EnemyCars

    /**
     * First-in first-out: getNextQuestTrigger returns the head, and removeQuestTrigger detaches
     * and drops it.
     */
    private final List<Sprite> questTriggerSpriteList; // quest sprites (used for quest 0)
    /**
     * Traffic lights in file order; removeQuestTrigger switches the oldest one to green and drops
     * it.
     */
    private final List<UnitPhysicsTrafficLight> trafficLightsList;

    /**
     * Building unit with the largest sprite x, as found by countQuestDistance.
     */
    private IUnit destinationUnitTerrain; // farthest building unit
    /**
     * File x of the last building built in queue order, or -1 when this load built none; used for
     * the last quest icon.
     */
    private float lastUnitX;
    /**
     * Not reset between loads, so only the first warehouse built by this loader adds its quest
     * icon.
     */
    private int wareHouseCounter; // count of added wareHouse

    /**
     * Allocates the working lists. The unit, physics unit, enemy player and enemy car lists belong
     * to the activity and are only appended to here.
     */
    public MapLoader(GangstersActivity activity) {
        this.activity = activity;

        this.units = activity.getUnits();

        // leftBridgeHeads
        leftBridgeHeads = new Vector<LocationPoint>();

        // splineList
        splineList = new Vector<LocationPoint>();

        // queue
        unitQueue = new Vector<UnitPhysicsQueue>();

        // quest sprites
        questTriggerSpriteList = new Vector<Sprite>();

        // traffic lights
        trafficLightsList = new Vector<UnitPhysicsTrafficLight>();

        enemyCounter = 0;

        wareHouseCounter = 0;
    }

    /**
     * Each step needs the one before: the file must be parsed before units are built, and the
     * crane counter reset and the quest distance scan run only once every unit exists.
     */
    public void loadMap(Quest quest) {
        // Reset so that addUnitsToWorld adds a last quest icon only when this load actually built
        // a building.
        lastUnitX = -1;

        mapLoading();

        addUnitsToWorld(quest);

        // Reset once every crane of this map has been constructed, so the next load starts this
        // static counter from zero.
        UnitPhysicsCraneAbstract.COUNTER = 0;

        // Runs after the unit list is complete, because it scans building sprites.
        countQuestDistance();

        // The icon list is refreshed only when the map was rebuilt in full.
        if (!activity.isPreviousQuestTheSame()) {
            activity.getGangsterHud().updateIconList();
        }
    }

    /**
     * Builds every queued record, then switches beams to dynamic bodies and fills the two lookup
     * tables. The tables read the activity's physics unit and enemy car lists, so they must be
     * built after all units have been added.
     */
    private void addUnitsToWorld(Quest quest) {
        for (UnitPhysicsQueue queue : unitQueue) {
            AddUnitToWorld(queue);
        }

        convertStaticToDynamic();

        initUnitBodyHashTable();

        initSpriteBodyHashTable();

        if (!activity.isPreviousQuestTheSame()) {
            // lastUnitX stays -1 when no building was built, which skips the icon; KILL quests
            // never get it.
            if (0 <= lastUnitX) { // add last quest icon
                if (!quest.getType().equals(QuestType.KILL)) {
                    activity.getGangsterHud().addLastQuestIcon(lastUnitX);
                }
            }
        }
    }

    /**
     * Picks the file from the game state: world index 2 and quest index 3 give "2" plus "03", so
     * the loader opens maps/map203.map. Only the last digit of the world index counts, so world 12
     * would open the same file.
     */
    private void mapLoading() {
        // The pattern pads to at least two digits, so quest 3 becomes "03", while 123 stays "123".
        final String questIndexString = new DecimalFormat("#00").format(activity.getGangsterGame().getActualQuestIndex());
        final String mapIndexString = (activity.getGangsterGame().getActualWorldIndex() % 10) + questIndexString;

        final String MAP_FILE_NAME = "map" + mapIndexString + ".map";

        final LevelLoader levelLoader = new LevelLoader();
        levelLoader.setAssetBasePath("maps/");

        // Handler for the level element. It creates no entity and only sets the static rain flag.
        levelLoader.registerEntityLoader(TAG_LEVEL, new IEntityLoader() {
            @Override
            public IEntity onLoadEntity(String pEntityName, final Attributes pAttributes) {
                if (SAXUtils.getIntAttribute(pAttributes, TAG_LEVEL_ATTRIBUTE_RAIN, 0) == 1) {
                    RAINING = true;
                }
                else {
                    RAINING = false;
                }
                return null;
            }
        });

        // Handler for each entity element. It only records the attributes, so no unit exists until
        // addUnitsToWorld runs.
        levelLoader.registerEntityLoader(TAG_ENTITY, new IEntityLoader() {
            @Override
            public IEntity onLoadEntity(String pEntityName, final Attributes pAttributes) {
                // read values from file
                final int type = SAXUtils.getIntAttributeOrThrow(pAttributes, TAG_ENTITY_ATTRIBUTE_TYPE);
                // Optional attributes fall back to -1. Their meaning depends on the type; for
                // example, z selects the big bridge variant, and bx, by give a second point for
                // traffic lights, ball cranes and hills.
                final int x = SAXUtils.getIntAttribute(pAttributes, TAG_ENTITY_ATTRIBUTE_X, -1);
                final int y = SAXUtils.getIntAttribute(pAttributes, TAG_ENTITY_ATTRIBUTE_Y, -1);
                final int z = SAXUtils.getIntAttribute(pAttributes, TAG_ENTITY_ATTRIBUTE_Z, -1);
                final int c1x = SAXUtils.getIntAttribute(pAttributes, TAG_ENTITY_ATTRIBUTE_C1X, -1);
                final int c1y = SAXUtils.getIntAttribute(pAttributes, TAG_ENTITY_ATTRIBUTE_C1Y, -1);
                final int c2x = SAXUtils.getIntAttribute(pAttributes, TAG_ENTITY_ATTRIBUTE_C2X, -1);
                final int c2y = SAXUtils.getIntAttribute(pAttributes, TAG_ENTITY_ATTRIBUTE_C2Y, -1);
                final int bx = SAXUtils.getIntAttribute(pAttributes, TAG_ENTITY_ATTRIBUTE_BX, -1);
                final int by = SAXUtils.getIntAttribute(pAttributes, TAG_ENTITY_ATTRIBUTE_BY, -1);

                unitQueue.add(new UnitPhysicsQueue(type, x, y, z, c1x, c1y, c2x, c2y, bx, by));

                return null;
            }
        });

        // Any failure, including a missing file or an entity without a type attribute, is printed
        // and swallowed. Records queued before the failure are still built by addUnitsToWorld.
        try {
            levelLoader.loadLevelFromAsset(activity.getAssets(), MAP_FILE_NAME);
        }
        catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one unit from a queued record, registers it in the activity's lists and, on quest 0,
     * may give it a quest trigger sprite.
     */
    private void AddUnitToWorld(UnitPhysicsQueue queue) {
        IUnit unit = null;
        int type = queue.getType();
        // neededToReload is consulted only when the previous quest is the same. A fresh quest
        // builds every record, and a skipped record leaves unit null, so nothing is registered.
        if (!activity.isPreviousQuestTheSame() || neededToReload(type)) {
            int x = queue.getX();
            int y = queue.getY();
            int z = queue.getZ();
            int c1x = queue.getC1x();
            int c1y = queue.getC1y();
            int c2x = queue.getC2x();
            int c2y = queue.getC2y();
            int bx = queue.getBx();
            int by = queue.getBy();
            // Each case sets unit to the built object. Unit stays null for records that only feed
            // other lists (bridge heads, car descriptions) and for type numbers without a case,
            // which are ignored.
            switch (type) {
                // street objects
                case 0:
                    unit = new UnitTerrainRitz(activity, x, y);
                    break;
                case 1:
                    unit = new UnitPhysicsStage(activity, x, y, 1);
                    break;
                case 2:
                    unit = new UnitPhysicsRamp(activity, x, y,1, false);
                    break;
                case 3:
                    unit = new UnitPhysicsRamp(activity, x, y,1, true);
                    break;
                case 4:
                    unit = new UnitPhysicsBox(activity, x, y);
                    break;
                case 5:
                    unit = new UnitPhysicsMine(activity, x, y);
                    break;
                case 6:
                    unit = new UnitPhysicsBarrel(activity, x, y);
                    break;
                case 7:
                    unit = new UnitPhysicsMetalBarrel(activity, x, y);
                    break;
                case 8:
                    unit = new UnitPhysicsExplosiveBarrel(activity, x, y);
                    break;
                case 9:
                    unit = new UnitTerrainStopTable(activity, x, y);
                    break;
                case 10:
                    y += 46; // correction
                    unit = new UnitTerrainElectricPole(activity, x, y);
                    break;
                case 11:
                    unit = new UnitTerrainGasStation(activity, x, y);
                    break;
                case 12:
                    type = type - 12; // correction
                    unit = new UnitTerrainWareHouse(activity, x, y, type);
                    // Post-increment: only the record that finds the counter at 0 adds the quest
                    // icon at its x.
                    if (0 == wareHouseCounter++) {
                        activity.getGangsterHud().addQuestIcon(4, x);
                    }
                    break;
                case 13:
                    type = type - 13; // correction
                    unit = new UnitTerrainHouse(activity, x, y, type);
                    break;
                case 14:
                    // Type 14 only opens a hanging bridge; the bridge unit is built later when a
                    // right head arrives.
                    leftBridgeHeads.add(new LocationPoint(x, y, UnitPhysicsBridge.LocationPointType.HANGING));
                    unit = null;
                    break;
                case 15:
                    // A right head with no open left head is dropped without building a bridge.
                    if (0 < leftBridgeHeads.size()) {
                        unit = new UnitPhysicsBridge(activity, leftBridgeHeads.remove(0), new LocationPoint(x, y, UnitPhysicsBridge.LocationPointType.HANGING));
                    }
                    break;
                case 16:
                    unit = new UnitTerrainGunShop(activity, x, y);
                    break;
                case 17:
                    unit = new UnitTerrainCarService(activity, x, y);
                    break;
                case 18:
                case 19:
                case 20:
                case 21:
                case 22:
                case 23:
                    // Types 18 to 23 are only described here; createEnemyCar derives the car and
                    // its side from the type.
                    createEnemyCar(x, y, z, type);
                    unit = null;
                    break;
                case 24: // stiff
                case 39: // stiff normal
                case 41: // ditch
                    // The kind is stored on the queued point, so the bridge can read it when the
                    // matching right head is processed.
                    UnitPhysicsBridge.LocationPointType locationPointType = UnitPhysicsBridge.LocationPointType.STIFF;
                    if (type == 39) {
                        locationPointType = UnitPhysicsBridge.LocationPointType.STIFF_NORMAL;
                    }
                    else if (type == 41) {
                        locationPointType = UnitPhysicsBridge.LocationPointType.DITCH;
                    }
                    leftBridgeHeads.add(new LocationPoint(x, y, locationPointType));
                    unit = null;
                    break;
                case 25: // stiff
                case 40: // stiff normal
                case 42: // ditch
                    locationPointType = UnitPhysicsBridge.LocationPointType.STIFF;
                    if (type == 40) {
                        locationPointType = UnitPhysicsBridge.LocationPointType.STIFF_NORMAL;
                    }
                    else if (type == 42) {
                        locationPointType = UnitPhysicsBridge.LocationPointType.DITCH;
                    }
                    // Pairs the oldest open left head with this right head. For example, left
                    // heads A then B followed by right heads C then D give the bridges A–C and
                    // B–D.
                    if (0 < leftBridgeHeads.size()) {
                        unit = new UnitPhysicsBridge(activity, leftBridgeHeads.remove(0), new LocationPoint(x, y, locationPointType));
                    }
                    break;
                case 26:
                    unit = new UnitTerrainBench(activity, x, y);
                    break;
                case 27:
                    unit = new UnitPhysicsRock(activity, x, y, 0);
                    break;
                case 28:
                    unit = new UnitPhysicsTrafficLight(activity, x, y, bx, by);

                    // Also kept in file order, so that removeQuestTrigger can switch the lights to
                    // green one by one.
                    trafficLightsList.add((UnitPhysicsTrafficLight) unit);
                    break;
                case 29:
                    unit = new UnitTerrainBurger(activity, x, y);
                    break;
                case 30:
                    unit = new UnitPhysicsStage(activity, x, y, 2);
                    break;
                case 31:
                    unit = new UnitPhysicsRamp(activity, x, y, 2, false);
                    break;
                case 32:
                    unit = new UnitPhysicsRamp(activity, x, y, 2, true);
                    break;
                case 33: // big rock
                    unit = new UnitTerrainBigRock(activity, x, y, 0);
                    break;
                case 34: // bush
                    unit = new UnitTerrainBush(activity, x, y, 0);
                    break;
                case 35: // bush
                    unit = new UnitTerrainBush(activity, x, y, 1);
                    break;
                case 36: // tree
                    unit = new UnitTerrainTree(activity, x, y, 0);
                    break;
                case 37: // tree
                    unit = new UnitTerrainTree(activity, x, y, 1);
                    break;
                case 38:
                    unit = new UnitTerrainBigBridge(activity, x, y);

                    // bridge juts
                    if (0 < z) {
                        // With z above 0, this big bridge opens a left head offset by 56 in y from
                        // the big bridge's own y.
                        leftBridgeHeads.add(new LocationPoint(x, y + 56, UnitPhysicsBridge.LocationPointType.BIGBRIDGE));
                    } // closes the pending bridge head with this big bridge
                    else if (-2 == z) {
                        // With z equal to -2, the big bridge closes the oldest open head. The
                        // right end lies one bridge texture width past x; for example, x 500 and a
                        // texture width of 300 give 800. Any other z builds only the big bridge
                        // terrain.
                        ITextureRegion bridgeTexture = Textures.unitTerrainTexturesHashTable.get("bridge.png");
                        UnitPhysicsBridge.LocationPointType unitPhysicsBridgeType = UnitPhysicsBridge.LocationPointType.BIGBRIDGE;
                        // In the BERMUDA world the closing point uses the spline big bridge kind
                        // instead.
                        if (World.BERMUDA == activity.getGangsterGame().getActualWorldIndex()) {
                            unitPhysicsBridgeType = UnitPhysicsBridge.LocationPointType.BIGBRIDGE_SPLINE;
                        }
                        unit = new UnitPhysicsBridge(activity, leftBridgeHeads.remove(0), new LocationPoint((int)bridgeTexture.getWidth() + x, y + 56, unitPhysicsBridgeType));
                    }
                    break;
                case 43: // hill
                    // The hill is built from four points taken from x,y, then bx,by, then c1x,c1y,
                    // then c2x,c2y; it receives no activity.
                    unit = new UnitPhysicsHill(
                            new LocationPoint(x, y, UnitPhysicsBridge.LocationPointType.HILL),
                            new LocationPoint(bx, by, UnitPhysicsBridge.LocationPointType.HILL),
                            new LocationPoint(c1x, c1y, UnitPhysicsBridge.LocationPointType.HILL),
                            new LocationPoint(c2x, c2y, UnitPhysicsBridge.LocationPointType.HILL)
                    );
                    break;
                case 47: // rock
                    unit = new UnitPhysicsRock(activity, x, y, 1);
                    break;
                case 48:
                case 49:
                case 50:
                    // 48, 49 and 50 become variants 0, 1 and 2.
                    type = type - 48; // correction
                    unit = new UnitPhysicsBrick(activity, x, y, type);
                    break;
                case 51:
                case 52:
                case 53:
                    // 51, 52 and 53 become variants 0, 1 and 2.
                    type = type - 51; // correction
                    unit = new UnitPhysicsTeeter(activity, x, y, type);
                    break;
                case 54:
                case 55:
                    // 54 gives variant 0 and 55 gives variant 1; both also take bx, by as an extra
                    // point.
                    unit = new UnitPhysicsCraneWithBall(activity, x, y, bx, by, type - 54);
                    break;
                case 56:
                case 58:
                    // 56 gives -1, which Math.max clamps to 0, and 58 gives 1.
                    type = type - 57; // correction
                    unit = new UnitPhysicsCraneWithBeam(activity, x, y, Math.max(0, type));
                    break;
                case 59:
                case 60:
                case 61:
                case 62: // isBackground
                case 63: // isBackground
                case 64: // isBackground
                    // The variant cycles 0, 1, 2 over 59 to 61 and again over 62 to 64, and the
                    // flag is true only for 62 to 64. For example, 63 gives variant 1 with the
                    // flag true.
                    unit = new UnitPhysicsSteelBeam(activity, x, y, (type - 59) % 3, 61 < type);
                    break;
                case 65:
                case 66:
                case 67:
                case 68: // isBackground
                case 69: // isBackground
                case 70: // isBackground
                    // Same scheme as the steel beams: 69 gives (69 - 65) % 3 = 1 with the flag
                    // true, and 65 gives 0 with the flag false.
                    unit = new UnitPhysicsWoodBeam(activity, x, y, (type - 65) % 3, 67 < type);
                    break;
                case 71:
                    unit = new UnitPhysicsDemolitionBall(activity, x, y);
                    break;
                case 72:
                    unit = new UnitPhysicsConcreteBox(activity, x, y);
                    break;
                // police cars
                case 73:
                case 74:
                case 75:
                case 76:
                case 77:
                case 78:
                    // 73 to 78 become 0 to 5, the range createPoliceCar expects.
                    type = type - 73; // correction
                    createPoliceCar(x, y , z, type);
                    unit = null;
                    break;
                case 79:
                    unit = new UnitTerrainStreetWithLamps(activity, x, y);
                    break;
                case 81:
                    unit = new UnitTerrainPoliceStation(activity, x, y);
                    break;
                case 82: // bank
                    unit = new UnitTerrainBank(activity, x, y);
                    break;
                case 83: // house
                case 84: // house
                    // 83 gives 1 and 84 gives 2. Together with type 13 (variant 0) and type 93
                    // (variant 3), this covers the house variants 0 to 3.
                    type = type - 82;
                    unit = new UnitTerrainHouse(activity, x, y, type);
                    break;
                case 85:
                    unit = new UnitTerrainPlant(activity, x, y);
                    break;
                case 86:
                    unit = new UnitTerrainPalmTree(activity, x, y);
                    break;
                case 87: // spline point
                    unit = new UnitPhysicsSplinePoint(new LocationPoint(x, y, UnitPhysicsBridge.LocationPointType.SPLINE_POINT));
                    break;
                case 88: // standing players
                    unit = new UnitPhysicsStandingPlayer(activity, x, y);
                    // The standing player is also registered in the activity's enemy player list,
                    // cast to Player for that list.
                    activity.getEnemyPlayers().add((Player) unit);
                    break;
                case 89: // bodega
                    unit = new UnitPhysicsBodega(activity, x, y);
                    // For a bodega, the enemy player list receives the bodega's own player rather
                    // than the unit.
                    activity.getEnemyPlayers().add(((UnitPhysicsBodega) unit).getPlayer());
                    break;
                case 90: // pub
                    unit = new UnitTerrainPub(activity, x , y);
                    break;
                case 91: // junkyard
                case 92: // junkyard
                    type = type - 91; // correction
                    unit = new UnitTerrainJunkYard(activity, x, y, type);
                    break;
                case 93: // house
                    unit = new UnitTerrainHouse(activity, x, y, 3);
                    break;
            }

            // Only built units are registered; skipped records, queue-only types and unmatched
            // numbers all arrive here with unit null.
            if (null != unit) {
                units.add(unit);

                // physics objects
                if ((unit instanceof UnitPhysics && !(unit instanceof UnitPhysicsTrafficLight)) || unit instanceof UnitPhysicsBeam || unit instanceof UnitPhysicsStandingPlayer || unit instanceof UnitPhysicsCraneAbstract || unit instanceof UnitPhysicsTeeter || unit instanceof UnitPhysicsBodega) {
                    // Traffic lights are excluded even though they are UnitPhysics, so they reach
                    // neither the physics list nor the body and sprite tables built from it.
                    activity.getPhysicsUnits().add(unit);
                }

                // instantiate QuestTriggerSprites
                if (0 == activity.getGangsterGame().getActualQuestIndex()) {
                    // Quest 0 only. Up to four triggers go on gun shops, gas stations, car
                    // services and boxes in ATLANTIC_CITY or CHICAGO, or a single trigger goes on
                    // a traffic light in PHILLY. The limits count triggers already in the list, in
                    // file order.
                    boolean noEntries = (unit instanceof UnitTerrainGunShop ||
                            unit instanceof UnitTerrainGasStation ||
                            unit instanceof UnitTerrainCarService) ||
                            unit instanceof UnitPhysicsBox;
                    noEntries = noEntries && (questTriggerSpriteList.size() < 4);
                    noEntries = noEntries && ((activity.getGangsterGame().getActualWorldIndex() == World.ATLANTIC_CITY || activity.getGangsterGame().getActualWorldIndex() == World.CHICAGO));

                    boolean trafficLight = unit instanceof UnitPhysicsTrafficLight;
                    trafficLight = trafficLight && (questTriggerSpriteList.size() < 1);
                    trafficLight = trafficLight && (activity.getGangsterGame().getActualWorldIndex() == World.PHILLY);

                    if (noEntries || trafficLight) {
                        if (trafficLight) {
                            // For a traffic light the trigger goes on its switcher unit. If that
                            // switcher is null, no trigger is added.
                            unit = ((UnitPhysicsTrafficLight) unit).getUnitPhysicsSwitcher();
                        }
                        if (null != unit) {
                            float questTriggerSpriteWidth = Textures.questTexturesHashTable.get("mQuestTrigger.png").getWidth();
                            float questTriggerSpriteHeight = Textures.questTexturesHashTable.get("mQuestTrigger.png").getHeight();
                            float unitWidth = unit.getSprite().getWidth();
                            float unitHeight = unit.getSprite().getHeight();
                            // The trigger is centred horizontally on the unit sprite and aligned
                            // with its bottom edge. For example, a sprite at x 100 with width 200
                            // and a trigger width of 50 gives x 175.
                            AnimatedSprite questTriggerSprite = createQuestTriggerSprite(unit.getSprite().getX() + ((unitWidth - questTriggerSpriteWidth)*0.5f), unit.getSprite().getY() + unitHeight - questTriggerSpriteHeight);
                            questTriggerSpriteList.add(questTriggerSprite);
                            activity.getScene().attachChild(questTriggerSprite);
                        }
                    }
                }

                // remember the x of the last building
                if (unit instanceof IUnitTerrainBuilding) {
                    // Uses the file x, not the sprite position, and keeps the last building in
                    // queue order rather than the farthest one.
                    lastUnitX = x;
                }
            }
        }
    }

    /**
     * Queued to run on the engine's update thread instead of running here. Only beams whose
     * isRotated is false become dynamic; every other unit keeps its body type.
     */
    private void convertStaticToDynamic() {
        activity.runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                for (IUnit unit : units) {
                    if ((unit instanceof UnitPhysicsBeam && !((UnitPhysicsBeam)unit).isRotated())) {
                        unit.getBody().setType(BodyDef.BodyType.DynamicBody);
                    }
                }
            }
        });
    }

    /**
     * Car index is (type - 18) % 3 + 1, so 18 and 21 give 1, 19 and 22 give 2, and 20 and 23 give
     * 3. Types 18 to 20 set the left flag and 21 to 23 clear it; z is passed through unchanged.
     */
    private void createEnemyCar(int x, int y, int z, int type) {
        int carIndex = (type - 18) % 3 + 1;
        boolean left = type < 21;
        EnemyCarInfo enemyCarInfo = new EnemyCarInfo(enemyCounter++, x, y, carIndex, left, z);
        activity.getEnemyCarInfoList().add(enemyCarInfo);
    }

    /**
     * Receives a type already reduced to 0 to 5. Car index is type % 3 + 4, so 0 and 3 give 4 and
     * 2 and 5 give 6, and 0 to 2 set the left flag. Police cars share the id counter with enemy
     * cars.
     */
    private void createPoliceCar(int x, int y, int z, int type) {
        int carIndex = (type % 3) + 4;
        boolean left = type < 3;
        EnemyCarInfo enemyCarInfo = new EnemyCarInfo(enemyCounter++, x, y, carIndex, left, z);
        activity.getEnemyCarInfoList().add(enemyCarInfo);
    }

    /**
     * Scans every unit in the activity's list and keeps the building with the largest sprite x. On
     * a tie the first one found is kept, because the comparison is strict.
     */
    public void countQuestDistance() {
        float max = 0;
        for (final IUnit unit : activity.getUnits()) {
            if (unit instanceof IUnitTerrainBuilding && max < unit.getSprite().getX()) {
                destinationUnitTerrain = unit;
                max = unit.getSprite().getX();
            }
        }
        // With no building, or none to the right of x 0, Quest.DISTANCE and destinationUnitTerrain
        // keep their earlier values. Otherwise the cast drops the fraction of max; a building at
        // 3000.4 gives 3000 plus a quarter of RES_WIDTH.
        if (0 < max) {
            // change quest distance
            Quest.DISTANCE = (int) max + LoadingBaseGameActivity.RES_WIDTH / 4;
        }
    }

    /**
     * Null until countQuestDistance finds a building at a positive x.
     */
    public IUnit getDestinationUnitTerrain() {
        return destinationUnitTerrain;
    }

    /**
     * Each trigger sprite gets a deep copy of the trigger texture region, is drawn at z index 4
     * and animates at 100 ms per frame.
     */
    private AnimatedSprite createQuestTriggerSprite(float x, float y) {
        AnimatedSprite questTriggerSprite = new AnimatedSprite(
                x,
                y,
                Textures.questTexturesHashTable.get("mQuestTrigger.png").deepCopy(),
                activity.getVertexBufferObjectManager()
        );
        questTriggerSprite.setZIndex(4);
        questTriggerSprite.animate(100);
        return questTriggerSprite;
    }

    /**
     * Returns the oldest remaining trigger without removing it, or null once all triggers have
     * been removed.
     */
    public Sprite getNextQuestTrigger() {
        if (0 < questTriggerSpriteList.size()) {
            return questTriggerSpriteList.get(0);
        }
        return null;
    }

    /**
     * The two lists are popped independently: each call drops the oldest trigger and greens the
     * oldest light, whichever of the two lists still has an entry.
     */
    public void removeQuestTrigger() {
        if (0 < questTriggerSpriteList.size()) {
            questTriggerSpriteList.remove(0).detachSelf();
        }
        if (0 < trafficLightsList.size()) {
            trafficLightsList.remove(0).switchTrafficLightToGreen();
        }
    }

    /**
     * Detaches every trigger and disposes it unless it is already disposed, then empties the list,
     * so getNextQuestTrigger returns null afterwards.
     */
    public void clearQuestTriggerList() {
        for (Sprite questTrigger : questTriggerSpriteList) {
            if (null != questTrigger) {
                questTrigger.detachSelf();
                if (!questTrigger.isDisposed()) {
                    questTrigger.dispose();
                }
            }
        }
        questTriggerSpriteList.clear();
    }

    public List<Sprite> getQuestTriggerSpriteList() {
        return questTriggerSpriteList;
    }

    public int getTrafficLightsCount() {
        if (null != trafficLightsList) {
            return trafficLightsList.size();
        }
        return 0;
    }

    public List<UnitPhysicsTrafficLight> getTrafficLights() {
        return trafficLightsList;
    }

    /**
     * Maps each physics unit's body back to its unit. A bodega also registers its roof, sandbag
     * and column bodies, so a lookup on any of those returns the bodega. A unit whose main body is
     * null is left out, together with any extra bodega bodies.
     */
    private void initUnitBodyHashTable() {
        bodyUnitHashTable = new Hashtable<>();
        Body body;
        // UnitList
        for (IUnit unit : activity.getPhysicsUnits()) {
            body = unit.getBody();
            if (null != body) {
                bodyUnitHashTable.put(body, unit);
                if (unit instanceof UnitPhysicsBodega) {
                    UnitPhysicsBodega unitPhysicsBodega = (UnitPhysicsBodega) unit;
                    bodyUnitHashTable.put(unitPhysicsBodega.getRoofBody(), unit);
                    bodyUnitHashTable.put(unitPhysicsBodega.getSandBagBody(), unit);
                    bodyUnitHashTable.put(unitPhysicsBodega.getColumnBody(), unit);
                }
            }
        }
    }

    /**
     * Maps the sprites of physics units, and of the cars currently in the activity's enemy car
     * list, to their owners, with each car stored as the IUnit value. Cars added to that list
     * after this runs are not included.
     */
    private void initSpriteBodyHashTable() {
        spriteUnitHashTable = new Hashtable<>();
        Sprite sprite;
        // UnitList
        for (IUnit unit : activity.getPhysicsUnits()) {
            sprite = unit.getSprite();
            if (null != sprite) {
                spriteUnitHashTable.put(sprite, unit);
            }
        }
        // CarList
        for (Car car : activity.getEnemyCars()) {
            sprite = car.getSprite();
            if (null != sprite) {
                spriteUnitHashTable.put(sprite, car);
            }
        }
    }

    public Hashtable<Body, IUnit> getBodyUnitHashTable() {
        return bodyUnitHashTable;
    }

    public Hashtable<Sprite, IUnit> getSpriteUnitHashTable() {
        return spriteUnitHashTable;
    }

    /**
     * Requires a completed loadMap, because both tables are null before it and clearing them would
     * throw a NullPointerException.
     */
    public void clearMapLoaderLists() {
        splineList.clear();
        spriteUnitHashTable.clear();
        bodyUnitHashTable.clear();
        trafficLightsList.clear();
        clearQuestTriggerList();
    }

    public List<LocationPoint> getSplineList() {
        return splineList;
    }

    /**
     * Used only when the previous quest is the same. For example, type 72 returns false and is not
     * built again, while type 71 returns true and is rebuilt.
     */
    private boolean neededToReload(int type) {
        // Type ranges that are rebuilt even when the previous quest is the same: 4-8, 18-23, 28,
        // 47-78 except 72, and 87-89. Any other type is built only on a fresh map, so a new type
        // with per-run state must be added here too.
        return (3 < type && type < 9) || (17 < type && type < 24) || type == 28 || (46 < type && (type != 72 && type < 79)) || (87 <= type && type <= 89);
    }
}
