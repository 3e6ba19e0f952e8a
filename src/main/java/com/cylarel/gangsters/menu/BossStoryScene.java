/*
 * Boss scene used for the story text at the start of a quest. The initStory flag picks what a tap
 * does. After say(), a tap closes the scene, hides the quest HUD and starts a new game
 * asynchronously. After say(int), taps go through the parent's handling.
 */
package com.cylarel.gangsters.menu;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.gameservice.World;

public class BossStoryScene extends BossNotificationMenuScene{

	/**
	 * false after say() and true after say(int); it selects the tap behaviour in touchDetection.
	 */
	private boolean initStory = false;
	
	public BossStoryScene(GangstersActivity gangsterActivity) {
		super(gangsterActivity);
	}
	
	@Override
	protected void createMenuScene() {
		super.createMenuScene();
	}
	
	@Override
	protected void touchDetection(){
		if(bossSceneInProperPlace()) {
			if(initStory) {
				super.touchDetection();
			} else {
				back();
				activity.getQuestScene().hideQuestHud();
				activity.newGameAsyncStart();
			}
		}
	}
	
	/**
	 * Shows the current quest's description for the active world and quest index.
	 */
	public void say(){
		initStory = false;
		descText.setVisible(true);
		titleText.setVisible(false);
		int worldIndex = activity.getGangsterGame().getActualWorldIndex();
		int questIndex = activity.getGangsterGame().getActualQuestIndex();
		String problemString = activity.getGangsterGame().getQuestInfos(worldIndex, questIndex).getDesc();
		// In the BERMUDA world the text goes in the title; in every other world it goes in the
		// description.
		titleText.setVisible(worldIndex == World.BERMUDA);
		descText.setVisible(worldIndex != World.BERMUDA);
		if (worldIndex == World.BERMUDA) {
			titleText.setText(problemString);
		} else {
			descText.setText(problemString);
		}
		activity.getQuestScene().enableTouching(false);
	}
	
	public void say(int idString) {
		descText.setVisible(true);
		titleText.setVisible(false);
		initStory = true;
		descText.setText(activity.getString(idString));
		activity.getQuestScene().enableTouching(false);
	}
}
