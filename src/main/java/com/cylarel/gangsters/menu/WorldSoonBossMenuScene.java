/*
 * Shows a yes/no boss popup whose text is the "soon" string, then relabels its two buttons as an
 * ok item and an info item.
 */
package com.cylarel.gangsters.menu;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.R;

public class WorldSoonBossMenuScene extends YesNoPopupMenuScene {

	//---------------------------------------------
	// CONSTRUCTOR
	//---------------------------------------------
	
	public WorldSoonBossMenuScene(final GangstersActivity pGangstersActivity)
	{
		super(pGangstersActivity);
	}
	
	@Override
	protected void createMenuScene()
	{
		// The parent has already attached both buttons to the bubble and labelled them yes and no,
		// so the calls below only relabel them.
		super.createMenuScene();
	    
	    //add text
	    setText(R.string.soon);
	    
	    //add ok menuItem
		this.okMenuItem.update(R.string.ok, 84);
		
		//add back menuItem
		this.backMenuItem.setTileNumber(8);
		this.backMenuItem.update(R.string.info, 85);
		this.backMenuItem.setText(R.string.info, 10);
	}
}
