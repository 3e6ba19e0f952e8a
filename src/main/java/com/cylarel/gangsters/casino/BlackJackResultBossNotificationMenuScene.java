/*
 * Turns a finished blackjack hand into a payout. From the final sum and the number of cards it
 * picks a prize, shows it, credits it to the player and sets a win or bust message.
 */
package com.cylarel.gangsters.casino;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.R;

public class BlackJackResultBossNotificationMenuScene extends CasinoResultBossNotificationMenuScene {

    private static final int BLACK_JACK_SUM_19 = 5000;
    private static final int BLACK_JACK_SUM_20 = 10000;
    private static final int BLACK_JACK_SUM_21 = 20000;
    private static final int BLACK_JACK_SUM_21_2_STEPS = 25000;

    public BlackJackResultBossNotificationMenuScene(GangstersActivity activity, CasinoGameMenuScene blackJackMenuScene) {
        super(activity, blackJackMenuScene);
    }

    /**
     * Example payouts: sum 21 with counter 2 (an ace plus a ten-value card) pays 25000, and 21 in
     * three or more cards pays 20000. Sum 20 pays 10000, sum 19 or less pays 5000, and 22 or more
     * pays nothing and switches to the bust text.
     */
    public void setResultText(int sum, int counter) {
        String textContent = activity.getString(R.string.black_jack_won);
        if (sum < 20) {
            setDollar(BLACK_JACK_SUM_19);
            activity.getGangsterGame().addMoneyWithTextRefresh(BLACK_JACK_SUM_19);
        } else if (sum == 20) {
            setDollar(BLACK_JACK_SUM_20);
            activity.getGangsterGame().addMoneyWithTextRefresh(BLACK_JACK_SUM_20);
        } else if (sum == 21) {
            if (counter == 2) {
                setDollar(BLACK_JACK_SUM_21_2_STEPS);
                activity.getGangsterGame().addMoneyWithTextRefresh(BLACK_JACK_SUM_21_2_STEPS);
            } else {
                setDollar(BLACK_JACK_SUM_21);
                activity.getGangsterGame().addMoneyWithTextRefresh(BLACK_JACK_SUM_21);
            }
        } else {
            setDollar(0);
            textContent = activity.getString(R.string.black_jack_busted);
        }

        // The purchase sound plays for every non-bust result, matching the cases that credited
        // money.
        if (sum < 22) {
            activity.getGangsterSoundManager().playBuySound();
        }

        setText(textContent);
    }
}
