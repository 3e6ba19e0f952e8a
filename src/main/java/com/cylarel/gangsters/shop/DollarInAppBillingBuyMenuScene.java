/*
 * Variant of the purchase confirmation popup that shows a not-enough-money message and relabels
 * the confirm button as buy.
 */
package com.cylarel.gangsters.shop;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.R;

public class DollarInAppBillingBuyMenuScene extends InAppBillingBuyMenuScene {

	public DollarInAppBillingBuyMenuScene(GangstersActivity activity) {
		super(activity);
		
		setLongText(R.string.not_enough_money_purchase);
		okMenuItem.update(R.string.buy, 57);
	}

}
