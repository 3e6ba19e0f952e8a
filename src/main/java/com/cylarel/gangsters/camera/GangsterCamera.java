/*
 * A smooth-scrolling camera that follows the car during quests with per-world offsets, and
 * switches to fixed bounds for the quest-menu scroll and to zoomed bounds for cargo packing. Until
 * setActivity is called, updateChaseEntity falls back to plain SmoothCamera chasing and onUpdate
 * skips the scroll-bar sync. MAX_BOUND_Y is static shared state: cameraReset rewrites it per world
 * and cameraZoomBack reuses it. resetBounds lays out the quest-menu bounds and then scrolls to the
 * first unfinished quest. While the quest scene is shown, onUpdate feeds the centre Y to its
 * scroll bar.
 */
package com.cylarel.gangsters.camera;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.bermuda.BermudaQuestMenuScene;
import com.cylarel.gangsters.gameservice.GangsterGame;
import com.cylarel.gangsters.gameservice.World;
import com.cylarel.gangsters.loading.LoadingBaseGameActivity;
import com.cylarel.gangsters.textures.Textures;

import org.andengine.engine.camera.SmoothCamera;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.Constants;

public class GangsterCamera extends SmoothCamera {

    /*
        CONSTANTS
     */
    public static final float ZOOM_IN_FACTOR = 1.5f;
    public static final float MAX_VELOCITY_X = 2000;
    public static final float MAX_VELOCITY_Y = 2000;
    /**
     * This value is mutable and static, so it is shared across all instances. Worlds without a
     * case in cameraReset keep whatever value was set before.
     */
    public static float MAX_BOUND_Y = LoadingBaseGameActivity.CAMERA_HEIGHT;

    private static final int CAMERA_TRANSLATE_X_PHILLY = 130;

    private GangstersActivity activity;


    public GangsterCamera() {
        // Both axes have a maximum velocity of 2000, and the zoom velocity is 2.
        super(0, 0, LoadingBaseGameActivity.CAMERA_WIDTH, LoadingBaseGameActivity.CAMERA_HEIGHT, MAX_VELOCITY_X,
                MAX_VELOCITY_Y, 2);
        // X is bounded to 0..30000, while Y is effectively open upward and capped at MAX_BOUND_Y.
        setBounds(0, -Integer.MAX_VALUE, 30000, MAX_BOUND_Y);
        setBoundsEnabled(true);
    }

    public void setActivity(GangstersActivity act) {
        this.activity = act;
    }

    @Override
    public void updateChaseEntity() {
        // Uses default centring when there is no activity or game, in Atlantic City, or while the
        // HUD is inactive.
        if (activity == null || activity.getGangsterGame() == null || activity.getGangsterGame().getActualWorldIndex() == World.ATLANTIC_CITY
                || !activity.getGangsterHud().isActive()) {
            super.updateChaseEntity();
            return;
        }

        float translateX = 0;
        if ((activity.getGangsterGame().getActualWorldIndex() == World.PHILLY) || (activity.getGangsterGame().getActualWorldIndex() == World.CHICAGO && activity.getGangsterGame().getActualQuestIndex() != 24) || (activity.getGangsterGame().getActualWorldIndex() == World.BERMUDA)) {
            // When the chased entity is at the car's start X, the centre becomes CAMERA_WIDTH/2 -
            // 130, whatever the start position. Chicago quest 24 is excluded from this shift.
            translateX = (((LoadingBaseGameActivity.CAMERA_WIDTH * 0.5f) - activity.getCar().getStartPosX()) - CAMERA_TRANSLATE_X_PHILLY);
        }

        // Likewise, at the car's start Y the centre Y becomes CAMERA_HEIGHT/2 in every world.
        float translateY = ((LoadingBaseGameActivity.CAMERA_HEIGHT * 0.5f) - activity.getCar().getStartPosY());

        if (mChaseEntity != null && activity.getCar() != null) {
            final float[] sceneCenterCoordinates = mChaseEntity.getSceneCenterCoordinates();

            this.setCenter(sceneCenterCoordinates[Constants.VERTEX_INDEX_X] + translateX, sceneCenterCoordinates[Constants.VERTEX_INDEX_Y] + translateY);
        }
    }

    public void cameraReset() {
        // A slow maximum velocity of 200 is used while resetting.
        setMaxVelocity(200, 200);
        setBoundsEnabled(true);
        // Bermuda and any other unlisted world keep the previous MAX_BOUND_Y.
        switch (activity.getGangsterGame().getActualWorldIndex()) {
            case World.ATLANTIC_CITY:
                MAX_BOUND_Y = LoadingBaseGameActivity.CAMERA_HEIGHT;
                break;
            case World.WHARTON_FOREST:
                MAX_BOUND_Y = LoadingBaseGameActivity.CAMERA_HEIGHT * 1.25f;
                break;
            case World.PHILLY:
                MAX_BOUND_Y = LoadingBaseGameActivity.CAMERA_HEIGHT * 2;
                break;
            case World.CHICAGO:
                MAX_BOUND_Y = LoadingBaseGameActivity.CAMERA_HEIGHT * 2;
                break;
        }
        this.setBounds(0, -Integer.MAX_VALUE, 30000, MAX_BOUND_Y);
        // With no chase entity, the following updateChaseEntity call does not move the centre.
        setChaseEntity(null);
        updateChaseEntity();
        // The zoom and centre are set directly, so the reset is not animated.
        setZoomFactorDirect(1f);
        this.setCenterDirect(LoadingBaseGameActivity.CAMERA_WIDTH * 0.5f, LoadingBaseGameActivity.CAMERA_HEIGHT * 0.5f);
    }

    public void cameraResetToCurvesSideQuest(GangstersActivity activity) {
        // This only lifts all bounds; nothing else changes.
        setBoundsEnabled(false);
    }

    public void cameraZoomBack() {
        setZoomFactor(1f);
        this.setBounds(0, -Integer.MAX_VALUE, 30000, MAX_BOUND_Y);
        this.setMaxVelocity(MAX_VELOCITY_X, MAX_VELOCITY_Y);
    }

    public void zoomToCargoPackingDown(GangstersActivity activity) {
        // The bounds box starts one car width and height before the sprite. For example, a car at
        // x 1000 with width 100 gives minX 900, or 800 in Philly.
        float mMinX = activity.getCar().getCarSprite().getX() - activity.getCar().getCarSprite().getWidth();
        float mMinY = activity.getCar().getCarSprite().getY() - activity.getCar().getCarSprite().getHeight();

        if(activity.getGangsterGame().getActualWorldIndex() == World.PHILLY) {
            mMinX -= activity.getCar().getCarSprite().getWidth();
        }

        // The box is CAMERA_WIDTH wide, and its Y range runs from minY - 200 to minY +
        // CAMERA_HEIGHT - 100.
        this.setBounds(mMinX, mMinY - 200, LoadingBaseGameActivity.CAMERA_WIDTH + mMinX, LoadingBaseGameActivity.CAMERA_HEIGHT + mMinY -100);
        this.setZoomFactor(ZOOM_IN_FACTOR);
    }

    public void zoomToCargoPackingUp(GangstersActivity activity) {
        // Y is limited to between CAMERA_HEIGHT/2 - 200 and CAMERA_HEIGHT - 100.
        this.setBounds(0, LoadingBaseGameActivity.CAMERA_HEIGHT / 2 - 200, 30000, LoadingBaseGameActivity.CAMERA_HEIGHT - 100);
        this.setHUD(activity.getGangsterHud());
        this.setZoomFactor(ZOOM_IN_FACTOR);
    }

    public void resetBounds(GangstersActivity activity) {
        // Both menu textures must already be in Textures.questTexturesHashTable.
        ITextureRegion questItemBackGroundRegion = Textures.questTexturesHashTable.get("mQuestItemBackground.jpg");
        ITextureRegion questNavBackgroundRegion = Textures.questTexturesHashTable.get("mQuestNavBackground.jpg");

        int count;

        if (activity.getGangsterGame().getActualWorldIndex() != World.BERMUDA) {
            count = GangsterGame.QUEST_COUNT_IN_A_WORLD;
        } else {
            count = BermudaQuestMenuScene.BERMUDA_QUEST_COUNT;
        }

        this.stopChasing();
        this.setBoundsEnabled(true);
        // Bounds height = SCALE_RATIO * (nav + item * count). For example, Bermuda's 5 items of
        // height 200 plus a nav of 100 at ratio 1 gives 1100.
        this.setBounds(0, 0, LoadingBaseGameActivity.CAMERA_WIDTH, (LoadingBaseGameActivity.SCALE_RATIO * (questNavBackgroundRegion.getHeight() + (questItemBackGroundRegion.getHeight() * count))));
        this.setCenterDirect(LoadingBaseGameActivity.CAMERA_WIDTH/2.0f, LoadingBaseGameActivity.CAMERA_HEIGHT/2.0f);
        // A horizontal velocity of 0 locks sideways movement, while a vertical velocity of 5000
        // allows fast scrolling.
        this.setMaxVelocity(0, 5000);
        this.setZoomFactorDirect(1f);
        // Runs after setCenterDirect, because the scroll is an offset from the current centre.
        setScrollToActualQuestItem(activity);
    }

    public void stopChasing() {
        setChaseEntity(null);
        updateChaseEntity();
    }

    public void setScrollToActualQuestItem(GangstersActivity activity) {
        float scrollY = 0;
        int actualWorldIndex = activity.getGangsterGame().getActualWorldIndex();
        int actualQuestIndex = activity.getGangsterGame().getFirstNotFinishQuestIndex(actualWorldIndex);
        // Only quests after the first scroll the view. For example, index 3 with an item height of
        // 200 and ratio 1 moves the centre down by 400.
        if (actualQuestIndex > 1) {
            ITextureRegion checkPointRegion = Textures.questTexturesHashTable.get("mQuestItemBackground.jpg");
            float checkPointHeight = checkPointRegion.getHeight();
            scrollY = scrollY + checkPointHeight * (actualQuestIndex - 1);
            this.offsetCenter(0, LoadingBaseGameActivity.SCALE_RATIO * scrollY);
        }
    }

    @Override
    public void onUpdate(float pSecondsElapsed) {
        super.onUpdate(pSecondsElapsed);
        if(activity != null && activity.getQuestScene() != null) {
            // The scroll bar is synced only while the quest scene is the engine's current scene.
            if(activity.getEngine().getScene().equals(activity.getQuestScene())) {
            activity.getQuestScene().getQuestHUD().getScrollBar().updateScrollBarPosition(getCenterY());
            }
        }
    }
}
