/*
 * Boss hint that shows the current reward as whole US dollars, placed below the plain hint at
 * twice the sprite height plus 5 px.
 */
package com.cylarel.gangsters.menu;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.money.Money;

import java.text.NumberFormat;
import java.util.Locale;

import org.andengine.entity.scene.Scene;

public class BossRewardHint extends BossHint{

	public BossRewardHint(GangstersActivity gangsterActivity, Scene pScene) {
		super(gangsterActivity, pScene);
		bossHintSprite.setY((bossHintSprite.getHeight() * 2.0f + 5));
	}

	public void showBossRewardHint(){
		// The currency string is cut at the decimal point: a reward of 1234.5 formats as
		// "$1,234.50" and is shown as "$1,234".
		showBossHint(NumberFormat.getCurrencyInstance(Locale.US).format(Money.getActualReward(activity)).split("\\.")[0]);
	}
	
}
