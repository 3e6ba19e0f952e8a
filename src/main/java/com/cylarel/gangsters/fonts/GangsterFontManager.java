/*
 * Loads seven AndEngine fonts in one pass when the manager is constructed, and the getters hand
 * them out afterwards. Each font gets its own bilinear texture atlas. Two typeface files from the
 * font/ asset folder are used at different sizes and colours. Any exception during loading becomes
 * GangstersNoAssetsLoadedException, so construction fails instead of returning a manager whose
 * fonts were only partly set. Fonts are ready to use as soon as the constructor returns; no
 * further call is needed.
 */
package com.cylarel.gangsters.fonts;

import android.graphics.Color;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.exception.GangstersNoAssetsLoadedException;

import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class GangsterFontManager {

    /**
     * Supplies the texture manager, the font manager and the AssetManager that every font load
     * below needs.
     */
    private GangstersActivity activity;

    private Font fontTitle;
    private Font fontDollar;
    private Font fontPopup;
    private Font fontReward;
    private Font fontQuestTitle;
    private Font fontCounter;
    private Font fontGunAndQuestDesc;

    public GangsterFontManager(final GangstersActivity activity) throws GangstersNoAssetsLoadedException {
        this.activity = activity;
        loadAssets();
    }


    private void loadAssets() throws GangstersNoAssetsLoadedException {

        try {
            // This is a static setting on FontFactory, so the file names below resolve under
            // font/. Any later asset load through FontFactory elsewhere also gets this prefix
            // unless it is reset.
            FontFactory.setAssetBasePath("font/");

            // Each font has a separate atlas, so a glyph set that overflows affects only its own
            // font. Sizes range from 256 to 768 pixels square.
            BitmapTextureAtlas fontTitleTextureAtlas = new BitmapTextureAtlas(
                    activity.getTextureManager(), 512, 512, TextureOptions.BILINEAR);
            BitmapTextureAtlas fontDollarTextureAtlas = new BitmapTextureAtlas(
                    activity.getTextureManager(), 768, 768, TextureOptions.BILINEAR);
            BitmapTextureAtlas fontRewardTextureAtlas = new BitmapTextureAtlas(
                    activity.getTextureManager(), 512, 512, TextureOptions.BILINEAR);
            BitmapTextureAtlas fontQuestTextureAtlas = new BitmapTextureAtlas(
                    activity.getTextureManager(), 512, 512, TextureOptions.BILINEAR);
            BitmapTextureAtlas fontPopupTextureAtlas = new BitmapTextureAtlas(
                    activity.getTextureManager(), 512, 512, TextureOptions.BILINEAR);
            BitmapTextureAtlas fontCounterTextureAtlas = new BitmapTextureAtlas(
                    activity.getTextureManager(), 512, 512, TextureOptions.BILINEAR);
            // This is the smallest atlas, matching the smallest font size below (30).
            BitmapTextureAtlas fontGunAndQuestDescAtlas = new BitmapTextureAtlas(
                    activity.getTextureManager(), 256, 256, TextureOptions.BILINEAR);

            // Arguments after the file name are pixel size, antialiasing and glyph colour. The
            // load() that follows each call is what makes the font usable, so the two must stay
            // paired.
            fontPopup = FontFactory.createFromAsset(activity.getFontManager(), fontPopupTextureAtlas, activity.getAssets(),
                    "parklanenf.ttf", 40, true, Color.BLACK);
            fontPopup.load();

            // Same typeface as the popup font, but twice the size (80 against 40) and in the
            // shared gold colour also used by the dollar and counter fonts.
            fontTitle = FontFactory.createFromAsset(activity.getFontManager(), fontTitleTextureAtlas, activity.getAssets(),
                    "parklanenf.ttf", 80, true, Color.parseColor("#ffcc66"));
            fontTitle.load();

            // The remaining five fonts all use the second typeface and differ only in size and
            // colour.
            fontDollar = FontFactory.createFromAsset(activity.getFontManager(), fontDollarTextureAtlas, activity.getAssets(),
                    "dayposternf.otf", 55, true, Color.parseColor("#ffcc66"));
            fontDollar.load();

            fontGunAndQuestDesc = FontFactory.createFromAsset(activity.getFontManager(), fontGunAndQuestDescAtlas, activity.getAssets(),
                    "dayposternf.otf", 30, true, Color.WHITE);
            fontGunAndQuestDesc.load();

            fontQuestTitle = FontFactory.createFromAsset(activity.getFontManager(), fontQuestTextureAtlas, activity.getAssets(),
                    "dayposternf.otf", 40, true, Color.parseColor("#777777"));
            fontQuestTitle.load();

            fontReward = FontFactory.createFromAsset(activity.getFontManager(), fontRewardTextureAtlas, activity.getAssets(),
                    "dayposternf.otf", 60, true, Color.WHITE);
            fontReward.load();

            // The largest glyphs of the set (100 px) go into a 512×512 atlas, smaller than the
            // dollar font's 768.
            fontCounter = FontFactory.createFromAsset(activity.getFontManager(), fontCounterTextureAtlas, activity.getAssets(),
                    "dayposternf.otf", 100, true, Color.parseColor("#ffcc66"));
            fontCounter.load();
        } catch (Exception e) {
            throw new GangstersNoAssetsLoadedException();
        }
    }

    public Font getFontTitle() {
        return fontTitle;
    }

    public Font getFontDollar() {
        return fontDollar;
    }

    public Font getFontPopup() {
        return fontPopup;
    }

    public Font getFontQuestTitle() {
        return fontQuestTitle;
    }

    public Font getFontReward() {
        return fontReward;
    }

    public Font getFontGunAndQuestDesc() {
        return fontGunAndQuestDesc;
    }


    /**
     * Unlike the other getters, this one is not named after its field (fontCounter).
     */
    public Font getCounterFont() {
        return fontCounter;
    }
}
