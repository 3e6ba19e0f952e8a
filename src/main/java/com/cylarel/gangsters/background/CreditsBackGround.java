/*
 * Replaces the current scene's contents with a closing image centered horizontally, and can then
 * close the activity after a delay. The constructor builds the background at once, so the
 * activity's scene must already exist. startFinishTimer registers a one-shot engine timer that
 * finishes the activity.
 */
package com.cylarel.gangsters.background;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.loading.LoadingBaseGameActivity;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;

public class CreditsBackGround {
    private final GangstersActivity activity;

    public CreditsBackGround(GangstersActivity activity) {
        this.activity = activity;

        createBackGround();
    }

    private void createBackGround() {
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

        // The atlas is sized to the native resolution, so the whole image fits when placed at 0,0.
        BitmapTextureAtlas bitmapTextureAtlas = new BitmapTextureAtlas(activity.getTextureManager(),
                LoadingBaseGameActivity.NATIVE_WIDTH,
                LoadingBaseGameActivity.NATIVE_HEIGHT,
                TextureOptions.BILINEAR);

        ITextureRegion iTextureRegionBackground = BitmapTextureAtlasTextureRegionFactory.
                createFromAsset(bitmapTextureAtlas, activity, "closingscreen.jpg", 0, 0);

        // Horizontal offset that centers the image: with a camera width of 800 and an image width
        // of 600, round(200) * 0.5 gives 100.
        int centerX = (int) ((Math.round(LoadingBaseGameActivity.CAMERA_WIDTH -
                iTextureRegionBackground.getWidth()) * 0.5f));

        bitmapTextureAtlas.load();
        final Sprite background = new Sprite(centerX, 0,
                iTextureRegionBackground, activity.getVertexBufferObjectManager());

        // Child scenes and attached entities are removed first, so only the new background shows
        // behind an empty scene.
        activity.getScene().clearChildScene();
        activity.getScene().detachChildren();
        activity.getScene().setBackground(new SpriteBackground(background));
    }

    public void startFinishTimer() {
        startFinishTimer(3);
    }

    /**
     * The timer runs on the engine update thread and finishes the activity after the given number
     * of seconds; the no-argument overload uses 3.
     */
    public void startFinishTimer(final int seconds) {
        TimerHandler backGroundTimer = new TimerHandler(seconds, new ITimerCallback() {
            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                activity.finish();
            }
        });
        activity.getEngine().registerUpdateHandler(backGroundTimer);
    }
}
