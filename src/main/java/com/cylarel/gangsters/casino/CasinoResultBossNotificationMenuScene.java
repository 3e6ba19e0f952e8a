/*
 * Base for casino result notifications. It adds a dollar amount inside the notification bubble and
 * formats prize amounts into it. On touch it restarts the owning game so another round can be
 * entered.
 */
package com.cylarel.gangsters.casino;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.menu.BossNotificationMenuScene;

import java.text.NumberFormat;
import java.util.Locale;

import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.util.HorizontalAlign;

public abstract class CasinoResultBossNotificationMenuScene extends BossNotificationMenuScene {

    private CasinoGameMenuScene casinoScene;

    protected Text dollarText;

    public CasinoResultBossNotificationMenuScene(GangstersActivity activity, CasinoGameMenuScene casinoScene) {
        super(activity);
        this.casinoScene = casinoScene;
    }

    @Override
    protected void createMenuScene() {
        super.createMenuScene();
        createDollarText();
    }

    private void createDollarText() {
        // Placed 200 pixels left of the bubble's center with a 400-pixel centered wrap, so the
        // amount sits centered in the bubble; it holds up to 11 characters.
        this.dollarText = new Text(bubbleSprite.getWidth() * 0.5f - 200, 120, activity.getGangsterFontManager().getFontReward(), ",0123456789", 11, new TextOptions(AutoWrap.LETTERS, 400, HorizontalAlign.CENTER, 0.0f), activity.getVertexBufferObjectManager());
        this.dollarText.setColor(0.2f, 0.4f, 0.0f);
        this.dollarText.setText("");
        bubbleSprite.attachChild(this.dollarText);
    }

    public void setDollar(int dollar) {
        // The amount is formatted as US currency and only the part before the decimal point is
        // kept: 25000 becomes "$25,000.00", shown as "$25,000".
        final NumberFormat numberFormat = NumberFormat.getCurrencyInstance(Locale.US);
        dollarText.setText(numberFormat.format(dollar).split("\\.")[0]);
        // The OK item and amount text are made visible when the amount does not exceed the
        // player's current money.
        boolean enoughMoney = dollar <= activity.getGangsterGame().getMoney();
        if (enoughMoney) {
            okMenuItem.setVisible(enoughMoney);
            dollarText.setVisible(enoughMoney);
        }
    }

    @Override
    protected void touchDetection() {
        casinoScene.init();
        back();
        casinoScene.showEnterScene();
    }
}
