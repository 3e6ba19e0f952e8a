/*
 * Confirmation dialog shown before a casino game starts, offering play at a displayed price of
 * 5000 with yes and no buttons.
 */
package com.cylarel.gangsters.casino;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.R;
import com.cylarel.gangsters.menu.BuyMenuScene;

public class CasinoEnterInMenuScene extends BuyMenuScene {

    /**
     * Game identifiers passed by the blackjack and lucky wheel scenes; the one-argument
     * constructor passes -1.
     */
    public static final int BLACK_JACK = 0;
    public static final int LUCKYWHEEL = 1;

    public CasinoEnterInMenuScene(GangstersActivity activity) {
        this(activity, -1);
    }

    public CasinoEnterInMenuScene(GangstersActivity activity, int gameType) {
        super(activity);
        setDollar(5000);
        titleText.setText(activity.getString(R.string.letsplay));
        okMenuItem.update(R.string.yes, 86);
        backMenuItem.update(R.string.no, 87);
    }
}
