/*
 * Runs one blackjack hand against a fixed target of 21. Each hit draws a card from a 52-slot deck
 * without replacement, animates it onto the table and, once it lands, adds its value to the
 * running sum. The sum drives the big counter and the stand button. A sum above 20, or a stand,
 * hands the sum and the card count to the result scene, which pays out. init resets the hand and
 * overlays the paid entry scene, and enter charges the fee and closes that scene.
 */
package com.cylarel.gangsters.casino;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.R;
import com.cylarel.gangsters.loading.LoadingBaseGameActivity;
import com.cylarel.gangsters.money.Money;
import com.cylarel.gangsters.textures.Textures;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.modifier.IModifier;

public class BlackJackMenuScene extends CasinoGameMenuScene {

    private final BlackJackResultBossNotificationMenuScene blackJackBossNotificationMenuScene;
    private final CasinoEnterInMenuScene blackJackEnterInMenuScene;

    /**
     * counter is the number of cards dealt this hand and sets each new card's horizontal slot; sum
     * is the hand's value after any ace reduction.
     */
    private int counter = 0;
    private int sum = 0;
    /**
     * ace turns true once any ace is drawn, and aceConsumed once a 10-point reduction has been
     * applied, so at most one reduction happens per hand.
     */
    private boolean ace;
    private boolean aceConsumed;
    /**
     * One flag per card index 0–51, true once that card is dealt in this hand; init clears them
     * all.
     */
    private final boolean[] droppedCards = new boolean[52];
    /**
     * True from a hit until its card lands, so hits cannot overlap and the sum changes exactly
     * once per card.
     */
    private boolean dropCardLock;
    private Text bigCounterText;

    private final List<AnimatedSprite> cardList;

    public BlackJackMenuScene(GangstersActivity activity) {
        super(activity);
        this.blackJackBossNotificationMenuScene = new BlackJackResultBossNotificationMenuScene(activity, this);
        this.blackJackEnterInMenuScene = new CasinoEnterInMenuScene(activity, CasinoEnterInMenuScene.BLACK_JACK);
        cardList = new ArrayList<>();
    }

    @Override
    protected void createMenuScene() {
        this.createBigCounterText();
        backMenuItem.update(R.string.stand, 83, 40.0f, LoadingBaseGameActivity.CAMERA_HEIGHT
                - 95);
        okMenuItem.update(R.string.hit, 82, LoadingBaseGameActivity.CAMERA_WIDTH - 40 -
                okMenuItem.getWidth(), LoadingBaseGameActivity.CAMERA_HEIGHT - 95);

        moneyText.setVisible(true);
    }

    /**
     * Retries random indices until it finds an undealt card, marks that card dealt and returns its
     * index.
     */
    private int getRandomCard() {
        Random r = new Random();
        int fallenCardId;
        do {
            fallenCardId = r.nextInt(droppedCards.length);
        } while (droppedCards[fallenCardId]);
        droppedCards[fallenCardId] = true;
        return fallenCardId;
    }

    private int getCardValue(int fallenCardId) {
        // The index maps to a rank as index % 13 + 1. Index 25 gives 13, which scores 10 through
        // the min below; index 13 gives 1, an ace worth 11.
        int cardValue = (fallenCardId % 13) + 1;
        int ret;
        if (cardValue == 1) {
            this.ace = true;
            ret = 11;
        } else {
            ret = Math.min(10, cardValue);
        }

        // an ace counts as 1 instead of 11 once the hand would exceed 21
        if (this.ace && !this.aceConsumed && 21 < this.sum + ret) {
            // Example: with sum 15, drawing an ace gives 15 + 11 = 26, so the ace scores 1 and the
            // sum becomes 16. A later card can also take the reduction: with an ace already
            // counted as 11 and sum 17, a 10 scores 0, which turns that ace into 1.
            this.aceConsumed = true;
            ret = ret - 10;
        }
        return ret;
    }

    /**
     * Creates the card sprite off-screen at (-300, -300) and shows the drawn card's frame. It
     * slides and spins the card into place over half a second; the card is scored only when the
     * move finishes.
     */
    private void hitCard(int cardCount) {
        final AnimatedSprite fallingCard = new AnimatedSprite(-300, -300,
                Textures.casinoTexturesHashTable.get("cards.png"),
                this.activity.getVertexBufferObjectManager());
        fallingCard.setScale(2);

        final int fallenCardIndex = this.getRandomCard();
        fallingCard.stopAnimation(fallenCardIndex);

        this.attachChild(fallingCard);

        // Slot 0 starts one card width left of screen center, and each later card sits half a card
        // width further right. For example, the third card (cardCount 2) lands one full width
        // right of the first.
        final float xCardPosition = LoadingBaseGameActivity.CAMERA_WIDTH * 0.5f - fallingCard.getWidth();
        final float yCardPosition = (LoadingBaseGameActivity.CAMERA_HEIGHT - fallingCard.getHeight()) * 0.5f;

        IEntityModifier moveModifier = new MoveModifier(0.5f, -300, xCardPosition +
                cardCount * fallingCard.getWidth() * 0.5f, -300, yCardPosition, new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                BlackJackMenuScene.this.dropCardLock = true;
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                // Scoring here makes the counter change when the card arrives. A sum of 21 or more
                // ends the hand without a stand.
                int cardValue = BlackJackMenuScene.this.getCardValue(fallenCardIndex);
                BlackJackMenuScene.this.sum += cardValue;
                BlackJackMenuScene.this.updateCounterAndStandButton();
                if (20 < BlackJackMenuScene.this.sum) {
                    BlackJackMenuScene.this.showResultScene();
                }
                // The lock is released last, after any result scene has been shown.
                BlackJackMenuScene.this.dropCardLock = false;
            }
        });

        IEntityModifier rotationModifier = new RotationModifier(0.5f, 180, 360);

        fallingCard.registerEntityModifier(new ParallelEntityModifier(moveModifier, rotationModifier));

        // The sprite is kept so init can detach it when the next hand starts.
        cardList.add(fallingCard);
    }

    /**
     * Detaches the previous hand's cards and resets all hand state. It refreshes the counter and
     * stand button (sum 0 hides stand), then overlays the entry scene so the next round has to be
     * paid for.
     */
    @Override
    public void init() {
        for (AnimatedSprite card : this.cardList) {
            card.detachSelf();
        }
        this.cardList.clear();
        Arrays.fill(droppedCards, false);
        sum = 0;
        counter = 0;
        dropCardLock = false;
        ace = false;
        aceConsumed = false;
        updateCounterAndStandButton();

        setChildScene(blackJackEnterInMenuScene, false, true, true);
    }

    private void updateCounterAndStandButton() {
        // Stand is offered only at 19 or 20. At 18 or below the player must hit, and 21 or more
        // ends the hand by itself.
        backMenuItem.setVisible(18 < sum && sum < 21);
        bigCounterText.setText(sum + "");
    }

    /**
     * The result scene computes and credits the payout from sum and card count before it is
     * overlaid. The daily quest is marked done for every finished hand, busts included.
     */
    private void showResultScene() {
        this.blackJackBossNotificationMenuScene.setResultText(sum, counter);
        this.setChildScene(this.blackJackBossNotificationMenuScene, false, true, true);
        activity.getGangsterGame().setDailyQuestDone();
    }

    private void createBigCounterText() {
        // centerX is the left edge of a 500-pixel-wide area centered on screen, matching the
        // text's 500-pixel centered wrap width.
        final float centerX = (LoadingBaseGameActivity.CAMERA_WIDTH - 500) * 0.5f;

        // Built from ten digits to reserve room for ten characters, then cleared so nothing shows
        // before the first update.
        bigCounterText = new Text(354 + centerX, 417, activity.getGangsterFontManager().
                getCounterFont(), "0123456789", 10, new TextOptions(AutoWrap.LETTERS, 500,
                HorizontalAlign.CENTER, 0.0f), activity.getVertexBufferObjectManager());
        bigCounterText.setColor(1.0f, 1.0f, 0.0f, 1.0f);
        bigCounterText.setZIndex(3);
        bigCounterText.setText("");
        this.attachChild(bigCounterText);
    }

    /**
     * The lock is set here rather than waiting for onModifierStarted, so a second tap before the
     * animation starts is ignored. counter++ passes the current slot and then counts the card.
     */
    public void hit() {
        if (!dropCardLock) {
            dropCardLock = true;
            this.hitCard(counter++);
        }
    }

    /**
     * Ends the hand at the current sum; the button calling this is visible only at 19 or 20.
     */
    public void stand() {
        showResultScene();
    }

    @Override
    public void enter() {
        // Charges the blackjack fee, plays the purchase sound and closes the entry scene to reveal
        // the table.
        activity.getGangsterGame().addMoneyWithTextRefresh(-Money.BLACKJACK_ENTER_MONEY);
        activity.getGangsterSoundManager().playBuySound();
        blackJackEnterInMenuScene.back();
    }

    @Override
    public void back() {
        // Leaving the scene also closes its entry scene.
        super.back();
        this.blackJackEnterInMenuScene.back();
    }
}
