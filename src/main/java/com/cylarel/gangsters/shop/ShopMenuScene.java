/*
 * Shop screen with six buttons in a row: buttons 0 to 2 buy cars and 3 to 5 buy dollar packs. On
 * confirm, buy reads the index stored in the description popup and skips it if there is none or
 * the item is already purchased. Otherwise it forwards the index to the billing popup, shifted to
 * that popup's numbering. Purchase flags from outside are pushed onto the buttons.
 */
package com.cylarel.gangsters.shop;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.R;
import com.cylarel.gangsters.loading.LoadingBaseGameActivity;
import com.cylarel.gangsters.menu.BaseShopMenuScene;
import com.cylarel.gangsters.textures.Textures;

import org.andengine.opengl.texture.region.ITiledTextureRegion;

public class ShopMenuScene extends BaseShopMenuScene {

	public static final int SHOP_MENUITEM_COUNT = 6;
	
	private ShopMenuItem[] shopMenuItems;
	
	public ShopMenuScene(GangstersActivity activity) {
		super(activity);
		
		createShopTitleText(R.string.shop, 0);
		createShopButtons();
	}

	private void createShopButtons() {
		ITiledTextureRegion buttonTexture = Textures.menuTexturesHashTable.get("mShopButtons.png");
		
		shopMenuItems = new ShopMenuItem[SHOP_MENUITEM_COUNT];
		for (int i = 0; i <shopMenuItems.length; i++) {			
			// Menu IDs run 62 to 67 and buttons sit 160 pixels apart. For example, i = 2 gives ID
			// 64, tile 2, at x = 480 + TRANSLATEX, y = 200.
			shopMenuItems[i] = new ShopMenuItem(activity, 62 + i, buttonTexture, (160+ (i*160)+LoadingBaseGameActivity.TRANSLATEX), 200, i);
			addMenuItem(shopMenuItems[i]);
		}
		
	}

	public void buy() {

		int purchaseIndex = activity.getPurchaseDescriptionPopupMenuScene().getPurchaseIndex();
		
		// The index must be below six or the array access throws.
		if (purchaseIndex == -1 || shopMenuItems[purchaseIndex].isPurchased()) {
			return;
		}
		
		switch (purchaseIndex) {
		case 0:
		case 1:
		case 2:
			// Shop index 0 becomes garage car index 1 ("truck"), and 2 becomes 3.
			activity.getInAppBillingBuyMenuScene().buyCar(purchaseIndex+1);
			break;
		case 3:
		case 4:
		case 5:
			// Shop index 3 becomes dollar item 0, and 5 becomes 2.
			activity.getInAppBillingBuyMenuScene().buyDollar(purchaseIndex-3);
			break;

		default:
			break;
		}
		
	}

	public void setAlreadyPurchasedMenuItems(boolean[] purchased) {
		// The array needs at least six entries.
		if (purchased != null) {
			for (int i = 0; i < shopMenuItems.length; i++) {
				// isPurchasedItem is true for buttons not yet marked, so a marked button is never
				// updated again, even if the array says false.
				if (isPurchasedItem(i)) {
					shopMenuItems[i].setAlreadyPurchased(purchased[i]);
				}
			}
		}
	}
	
	public void setAlreadyPurchasedMenuItems(int index){
		shopMenuItems[index].setAlreadyPurchased(true);
	}
	
	public boolean isPurchasedItem(int index){
		return !shopMenuItems[index].isPurchased();
	}

	@Override
	public void back() {
		super.back();
		
		// The quest HUD is hidden only when the scene before the shop was the garage.
		if (activity.getLastScene().equals(activity.getGarageMenuScene())) {
			activity.getQuestScene().hideQuestHud();
		}
		
	}

}
