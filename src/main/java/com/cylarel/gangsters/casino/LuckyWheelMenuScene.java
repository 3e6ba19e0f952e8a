/*
 * Runs a lucky-wheel game: after paying the entry fee, the player spins a 12-segment wheel. The
 * wheel turns a random 720 to 3599 degrees over five seconds, slowing toward the end, and ticks a
 * sound as it passes segments. When the spin ends, the final angle is mapped to the segment under
 * the pointer at the top. That segment's prize comes from LUCKY_WHEEL_VALUES, and the result scene
 * shows and credits it. The spinning flag blocks new spins until the current one ends.
 */
package com.cylarel.gangsters.casino;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.loading.LoadingBaseGameActivity;
import com.cylarel.gangsters.money.Money;
import com.cylarel.gangsters.textures.Textures;

import java.util.Random;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseCircularOut;

public class LuckyWheelMenuScene extends CasinoGameMenuScene {

    private static final int TICK_COUNT = 12;
    /**
     * Each of the 12 segments spans 30 degrees.
     */
    private final float ONE_TICK_ANGLE = 360f / TICK_COUNT;
    /**
     * Prizes indexed by the segment number computed in detectValue; entries of 0 are losing
     * segments.
     */
    public final static int[] LUCKY_WHEEL_VALUES = {0, 10000, 5000, 0, 20000, 3000, 0, 5000, 10000, 0, 25000, 2000};
    private boolean spinning;
    private Sprite luckyWheelSprite;
    private Sprite luckyTickSprite;
    private int resultValue;
    private final LuckyWheelResultBossNotificationMenuScene luckyWheelResultBossNotificationMenuScene;

    public LuckyWheelMenuScene(GangstersActivity activity) {
        super(activity);
        // Replaces the entry scene built by the base constructor with one created for the lucky
        // wheel.
        this.casinoEnterInMenuScene = new CasinoEnterInMenuScene(activity, CasinoEnterInMenuScene.LUCKYWHEEL);
        this.luckyWheelResultBossNotificationMenuScene = new LuckyWheelResultBossNotificationMenuScene(activity, this);

        final ITiledTextureRegion mBackground = Textures.casinoTexturesHashTable.get("mMenuBackgroundSpriteRoulette.jpg");
        // Centers the background horizontally, with its top at y 0.
        final int xStartPos = (int) (Math.round(LoadingBaseGameActivity.CAMERA_WIDTH - mBackground.getWidth()) * 0.5f);
        setBackground(new SpriteBackground(new Sprite(xStartPos, 0f, mBackground, activity.getVertexBufferObjectManager())));
    }

    @Override
    protected void createMenuScene() {
        createLuckyWheel();
        createLuckyWheelTick();
        // The back button is removed, leaving okMenuItem as the spin control.
        removeMenuItem(backMenuItem);
        okMenuItem.update(-1, 90, LoadingBaseGameActivity.CAMERA_WIDTH - 40 -
                okMenuItem.getWidth(), LoadingBaseGameActivity.CAMERA_HEIGHT - 95);
        okMenuItem.setTileNumber(24);
        okMenuItem.setAnimation(false);

        moneyText.setVisible(true);
    }

    private void createLuckyWheel() {
        ITiledTextureRegion rouletteWheelRegion = Textures.casinoTexturesHashTable.get("roulettewheel.png");
        this.luckyWheelSprite = new Sprite(
                (LoadingBaseGameActivity.CAMERA_WIDTH - rouletteWheelRegion.getWidth()) * 0.5f,
                (LoadingBaseGameActivity.CAMERA_HEIGHT - rouletteWheelRegion.getHeight()) * 0.5f - 73.0f,
                rouletteWheelRegion, this.activity.getVertexBufferObjectManager()) {

            // counter is the number of ticks sounded this spin; lastTick is the rounded rotation
            // at the last tick.
            private int counter;
            private int lastTick;

            @Override
            public void reset() {
                LuckyWheelMenuScene.this.luckyWheelSprite.setRotation(0f);
                this.counter = 0;
                this.lastTick = 0;
            }

            @Override
            protected void onManagedUpdate(float pSecondsElapsed) {
                super.onManagedUpdate(pSecondsElapsed);
                // play a tick sound each time the wheel passes another segment
                if (Math.round(counter * ONE_TICK_ANGLE) < Math.round(LuckyWheelMenuScene.this.luckyWheelSprite.getRotation())) {
                    // A tick fires once the rotation passes counter × 30 degrees; for example,
                    // counter 3 needs more than 90. lastTick stops the same rounded angle from
                    // firing twice. At most one tick fires per frame.
                    if (lastTick != Math.round(LuckyWheelMenuScene.this.luckyWheelSprite.getRotation())) {
                        LuckyWheelMenuScene.this.activity.getGangsterSoundManager().playRouletteTickSound();
                        this.counter++;
                        this.lastTick = Math.round(LuckyWheelMenuScene.this.luckyWheelSprite.getRotation());
                    }
                }
            }
        };
        // Rotating about the sprite's middle keeps the wheel spinning in place.
        luckyWheelSprite.setRotationCenter(luckyWheelSprite.getWidth() * 0.5f, luckyWheelSprite.getHeight() * 0.5f);

        this.attachChild(luckyWheelSprite);
    }

    private void createLuckyWheelTick() {
        ITextureRegion rouletteTickRegion = Textures.casinoTexturesHashTable.get("roulettetick.png");

        // The pointer is horizontally centered over the wheel and straddles its top edge; the
        // z-index below draws it above the wheel.
        this.luckyTickSprite = new Sprite(
                luckyWheelSprite.getX()+luckyWheelSprite.getWidth() * 0.5f - rouletteTickRegion.getWidth() * 0.5f,
                luckyWheelSprite.getY() - rouletteTickRegion.getHeight() * 0.5f,
                rouletteTickRegion.deepCopy(), this.activity.getVertexBufferObjectManager());

        luckyTickSprite.setZIndex(luckyWheelSprite.getZIndex() + 1);
        this.attachChild(luckyTickSprite);
    }

    @Override
    public void init() {
        // Only overlays the entry scene; the wheel keeps its last angle until the next spin resets
        // it.
        showEnterScene();
    }

    @Override
    public void enter() {
        // Closes the entry scene, charges the lucky wheel fee and plays the purchase sound.
        this.casinoEnterInMenuScene.back();
        this.activity.getGangsterGame().addMoneyWithTextRefresh(-Money.LUCKYWHEEL_ENTER_MONEY);
        this.activity.getGangsterSoundManager().playBuySound();
    }

    @Override
    public void back() {
        super.back();
        this.casinoEnterInMenuScene.back();
    }

    public void spin() {
        if (!this.spinning) {
            this.spinning = true;
            Random r = new Random();
            // At least two full turns (720) and at most 3599 degrees, just under ten turns.
            final int randomRotation = r.nextInt(2880) + 720;
            this.luckyWheelSprite.registerEntityModifier(new RotationModifier(5, 0f, randomRotation, new IEntityModifier.IEntityModifierListener() {
                @Override
                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                    LuckyWheelMenuScene.this.luckyWheelSprite.reset();
                }

                @Override
                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                    LuckyWheelMenuScene.this.detectValue();
                    LuckyWheelMenuScene.this.checkValue();
                    LuckyWheelMenuScene.this.spinning = false;
                }
            }, EaseCircularOut.getInstance()));
        }
    }

    private void detectValue() {

        // The angle is reduced to 0–359, measured back from 360, and offset by half a segment so
        // each segment is centered on a multiple of 30. Rotation 750 gives 30, so (360 − 30 + 15)
        // / 30 = 11.5 and index 11. Rotation 0 gives 375 / 30 = 12.5, index 12, which the modulo
        // below turns into 0.
        final int detectedIndex = (int) Math.floor((360 - this.luckyWheelSprite.getRotation() % 360 + ONE_TICK_ANGLE *0.5f) / ONE_TICK_ANGLE);
        resultValue = LUCKY_WHEEL_VALUES[detectedIndex % TICK_COUNT];
    }

    private void checkValue() {
        // The prize is credited inside setResultText before the notification is overlaid.
        luckyWheelResultBossNotificationMenuScene.setResultText(resultValue);
        setChildScene(luckyWheelResultBossNotificationMenuScene, false, true, true);
    }

}
