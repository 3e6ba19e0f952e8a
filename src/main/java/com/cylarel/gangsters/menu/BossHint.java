/*
 * Manages one hint panel, a sprite with a text child, that is attached to the given scene and
 * waits hidden beyond the right edge. showBossHint resets the panel, sets the text and runs a
 * sequence that takes 1 s to slide in, waits 3 s and takes 1 s to slide out. clearBossHint stops
 * any sequence and puts the panel back off screen.
 */
package com.cylarel.gangsters.menu;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.loading.LoadingBaseGameActivity;
import com.cylarel.gangsters.textures.Textures;

import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.modifier.ease.EaseExponentialOut;

/**
 * Boss hint that slides in from the right edge of the screen, stays for a while and slides out again.
 */

public class BossHint {
    protected GangstersActivity activity;
    protected Scene scene;

    protected Sprite bossHintSprite;
    protected Text bossText;
    public BossHint(GangstersActivity activity,Scene scene){
        this.activity = activity;
        this.scene = scene;
        createBossHint();
    }

    private void createBossHint(){
        bossHintSprite = new Sprite(0,0, Textures.hudTexturesHashTable.get("bosshint.png"),activity.getVertexBufferObjectManager());

        // A z-index only changes the drawing order once the owning scene sorts its children.
        bossHintSprite.setZIndex(19);

        // One pixel past the right edge, so it is off screen; its y equals its own height.
        bossHintSprite.setPosition(LoadingBaseGameActivity.CAMERA_WIDTH + 1,bossHintSprite.getHeight());

        // Placed relative to the panel, with a 600-pixel centered wrap box and room for at most 20
        // characters.
        bossText = new Text(-184,54, activity.getGangsterFontManager().getFontGunAndQuestDesc(),"0123456789,$NEWRCOD",20,new TextOptions(AutoWrap.WORDS,600, HorizontalAlign.CENTER,0),activity.getVertexBufferObjectManager());
        // Text is cleared after being built with the longer prepared string.
        bossText.setText("");
        bossText.setColor(0.2f,0.4f,0.0f);

        bossHintSprite.attachChild(bossText);
        bossHintSprite.setVisible(false);

        scene.attachChild(bossHintSprite);
    }

    public void showBossHint(String hint) {
        // Reset to off screen on every call so each hint slides in from the same place, and stop
        // the slide of a hint still showing.
        bossHintSprite.clearEntityModifiers();
        bossHintSprite.setX(LoadingBaseGameActivity.CAMERA_WIDTH+1);
        bossHintSprite.setVisible(true);
        bossText.setText(hint);
        // Always CAMERA_WIDTH + 1, because of the reset above.
        final float firstPos = bossHintSprite.getX();
        // The panel's right edge ends at the camera edge; with a width of 1280 and a 400-pixel
        // panel it slides from 1281 to 880.
        final float secondPos = LoadingBaseGameActivity.CAMERA_WIDTH - bossHintSprite.getWidth();
        final MoveXModifier jumpInMod = new MoveXModifier(1,firstPos,secondPos, EaseExponentialOut.getInstance());
        final MoveXModifier jumpOutMod = new MoveXModifier(1,secondPos,firstPos,EaseExponentialOut.getInstance());
        final DelayModifier delayMod = new DelayModifier(3);


        final SequenceEntityModifier hintSeqMod = new SequenceEntityModifier(jumpInMod,delayMod,jumpOutMod);

        // When the sequence ends the panel is off screen again but still marked visible.
        bossHintSprite.registerEntityModifier(hintSeqMod);
    }
    /**
     * Looks up the string resource and passes the text to the string overload.
     */
    public void showBossHint(int stringId){
        showBossHint(activity.getString(stringId));
    }

    /**
     * Stops any slide and moves the panel off screen; its visibility and text are left as they
     * are.
     */
    public void clearBossHint(){
        bossHintSprite.clearEntityModifiers();
        bossHintSprite.setX(LoadingBaseGameActivity.CAMERA_WIDTH+1);
    }
}
