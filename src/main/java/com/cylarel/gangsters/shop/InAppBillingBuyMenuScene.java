/*
 * Confirmation popup that turns a chosen car or money pack into a product ID string and passes it
 * to the activity's billing client. Before each purchase it closes the purchase-description popup.
 * Car indices 1 to 3 and dollar indices 0 to 2 each map to one product.
 */
package com.cylarel.gangsters.shop;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.R;
import com.cylarel.gangsters.inappbilling.GangstersBillingClient;
import com.cylarel.gangsters.menu.YesNoPopupMenuScene;

public class InAppBillingBuyMenuScene extends YesNoPopupMenuScene {

	/**
	 * Fetched from the activity at construction; every purchase goes through it.
	 */
	protected GangstersBillingClient billingClient;
	
	public InAppBillingBuyMenuScene(GangstersActivity activity) {
		super(activity);
		backMenuItem.update(R.string.no, 56); //no
		okMenuItem.update(R.string.shop, 57); //buy
		billingClient = activity.getGangstersBillingClient();
	}
	
	public void initTexts() {
		setShopLongText(R.string.in_app_billing_really_buy_this1, R.string.in_app_billing_really_buy_this2);
	}

	public void buyCar() {
		// Uses whichever car the garage scene currently shows.
		int currentGarageCarIndex = activity.getGarageMenuScene().getGarageCarIndex();
		buyCar(currentGarageCarIndex);
	}

	/**
	 * Example: index 2 closes the description popup and requests the product "lumber".
	 */
	public void buyCar(int currentGarageCarIndex) {
		activity.getPurchaseDescriptionPopupMenuScene().back();
		String productID = null;
		
		switch (currentGarageCarIndex) {
		case 1:
			productID = "truck";
			break;
		case 2:
			productID = "lumber";
			break;
		case 3:
			productID = "modelt";
			break;

		// Any other index leaves productID null, and that null is still passed to purchaseItem.
		default:
			break;
		}
		
		billingClient.purchaseItem(productID);
		
	}

	public void buyDollar(int itemIndex) {
		activity.getPurchaseDescriptionPopupMenuScene().back();
		
		String productID = null;
		
		switch (itemIndex) {
		case 0:
			productID = "dollar_100000_adfree";
			break;
		case 1:
			productID = "dollar_300000";
			break;
		case 2:
			productID = "dollar_500000";
			break;

		// Indices other than 0 to 2 leave productID null, and that null is passed on as well.
		default:
			break;
		}
		
		billingClient.purchaseItem(productID);
		
	}

}
