package com.cylarel.gangsters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import com.android.billingclient.api.BillingClient;
import com.cylarel.gangsters.cars.Car;
import com.cylarel.gangsters.gameservice.GangsterGame;
import com.cylarel.gangsters.gunfight.GunChoiceGangsterMenuItem.State;
import com.cylarel.gangsters.menu.BossNotificationMenuScene;
import com.cylarel.gangsters.menu.GarageMenuScene;
import com.cylarel.gangsters.money.Money;
import com.cylarel.gangsters.quest.QuestHUD;
import com.cylarel.gangsters.util.Utils;

/** The garage (buy, select and upgrade cars), the gun shop and the in-app shop. */
public class ShopTest extends GameTestBase {

	/**
	 * Index 1 is the truck that quest w0q13 unlocks.
	 */
	private static final String TRUCK = Car.CAR_NAMES[1];

	private GangsterGame game() {
		return activity.getGangsterGame();
	}

	/** Starts the game past its tutorial with the given money and opens the first city's quest list. */
	private void openQuestList(int money) throws Exception {
		startGame();
		click(activity.getMainMenuScene(), 0);
		click(activity.getWorldMenuScene(), 33);
		// A new player's first city: the boss says to go to the garage; a tap dismisses him.
		run(2);
		// The boss's story is shown as the quest HUD's child scene.
		assertSame(activity.getBossStoryScene(), activity.getQuestScene().getQuestHUD().getChildScene());
		float[] boss = ((Sprite) field(BossNotificationMenuScene.class, "bossSprite").get(activity.getBossStoryScene())).getSceneCenterCoordinates();
		tap(boss[0], boss[1]);
		run(0.5);
		assertNull(activity.getQuestScene().getQuestHUD().getChildScene());
		// The rest of the tutorial is taken as done.
		game().setInitStartToFalse();
		// The refreshing setter also updates the shown money; plain setMoney does not.
		game().setMoneyWithRefresh(money);
		assertSame(activity.getQuestScene(), topScene());
	}

	/** Taps one of the quest HUD's buttons (a private field of QuestHUD) where it is on the screen. */
	private void tapHudButton(String name) throws Exception {
		QuestHUD hud = activity.getQuestScene().getQuestHUD();
		// The HUD is the camera's, so its buttons' scene coordinates can be tapped as they are.
		assertSame(hud, activity.getCamera().getHUD());
		float[] at = ((Sprite) field(QuestHUD.class, name).get(hud)).getSceneCenterCoordinates();
		tap(at[0], at[1]);
		run(0.5);
	}

	private void openGarage(int money) throws Exception {
		openQuestList(money);
		tapHudButton("garageButtonSprite");
		assertSame(activity.getGarageMenuScene(), topScene());
	}

	private GangsterGame savedGame() {
		return Utils.loadLocalGangsterGame(activity);
	}

	@Test
	public void buyAndSelectACarInTheGarage() throws Exception {
		// The truck is unlocked by progress (w0q13), which the test marks directly.
		openQuestList(60000);
		game().unlockCar(1);
		tapHudButton("garageButtonSprite");
		GarageMenuScene garage = activity.getGarageMenuScene();
		assertSame(garage, topScene());

		// Id 23 steps to the next car (index 0 to 1), 22 to the previous one, and 24 buys or
		// unlocks the car shown. Id 18 confirms in the buy menu.
		click(garage, 23);
		assertEquals(1, garage.getGarageCarIndex());
		click(garage, 24);
		assertSame(activity.getBuyMenuScene(), topScene());
		assertEquals(Money.CAR_PRICES[1], activity.getBuyMenuScene().getValue());
		click(activity.getBuyMenuScene(), 18);

		assertNotNull(game().getCarUpgrade(TRUCK));
		// The price comes out of 60000.
		assertEquals(60000 - Money.CAR_PRICES[1], game().getMoney());
		assertSame(garage, topScene());
		assertNotNull(savedGame().getCarUpgrade(TRUCK));
		assertEquals(60000 - Money.CAR_PRICES[1], savedGame().getMoney());

		// Back to the pickup (not owned): back falls to the highest owned car, the truck.
		click(garage, 22);
		assertEquals(0, garage.getGarageCarIndex());
		// Id 20 is back: on an unowned car it selects the highest owned car, index 1.
		click(garage, 20);
		assertEquals(1, game().getGarageCarIndex());
		assertEquals(1, savedGame().getGarageCarIndex());
		assertSame(activity.getQuestScene(), topScene());

		// Reopen and close with OK on the owned truck.
		tapHudButton("garageButtonSprite");
		assertEquals(1, garage.getGarageCarIndex());
		// Id 21 is OK.
		click(garage, 21);
		assertSame(activity.getQuestScene(), topScene());
		assertSame(activity.getQuestScene().getQuestHUD(), activity.getCamera().getHUD());
		assertEquals(1, game().getGarageCarIndex());
	}

	@Test
	public void garageUnlockButtonChecksLockAffordabilityAndOwnership() throws Exception {
		openGarage(1000);
		GarageMenuScene garage = activity.getGarageMenuScene();

		// The truck is locked by progress: the shop offer, no purchase.
		click(garage, 23);
		click(garage, 24);
		assertSame(activity.getInAppBillingBuyMenuScene(), topScene());
		assertTrue(descText(activity.getInAppBillingBuyMenuScene()).contains(" 1/13"));
		// Id 56 closes both in-app popups and returns to the garage.
		click(activity.getInAppBillingBuyMenuScene(), 56);
		assertSame(garage, topScene());
		assertNull(game().getCarUpgrade(TRUCK));

		// Unlocked but unaffordable: the same shop offer.
		game().unlockCar(1);
		// Stepping away and back re-shows the truck after its direct unlock.
		click(garage, 22);
		click(garage, 23);
		click(garage, 24);
		assertSame(activity.getInAppBillingBuyMenuScene(), topScene());
		click(activity.getInAppBillingBuyMenuScene(), 56);
		assertNull(game().getCarUpgrade(TRUCK));
		assertEquals(1000, game().getMoney());

		// Shown affordable, but the money is gone at the click: the dollar purchase popup.
		game().setMoneyWithRefresh(60000);
		click(garage, 22);
		click(garage, 23);
		// Plain setMoney leaves the garage showing 60000 while only 100 is held, so the money is
		// checked again at the click.
		game().setMoney(100);
		click(garage, 24);
		assertSame(activity.getDollarInAppBillingBuyMenuScene(), topScene());
		click(activity.getDollarInAppBillingBuyMenuScene(), 56);
		assertNull(game().getCarUpgrade(TRUCK));
		assertEquals(100, game().getMoney());

		// An owned car: the unlock button does nothing.
		click(garage, 22);
		// The pickup costs $0, so the money stays at 100.
		click(garage, 24);
		click(activity.getBuyMenuScene(), 18);
		assertNotNull(game().getCarUpgrade(Car.CAR_NAMES[0]));
		click(garage, 24);
		assertSame(garage, topScene());
		assertEquals(100, game().getMoney());
	}

	@Test
	public void upgradeACar() throws Exception {
		openGarage(5000);
		GarageMenuScene garage = activity.getGarageMenuScene();
		// Buy the pickup ($0) as a player does.
		click(garage, 24);
		click(activity.getBuyMenuScene(), 18);
		String pickup = Car.CAR_NAMES[0];
		// Ids 25..29 upgrade types 0..4. A bought car starts at level 1, and type 1 moves the
		// fuel-size index.
		assertEquals(1, game().getCarUpgrade(pickup).getType(1));

		click(garage, 26);
		assertSame(activity.getBuyMenuScene(), topScene());
		// The level 1 to 2 price of type 1 is read from CAR_UNLOCK_PRICES[1][1].
		int price = Money.CAR_UNLOCK_PRICES[1][1];
		assertEquals(price, activity.getBuyMenuScene().getValue());
		click(activity.getBuyMenuScene(), 18);

		assertEquals(2, game().getCarUpgrade(pickup).getType(1));
		assertEquals(1, game().getCarUpgrade(pickup).getFuelSizeUpgradeIndex());
		assertEquals(5000 - price, game().getMoney());
		assertEquals(2, savedGame().getCarUpgrade(pickup).getType(1));
		assertEquals(5000 - price, savedGame().getMoney());
		assertSame(garage, topScene());
	}

	@Test
	public void upgradeChecksOwnershipMaximumAndMoney() throws Exception {
		openGarage(100000);
		GarageMenuScene garage = activity.getGarageMenuScene();
		String pickup = Car.CAR_NAMES[0];

		// Not owned: nothing.
		click(garage, 27);
		assertSame(garage, topScene());
		assertEquals(100000, game().getMoney());

		click(garage, 24);
		click(activity.getBuyMenuScene(), 18);

		// Already at its maximum level: nothing.
		game().getCarUpgrade(pickup).setType(4, GarageMenuScene.MAX_UPGRADE_VALUES[4]);
		click(garage, 29);
		assertSame(garage, topScene());
		assertEquals(GarageMenuScene.MAX_UPGRADE_VALUES[4], game().getCarUpgrade(pickup).getType(4));
		assertEquals(100000, game().getMoney());

		// Not enough money: the dollar purchase popup, no level.
		game().setMoneyWithRefresh(Money.CAR_UNLOCK_PRICES[2][1] - 1);
		click(garage, 27);
		assertSame(activity.getDollarInAppBillingBuyMenuScene(), topScene());
		assertEquals(1, game().getCarUpgrade(pickup).getType(2));
		assertEquals(Money.CAR_UNLOCK_PRICES[2][1] - 1, game().getMoney());
		click(activity.getDollarInAppBillingBuyMenuScene(), 56);

		// The T-model has no cargo platform: its platform upgrade swallows the click.
		game().unlockCar(3);
		// After the purchase exactly 10000 is left, so a charge for the platform click would show
		// in the money.
		game().setMoneyWithRefresh(Money.CAR_PRICES[3] + 10000);
		// Three steps move from the pickup (0) to the T-model (3).
		click(garage, 23);
		click(garage, 23);
		click(garage, 23);
		click(garage, 24);
		click(activity.getBuyMenuScene(), 18);
		String tModel = Car.CAR_NAMES[3];
		assertNotNull(game().getCarUpgrade(tModel));
		click(garage, 25);
		assertSame(garage, topScene());
		assertEquals(1, game().getCarUpgrade(tModel).getType(0));
		assertEquals(10000, game().getMoney());
	}

	@Test
	public void buyAndEquipAGun() throws Exception {
		openQuestList(15000);
		// Progress (w0q8) opens the gun shop and makes the shotgun purchasable.
		activity.getQuestScene().getQuestHUD().activateGunShopButton(true);
		game().unlockGun(1);
		tapHudButton("gunShopButtonSprite");
		assertSame(activity.getGunMenuScene(), topScene());

		// Ids 12..15 are guns 0..3 and id 10 closes the shop.
		click(activity.getGunMenuScene(), 13);
		assertSame(activity.getBuyMenuScene(), topScene());
		assertEquals(Money.GUN_PRICES[1], activity.getBuyMenuScene().getValue());
		click(activity.getBuyMenuScene(), 18);
		assertSame(activity.getGunMenuScene(), topScene());
		assertEquals(1, game().getSelectedGun());
		assertEquals(State.EQUIPPED, game().getGunStatus(1));
		assertEquals(State.AVAILABLE, game().getGunStatus(0));
		assertEquals(15000 - Money.GUN_PRICES[1], game().getMoney());
		// Buying a gun fills its ammo to that gun's maximum.
		assertEquals(GangsterGame.AMMO_MAX_COUNT[1], game().getAmmo());
		assertEquals(1, savedGame().getSelectedGun());

		// The pistol, owned, is equipped again for free.
		click(activity.getGunMenuScene(), 12);
		assertEquals(0, game().getSelectedGun());
		assertEquals(0, savedGame().getSelectedGun());
		assertEquals(15000 - Money.GUN_PRICES[1], game().getMoney());

		click(activity.getGunMenuScene(), 10);
		assertSame(activity.getQuestScene(), topScene());
		assertSame(activity.getQuestScene().getQuestHUD(), activity.getCamera().getHUD());
	}

	@Test
	public void gunShopIgnoresLockedAndEquippedGunsAndOffersDollarsWhenShort() throws Exception {
		openQuestList(5000);
		activity.getQuestScene().getQuestHUD().activateGunShopButton(true);
		game().unlockGun(1);
		tapHudButton("gunShopButtonSprite");

		// Gun 3 is locked, so the click is ignored.
		click(activity.getGunMenuScene(), 15);
		assertSame(activity.getGunMenuScene(), topScene());
		assertEquals(State.LOCKED, game().getGunStatus(3));
		// The pistol is already equipped, so the click changes nothing.
		click(activity.getGunMenuScene(), 12);
		assertSame(activity.getGunMenuScene(), topScene());
		assertEquals(0, game().getSelectedGun());

		// The 5000 is short of the shotgun's price (15000 was enough), so the dollar popup is
		// shown instead.
		click(activity.getGunMenuScene(), 13);
		assertSame(activity.getDollarInAppBillingBuyMenuScene(), topScene());
		assertEquals(State.PURCHASABLE, game().getGunStatus(1));
		assertEquals(0, game().getSelectedGun());
		assertEquals(5000, game().getMoney());
	}

	@Test
	public void buyInAppItemsOnlyWhenPaid() throws Exception {
		openQuestList(1000);
		tapHudButton("shopButtonSprite");
		assertSame(activity.getShopMenuScene(), topScene());

		// The lumber tractor (item 1): its description, then the store flow.
		click(activity.getShopMenuScene(), 63);
		assertSame(activity.getPurchaseDescriptionPopupMenuScene(), topScene());
		assertEquals(activity.getResources().getStringArray(R.array.iabdesc)[1], descText(activity.getPurchaseDescriptionPopupMenuScene()));
		click(activity.getPurchaseDescriptionPopupMenuScene(), 80);
		assertSame(activity.getShopMenuScene(), topScene());
		run(1);
		// Unpaid: the flow ends cancelled and nothing is granted.
		assertNull(game().getCarUpgrade(Car.CAR_NAMES[2]));
		assertFalse(game().isAdfree());
		assertTrue(activity.getShopMenuScene().isPurchasedItem(1));
		assertEquals(1000, game().getMoney());

		// The product is marked paid, so the next flow for "lumber" completes.
		BillingClient.markPaidForTest("lumber");
		click(activity.getShopMenuScene(), 63);
		click(activity.getPurchaseDescriptionPopupMenuScene(), 80);
		run(1);
		assertNotNull(game().getCarUpgrade(Car.CAR_NAMES[2]));
		// The lumber tractor also turns on ad-free.
		assertTrue(game().isAdfree());
		assertEquals(activity.getString(R.string.success_purchasing), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.getShopMenuScene().isPurchasedItem(1));

		// A purchased item ignores the click.
		click(activity.getShopMenuScene(), 63);
		assertSame(activity.getShopMenuScene(), topScene());

		// A paid money pack.
		BillingClient.markPaidForTest("dollar_300000");
		// Id 66 is the 300000 pack.
		click(activity.getShopMenuScene(), 66);
		click(activity.getPurchaseDescriptionPopupMenuScene(), 80);
		run(1);
		// 1000 + 300000 = 301000, both in play and in the save.
		assertEquals(301000, game().getMoney());
		assertEquals(301000, savedGame().getMoney());

		// Id 10 closes the shop back to the quest list and its HUD.
		click(activity.getShopMenuScene(), 10);
		assertSame(activity.getQuestScene(), topScene());
		assertTrue(activity.getQuestScene().getQuestHUD().isVisible());
	}

	private static Field field(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	private static String descText(Object popup) throws Exception {
		// The popup must be a BossNotificationMenuScene; Field.get throws for any other type.
		return ((Text) field(BossNotificationMenuScene.class, "descText").get(popup)).getText().toString();
	}
}
