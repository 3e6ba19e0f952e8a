/*
 * Scrolling quest list for one world. The constructor builds one QuestMenuItem per quest, and a
 * vertical drag anywhere on the scene moves the camera. At first only the first unfinished quest
 * shows a play button, or every quest in Bermuda. finishActualQuest marks the current quest done
 * or purchased, updates its row, reveals the next play button and then runs checkUnlocking, which
 * unlocks guns, cars, the next city and Bermuda and saves the game. Warnings and the boss story
 * open as modal child scenes of the activity's quest scene, and the HUD stops taking touches while
 * they are shown.
 */
package com.cylarel.gangsters.quest;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.bermuda.BermudaQuestMenuScene;
import com.cylarel.gangsters.camera.GangsterCamera;
import com.cylarel.gangsters.gameservice.GangsterGame;
import com.cylarel.gangsters.gameservice.World;
import com.cylarel.gangsters.gunfight.Gun;
import com.cylarel.gangsters.gunfight.GunChoiceGangsterMenuItem;
import com.cylarel.gangsters.loading.LoadingBaseGameActivity;
import com.cylarel.gangsters.menu.BossNotificationMenuScene;
import com.cylarel.gangsters.menu.GarageMenuScene;
import com.cylarel.gangsters.textures.Textures;
import com.cylarel.gangsters.util.Utils;

import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.input.touch.detector.ScrollDetector;
import org.andengine.input.touch.detector.SurfaceScrollDetector;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.modifier.ease.EaseExponentialOut;

public class QuestMenuScene extends Scene implements ScrollDetector.IScrollDetectorListener, IOnSceneTouchListener
{
	// ===========================================================
	// Fields
	// ===========================================================
	
	private final GangstersActivity activity;
	private final GangsterCamera mCamera;

	private final int worldID;
	/**
	 * This count sizes the item array and bounds every index loop.
	 */
	private final int questCount;
	
	private final SurfaceScrollDetector mScrollDetector;
	
	private QuestMenuItem[] questMenuItems;
	private Sprite fingerSprite;
	
	private final BossNotificationMenuScene bossNotificationMenuScene;
	private final QuestHUD questHUD;

	// ===========================================================
	// Constructors
	// ===========================================================

	public QuestMenuScene(final GangstersActivity pActivity, final int pWorldIndex)
	{
		activity = pActivity;

		worldID = pWorldIndex;
		questCount = pWorldIndex != World.BERMUDA ? GangsterGame.QUEST_COUNT_IN_A_WORLD : BermudaQuestMenuScene.BERMUDA_QUEST_COUNT;

		// The detector turns raw scene touches into onScroll callbacks on this scene.
		mScrollDetector = new SurfaceScrollDetector(this);
		
		questHUD = new QuestHUD(pActivity, pWorldIndex);

		this.setOnSceneTouchListener(this);
		// With binding enabled, a touch that goes down on a button keeps its later move and up
		// events on that button.
		this.setTouchAreaBindingOnActionDownEnabled(true);
		this.setTouchAreaBindingOnActionMoveEnabled(true);
		this.setOnSceneTouchListenerBindingOnActionDownEnabled(true);

		mCamera = pActivity.getCamera();
		mCamera.resetBounds(pActivity);

		// The rows are attached before the finger so the finger is drawn above them.
		this.createMenuScene();
		this.createFinger();
		
		bossNotificationMenuScene = new BossNotificationMenuScene(pActivity);
	}
	
	private void createMenuScene()
	{
		questMenuItems = new QuestMenuItem[questCount];
		
		for (int i = 0; i < questCount; i++)
		{
			questMenuItems[i] = new QuestMenuItem(activity, this, worldID, i);
			questMenuItems[i].setScaleCenter(0, 0);
			questMenuItems[i].setScale(LoadingBaseGameActivity.SCALE_RATIO);
			this.attachChild(questMenuItems[i]);
		}
		
		// getFirstNotFinishQuestIndex returns -1 when no unfinished quest exists, and in that case
		// nothing is revealed.
		if (worldID != World.BERMUDA && -1 < activity.getGangsterGame().getFirstNotFinishQuestIndex(worldID))
			questMenuItems[activity.getGangsterGame().getFirstNotFinishQuestIndex(worldID)].setPlayButtonVisible(true);
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================
	
	public void finishActualQuest(boolean pIsPurchased)
	{
		// A quest that is already done returns early, so a repeated finish neither re-unlocks
		// anything nor saves again.
		if (activity.getGangsterGame().isActualQuestDone())
			return;
		
		activity.getCamera().setScrollToActualQuestItem(activity);
		if (pIsPurchased)
			activity.getGangsterGame().setActualQuestPurchased();
		else
			activity.getGangsterGame().setActualQuestDone();
		
		final int _index = activity.getGangsterGame().getActualQuestIndex();
		questMenuItems[_index].finishQuest();
		
		// The last quest has no following row to reveal.
		if (_index + 1 < questCount)
			questMenuItems[_index + 1].setPlayButtonVisible(true);
		
		checkUnlocking();
	}
	
	public void checkUnlocking()
	{
		final int _actualQuestIndex = activity.getGangsterGame().getActualQuestIndex();
		final int _actualWorldIndex = activity.getGangsterGame().getActualWorldIndex();
		// Combines world and quest into one number to match the unlock tables. For example, world
		// 2, quest 5 gives 205.
		final int _availableQuestNum = _actualWorldIndex * 100 + _actualQuestIndex;
		
		// Gun unlocking
		for (int i = 1; i < Gun.GUN_AVAILABLE_QUEST_NUMBER.length; i++)
		{
			if (_availableQuestNum == Gun.GUN_AVAILABLE_QUEST_NUMBER[i] && 
					activity.getGangsterGame().getGunStatus(i).equals(GunChoiceGangsterMenuItem.State.LOCKED))
			{
				activity.getGangsterGame().unlockGun(i);
				// Unlocking gun 1 also switches on the HUD's gun shop button.
				if (i == 1)
					activity.getQuestScene().getQuestHUD().activateGunShopButton(true);
			}
		}
		
		// Car unlocking
		for (int i = 1; i < GarageMenuScene.CAR_AVAILABLE_QUEST_NUMBER.length; i++)
		{
			if (_availableQuestNum == GarageMenuScene.CAR_AVAILABLE_QUEST_NUMBER[i] && 
					activity.getGangsterGame().getCarStatus(i).equals(GunChoiceGangsterMenuItem.State.LOCKED))
			{
				activity.getGangsterGame().unlockCar(i);
			}
		}
		
		// City unlocking
		if (_actualWorldIndex < 3 && _actualQuestIndex == 25 && activity.getGangsterGame().getWorld(_actualWorldIndex + 1).isLocked())
		{
			activity.getWorldMenuScene().unlockCity(_actualWorldIndex + 1);
		}
		
		// Bermuda unlocking
		if (activity.getGangsterGame().isQuestDone(0, 1) && 
				activity.getGangsterGame().getWorld(World.BERMUDA).isLocked())
		{
			activity.getWorldMenuScene().unlockBermuda();
		}
		
		// The game is saved after every check, whether or not anything was unlocked.
		Utils.saveGangsterGameToLocal(activity);
	}

	public void setQuestItemVisibility(int index)
	{
		questMenuItems[index].setPlayButtonVisible(true);
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent)
	{
		mScrollDetector.onTouchEvent(pSceneTouchEvent);
		// Returning true consumes every scene touch, whether or not a scroll resulted.
		return true;
	}

	@Override
	public void onScrollStarted(ScrollDetector pScollDetector, int pID, float pDistanceX, float pDistanceY) {}

	@Override
	public void onScroll(ScrollDetector pScollDetector, int pID, float pDistanceX, float pDistanceY)
	{
		// The camera moves against the finger's Y distance, so the list follows the drag.
		mCamera.offsetCenter(0, -pDistanceY);
	}

	@Override
	public void onScrollFinished(ScrollDetector pScollDetector, int pID, float pDistanceX, float pDistanceY) {}

	// ===========================================================
	// Methods
	// ===========================================================
	
	public void leaveQuest()
	{
		if (activity.getQuest() != null)
		{
			activity.getQuest().leaveQuest();
		}
		LoadingBaseGameActivity.hideAd(activity);	
	}

	public void backBossNotificationMenuScene()
	{
		bossNotificationMenuScene.back();
	}

	public void showBossWarning(final int pResourceId)
	{
		// Before the warning opens, the activity is asked to show the world scene.
		activity.showWorldScene(true);
		bossNotificationMenuScene.setText(pResourceId);
		this.questHUD.enableTouching(false);
		// The parent is still drawn, while updates and touches are held by the child, so rows
		// cannot be tapped until the warning closes.
		activity.getQuestScene().setChildScene(bossNotificationMenuScene, false, true, true);
	}

	public void showBossStory()
	{
		activity.getBossStoryScene().say();
		this.questHUD.enableTouching(false);
		activity.getQuestScene().setChildScene(activity.getBossStoryScene(), false, true, true);
	}

	public QuestHUD getQuestHUD()
	{
		return questHUD;
	}
	
	private void moveFingerToSprite(final float pDestX, final float pDestY)
	{
		final float _startX = fingerSprite.getX();
		final float _startY = fingerSprite.getY();
		
		fingerSprite.setVisible(true);
		// The finger glides from its current position over one second with an exponential
		// ease-out.
		fingerSprite.registerEntityModifier(new MoveModifier(1, _startX, pDestX, _startY, pDestY, EaseExponentialOut.getInstance()));
	}

	public void moveFingerToTutorialQuest()
	{
		// Detaching and reattaching makes the finger the last child, so it is drawn on top. Each
		// move starts from the off-screen point (-200, -200).
		fingerSprite.detachSelf();
		fingerSprite.setPosition(-200, -200);		
		attachChild(fingerSprite);
		
		if (questMenuItems != null && questMenuItems[0] != null && questMenuItems[0].getPlayButtonSprite() != null)
		{
			final float _startX = questMenuItems[0].getPlayButtonSprite().getX() + 80;
			// The target is 80 units right of the first row's play button, scaled like the rows.
			// The target Y is a fixed 220.
			moveFingerToSprite(_startX * LoadingBaseGameActivity.SCALE_RATIO, 220);
		}
	}
	
	private void createFinger()
	{
		final ITextureRegion _textureRegion = Textures.questTexturesHashTable.get("mFingerSprite.png");
		
		fingerSprite = new Sprite(-200, -200, _textureRegion, activity.getVertexBufferObjectManager());
		fingerSprite.setZIndex(19);
		fingerSprite.setVisible(false);
		attachChild(fingerSprite);
	}

	public Sprite getFingerSprite()
	{
		return fingerSprite;
	}

	public void hideQuestHud()
	{
		questHUD.hideQuestHud();
	}

	public void enableTouching(final boolean pEnable)
	{
		// Outside the initial start the argument is ignored and touching is always enabled.
		final boolean _enable = (!activity.getGangsterGame().isInitStart()) ? true : pEnable;
		
		questHUD.enableTouching(_enable);
		
		if (_enable)
			this.setOnAreaTouchTraversalFrontToBack();
		else
			this.setOnAreaTouchTraversalBackToFront();
	}

	public void refreshStatus()
	{
		int _doneCount = 0;
		for (int i = 0; i < questCount; i++)
		{
			if (activity.getGangsterGame().isQuestDone(worldID, i))
			{
				// Every done row is switched to the finished layout, and then the first unfinished
				// row's play button is revealed.
				questMenuItems[i].finishQuest();
				_doneCount ++;
			}
		}
		
		if (_doneCount < questCount && -1 < activity.getGangsterGame().getFirstNotFinishQuestIndex(worldID))
			questMenuItems[activity.getGangsterGame().getFirstNotFinishQuestIndex(worldID)].setPlayButtonVisible(true);
	}
}
