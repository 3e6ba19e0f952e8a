/*
 * Builds a two-layer parallax background for the current world: a static background image and a
 * repeating foreground strip whose offset follows the camera's horizontal centre. createBackGround
 * must run first, because foreGroundUpdate, the update handler and destroyBackGround all use the
 * sprites and entity it creates. startParallax registers a per-frame handler that recomputes the
 * foreground offset, but only on multicore devices. stopParallax removes that handler and applies
 * one last offset. destroyBackGround unregisters the handler, unloads both atlases, disposes both
 * sprites and stops any rain.
 */
package com.cylarel.gangsters.background;

import android.graphics.Point;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.gameservice.World;
import com.cylarel.gangsters.loading.LoadingBaseGameActivity;
import com.cylarel.gangsters.maploader.MapLoader;
import com.cylarel.gangsters.quest.Quest;
import com.cylarel.gangsters.util.Utils;

import java.lang.ref.WeakReference;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TiledTextureRegion;

public class WorldParallaxBackGround {

    /**
     * This negative scale multiplies the camera centre X, so the foreground offset moves opposite
     * to the camera. A larger Quest.DISTANCE gives more shift per camera pixel.
     */
    private final static float FOREGROUND_SPEED = (-Quest.DISTANCE / 3000.0f);

    protected GangstersActivity activity;
    private AnimatedSprite backGroundSprite;
    private AnimatedSprite foreGroundSprite;
    private RepeatingParallaxEntity foregroundParallaxEntity;
    /**
     * Both atlas references stay null until createBackGround runs; destroyBackGround checks for
     * that.
     */
    private WeakReference<BitmapTextureAtlas> mBackgroundTextureAtlas;
    private WeakReference<BitmapTextureAtlas> mForegroundTextureAtlas;
    private Rain rain;

    public WorldParallaxBackGround(GangstersActivity activity) {
        this.activity = activity;
    }

    public void createBackGround() {
            int worldIndex = activity.getGangsterGame().getActualWorldIndex();
            String spriteName = "mForegroundSprite" + worldIndex + ".png";

            // Measuring the foreground image first lets its atlas be sized exactly to the image.
            Point foregroundSize = Utils.getSpriteDimensions(activity, "gfx/backgrounds/" + spriteName);

            //Create parallax-background
            BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/backgrounds/");
            // The background atlas is fixed at the native resolution, so the background image must
            // fit inside it.
            BitmapTextureAtlas mBackgroundAtlas = new BitmapTextureAtlas(activity.getTextureManager(), LoadingBaseGameActivity.NATIVE_WIDTH, LoadingBaseGameActivity.NATIVE_HEIGHT);
            BitmapTextureAtlas mForegroundAtlas = new BitmapTextureAtlas(activity.getTextureManager(), foregroundSize.x, foregroundSize.y);
            mBackgroundTextureAtlas = new WeakReference<BitmapTextureAtlas>(mBackgroundAtlas);
            mForegroundTextureAtlas = new WeakReference<BitmapTextureAtlas>(mForegroundAtlas);

            // Each region is a 1x1 tiled region at the atlas origin, giving a single frame. Asset
            // names resolve under the base path set just above.
            TiledTextureRegion backgroundTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBackgroundTextureAtlas.get(), activity, "mBackgroundSprite" + worldIndex + ".jpg", 0, 0, 1, 1);
            TiledTextureRegion foregroundTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mForegroundTextureAtlas.get(), activity, "mForegroundSprite" + worldIndex + ".png", 0, 0, 1, 1);

            // Both atlases must be loaded into the texture manager before their sprites can
            // render.
            mBackgroundTextureAtlas.get().load();
            mForegroundTextureAtlas.get().load();

            ParallaxBackground parallaxBackground = new ParallaxBackground();

            int foregroundYPosition;

            // The foreground is drawn lower (y = 400) in these two worlds and at y = 200
            // everywhere else.
            if (worldIndex == World.WHARTON_FOREST || worldIndex == World.BERMUDA) {
                foregroundYPosition = 400;
            } else {
                foregroundYPosition = 200;
            }

            backGroundSprite = new AnimatedSprite(0, 0, backgroundTextureRegion, activity.getVertexBufferObjectManager());
            foreGroundSprite = new AnimatedSprite(0, foregroundYPosition, foregroundTextureRegion, activity.getVertexBufferObjectManager());
            // A parallax factor of 0 keeps the background layer still.
            SingleParallaxEntity backGroundParallaxEntity = new SingleParallaxEntity(0, backGroundSprite);
            // The repeat factor is CAMERA_WIDTH / 30000; 30000 is also the camera's maximum X
            // bound in GangsterCamera.
            foregroundParallaxEntity = new RepeatingParallaxEntity((float) LoadingBaseGameActivity.CAMERA_WIDTH / 30000, foreGroundSprite);

            parallaxBackground.attachParallaxEntity(backGroundParallaxEntity);
            parallaxBackground.attachParallaxEntity(foregroundParallaxEntity);

            // Sets the initial offset so the foreground lines up with the camera even if
            // startParallax is never called.
            foreGroundUpdate();

            activity.getScene().setBackground(parallaxBackground);
        }

    public void startRainIfNecessary() {
        // The static MapLoader.RAINING flag decides this. The created Rain is kept so
        // destroyBackGround can stop it.
        if (MapLoader.RAINING) {
            rain = new Rain(activity);
            rain.startRain();
        }
    }

    public void foreGroundUpdate() {
        // For example, a camera centre X of 400 gives an offset of 400 * FOREGROUND_SPEED.
        foregroundParallaxEntity.setParallaxEntityValue((FOREGROUND_SPEED) * activity.getCamera().getCenterX());
    }

    /**
     * A single final instance is used so that register and unregister refer to the same handler
     * object.
     */
    private final IUpdateHandler backgroundUpdateHandler = new IUpdateHandler() {

        @Override
        public void reset() {
        }

        @Override
        public void onUpdate(float pSecondsElapsed) {
            foreGroundUpdate();
        }
    };

    public void destroyBackGround() {
        // The handler is removed before teardown so no frame updates the foreground entity while
        // it is being released.
        activity.getScene().unregisterUpdateHandler(backgroundUpdateHandler);
        if(mBackgroundTextureAtlas != null) {
            mBackgroundTextureAtlas.get().unload();
        }
        if(mForegroundTextureAtlas != null) {
            mForegroundTextureAtlas.get().unload();
        }
        // Sprites are detached from their parent before disposal, and the isDisposed checks
        // prevent disposing twice.
        backGroundSprite.detachSelf();
        foreGroundSprite.detachSelf();
        if (!backGroundSprite.isDisposed()) {
            backGroundSprite.dispose();
        }
        if (!foreGroundSprite.isDisposed()) {
            foreGroundSprite.dispose();
        }

        if (rain != null) {
            rain.destroyRain();
            // Clearing the field means a repeated destroy does not stop the same rain twice.
            rain = null;
        }
    }

    public void startParallax() {
        // On single-core devices the handler is never registered, so the foreground keeps the
        // offset from the last foreGroundUpdate call.
        if (1 < LoadingBaseGameActivity.CPU_CORE_COUNT) {
            activity.getScene().registerUpdateHandler(backgroundUpdateHandler);
        }
    }

    public void stopParallax() {
        if (1 < LoadingBaseGameActivity.CPU_CORE_COUNT) {
            activity.getScene().unregisterUpdateHandler(backgroundUpdateHandler);
            // After removing the handler, one final update aligns the foreground with the camera's
            // current position.
            foreGroundUpdate();
        }
    }


}
