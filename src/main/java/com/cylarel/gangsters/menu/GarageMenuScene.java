/*
 * Runs the garage screen, where the player pages through the cars in carArray, buys or unlocks
 * them and raises their upgrade levels. A car counts as owned exactly when the game's car-upgrade
 * hashtable holds an entry under its name in Car.CAR_NAMES. Unowned cars are drawn shadowed with a
 * price tag and a lock or unlock item, while owned cars show star rows, upgrade buttons and
 * per-level price tags. The selected position, garageCarIndex, is shared by nearly every method
 * and is written back to the game object on each page change and on leaving. upgrade() acts on
 * whichever category setUpgradeIndex last chose.
 */
package com.cylarel.gangsters.menu;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.R;
import com.cylarel.gangsters.cars.ArmoredCar;
import com.cylarel.gangsters.cars.Car;
import com.cylarel.gangsters.cars.CarType;
import com.cylarel.gangsters.cars.CarUpgrade;
import com.cylarel.gangsters.cars.LumberTracktor;
import com.cylarel.gangsters.cars.MoneyTruckCar;
import com.cylarel.gangsters.cars.OilTruckCar;
import com.cylarel.gangsters.cars.PickupCar;
import com.cylarel.gangsters.cars.PoliceCar;
import com.cylarel.gangsters.cars.TModelCar;
import com.cylarel.gangsters.cars.TruckCar;
import com.cylarel.gangsters.gunfight.GunChoiceGangsterMenuItem;
import com.cylarel.gangsters.loading.LoadingBaseGameActivity;
import com.cylarel.gangsters.money.Money;
import com.cylarel.gangsters.textures.Textures;
import com.cylarel.gangsters.util.Utils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.HorizontalAlign;

public class GarageMenuScene extends BaseMenuScene{

    /**
     * Highest level per upgrade category, also the number of stars in each row; applyUpgrade
     * treats index 0 as cargo plato, 1 fuel size, 2 undercarriage and shield, 3 tyres and 4 speed
     * and forces.
     */
    public static final int[] MAX_UPGRADE_VALUES = new int[]{3, 5, 5, 3, 5};
    public static final int UPGRADES_COUNT = MAX_UPGRADE_VALUES.length;
    /**
     * Only entries 1 and 2 are read here, in checkWronglyUnlockedCars, after taking them modulo
     * 100 (13 stays 13, 23 stays 23).
     */
    public static final int[] CAR_AVAILABLE_QUEST_NUMBER = new int[]{
            0,      //pick up car
            13,     //truck car
            23,     //lum. tracktor
            104,    //t model
            211,    //oil truck car
            222,    //money truck car
            314,    //armored car
            322,    //police car
    };

    private GangsterAnimatedSpriteMenuItem shopArrowMenuItem;
    private SpriteMenuItem[] upgradeButtons;
    private GangsterAnimatedSpriteMenuItem prevMenuItem;
    private GangsterAnimatedSpriteMenuItem nextMenuItem;
    private GangsterAnimatedSpriteMenuItem unlockMenuItem;
    private Sprite[] upgradePrices;
    private Text[] upgradePricesLabel;
    private Sprite carPrice;
    private Text carPricesLabel;
    /**
     * garageCarIndex indexes carArray and Car.CAR_NAMES alike; upgradeIndex is the category the
     * next upgrade() call raises.
     */
    private int garageCarIndex = 0, upgradeIndex = 0;
    private ITextureRegion garageStarSpriteTexture;
    /**
     * One list per upgrade category, holding MAX_UPGRADE_VALUES[i] star sprites in left-to-right
     * order.
     */
    private final List<ArrayList<Sprite>> upgradeStars = new ArrayList<ArrayList<Sprite>>();
    private final Car[] carArray;
    /**
     * Keyed by car name, and refetched from the game in updateGarage; buy(int) adds entries, which
     * is what makes a car owned.
     */
    private Hashtable<String, CarUpgrade> carUpgradeHashtable;
    private boolean comingFromTutorial;

    /**
     * The build order matters: createStars reads garageStarSpriteTexture, assigned in
     * createMenuScene, and the unlock item, shop arrow and price tags take their positions from
     * prevMenuItem and upgradeButtons, which createMenuScene also creates.
     */
    public GarageMenuScene(GangstersActivity activity) {
        super(activity);
        this.carUpgradeHashtable = activity.getGangsterGame().getCarUpgradeHashtable();
        this.carArray = new Car[Car.CAR_COUNT];
        this.comingFromTutorial = false;
        createStars();
        loadCarTextures();
        createUnlockMenuItem();
        createShopArrow();
        createUpgradePrices();
        createCarPrices();
        moneyText.setPositionY(backMenuItem.getY()-3);
        moneyText.setVisible(true);
        updateOkBackButtons();
        // Passing true restores the saved car index and skips the boss tutorial dialog.
        updateGarage(true);
        checkWronglyUnlockedCars();
        // Re-sorts so the zIndex 5 given to the unlock item and shop arrow takes effect over the
        // car sprites.
        sortChildren(true);
    }

    /**
     * Index 2 is the lumber tractor, whose trailer is a separate entity and needs its own shadow
     * toggle here and in every other shadow loop.
     */
    private void allCarsBackFromShadow() {
        for(int i = 0; i < Car.CAR_COUNT; ++i) {
            carArray[i].backFromShadow();
            if(i == 2) {
                ((LumberTracktor)carArray[2]).getTrailer().backFromShadow();
            }
        }
    }

    /**
     * For each owned car, clears its shadow and marks the matching shop item as purchased; shop
     * items are numbered one lower than cars, so car 1 maps to item 0.
     */
    public void updateGarage(boolean fromConstructor) {
        carUpgradeHashtable = activity.getGangsterGame().getCarUpgradeHashtable();
        for(int i = 0; i < Car.CAR_COUNT; ++i) {
            if(carUpgradeHashtable.get(Car.CAR_NAMES[i]) != null) {

                if(i > 0 && i < CarType.T_MODELL.getValue()) {
                    activity.getShopMenuScene().setAlreadyPurchasedMenuItems(i - 1);
                }

                carArray[i].backFromShadow();
                if(i == 2) {
                    ((LumberTracktor)carArray[2]).getTrailer().backFromShadow();
                }
            }
        }
        // Only on a first-run game and when not called during construction, the boss explains the
        // garage and the finger points at the unlock item.
        if((activity.getGangsterGame().isInitStart()) && (!fromConstructor)) {
            activity.getBossStoryScene().say(R.string.boss_garage_text);
            setChildScene(activity.getBossStoryScene(), false, true, true);

            fingerSprite.setVisible(true);
            moveFingerToSprite(unlockMenuItem);
        }
        showCar(true);
    }

    /**
     * Instances are built in index order, so carArray positions line up with Car.CAR_NAMES.
     */
    private void loadCarTextures() {
        for(int i = 0; i < Car.CAR_COUNT; ++i) {
            this.createNewCarInstance(i);
        }
        allCarPutIntoShadow();
    }

    /**
     * Only the lumber trailer of an unowned tractor is shadowed here; car bodies are shadowed
     * later in showCar.
     */
    private void allCarPutIntoShadow() {
        for(int i = 0; i < Car.CAR_COUNT; ++i) {
            if(carUpgradeHashtable.get(Car.CAR_NAMES[i]) == null) {
                if(i == 2) {
                    ((LumberTracktor)carArray[2]).getTrailer().putIntoShadow();
                }
            }
        }
    }

    /**
     * Centres the car horizontally and raises it 50 above vertical centre. Were the camera 1280 by
     * 720 and a car 400 by 200, x = (1280 - 400) / 2 = 440 and y = (720 - 200) / 2 - 50 = 210.
     */
    private void createNewCarInstance(int i) {
        ITiledTextureRegion itr = Textures.garageCarsTexturesHashTable.get(Car.CAR_NAMES[i] + ".png");
        int trailerAddParam = 0;
        // For the tractor, the trailer width minus the tyre width is added to the free width,
        // moving the tractor right by half that amount.
        if(i == 2) {
            ITextureRegion trailerPic = Textures.garageCarsTexturesHashTable.get("LumberTrailer.png");
            ITextureRegion wheels = Textures.garageCarsTexturesHashTable.get("tyres.png");
            trailerAddParam = (int) (trailerPic.getWidth() - wheels.getWidth());
        }
        int x = (int) (LoadingBaseGameActivity.CAMERA_WIDTH - itr.getWidth() + trailerAddParam), y = (int) (LoadingBaseGameActivity.CAMERA_HEIGHT - itr.getHeight());
        x /= 2;
        y /= 2;
        y -= 50;
        // The index-to-class mapping must match Car.CAR_NAMES, and the LumberTracktor casts
        // elsewhere rely on case 2.
        switch(i) {
            case 0: carArray[i] = new PickupCar(activity, x, y, false, this);break;
            case 1: carArray[i] = new TruckCar(activity, x, y, false, this);break;
            case 2: carArray[i] = new LumberTracktor(activity, x, y, false, this);break;
            case 3: carArray[i] = new TModelCar(activity, x, y, false, this, false);break;
            case 4: carArray[i] = new OilTruckCar(activity, x, y, false, this);break;
            case 5: carArray[i] = new MoneyTruckCar(activity, x, y, false, this);break;
            case 6: carArray[i] = new ArmoredCar(activity, x, y, false, this);break;
            case 7: carArray[i] = new PoliceCar(activity, x, y, false, this);break;
        }
    }

    /**
     * Stops at the last car rather than wrapping; showCar(false) then stores the new index in the
     * game.
     */
    public void loadNextCar() {
        if(garageCarIndex < carArray.length -1) {
            ++garageCarIndex;
        }
        showCar(false);
    }

    /**
     * Stops at index 0 rather than wrapping.
     */
    public void loadPrevCar() {
        if(garageCarIndex > 0) {
            --garageCarIndex;
        }
        showCar(false);
    }

    /**
     * Hides the upgrade buttons and shop arrow first, then shows only the selected car, shadows
     * every unowned car and refreshes all labels for the new index.
     */
    public void showCar(boolean fromConstructor) {
        setVisibleAll(false);
        if(fromConstructor) {
            garageCarIndex = activity.getGangsterGame().getGarageCarIndex();
        } else {
            activity.getGangsterGame().setGarageCarIndex(garageCarIndex);
        }
        for(int i = 0; i < carArray.length; ++i) {
            carArray[i].setVisible(i == garageCarIndex);
            if(carUpgradeHashtable.get(Car.CAR_NAMES[i]) == null)
            {
                carArray[i].putIntoShadow();
                if(i == 2) {
                    ((LumberTracktor)carArray[2]).getTrailer().putIntoShadow();
                }
            }
        }
        ((LumberTracktor)carArray[2]).getTrailer().setVisible(garageCarIndex == 2);
        updateStars();
        updateOkBackButtons();
        updateUpgradePriceLabels();
        updateCarPriceLabel();
        // Must run before the shop arrow check below, because that check reads whether the unlock
        // item is animating.
        updateUnlockMenuItem();
        boolean isShopVisible = false;
        // The shop arrow appears for an unowned car other than index 0 whose unlock item is not
        // animating, which updateUnlockMenuItem means the car is locked or unaffordable.
        if(carUpgradeHashtable.get(Car.CAR_NAMES[garageCarIndex]) == null && garageCarIndex > 0 && !unlockMenuItem.isAnimationRunning()) {
            isShopVisible = true;
        }
        shopArrowMenuItem.setVisible(isShopVisible);
    }

    /**
     * Each item is null-checked so this can be called before createMenuScene has made the item.
     */
    private void updateOkBackButtons() {
        if(okMenuItem != null) {
            okMenuItem.setVisible(carUpgradeHashtable.get(Car.CAR_NAMES[garageCarIndex]) != null);
        }
        if(prevMenuItem != null) {
            prevMenuItem.setVisible(garageCarIndex > 0);
        }
        if(nextMenuItem != null) {
            nextMenuItem.setVisible(garageCarIndex < carArray.length -1);
        }
    }

    /**
     * Star x is 85 plus 240 per row plus star width plus 3 per star; rows with fewer than 5 stars
     * start one star step further right. With 20-pixel stars, row 0 star 1 sits at 85 + 23 + 0 +
     * 23 = 131, and row 1 star 0 at 85 + 0 + 240 + 0 = 325.
     */
    private void createStars() {
        for(int i = 0; i < UPGRADES_COUNT; ++i) {
            upgradeStars.add(new ArrayList<Sprite>());
            for(int j = 0; j < MAX_UPGRADE_VALUES[i]; ++j) {
                Sprite sprite;
                float extraWidth = garageStarSpriteTexture.getWidth() + 3;
                if(MAX_UPGRADE_VALUES[i] >= 5) {
                    extraWidth = 0;
                }
                float x = 85 + extraWidth + i*240 + j*(3 + garageStarSpriteTexture.getWidth());
                float y = 644 - LoadingBaseGameActivity.TRANSLATEY2;
                sprite = new Sprite(x, y, garageStarSpriteTexture.deepCopy(), activity.getVertexBufferObjectManager());
                // Only the first star of each row starts visible; updateStars sets the real count
                // later.
                sprite.setVisible(j == 0);
                upgradeStars.get(i).add(sprite);
                backgroundSprite.attachChild(upgradeStars.get(i).get(j));
            }
        }
    }

    /**
     * An unowned car shows zero stars in every row, and a car whose settings report plato index 0
     * has row 0 cleared. Because showUpgradeStars also writes the level back through setType, that
     * clears row 0's stored level as well.
     */
    public void updateStars() {
        CarUpgrade carUpgrade = carUpgradeHashtable.get(Car.CAR_NAMES[garageCarIndex]);
        for(int i = 0; i < UPGRADES_COUNT; ++i) {
            showUpgradeStars(i, carUpgrade != null ? carUpgrade.getType(i) : 0);
        }
        if(this.carArray[this.garageCarIndex].getCarSettings().getPlatoIndex() == 0) {
            showUpgradeStars(0, 0);
        }
    }

    @Override
    protected void createMenuScene() {
        garageStarSpriteTexture = Textures.garageTexturesHashTable.get("mStarSprite.png");
        ITiledTextureRegion arrowTexture = Textures.garageTexturesHashTable.get("mPrevNextSprite.png");
        ITextureRegion upgradeTextureRegion = Textures.garageTexturesHashTable.get("mUpgradeSprite.png");
        ITiledTextureRegion backOkButtons = Textures.menuTexturesHashTable.get("mBackOkButtons.png");
        // Layout margins depend on the screen aspect ratio: ratios under 1.51 get 40 and wider
        // screens get 100.
        float margin = ( LoadingBaseGameActivity.RATIO < 1.51f ? 40 : 100);
        backMenuItem.update(R.string.back, 20, margin, 16);
        // Shifts the back label by 10 when the localized back string matches that word, otherwise
        // by 0.
        backMenuItem.setText(R.string.back, activity.getString(R.string.back).equalsIgnoreCase("vissza") ? 10 : 0);
        // The base OK item is swapped for one that shows tile 3 while pressed and tile 2
        // otherwise.
        removeMenuItem(okMenuItem);
        okMenuItem = new GangsterAnimatedSpriteMenuItem(activity, 21, backOkButtons.deepCopy(), LoadingBaseGameActivity.CAMERA_WIDTH - backOkButtons.getWidth() - margin, 16, 2) {
            @Override
            public void onSelected() {
                stopAnimation(3);
            }
            @Override
            public void onUnselected() {
                stopAnimation(2);
            }
        };
        okMenuItem.setVisible(true);
        okMenuItem.setText(R.string.ok);
        addMenuItem(okMenuItem);
        float marginArrow = ( LoadingBaseGameActivity.RATIO < 1.51f ? -15 : 50);
        prevMenuItem = new GangsterAnimatedSpriteMenuItem(activity, 22, arrowTexture.deepCopy(), marginArrow, 211);
        addMenuItem(prevMenuItem);

        nextMenuItem = new GangsterAnimatedSpriteMenuItem(activity, 23, arrowTexture.deepCopy(), LoadingBaseGameActivity.CAMERA_WIDTH - marginArrow - arrowTexture.getWidth(), 211, 2);
        addMenuItem(nextMenuItem);
        upgradeButtons = new SpriteMenuItem[UPGRADES_COUNT];
        for(int i = 0; i < UPGRADES_COUNT; ++i) {
            // Upgrade buttons take menu ids 25 to 29. They stay hidden and appear only while
            // pressed and only for an owned car, acting as a press highlight.
            upgradeButtons[i] = new SpriteMenuItem(i + 25, upgradeTextureRegion.deepCopy(), activity.getVertexBufferObjectManager()) {

                @Override
                public void onSelected() {
                    setVisible(carUpgradeHashtable.get(Car.CAR_NAMES[garageCarIndex]) != null);
                }

                @Override
                public void onUnselected() {
                    setVisible(false);
                }

            };
            // Buttons are spaced 240 apart before scaling; for example, button 2 sits at (2*240 +
            // 45) * SCALE_RATIO = 525 * SCALE_RATIO.
            upgradeButtons[i].setPosition((i*240 + 45)* LoadingBaseGameActivity.SCALE_RATIO, 485);
            upgradeButtons[i].setScaleCenter(0, 0);
            upgradeButtons[i].setScale(LoadingBaseGameActivity.SCALE_RATIO);
            upgradeButtons[i].setVisible(false);
            addMenuItem(upgradeButtons[i]);
        }
    }

    /**
     * Each price tag sits above its button, with its bottom 22 pixels below the button's top, and
     * holds a label of up to 13 characters at offset 15,7.
     */
    private void createUpgradePrices() {
        upgradePrices = new Sprite[UPGRADES_COUNT];
        upgradePricesLabel = new Text[UPGRADES_COUNT];
        for(int i = 0; i < UPGRADES_COUNT; ++i) {
            upgradePrices[i] = new Sprite(0, 0, Textures.garageTexturesHashTable.get("upgradepricebackground.png"), activity.getVertexBufferObjectManager());
            upgradePrices[i].setPosition(upgradeButtons[i].getX(), upgradeButtons[i].getY() - upgradePrices[i].getHeight() + 22);
            upgradePricesLabel[i] = new Text(15, 7, activity.getGangsterFontManager().getFontGunAndQuestDesc(), "", 13, new TextOptions(AutoWrap.LETTERS, 200, HorizontalAlign.CENTER, 0), activity.getVertexBufferObjectManager());
            upgradePricesLabel[i].setColor(1.0f, 0.8f, 0.4f);
            upgradePrices[i].attachChild(upgradePricesLabel[i]);
            upgradePrices[i].setScaleCenter(0, 0);
            upgradePrices[i].setScale(LoadingBaseGameActivity.SCALE_RATIO);
            attachChild(upgradePrices[i]);
        }
        updateUpgradePriceLabels();
    }

    private void createCarPrices() {
        carPrice = new Sprite(0, 0, Textures.garageTexturesHashTable.get("upgradepricebackground.png"), activity.getVertexBufferObjectManager());
        // Puts the tag's left edge half its width right of the screen centre.
        carPrice.setPosition((LoadingBaseGameActivity.CAMERA_WIDTH + carPrice.getWidth()) * 0.5f, 140);
        carPricesLabel = new Text(15, 7, activity.getGangsterFontManager().getFontGunAndQuestDesc(), "", 13, new TextOptions(AutoWrap.LETTERS, 200, HorizontalAlign.CENTER, 0), activity.getVertexBufferObjectManager());
        carPricesLabel.setColor(1.0f, 0.8f, 0.4f);
        carPrice.attachChild(carPricesLabel);
        attachChild(carPrice);
        updateCarPriceLabel();
    }

    /**
     * Each tag's price is CAR_UNLOCK_PRICES[category][current level] times (car index + 1), so car
     * 3 pays four times the base. The tag is hidden when the car is unowned or the category is at
     * its maximum level.
     */
    public void updateUpgradePriceLabels() {
        for(int i = 0; i < UPGRADES_COUNT; ++i) {
            if(carUpgradeHashtable == null || carUpgradeHashtable.get(Car.CAR_NAMES[garageCarIndex]) == null) {
                upgradePrices[i].setVisible(false);
            } else {
                CarUpgrade carUpgrade = carUpgradeHashtable.get(Car.CAR_NAMES[garageCarIndex]);
                int carType = carUpgrade.getType(i);
                if(carType < MAX_UPGRADE_VALUES[i]) {
                    int price = Money.CAR_UNLOCK_PRICES[i][carType] * (garageCarIndex + 1);
                    NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(Locale.US);
                    upgradePrices[i].setVisible(true);
                    // US currency formatting then trimming, for example 12345 becomes
                    // "$12,345.00", then "$12,345", then "12,345".
                    upgradePricesLabel[i].setText(currencyFormat.format(price).split("\\.")[0].replace("$", ""));
                } else {
                    upgradePrices[i].setVisible(false);
                }
            }
        }
        // Mirrors updateStars: no plato price for cars whose plato index is 0.
        if(this.carArray[this.garageCarIndex].getCarSettings().getPlatoIndex() == 0) {
            upgradePrices[0].setVisible(false);
        }
    }

    /**
     * The tag is shown only while the selected car is unowned; the label is refreshed either way.
     */
    public void updateCarPriceLabel() {
        if(carUpgradeHashtable != null) {
            carPrice.setVisible(carUpgradeHashtable.get(Car.CAR_NAMES[garageCarIndex]) == null);
            int price =Money.CAR_PRICES[garageCarIndex];
            NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(Locale.US);
            carPricesLabel.setText(currencyFormat.format(price).split("\\.")[0].replace("$", ""));
        }
    }

    /**
     * Shows the first upgradeValue stars of a row. For an owned car it also updates the visuals:
     * row 0 sets the cargo plato on the tractor's trailer for index 2 or on the car for indices 0
     * and 1, and row 3 sets each wheel's tile to upgradeValue - 1. Finally it stores the value in
     * the CarUpgrade.
     */
    public void showUpgradeStars(int index, int upgradeValue) {
        CarUpgrade carUpgrade = carUpgradeHashtable.get(Car.CAR_NAMES[garageCarIndex]);
        for(int i = 0; i < upgradeStars.get(index).size(); ++i) {
            upgradeStars.get(index).get(i).setVisible(i < upgradeValue);
        }
        if (carUpgrade == null) {
            return;
        }
        if(index == 0) {
            if(garageCarIndex == 2) {
                ((LumberTracktor) carArray[2]).getTrailer().setCargoPlato(upgradeValue);
            } else {
                if (garageCarIndex < 2) {
                    carArray[garageCarIndex].setCargoPlato(upgradeValue);
                }
            }
        } else if(index == 3) {
            for(int i = 0; i < carArray[garageCarIndex].getWheels().length; ++i) {
                    carArray[garageCarIndex].getWheels(i).getWheelSprite().stopAnimation(upgradeValue - 1);
            }
        }
        carUpgrade.setType(index, upgradeValue);
    }

    /**
     * Does nothing for an unowned car or a category already at its maximum. Otherwise it raises
     * the level by one, recomputes the derived stats, redraws the stars, saves the upgrade in the
     * game and calls payMoney. The price labels are refreshed after the level change, so they show
     * the next level's price.
     */
    public void upgrade() {
        CarUpgrade carUpgrade = carUpgradeHashtable.get(Car.CAR_NAMES[garageCarIndex]);
        if(carUpgrade != null) {
            carUpgrade.setCarName(Car.CAR_NAMES[garageCarIndex]);
            int level = carUpgrade.getType(upgradeIndex);
            if(MAX_UPGRADE_VALUES[upgradeIndex] > level) {
                ++level;
                carUpgrade.setType(upgradeIndex, level);
                applyUpgrade(upgradeIndex, level);
                showUpgradeStars(upgradeIndex, level);
                activity.getGangsterGame().updateCarUpgrade(carUpgrade);
                activity.getGangsterGame().payMoney();
                updateUpgradePriceLabels();
                moveFingerToSprite(okMenuItem);
            }
        }
    }

    /**
     * Turns a level into stored stats. For example, undercarriage level 3 gives 15 with shield
     * index 4. Speed level 2 gives MAX_SPEEDS[1], forward force 400, brake force 550 and slow-down
     * force 14, and giveMorePower then scales those four values.
     */
    private void applyUpgrade(int index, int upgradeValue) {
        String carName = Car.CAR_NAMES[garageCarIndex];
        CarUpgrade carUpgrade = carUpgradeHashtable.get(carName);
        if(carUpgrade != null) {
            if(index == 0) {
                carUpgrade.setPlatoUpgradeValue(upgradeValue);
            } else
            if(index == 1) {
                carUpgrade.setFuelSizeUpgradeValue(upgradeValue - 1);
            } else
            if(index == 2) {
                carUpgrade.setUnderCarriageUpgradeValue(upgradeValue * 5);
                carUpgrade.setShieldUpgradeIndex(upgradeValue + 1);
            } else
            if(index == 3) {
                carUpgrade.setTyreUpgradeValue(upgradeValue);
            } else
            if(index == 4) {
                carUpgrade.setMaxSpeedUpgradeValue(Car.MAX_SPEEDS[upgradeValue - 1]);
                carUpgrade.setMaxForwardForceUpgradeValue(300 + upgradeValue*50);
                carUpgrade.setMaxBrakeForceUpgradeValue(500 + upgradeValue*25);
                carUpgrade.setMaxSlowDownForceUpgradeValue(10 + upgradeValue*2);
                giveMorePower();
            }
        }
    }

    /**
     * Car 2 gets a 1.15 factor, car 3 gets 1.5 and car 4 gets 1.10; every other index keeps 1.0.
     * Each result is truncated to an int, so for car 2 at level 2 forward force becomes 460, brake
     * 632 and slow-down 16. applyUpgrade resets the base values before each call, so the factor
     * never compounds.
     */
    private void giveMorePower() {
        CarUpgrade carUpgrade = carUpgradeHashtable.get(Car.CAR_NAMES[garageCarIndex]);
        if(carUpgrade == null) {
            return;
        }
        float koef = 1.0f;
        switch(garageCarIndex) {
            case 0:
            case 1:
            break;
            case 2:
                koef = 1.15f;
            break;
            case 3:
                koef = 1.5f;
            break;
            case 4:
                koef = 1.10f;
            break;
        }
        carUpgrade.setMaxSpeedUpgradeValue((int) (carUpgrade.getMaxSpeedUpgradeValue() * koef));
        carUpgrade.setMaxForwardForceUpgradeValue((int) (carUpgrade.getMaxForwardForceUpgradeValue() * koef));
        carUpgrade.setMaxBrakeForceUpgradeValue((int) (carUpgrade.getMaxBrakeForceUpgradeValue() * koef));
        carUpgrade.setMaxSlowDownForceUpgradeValue( (int) (carUpgrade.getMaxSlowDownForceUpgradeValue() * koef));
    }

    /**
     * Scale is reapplied with a top-left centre before visibility is toggled; price tags are only
     * rescaled here, and their visibility is left to updateUpgradePriceLabels.
     */
    public void setVisibleAll(boolean visible) {
        for(int i = 0; i < UPGRADES_COUNT; ++i) {
            upgradeButtons[i].setScaleCenter(0, 0);
            upgradeButtons[i].setScale(LoadingBaseGameActivity.SCALE_RATIO);
            upgradeButtons[i].setVisible(visible);
            upgradePrices[i].setScaleCenter(0, 0);
            upgradePrices[i].setScale(LoadingBaseGameActivity.SCALE_RATIO);
        }
        shopArrowMenuItem.setVisible(visible);
    }

    /**
     * Centred horizontally at the prev arrow's height, starting on tile 0 and hidden until
     * updateUnlockMenuItem runs.
     */
    private void createUnlockMenuItem() {
        ITiledTextureRegion arrowTexture = Textures.garageTexturesHashTable.get("mLockIcons.png");
        float x = (LoadingBaseGameActivity.CAMERA_WIDTH - arrowTexture.getWidth()) / 2f;
        float y = prevMenuItem.getY();
        unlockMenuItem = new GangsterAnimatedSpriteMenuItem(activity, 24, arrowTexture, x, y, 0);
        unlockMenuItem.setVisible(false);
        unlockMenuItem.setZIndex(5);
        addMenuItem(unlockMenuItem);
        updateUnlockMenuItem();
    }

    /**
     * Tile 0 means the car's status is LOCKED. If it is not locked and the player has at least the
     * car price, tiles 2 and 3 loop at 300 ms each; otherwise tile 1 is shown. The item is visible
     * only while the car is unowned.
     */
    public void updateUnlockMenuItem() {
        int price = Money.CAR_PRICES[garageCarIndex];
        int money = activity.getGangsterGame().getMoney();
        boolean isLocked = (activity.getGangsterGame().getCarStatus(garageCarIndex) == GunChoiceGangsterMenuItem.State.LOCKED);
        if(unlockMenuItem != null) {
            unlockMenuItem.setVisible(carUpgradeHashtable.get(Car.CAR_NAMES[garageCarIndex]) == null);
            if(isLocked) {
                unlockMenuItem.stopAnimation(0, false);
            } else if(price <= money) {
                unlockMenuItem.animate(new long[]{300, 300}, 2, 3, true);
            } else {
                unlockMenuItem.stopAnimation(1, false);
            }
        }
    }

    /**
     * Tiles 0 and 1 are the locked and unaffordable states, so this is true for those, or when the
     * item is hidden because the car is owned.
     */
    public boolean isUnderLockOrAlreadyPurchased() {
        return (unlockMenuItem.getTileNumber() < 2 || !unlockMenuItem.isVisible());
    }

    /**
     * True only for an unowned car whose unlock item shows the locked or unaffordable tile.
     */
    public boolean inAppBillingReady() {
        return (unlockMenuItem.getTileNumber() < 2 && unlockMenuItem.isVisible());
    }

    /**
     * Marks the selected car as owned, then calls the game's payMoney.
     */
    public void buy() {
        buy(garageCarIndex);
        activity.getGangsterGame().payMoney();
    }

    /**
     * Registers the car's own CarUpgrade under its name, which makes it owned. It does not call
     * showCar, so it refreshes the stars, buttons and price labels itself.
     */
    public void buy(int index) {
        CarUpgrade carUpgrade = carArray[index].getUpgrade();

        carUpgrade.setCarName(Car.CAR_NAMES[index]);
        carUpgradeHashtable.put(Car.CAR_NAMES[index], carUpgrade);
        unlockMenuItem.setVisible(false);
        carArray[index].backFromShadow();
        if((index > 0) && (index <= CarType.T_MODELL.getValue())) {
            activity.getShopMenuScene().setAlreadyPurchasedMenuItems(index - 1);
        }
        if(index == 2) {
            ((LumberTracktor)carArray[2]).getTrailer().backFromShadow();
        }
        carUpgrade.setCarName(Car.CAR_NAMES[index]);
        activity.getGangsterGame().updateCarUpgrade(carUpgrade);
        for(int i = 0; i < UPGRADES_COUNT; ++i) {
            // Each row shows its first star, except row 0 for a car with plato index 0.
            upgradeStars.get(i).get(0).setVisible( !(i==0 && this.carArray[index].getCarSettings().getPlatoIndex()==0) );
        }
        updateOkBackButtons();
        updateUpgradePriceLabels();
        updateCarPriceLabel();
        if(activity.getGangsterGame().isInitStart()) {
            moveFingerToSprite(okMenuItem);
        }
    }

    public void setUpgradeIndex(int upgradeIndex) {
        this.upgradeIndex = upgradeIndex;
    }

    /**
     * True once at least one car is owned.
     */
    public boolean isAnyCarAvailable() {
        return carUpgradeHashtable.size() > 0;
    }

    public boolean isActualCarAvailable() {
        return carUpgradeHashtable.get(Car.CAR_NAMES[garageCarIndex]) != null;
    }

    /**
     * Moves the selection to an owned car and saves the game, records whether the tutorial finger
     * was showing, then lifts every shadow before handing over to the base scene.
     */
    @Override
    public void back() {
        updateCarIndex();
        comingFromTutorial = fingerSprite.isVisible();
        activity.getQuestScene().getQuestHUD().hideFinger();
        updateUnlockMenuItem();
        allCarsBackFromShadow();
        super.back();
    }

    /**
     * The finger sits at x = 135 + TRANSLATEX + index times the upgrade sprite width, and 135
     * above the bottom. Old modifiers are cleared first so a running move cannot override this
     * position.
     */
    public void showFinger(int index) {
        float fingerX = 135 + LoadingBaseGameActivity.TRANSLATEX, fingerY = LoadingBaseGameActivity.CAMERA_HEIGHT - 135;
        ITextureRegion pictureRegion = Textures.garageTexturesHashTable.get("mUpgradeSprite.png");
        float width = pictureRegion.getWidth();
        fingerSprite.clearEntityModifiers();
        fingerSprite.setPosition(width*index + fingerX, fingerY);
        fingerSprite.setVisible(true);
    }

    public void hideFinger() {
        fingerSprite.clearEntityModifiers();
        fingerSprite.setVisible(false);
    }

    public boolean isComingFromTutorial() {
        return comingFromTutorial;
    }

    /**
     * If the selected car is unowned, it falls back to the highest-index owned car; if no car is
     * owned, the index stays unchanged. The index is then stored in the game and saved locally.
     */
    private void updateCarIndex() {
        if(carUpgradeHashtable.get(Car.CAR_NAMES[garageCarIndex]) == null) {
            for(int i = Car.CAR_COUNT - 1; i >= 0; --i) {
                if(carUpgradeHashtable.get(Car.CAR_NAMES[i]) != null) {
                    garageCarIndex = i;
                    break;
                }
            }
        }
        activity.getGangsterGame().setGarageCarIndex(garageCarIndex);
        Utils.saveGangsterGameToLocal(activity);
    }

    public int getGarageCarIndex() {
        return garageCarIndex;
    }

    public void setGarageCarIndex(int garageCarIndex) {
        this.garageCarIndex = garageCarIndex;
    }

    /**
     * Pulses between full and 0.7 scale, 0.75 s each way, forever. It uses the same menu id, 24,
     * as the unlock item.
     */
    private void createShopArrow() {
        ITiledTextureRegion arrowTexture = Textures.garageTexturesHashTable.get("shoparrow.png");
        float x = 200;
        float y = prevMenuItem.getY();
        shopArrowMenuItem = new GangsterAnimatedSpriteMenuItem(activity, 24, arrowTexture, x, y, 0);
        shopArrowMenuItem.setVisible(false);
        shopArrowMenuItem.setZIndex(5);
        shopArrowMenuItem.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier( new ScaleModifier(0.75f, 1.0f, 0.7f), new ScaleModifier(0.75f, 0.7f, 1.0f))));
        addMenuItem(shopArrowMenuItem);
    }

    /**
     * first is the game's first unfinished quest index for argument 0. Car 1 is unlocked once
     * first reaches 13, car 2 once it reaches 23, and both when first is -1.
     */
    private void checkWronglyUnlockedCars() {
        int first = activity.getGangsterGame().getFirstNotFinishQuestIndex(0);
        if(
                (   (CAR_AVAILABLE_QUEST_NUMBER[1] % 100) <= first   ) ||
                (   first == -1   )
        ) {
            activity.getGangsterGame().unlockCar(1);
        }
        if(
                (   (CAR_AVAILABLE_QUEST_NUMBER[2] % 100) <= first   ) ||
                        (   first == -1   )
        ) {
            activity.getGangsterGame().unlockCar(2);
        }
    }

}
