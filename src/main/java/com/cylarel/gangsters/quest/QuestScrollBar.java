/*
 * Draggable scroll bar that maps between its own vertical track and the camera's vertical centre.
 * The track runs from just below the navigation bar to PADDING above the bottom of the unscaled
 * camera height. Dragging clamps the bar into that track and recentres the camera.
 * updateScrollBarPosition maps in the opposite direction, from a camera Y to a bar Y. Both
 * conversions shrink the camera's bounds by the same inset, so one is the inverse of the other.
 */
package com.cylarel.gangsters.quest;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.loading.LoadingBaseGameActivity;
import com.cylarel.gangsters.textures.Textures;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.input.touch.TouchEvent;

public class QuestScrollBar extends AnimatedSprite
{
	// ===========================================================
	// Constants
	// ===========================================================
	private static final int PADDING = 10;

	// ===========================================================
	// Fields
	// ===========================================================
	private GangstersActivity activity;
	/**
	 * The navigation bar height plus padding is used to inset the camera range in both
	 * conversions.
	 */
	private float NAVBARHEIGHT;
	private float MINY;
	private float MAXY;
	private float DISTANCE;

	// ===========================================================
	// Constructors
	// ===========================================================

	public QuestScrollBar(GangstersActivity pActivity, Scene pScene, float pX)
	{
		super(pX, Textures.questTexturesHashTable.get("mQuestNavBackground.jpg").getHeight() + PADDING,
				Textures.questTexturesHashTable.get("scrollbar.png"), pActivity.getVertexBufferObjectManager());
		this.activity = pActivity;
		this.NAVBARHEIGHT = Textures.questTexturesHashTable.get("mQuestNavBackground.jpg").getHeight() + PADDING;

		this.MINY = getY();
		// The camera height is divided by SCALE_RATIO to match the bar's unscaled units.
		this.MAXY = LoadingBaseGameActivity.CAMERA_HEIGHT / LoadingBaseGameActivity.SCALE_RATIO - this.getHeight() - PADDING;
		// The track length is the divisor in convertScrollBarToCamera.
		this.DISTANCE = MAXY - MINY;

		this.stopAnimation(0);

		pScene.registerTouchArea(this);
		pScene.setTouchAreaBindingOnActionDownEnabled(true);
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================
	public void updateScrollBarPosition(float pDistanceY)
	{
		this.setY(convertCameraToScrollBar(pDistanceY));
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
	{
		// While a warning or story child scene is open, the bar ignores touches and returns false.
		if (activity.getQuestScene().hasChildScene())
			return false;

		// Scales the scene Y down to the HUD's unscaled units and centers the bar under the finger;
		// the clamp keeps it between MINY and MAXY.
		updateScrollBarPositionDuringTouching(pSceneTouchEvent.getY() / LoadingBaseGameActivity.SCALE_RATIO - getHeight() * 0.5f);
		updateQuestMenu();
		// Down and move show the pressed frame 1, and up or cancel the idle frame 0.
		this.stopAnimation(pSceneTouchEvent.isActionUp() || pSceneTouchEvent.isActionCancel() ? 0 : 1);
		return true;
	}

	// ===========================================================
	// Methods
	// ===========================================================

	private void updateScrollBarPositionDuringTouching(float pValueY_Direct)
	{
		pValueY_Direct = Math.min(MAXY, pValueY_Direct);
		pValueY_Direct = Math.max(MINY, pValueY_Direct);
		this.setY(pValueY_Direct);
	}

	private void updateQuestMenu()
	{
		activity.getCamera().setCenterDirect(0, convertScrollBarToCamera(this.getY()));
	}

	private float convertCameraToScrollBar(float cameraY)
	{
		float _cameraMinY = activity.getCamera().getBoundsYMin() + this.getHeight() * 0.75f + NAVBARHEIGHT;
		float _cameraMaxY = activity.getCamera().getBoundsYMax() - this.getHeight() * 0.75f - NAVBARHEIGHT;
		// Linear map from the inset camera range onto the track. For example, with MINY 100,
		// DISTANCE 400 and a camera range of 200 to 1000, camera Y 600 gives 100 + 400 × 400 / 800
		// = 300.
		return MINY + (cameraY - _cameraMinY) * DISTANCE / (_cameraMaxY - _cameraMinY);
	}

	private float convertScrollBarToCamera(float scrollY)
	{
		float _cameraMinY = activity.getCamera().getBoundsYMin() + this.getHeight() * 0.75f + NAVBARHEIGHT;
		float _cameraMaxY = activity.getCamera().getBoundsYMax() - this.getHeight() * 0.75f - NAVBARHEIGHT;
		// Inverse of the map above: scroll Y 300 gives 200 + 800 × 200 / 400 = 600.
		return _cameraMinY + (_cameraMaxY - _cameraMinY) * (scrollY - MINY) / DISTANCE;
	}
}
