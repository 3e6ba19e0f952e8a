/*
 * Shows a loading screen made of a centered, scaled loading picture and a small animated icon that
 * moves right as loading progresses. setDirectProgress places the icon at once and setProgress
 * slides it over half a second. Both share oldDistance, the last offset set, which is where the
 * next slide starts. When loading ends, unloadAndCreateLoadingText removes the icon, covers its
 * row with a black band and a "LOADING" label, and unloads the icon's texture.
 */
package com.cylarel.gangsters.loading;

import android.graphics.Point;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.util.Utils;

import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.color.Color;

public class LoadingScene extends Scene{
    /**
     * Camera size and the resolution the artwork was made for, copied from the activity's static
     * values.
     */
    private final int CAMERA_WIDTH = LoadingBaseGameActivity.CAMERA_WIDTH;
    private final int CAMERA_HEIGHT = LoadingBaseGameActivity.CAMERA_HEIGHT;
    private final int RES_WIDTH = LoadingBaseGameActivity.RES_WIDTH;

    private final int RES_HEIGHT = LoadingBaseGameActivity.RES_HEIGHT;
    /**
     * Moves along a strip half the camera width wide; its x position shows the progress.
     */
    private final AnimatedSprite percentCircle;
    private final BaseGameActivity activity;
    private final BitmapTextureAtlas loadingBitmapTextureAtlas;
    private final BitmapTextureAtlas circleBitmapTextureAtlas;
    private final ITextureRegion loadingScreenTexture;
    private final ITiledTextureRegion circleTexture;

    private final Sprite loadingSprite;

    public LoadingScene(BaseGameActivity activity){
        this.activity = activity;

        // Each atlas is sized exactly to its one image file, which is placed at 0,0 below.
        final Point circleBitmapTextureAtlasDimension = Utils.getSpriteDimensions(activity,"gfx/hud/hudQuestIcons.png");
        final Point loadingBitmapTextureAtlasDimension = Utils.getSpriteDimensions(activity,"gfx/loadingsprite.jpg");

            circleBitmapTextureAtlas = new BitmapTextureAtlas(activity.getTextureManager(),circleBitmapTextureAtlasDimension.x,circleBitmapTextureAtlasDimension.y);
            loadingBitmapTextureAtlas = new BitmapTextureAtlas(activity.getTextureManager(),loadingBitmapTextureAtlasDimension.x,loadingBitmapTextureAtlasDimension.y);


        // An empty base path makes the asset paths below resolve exactly as written.
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("");

        loadingScreenTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(loadingBitmapTextureAtlas,activity,"gfx/loadingsprite.jpg",0,0);
        // The icon strip is split into 13 columns and 1 row; only frames 6 and 7 are played.
        circleTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(circleBitmapTextureAtlas,activity,"gfx/hud/hudQuestIcons.png",0,0,13,1);

        // The atlases have to be loaded into the texture manager before the sprites that use them
        // are drawn.
        loadingBitmapTextureAtlas.load();
        circleBitmapTextureAtlas.load();

        // Horizontal offset of the artwork area inside the camera, plus 300; for example, a 1280
        // camera width and a 1024 resource width give 128 + 300 = 428.
        final int circleMiddleX = (CAMERA_WIDTH-RES_WIDTH)/2+300;

        // Centers the picture, so a picture wider or taller than the camera gets a negative
        // origin.
        final float centerXLoadingsprite = (CAMERA_WIDTH - loadingScreenTexture.getWidth()) * 0.5f;
        final float centerYLoadingsprite = (CAMERA_HEIGHT - loadingScreenTexture.getHeight()) * 0.5f;

        setBackground(new Background(0, 0, 0));

        loadingSprite = new Sprite(centerXLoadingsprite,
                centerYLoadingsprite,
                loadingScreenTexture,
                activity.getVertexBufferObjectManager());

        // Scale the loading picture from the resource resolution to the camera height
        loadingSprite.setScaleCenter(((float)CAMERA_WIDTH/RES_WIDTH)/2,CAMERA_HEIGHT/2);
        loadingSprite.setScale((float)CAMERA_HEIGHT/RES_HEIGHT);


        attachChild(loadingSprite);

        // The icon sits 330 pixels below the top of the centered loading picture and uses its own
        // copy of the tiled region.
        percentCircle = new AnimatedSprite(circleMiddleX,centerYLoadingsprite+330,
                circleTexture.deepCopy(),
                activity.getVertexBufferObjectManager());
        // Plays frames 6 and 7 in a loop, 300 ms each.
        percentCircle.animate(new long[] {300,300},6,7,true);
        setBackgroundEnabled(true);
        setBackground(new Background(0, 0, 0));

        attachChild(percentCircle);
    }

    /**
     * Offset, in pixels from the strip start, set by the last progress call; it is 0 until the
     * first call.
     */
    private float oldDistance;

    /**
     * Sets the progress for the loading circle that this class draws
     * @param progressPercent progress in percent
     */
    public void setDirectProgress(final int progressPercent){
        // Progress from 0 to 100 is mapped onto half the camera width without clamping; with a
        // width of 1280, 50 percent gives 640 * 0.5 = 320.
        final float totalDistance = CAMERA_WIDTH*0.5f;
        final float newDistance = totalDistance*(progressPercent/100f);

        // Jumps straight to the target and drops no running slide, so a slide still in progress
        // from setProgress can move the icon again.
        percentCircle.setX(LoadingBaseGameActivity.TRANSLATEX+300+newDistance);
        oldDistance = newDistance;

    }
    /**
     * Animates the icon over 0.5 s from the offset stored by the previous call to the new one;
     * calling it twice with the same percent runs a slide that does not move.
     */
    public void setProgress(final int progressPercent) {
        final float totalDistance = CAMERA_WIDTH*0.5f;

        final float newDistance = totalDistance*(progressPercent/100f);


        // Drops any slide still running so that two slides never drive the icon's x at once.
        percentCircle.clearEntityModifiers();
        percentCircle.registerEntityModifier(new MoveXModifier(0.5f,LoadingBaseGameActivity.TRANSLATEX+oldDistance+300,LoadingBaseGameActivity.TRANSLATEX+300+newDistance));

        oldDistance = newDistance;

    }

    /**
     * Hides the icon and puts a black band and a "LOADING" label over the row it was on.
     */
    private void createLoadingText(){
        percentCircle.setVisible(false);
        // Resets the stored distance, so a later setProgress starts from the circle's start.
        setDirectProgress(0);

        // The band spans the full camera width, is 100 pixels tall and starts 10 pixels below the
        // icon's top.
        final Rectangle loadingRectangle = new Rectangle(0,percentCircle.getY()+10,
                (CAMERA_WIDTH),100,activity.getVertexBufferObjectManager());

        loadingRectangle.setColor(Color.BLACK);

        attachChild(loadingRectangle);


        // A 650-pixel, centered wrap box that starts 325 pixels left of the camera middle, so the
        // label is centered; the activity must be a GangstersActivity for the font lookup to work.
        final Text loadingText = new Text(LoadingBaseGameActivity.CAMERA_WIDTH*0.5f-325,
                percentCircle.getY(),((GangstersActivity)activity).getGangsterFontManager().getFontReward(),"LOADING",250,
                new TextOptions(AutoWrap.WORDS,650,HorizontalAlign.CENTER,0),activity.getVertexBufferObjectManager());

        // RGB values of 1, 0.8 and 0.4 give an orange-gold tint.
        loadingText.setColor(1,0.8f,0.4f);

        attachChild(loadingText);

    }

    /**
     * The icon is detached first but still keeps its y position, which createLoadingText reads;
     * its atlas is unloaded only after the icon is no longer in the scene.
     */
    public void unloadAndCreateLoadingText() {
        percentCircle.detachSelf();
        createLoadingText();
        circleBitmapTextureAtlas.unload();
    }
}
