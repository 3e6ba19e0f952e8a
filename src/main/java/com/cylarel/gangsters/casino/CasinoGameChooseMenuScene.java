/*
 * Dialog for choosing between two casino games with image buttons and no price shown.
 */
package com.cylarel.gangsters.casino;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.R;
import com.cylarel.gangsters.menu.BuyMenuScene;

public class CasinoGameChooseMenuScene extends BuyMenuScene {

    public CasinoGameChooseMenuScene(GangstersActivity activity) {
        super(activity);
        titleText.setText(activity.getString(R.string.choose_game));
        // Both buttons get -1 in place of a string resource and are given tile numbers instead.
        backMenuItem.update(-1, 88);
        backMenuItem.setTileNumber(20);
        okMenuItem.update(-1, 89);
        okMenuItem.setTileNumber(22);
        hideDollarText();
    }
}
