/*
 * Reuses the buy popup as the game-over prompt. OK becomes a looping "again" button and back
 * becomes "menu". Closing resumes updates on the main scene, leaves the quest and hides the price.
 */
package com.cylarel.gangsters.menu;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.R;

public class GameOverScene extends BuyMenuScene{

	public GameOverScene(GangstersActivity gangsterActivity) {
		super(gangsterActivity);
	}
	
	@Override
	protected void createMenuScene() {
		super.createMenuScene();
		okMenuItem.update(R.string.again, 54);
		// Loops tiles 4 to 5 at 300 ms per frame. The animate override records 4 as the item's
		// tile number.
		okMenuItem.animate(new long[]{300, 300}, 4, 5, true);
		backMenuItem.update(R.string.menu, 55);
		backMenuItem.setText(R.string.menu, 10);
	}
	
	@Override
	public void back() {
		super.back();
		activity.getScene().setIgnoreUpdate(false);
		activity.getQuestScene().leaveQuest();
		hideDollarText();
	}
	
	public void setVisibleRestartButton(boolean visible){
		okMenuItem.setVisible(visible);
	}

}
