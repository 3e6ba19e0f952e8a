/*
 * Shows and credits a lucky-wheel prize. A positive value plays a purchase sound and uses the win
 * message, while zero uses the bust message. In both cases the amount is displayed and added to
 * the player's money.
 */
package com.cylarel.gangsters.casino;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.R;

public class LuckyWheelResultBossNotificationMenuScene extends CasinoResultBossNotificationMenuScene {

    public LuckyWheelResultBossNotificationMenuScene(GangstersActivity activity, CasinoGameMenuScene luckyWheelMenuScene) {
        super(activity, luckyWheelMenuScene);
        dollarText.setVisible(true);
    }

    public void setResultText(int value) {
        String textContent;
        if (value >0){
            activity.getGangsterSoundManager().playBuySound();
            textContent = activity.getString(R.string.black_jack_won);
        } else {
            textContent = activity.getString(R.string.black_jack_busted);
        }
        setDollar(value);

        setText(textContent);
        // For a losing segment the added value is 0, which leaves the player's money unchanged.
        activity.getGangsterGame().addMoneyWithTextRefresh(value);
    }
}
