/*
 * Popup that shows the description text for one purchasable item and remembers which index it is
 * showing, so the shop can read it on confirm.
 */
package com.cylarel.gangsters.shop;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.R;
import com.cylarel.gangsters.menu.YesNoPopupMenuScene;

public class PurchaseDescriptionPopupMenuScene extends YesNoPopupMenuScene {

	/**
	 * -1 means no item has been described yet; ShopMenuScene.buy returns early on it.
	 */
	private int purchaseIndex = -1;

	public PurchaseDescriptionPopupMenuScene(GangstersActivity activity) {
		super(activity);
		backMenuItem.update(R.string.no, 81);
		okMenuItem.update(R.string.shop, 80);
	}

	public void updateDesc(int purchaseIndex) {
		this.purchaseIndex = purchaseIndex;
		// The index must lie inside the iabdesc string array, otherwise
		// ArrayIndexOutOfBoundsException is thrown.
		setLongText(activity.getResources().getStringArray(R.array.iabdesc)[purchaseIndex]);
	}

	public int getPurchaseIndex() {
		return purchaseIndex;
	}



}
