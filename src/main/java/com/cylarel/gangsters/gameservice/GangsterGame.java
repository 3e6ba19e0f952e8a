/*
 * Holds the serializable state of a gangster game: balance, selected gun and car, ammo, progress
 * per world, purchased quests, achievement counters, settings and the date of the last daily
 * quest. The constructor fills defaults and then calls initActivity, which rebuilds quest texts
 * from Android resources and creates or pads any world, car, Bermuda or purchase structures still
 * missing. A world index plus a quest index pick the current quest, and World.BERMUDA routes
 * lookups to bermudaWorld and bermudaQuestInfoList instead of the indexed lists. Many mutators
 * save through Utils.saveGangsterGameToLocal, and updateMoney pushes the balance to every open
 * scene. Because activity is transient, a deserialized instance needs initActivity before any call
 * that reaches the activity.
 */
package com.cylarel.gangsters.gameservice;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.R;
import com.cylarel.gangsters.bermuda.BermudaQuestMenuScene;
import com.cylarel.gangsters.cars.Car;
import com.cylarel.gangsters.cars.CarUpgrade;
import com.cylarel.gangsters.gunfight.Gun;
import com.cylarel.gangsters.gunfight.GunChoiceGangsterMenuItem;
import com.cylarel.gangsters.money.Money;
import com.cylarel.gangsters.quest.QuestInfo;
import com.cylarel.gangsters.quest.QuestType;
import com.cylarel.gangsters.util.Utils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

/**
 * Instances are written whole by Java serialization, so every non-transient field here becomes
 * part of the saved game.
 */
public class GangsterGame implements Serializable {

    /**
     * The fixed UID lets saves written before fields were added still load; such new fields then
     * read as null, zero or false, which is why several loaders below check for null before
     * creating their data.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * Indexed by gunIndex, one entry per slot of gunStatusList; for example gun 3 holds at most 10
     * rounds.
     */
    public static final int[] AMMO_MAX_COUNT = new int[] {50, 20, 100, 10};

    /**
     * Matches the five quest lists built in loadQuestInfos and the five entries of
     * purchasedQuestList, while worldList is padded up to MAX_WORLD_COUNT.
     */
    public static final int WORLD_COUNT = 5;
    private static final int MAX_WORLD_COUNT = 15;
    public static final int QUEST_COUNT_IN_A_WORLD = 26;

    /**
     * carStatusList is padded with LOCKED entries up to this size.
     */
    public static final int MAX_CAR_COUNT = 25;

    public static final int QUEST_MAX_DISTANCE = 30000;
    
    private int gunIndex;
    private int garageIndex;
    private int money;
    /**
     * Highest balance reached through addMoney only; setMoney leaves it alone, and it can exceed
     * Money.MAX_MONEY because it records the sum before the cap.
     */
    private long maxReachedMoney;
    /**
     * Cargo units the current quest requires, refreshed by setActualQuestIndex from that quest's
     * QuestInfo.
     */
    private int cargoNeeded;
    private boolean sound;
    private boolean music;
    private boolean rating; //false eseten ne legyen rating ablak
    private int actualWorldIndex;
    private int actualQuestIndex;
    private int ammo;
    /**
     * Only ever grows, see setSideQuestMaxMeter.
     */
    private int sideQuestMaxMeter;

    /**
     * Keyed by CarUpgrade.getCarName, the same strings found in Car.CAR_NAMES that
     * getActualCarUpgrade looks up.
     */
    private final Hashtable<String, CarUpgrade> carUpgradeHashtable;

    /**
     * Indexed by gun slot, with the same indices as AMMO_MAX_COUNT and gunIndex.
     */
    private final List<GunChoiceGangsterMenuItem.State> gunStatusList;
    /**
     * Indexed by car slot, the same index as garageIndex.
     */
    private final List<GunChoiceGangsterMenuItem.State> carStatusList;

    /**
     * Completion flags per world, indexed by world index; Bermuda progress lives in bermudaWorld
     * instead.
     */
    private final List<World> worldList;

    /**
     * Separate World objects whose quest-done flags mean "purchased", not "completed"; entry i
     * belongs to world i.
     */
    private List<World> purchasedQuestList;
    private World bermudaWorld;

    // quests
    private List<List<QuestInfo>> questInfoList;
    private List<QuestInfo> bermudaQuestInfoList;

    private boolean initStart;

    /**
     * Date string in the yyyyMMdd form from getToday, recorded when a daily quest finishes.
     */
    private String dailyQuest;

    /**
     * Kill count per weapon ID; increaseKillCounter throws for IDs outside 0 to 9.
     */
    private final int[] killCountWithWeaponArray;
    private int exploseMyselfCounter;
    private int carRepairCounter;
    private int deadCounter;
    private int unitShotCounter;
    /**
     * Once true, afterPhillyListCorrections no longer trims or pads worldList and carStatusList.
     */
    private boolean areListsCorrected;
    private boolean adfree;
    private int allTimeCargoCounter;
    private boolean gunShopFirstEnter;

    private final List<Integer> unlockedAchievementsList;

    private boolean forceLoginToGooglePlay;

	/**
	 * Wall-clock milliseconds from the constructor or the last updateTime call.
	 */
	private long time;

    //OTHER
    private transient GangstersActivity activity;
    
    /**
     * Builds a fresh game; worldList and carStatusList must be assigned before initActivity, since
     * afterPhillyListCorrections reads and extends them.
     */
    public GangsterGame(GangstersActivity activity) {
        gunIndex = 0;
        garageIndex = 0;
        actualWorldIndex = 0;
        actualQuestIndex = 0;
        sideQuestMaxMeter = 0;
        carUpgradeHashtable = new Hashtable<>();
        // The first gun starts equipped and the other three locked.
        gunStatusList = new ArrayList<>(List.of(GunChoiceGangsterMenuItem.State.EQUIPPED, GunChoiceGangsterMenuItem.State.LOCKED, GunChoiceGangsterMenuItem.State.LOCKED, GunChoiceGangsterMenuItem.State.LOCKED));
        carStatusList = new ArrayList<>(List.of(GunChoiceGangsterMenuItem.State.PURCHASABLE, GunChoiceGangsterMenuItem.State.LOCKED, GunChoiceGangsterMenuItem.State.LOCKED, GunChoiceGangsterMenuItem.State.LOCKED));
        // Starts with two worlds; initActivity then adds World(2) and pads to 15, so a new game
        // ends with worlds 0 to 14.
        worldList = new ArrayList<>(List.of(new World(0), new World(1)));
        money = 0;
        cargoNeeded = 1;
        rating = true;
        sound = true;
        music = true;
        
        // Needs the activity for its resource strings, so the argument must not be null.
        this.initActivity(activity);

        // Matches gunIndex 0, so a new game starts with 50 rounds.
        ammo = GangsterGame.AMMO_MAX_COUNT[0];

        this.setMoney(0);
        initStart = true;

        // kill counts per weapon
        killCountWithWeaponArray = new int[10];
        exploseMyselfCounter = 0;
        carRepairCounter = 0;
        deadCounter = 0;
        unitShotCounter = 0;
        allTimeCargoCounter = 0;

        // unlocked Achievement List
        unlockedAchievementsList = new ArrayList<>();

        // Stamps the creation time.
        this.updateTime();
    }
    
    /**
     * The order matters: quest infos are rebuilt on every call, while the correction and the
     * Bermuda and purchase loaders only act on data still missing, so repeated calls keep saved
     * progress.
     */
    public void initActivity(GangstersActivity activity) {
        this.activity = activity;
        this.loadQuestInfos();

        this.afterPhillyListCorrections();
        this.loadBermudaStuffs();
        
        this.loadPurchasedQuestList();
    }
    
    /**
     * Runs only when the field is null, for a new game or an older save without purchase data.
     * Entry i gets world ID i, which isQuestPurchased and getFirstNotFinishQuestIndex rely on.
     */
    private void loadPurchasedQuestList() {
    	if(this.purchasedQuestList == null) {
    		this.purchasedQuestList = new ArrayList<>();
    		    		    		
    		int[] worldIDsToPurchase = new int[] {0,1,2,3,4};
            for (int i = 0; i < WORLD_COUNT; i++) {
            	final int worldIDToPurchase = worldIDsToPurchase[i];
            	this.purchasedQuestList.add(new World(worldIDToPurchase));
			}
    	}    	
    }
       
    private void afterPhillyListCorrections() {
    	
    	// This check runs on every call, but once the list holds 15 worlds it no longer matches.
    	if (this.worldList.size() == 2) {
    		this.worldList.add(new World(2));
    	}
    	
    	// trim the world and car lists to their fixed prefix, then pad them to the maximum size
    	if(!this.areListsCorrected) {
	        // Keeps only worlds 0 to 2 and then appends fresh World objects 3 to 14. A saved list
	        // of 5 loses two entries and gains twelve, so any progress held in entries past index
	        // 2 is replaced by new objects.
	        final int sizeW = this.worldList.size();
	        final int sizeC = this.carStatusList.size();
	        for (int i = 0; i < sizeW - 3; i++) {
	            this.worldList.remove(3);
	        }
	        for (int i = 3; i < MAX_WORLD_COUNT; i++) {
	            this.worldList.add(new World(i));
	        }
	        
	        // car
	        final int carCountInThisGame = 6;
	        for (int i = 0; i < sizeC - carCountInThisGame; i++) {
	            this.carStatusList.remove(carCountInThisGame);
	        }
	
	        for (int i = this.carStatusList.size(); i < MAX_CAR_COUNT; i++) {
	            this.carStatusList.add(GunChoiceGangsterMenuItem.State.LOCKED);
	        }
	        
	        this.areListsCorrected = true;
    	}
    }
    
    /**
     * Created only when absent, so a loaded Bermuda progress object is kept.
     */
    private void loadBermudaStuffs() {
        if(this.bermudaWorld == null) {
            this.bermudaWorld = new World(World.BERMUDA);
        }
    }
    
    /**
     * Rebuilds the quest texts on every call from resource arrays, so their contents follow the
     * device's current resources. Each array must hold at least QUEST_COUNT_IN_A_WORLD entries,
     * and the type and needed arrays must hold integers, or parseInt throws NumberFormatException.
     */
    private void loadQuestInfos() {
        // loading quests
        this.questInfoList = new ArrayList<>();
        
        
        
        // Reward, title, description, type and needed cargo for quest i all come from position i
        // of their arrays, with the reward taken from row 0 of Money.REWARDS.
        final List<QuestInfo> questInfoListCity = new ArrayList<>();
        for (int i = 0; i < GangsterGame.QUEST_COUNT_IN_A_WORLD; i++) {
            QuestInfo questInfo = new QuestInfo();
            questInfo.setWorldID(0);
            questInfo.setQuestID(i);
            questInfo.setReward(Money.REWARDS[0][i]);
            questInfo.setTitle(this.activity.getResources().getStringArray(R.array.questnames1)[i]);
            questInfo.setDesc(this.activity.getResources().getStringArray(R.array.questdesc1)[i]);
            questInfo.setType(Integer.parseInt(this.activity.getResources().getStringArray(R.array.questtype1)[i]));
            questInfo.setNeeded(Integer.parseInt(this.activity.getResources().getStringArray(R.array.questneeded1)[i]));

            questInfoListCity.add(questInfo);
        }
        questInfoList.add(questInfoListCity);

        final List<QuestInfo> questInfoListDesert = new ArrayList<>();
        for (int i = 0; i < GangsterGame.QUEST_COUNT_IN_A_WORLD; i++) {
            QuestInfo questInfo = new QuestInfo();
            questInfo.setWorldID(1);
            questInfo.setQuestID(i);
            questInfo.setReward(Money.REWARDS[1][i]);
            questInfo.setTitle(this.activity.getResources().getStringArray(R.array.questnames2)[i]);
            questInfo.setDesc(this.activity.getResources().getStringArray(R.array.questdesc2)[i]);
            questInfo.setType(Integer.parseInt(this.activity.getResources().getStringArray(R.array.questtype2)[i]));
            questInfo.setNeeded(Integer.parseInt(this.activity.getResources().getStringArray(R.array.questneeded2)[i]));

            questInfoListDesert.add(questInfo);
        }
        questInfoList.add(questInfoListDesert);

        final List<QuestInfo> questInfoListCorp = new ArrayList<>();
        for (int i = 0; i < GangsterGame.QUEST_COUNT_IN_A_WORLD; i++) {
            QuestInfo questInfo = new QuestInfo();
            questInfo.setWorldID(2);
            questInfo.setQuestID(i);
            questInfo.setReward(Money.REWARDS[2][i]);
            questInfo.setTitle(this.activity.getResources().getStringArray(R.array.questnames3)[i]);
            questInfo.setDesc(this.activity.getResources().getStringArray(R.array.questdesc3)[i]);
            questInfo.setType(Integer.parseInt(this.activity.getResources().getStringArray(R.array.questtype3)[i]));
            questInfo.setNeeded(Integer.parseInt(this.activity.getResources().getStringArray(R.array.questneeded3)[i]));

            questInfoListCorp.add(questInfo);
        }
        questInfoList.add(questInfoListCorp);

        final List<QuestInfo> questInfoListHill  = new ArrayList<>();
        for (int i = 0; i < GangsterGame.QUEST_COUNT_IN_A_WORLD; i++) {
            QuestInfo questInfo = new QuestInfo();
            questInfo.setWorldID(3);
            questInfo.setQuestID(i);
            questInfo.setReward(Money.REWARDS[3][i]);
            questInfo.setTitle(this.activity.getResources().getStringArray(R.array.questnames4)[i]);
            questInfo.setDesc(this.activity.getResources().getStringArray(R.array.questdesc4)[i]);
            questInfo.setType(Integer.parseInt(this.activity.getResources().getStringArray(R.array.questtype4)[i]));
            questInfo.setNeeded(Integer.parseInt(this.activity.getResources().getStringArray(R.array.questneeded4)[i]));

            questInfoListHill.add(questInfo);
        }
        questInfoList.add(questInfoListHill);
        
        final List<QuestInfo> questInfoListMountain  = new ArrayList<>();
        for (int i = 0; i < GangsterGame.QUEST_COUNT_IN_A_WORLD; i++) {
            QuestInfo questInfo = new QuestInfo();
            questInfo.setWorldID(4);
            questInfo.setQuestID(i);
            questInfo.setReward(Money.REWARDS[4][i]);
            questInfo.setTitle(this.activity.getResources().getStringArray(R.array.questnames4)[i]);
            questInfo.setDesc(this.activity.getResources().getStringArray(R.array.questdesc4)[i]);
            questInfo.setType(Integer.parseInt(this.activity.getResources().getStringArray(R.array.questtype4)[i]));
            questInfo.setNeeded(Integer.parseInt(this.activity.getResources().getStringArray(R.array.questneeded4)[i]));

            questInfoListMountain.add(questInfo);
        }
        questInfoList.add(questInfoListMountain);

        // Bermuda quests are generated rather than read from arrays: a shared reward, numbered
        // titles starting at "BERMUDA #1", one fixed type, and a cargo need of 0, so cargoNeeded
        // drops to 0 when one is selected.
        this.bermudaQuestInfoList = new ArrayList<>();
        for (int i = 0; i < BermudaQuestMenuScene.BERMUDA_QUEST_COUNT; i++) {
            QuestInfo questInfo = new QuestInfo();
            questInfo.setWorldID(World.BERMUDA);
            questInfo.setQuestID(i);
            questInfo.setReward(Money.BERMUDA_REWARD);
            questInfo.setTitle("BERMUDA #" + (i+1));
            questInfo.setDesc(this.activity.getString(R.string.areyouready));
            questInfo.setType(QuestType.CAR_ON_FOOT_DELIVERY.getValue());
            questInfo.setNeeded(0);

            bermudaQuestInfoList.add(questInfo);
        }
    }
    
    
    // ////////////////////////////////////////////////////////////////////////
    // Money
    // ////////////////////////////////////////////////////////////////////////
    public int getMoney() {
        return this.money;
    }

    public void setMoney(int money) {
        // Capped from above only; a negative value is stored as given, which isEnough then reports
        // as false.
        this.money = Math.min(money, Money.MAX_MONEY);
    }

	/**
	 * Sets, refreshes every money label and saves, since updateMoney ends with a save.
	 */
	public void setMoneyWithRefresh(int money) {
		this.setMoney(money);
		this.updateMoney();
	}

    /**
     * Each scene is checked for null, so this works before some scenes exist. Quest HUDs are
     * refreshed only for the first WORLD_COUNT quest scenes, plus the Bermuda scene.
     */
    public void updateMoney() {
        if (this.activity.getGarageMenuScene() != null) {
            this.activity.getGarageMenuScene().updateMoneyText();
        }
        if (this.activity.getGunMenuScene() != null) {
            this.activity.getGunMenuScene().updateMoneyText();
        }
        if (this.activity.getShopMenuScene() != null) {
            this.activity.getShopMenuScene().updateMoneyText();
        }
        if (this.activity.getWorldMenuScene() != null) {
            this.activity.getWorldMenuScene().updateMoneyText();
        }
        if (this.activity.getGameStartWareHouseScene() != null) {
            this.activity.getGameStartWareHouseScene().updateMoneyText();
        }
        if (this.activity.getGameFinishWareHouseScene() != null) {
            this.activity.getGameFinishWareHouseScene().updateMoneyText();
        }
        if (this.activity.getGangsterHud() != null) {
            this.activity.getGangsterHud().updateMoneyText();
        }
        if (this.activity.getBlackJackMenuScene() != null) {
            this.activity.getBlackJackMenuScene().updateMoneyText();
        }
        if (this.activity.getRouletteMenuScene() != null) {
            this.activity.getRouletteMenuScene().updateMoneyText();
        }
        
        for (int i = 0; i < WORLD_COUNT; i++) {
        	if (this.activity.getQuestScene(i) != null) {
        		this.activity.getQuestScene(i).getQuestHUD().updateMoneyText();
        	}
		}      
        
        if (this.activity.getBermudaQuestMenuScene() != null) {
        	this.activity.getBermudaQuestMenuScene().getQuestHUD().updateMoneyText();
        }
                
        // Every money refresh also persists the whole game.
        Utils.saveGangsterGameToLocal(activity);

    }

    /**
     * True while the balance is zero or more; addMoney never makes it negative, but setMoney can.
     */
    public boolean isEnough() {
        return this.money >= 0;
    }

    /**
     * A change that would leave the balance negative is dropped whole. With 30 in hand, adding -50
     * gives -20 and nothing changes, with no partial debit. A sum that overflows int wraps
     * negative and is dropped the same way.
     */
    public void addMoney(int money) {
    	final int updatedMoney = this.money + money;
        if (updatedMoney >= 0) {
            this.setMoney(updatedMoney);
            this.maxReachedMoney = Math.max(updatedMoney, this.maxReachedMoney);
        }
    }
    
    public void addMoneyWithTextRefresh(int money) {
    	this.addMoney(money);
    	this.updateMoney();
    }

    /**
     * The price comes from the buy menu scene, which must exist. The buy sound plays and the game
     * is saved even when addMoney drops an unaffordable debit.
     */
    public void payMoney() {
        this.activity.getGangsterSoundManager().playBuySound();
        this.addMoney(-this.activity.getBuyMenuScene().getValue());
        this.updateMoney();
    }

    // ////////////////////////////////////////////////////////////////////////
    // Car Gunsterupgrades and Gangsterweapons
    // ////////////////////////////////////////////////////////////////////////
    public Hashtable<String, CarUpgrade> getCarUpgradeHashtable() {
        return this.carUpgradeHashtable;
    }

    /**
     * Replaces any earlier upgrade stored under the same car name, then saves.
     */
    public void updateCarUpgrade(CarUpgrade carUpgrade) {
        this.carUpgradeHashtable.put(carUpgrade.getCarName(), carUpgrade);
        Utils.saveGangsterGameToLocal(activity);
    }

    public boolean isSoundEnabled() {
        return this.sound;
    }

    /**
     * Toggles and saves right away, as setOppositeMusic does.
     */
    public void setOppositeSound() {
        this.sound = !this.sound;
        Utils.saveGangsterGameToLocal(activity);
    }

    public boolean isMusicEnabled() {
        return this.music;
    }

    public void setOppositeMusic() {
        this.music = !this.music;
        Utils.saveGangsterGameToLocal(activity);
    }

    public int getGarageCarIndex() {
        return this.garageIndex;
    }

    /**
     * Not range-checked or saved here; the index is later used in Car.CAR_NAMES and carStatusList.
     */
    public void setGarageCarIndex(int index) {
        this.garageIndex = index;
    }

    /**
     * The cargo a player can take is the car's upgraded capacity, or 1 without an upgrade, limited
     * by how many units the balance buys at the current world's price. With 1000 in hand, a unit
     * price of 300 and capacity 5, the result is min(3, 5) = 3. With no money the result is 0.
     * Bermuda uses the price of world 0.
     */
    public int getCargoMax() {
        final int cargoCount;
        if(this.getActualCarUpgrade() != null) {
            cargoCount = this.getActualCarUpgrade().getCargoMax();
        } else {
            cargoCount = 1;
        }

        final int cargoBuyIndex = (this.actualWorldIndex == World.BERMUDA) ? 0 : this.actualWorldIndex;

        return Math.min(this.activity.getGangsterGame().getMoney() / Money.CARGO_BUY_MONEY[cargoBuyIndex], cargoCount);
    }

    /**
     * Returns null when the current car has never been upgraded, because updateCarUpgrade is the
     * only place that adds entries.
     */
    public CarUpgrade getActualCarUpgrade() {
        final String actualCarStr = Car.CAR_NAMES[this.garageIndex];
        return this.getCarUpgrade(actualCarStr);
    }

    public int getCargoNeeded() {
        return this.cargoNeeded;
    }

    public CarUpgrade getCarUpgrade(String key) {
        return this.carUpgradeHashtable.get(key);
    }

    public int getSelectedGun() {
        return this.gunIndex;
    }

    public void setSelectedGun(int i) {
        this.gunIndex = i;
    }

    public GunChoiceGangsterMenuItem.State getActualGunStatus() {
        return this.gunStatusList.get(this.gunIndex);
    }

    public GunChoiceGangsterMenuItem.State getGunStatus(int index) {
        return this.gunStatusList.get(index);
    }

    public void setGunStatus(int index , GunChoiceGangsterMenuItem.State status) {
        this.gunStatusList.set(index, status);
    }

    /**
     * Moves the equipped mark to gunIndex: the old equipped slot becomes AVAILABLE, then the
     * selected slot becomes EQUIPPED. When no slot is equipped, indexOf gives -1 and Math.max
     * turns it into slot 0. No money changes hands here.
     */
    public void buyGun() {
        final int equippedIndex = Math.max(0, this.gunStatusList.indexOf(GunChoiceGangsterMenuItem.State.EQUIPPED));
        this.gunStatusList.set(equippedIndex, GunChoiceGangsterMenuItem.State.AVAILABLE);
        this.gunStatusList.set(this.gunIndex, GunChoiceGangsterMenuItem.State.EQUIPPED);

        Utils.saveGangsterGameToLocal(this.activity);
    }

    public boolean isRatingNeeded() {
        return this.rating;
    }

    public void setRating(boolean rate) {
        this.rating = rate;
    }

    // ////////////////////////////////////////////////////////////////////////
    // Worlds and quests
    // ////////////////////////////////////////////////////////////////////////
    public boolean isQuestDone(int worldIndex, int questIndex) {
        // Bermuda is checked before indexing worldList, so World.BERMUDA never indexes the list.
        if (worldIndex == World.BERMUDA) {
            return this.bermudaWorld.isQuestDone(questIndex);
        }
        
        return this.worldList.get(worldIndex).isQuestDone(questIndex);
    }

    /**
     * Marks the current quest as completed, in Bermuda or in the current world, and saves.
     */
    public void setActualQuestDone() {
        if (this.actualWorldIndex == World.BERMUDA) {
            this.bermudaWorld.setQuestDone(this.actualQuestIndex);
        } else {
        	this.worldList.get(this.actualWorldIndex).setQuestDone(this.actualQuestIndex);
        }
        
        Utils.saveGangsterGameToLocal(this.activity);
    }

    /**
     * Advances within the world and stops at the last quest, index 25. Unlike setActualQuestIndex
     * it leaves cargoNeeded unchanged.
     */
    public void setActualQuestLevelUp() {
        if (this.actualQuestIndex < QUEST_COUNT_IN_A_WORLD - 1) {
        	this.actualQuestIndex++;
        }
        
        Utils.saveGangsterGameToLocal(this.activity);
    }

    public int getActualWorldIndex() {
        return this.actualWorldIndex;
    }

    /**
     * Set this before setActualQuestIndex, which reads the world index to find the quest's cargo
     * need.
     */
    public void setActualWorldIndex(int i) {
        this.actualWorldIndex = i;
    }

    public int getActualQuestIndex() {
        return this.actualQuestIndex;
    }

    /**
     * Also copies the quest's needed cargo into cargoNeeded, so the quest index must exist in the
     * current world's list.
     */
    public void setActualQuestIndex(int i) {
        this.actualQuestIndex = i;

        if (this.actualWorldIndex != World.BERMUDA) {
            this.cargoNeeded = this.questInfoList.get(this.actualWorldIndex).get(actualQuestIndex).getNeeded();
        } else {
            this.cargoNeeded = this.bermudaQuestInfoList.get(actualQuestIndex).getNeeded();
        }

    }

    public boolean isActualQuestDone() {
        if (this.actualWorldIndex == World.BERMUDA) {
            return this.bermudaWorld.isQuestDone(this.actualQuestIndex);
        }
        
        return this.worldList.get(this.actualWorldIndex).isQuestDone(this.actualQuestIndex);
    }

    public int getAmmo() {
        return this.ammo;
    }

    public void setAmmo(int ammo) {
        this.ammo = ammo;
    }

    /*
     * i param info: + if = add - if = substract.
     */
    public void addAmmo(int i) {
        this.ammo += i;
        this.ammo = Math.max(this.ammo, 0);
        this.ammo = Math.min(this.ammo, this.getMaxAmmo());

    }

    /**
     * Uses the current gunIndex, so after a gun change this fills to the new gun's capacity.
     */
    public void setAmmoToMax() {
        this.ammo = GangsterGame.AMMO_MAX_COUNT[this.gunIndex];
    }

    public int getMaxAmmo() {
        return GangsterGame.AMMO_MAX_COUNT[this.gunIndex];
    }

    public boolean isMaxAmmo() {
        return this.ammo == GangsterGame.AMMO_MAX_COUNT[this.gunIndex];
    }

    public long getMaxReachedMoney() {
        return this.maxReachedMoney;
    }

    /**
     * The division is done in int before Math.round, so the fraction is already dropped: 7 of 20
     * gives 35, and 1 of 3 gives 33.
     */
    public float getAmmoPercent() {
    	return Math.round(this.ammo * 100 / this.getMaxAmmo());
    }

    // QUEST
    public QuestInfo getQuestInfos(int world, int quest) {
        if (world != World.BERMUDA) {
            return this.questInfoList.get(world).get(quest);
        } else {
            return this.bermudaQuestInfoList.get(quest);
        }
    }

    public boolean isInitStart() {
        return this.initStart;
    }

    public void setInitStartToFalse() {
        this.initStart = false;
    }

    public int getSideQuestMaxMeter() {
        return this.sideQuestMaxMeter;
    }

    /**
     * Keeps the largest distance seen; smaller values are ignored.
     */
    public void setSideQuestMaxMeter(int v) {
        if (this.sideQuestMaxMeter < v) {
            this.sideQuestMaxMeter = v;
        }
    }

    // achievements
    public synchronized int getKillCount(int index) {
        return this.killCountWithWeaponArray[index];
    }

    /**
     * Sums all ten weapon slots; the nested calls re-enter the same lock.
     */
    public synchronized int getKillCount() {
        int killCount = 0;
        for (int i = 0; i < this.killCountWithWeaponArray.length; i++) {
            killCount += this.getKillCount(i);
        }

        return killCount;
    }

    public synchronized void increaseKillCounter(int weaponID) {
        this.killCountWithWeaponArray[weaponID]++;
    }

    public synchronized int getExploseMyselfCount() {
        return exploseMyselfCounter;
    }

    public synchronized void increaseExploseMyselfCounter() {
        this.exploseMyselfCounter++;
    }

    /**
     * A car counts as fully upgraded only when its upgrade count equals
     * CarUpgrade.ALL_UPGRADE_COUNT; a car with no entry counts as not upgraded.
     */
    public synchronized boolean isCarWithFullUpgrade(String carName) {
        if(carUpgradeHashtable == null) {
            return false;
        }

        final CarUpgrade carUpgrade = carUpgradeHashtable.get(carName);
        return (carUpgrade != null && carUpgrade.getAllUpgradeCount() == CarUpgrade.ALL_UPGRADE_COUNT);
    }

    public synchronized boolean isOneCarWithFullUpgrade() {
        if(carUpgradeHashtable == null) {
            return false;
        }

        for (CarUpgrade carUpgrade : carUpgradeHashtable.values()) {
            if (carUpgrade.getAllUpgradeCount() == CarUpgrade.ALL_UPGRADE_COUNT) {
                return true;
            }
        }

        return false;
    }

    /**
     * Needs exactly Car.CAR_COUNT entries at the full upgrade count; cars never upgraded have no
     * entry, so they block the result.
     */
    public synchronized boolean isAllCarsWithFullUpgrade() {
        if(carUpgradeHashtable == null) {
            return false;
        }

        int carWithFullUpgradeCount = 0;
        for (CarUpgrade carUpgrade : carUpgradeHashtable.values()) {
            if (carUpgrade.getAllUpgradeCount() == CarUpgrade.ALL_UPGRADE_COUNT) {
                carWithFullUpgradeCount++;
            }
        }

        return (carWithFullUpgradeCount == Car.CAR_COUNT);
    }

    /**
     * Every gun slot must be EQUIPPED or AVAILABLE; a single LOCKED or PURCHASABLE slot returns
     * false.
     */
    public synchronized boolean hasAllWeapons() {
        if(this.gunStatusList == null) {
            return false;
        }

        for (GunChoiceGangsterMenuItem.State item : this.gunStatusList) {
            if(!item.equals(GunChoiceGangsterMenuItem.State.EQUIPPED)
                    && !item.equals(GunChoiceGangsterMenuItem.State.AVAILABLE)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Checks QUEST_COUNT_IN_A_WORLD quests through isQuestDone, so Bermuda is routed to
     * bermudaWorld as well.
     */
    public synchronized boolean isWorldDone(int worldIndex) {
        for (int i = 0; i < QUEST_COUNT_IN_A_WORLD; i++) {
            if (!this.isQuestDone(worldIndex, i)) {
                return false;
            }
        }

        return true;
    }

    public synchronized int getCarRepairCounter() {
        return this.carRepairCounter;
    }

    public synchronized void increaseCarRepairCounter() {
        this.carRepairCounter++;
    }

    public synchronized int getDeadCounter() {
        return this.deadCounter;
    }

    public synchronized void increaseDeadCounter() {
        this.deadCounter++;
    }

    public boolean isUnlockedAchievement(int id) {
        return this.unlockedAchievementsList.contains(id);
    }

    /**
     * Appends without checking for duplicates; isUnlockedAchievement only tests membership, so
     * repeats do not change its answer.
     */
    public void setUnlockedAchievement(int i) {
        this.unlockedAchievementsList.add(i);
    }

    public int getShotUnitCount() {
        return this.unitShotCounter;
    }

    public void increaseShotUnitCount() {
        this.unitShotCounter++;
    }

    /**
     * Finds the first quest that is neither completed nor purchased, or -1 when none is left. With
     * quests 0 and 1 completed, 2 purchased and 3 open, the result is 3. For Bermuda, purchases
     * are not consulted.
     */
    public int getFirstNotFinishQuestIndex(int worldToCheckID) {
        if(worldToCheckID == World.BERMUDA) {
            for(int i = 0; i < BermudaQuestMenuScene.BERMUDA_QUEST_COUNT; i++) {
                if(!this.bermudaWorld.isQuestDone(i)) {
                    return i;
                }
            }
        } else {
            for(int i = 0; i < QUEST_COUNT_IN_A_WORLD; i++) {
                if(!this.worldList.get(worldToCheckID).isQuestDone(i)) {
                	if(this.purchasedQuestList.get(worldToCheckID).isQuestDone(i)) {
                		continue;
                	}
                    return i;
                }
            }
        }

        return -1;
    }

    public GunChoiceGangsterMenuItem.State getActualCarStatus() {
        return this.carStatusList.get(this.garageIndex);
    }

    public GunChoiceGangsterMenuItem.State getCarStatus(int index) {
        return this.carStatusList.get(index);
    }

    /**
     * Owned cars, AVAILABLE or EQUIPPED, keep their state; only locked or purchasable ones become
     * PURCHASABLE.
     */
    public void unlockCar(int index) {
        if(!this.carStatusList.get(index).equals(GunChoiceGangsterMenuItem.State.AVAILABLE)
                && !this.carStatusList.get(index).equals(GunChoiceGangsterMenuItem.State.EQUIPPED)) {
            this.carStatusList.set(index, GunChoiceGangsterMenuItem.State.PURCHASABLE);
        }
    }

    /**
     * Grants an unowned car and then lets the garage scene select and buy it; that scene must
     * exist, since it is not null-checked here.
     */
    public void unlockAndBuyCar(int index) {
        if(!this.carStatusList.get(index).equals(GunChoiceGangsterMenuItem.State.AVAILABLE)
                && !this.carStatusList.get(index).equals(GunChoiceGangsterMenuItem.State.EQUIPPED)) {
            this.carStatusList.set(index, GunChoiceGangsterMenuItem.State.AVAILABLE);
            this.activity.getGarageMenuScene().setGarageCarIndex(index);
            this.activity.getGarageMenuScene().buy(index);
        }
    }

    /**
     * Same rule as unlockCar, and the gun menu must exist to show the new state.
     */
    public void unlockGun(int index) {
        if(!this.gunStatusList.get(index).equals(GunChoiceGangsterMenuItem.State.AVAILABLE)
                && !this.gunStatusList.get(index).equals(GunChoiceGangsterMenuItem.State.EQUIPPED)) {
            this.gunStatusList.set(index, GunChoiceGangsterMenuItem.State.PURCHASABLE);
            this.activity.getGunMenuScene().refreshGunStatus(index);
        }
    }

    public World getWorld(int index) {
        if(index == World.BERMUDA) {
            return this.bermudaWorld;
        } else {
            return this.worldList.get(index);
        }
    }

    public boolean isAdfree() {
        return adfree;
    }

    public void setAdfree(boolean adfree) {
        this.adfree = adfree;
    }

    /**
     * Applies loaded state to the UI: it clears initStart, refreshes and saves money, and
     * refreshes menus. Every quest scene in getQuestScenes must exist, because none is
     * null-checked. The gun shop button in each quest HUD depends on one fixed quest of world 0.
     */
    public void updateGame() {
        this.setInitStartToFalse();
        this.updateMoney();

        // gunmenu
        this.activity.getGunMenuScene().refreshAllGunStatus();
        // world and quest menu
        this.activity.getWorldMenuScene().refreshStatus();

        for (int i = 0; i < this.activity.getQuestScenes().length; i++) {
            this.activity.getQuestScene(i).refreshStatus();
            this.activity.getQuestScene(i).getQuestHUD().activateGunShopButton(this.isQuestDone(0, Gun.GUN_AVAILABLE_QUEST_NUMBER[1]));
        }

        // Plays menu music or pauses all music to match the saved setting, then syncs the main
        // menu toggles.
        if (this.isMusicEnabled()) {
            this.activity.getGangsterMusicManager().changeToMenuMusic();
        } else {
            this.activity.getGangsterMusicManager().pauseAll();
        }

        this.activity.getMainMenuScene().setMusicMenuItemStatus(this.isMusicEnabled());
        this.activity.getMainMenuScene().setSoundMenuItemStatus(this.isSoundEnabled());
    }

    public boolean isForceLoginToGooglePlay() {
        return this.forceLoginToGooglePlay;
    }

    public void setForceLoginToGooglePlay(boolean forceLoginToGooglePlay) {
        this.forceLoginToGooglePlay = forceLoginToGooglePlay;
    }

    /**
     * Only delivery quests, or no running quest, need money to continue: the required cargo times
     * the unit price of the current world, with the world index capped at 3. For example, 4 needed
     * units at price p need a balance of at least 4p. Other quest types always pass.
     */
    public boolean isEnoughMoneyToContinue() {
        if(this.activity.getQuest() == null
                || this.activity.getQuest().getType().equals(QuestType.DELIVERY)
                || this.activity.getQuest().getType().equals(QuestType.DELIVERY_TUTORIAL)) {
            final int index = Math.min(3, this.activity.getGangsterGame().getActualWorldIndex());
            return this.cargoNeeded * Money.CARGO_BUY_MONEY[index] <= this.getMoney();
        } else {
            return true;
        }
    }

    /**
     * Available when no daily quest has been recorded or the recorded date differs from today's
     * string, so it resets when the local calendar date changes.
     */
    public boolean isDailyQuestAvailable() {
        return (this.dailyQuest == null || !this.dailyQuest.equalsIgnoreCase(this.getToday()));
    }

    public void setDailyQuestDone() {
        this.dailyQuest = this.getToday();
        Utils.saveGangsterGameToLocal(this.activity);
    }

    /**
     * Builds a new formatter on each call, in the default locale and time zone, giving for example
     * a four-digit year, then month and day each zero-padded.
     */
    public String getToday() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        Date date = new Date();
        return dateFormat.format(date);
    }

    public int getAllTimeCargoCounter() {
        return allTimeCargoCounter;
    }

    public void setAllTimeCargoCounter(int allTimeCargoCounter) {
        this.allTimeCargoCounter = allTimeCargoCounter;
    }

    public void addAllTimeCargoCounter(int i) {
        this.allTimeCargoCounter += i;
    }

    public boolean isGunShopFirstEnter() {
        return gunShopFirstEnter;
    }

    public void setGunShopFirstEnter(boolean gunShopFirstEnter) {
        this.gunShopFirstEnter = gunShopFirstEnter;
    }

    /**
     * Bermuda quests always report as not purchased here.
     */
    public boolean isQuestPurchased(int worldIndex, int questIndex) {
    	if (worldIndex != World.BERMUDA) {
    		return this.purchasedQuestList.get(worldIndex).isQuestDone(questIndex);
    	}
    	return false;
    }

    public void setActualQuestPurchased() {
    	if (this.actualWorldIndex != World.BERMUDA) {
    		this.purchasedQuestList.get(this.actualWorldIndex).setQuestDone(this.actualQuestIndex);
    		Utils.saveGangsterGameToLocal(this.activity);
    	}   	
    }

    /**
     * Unlike isQuestPurchased, this reports true for a Bermuda quest, so callers checking the
     * current quest treat Bermuda as already purchased.
     */
    public boolean isActualQuestPurchased() {
    	if (this.actualWorldIndex != World.BERMUDA) {
        	return this.purchasedQuestList.get(this.actualWorldIndex).isQuestDone(this.actualQuestIndex);
    	}
    	
    	return true;
    }
    
    /**
     * Only checks the fixed price of 100000 against the balance; nothing is deducted here.
     */
    public boolean isEnoughMoneyToBuyQuest() {
        return 100000 <= this.money;
    }

	public long getTime() {
		return time;
	}
	
	/**
	 * Overwrites the stored timestamp with the current wall-clock time.
	 */
	public void updateTime() {
		this.time = System.currentTimeMillis();
	}

}
