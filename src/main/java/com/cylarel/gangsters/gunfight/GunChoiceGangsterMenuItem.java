/*
 * Menu tile for one gun on the gun-choice screen; its State value doubles as the tile frame shown.
 * setState keeps the tile frame, the gun logo frame and the price label in step. state and
 * logoSprite start null, so addGunLogoSprite must come before any setState or unlockGunMenuItem.
 * setState must also come before onSelected or unlockGunMenuItem.
 */
package com.cylarel.gangsters.gunfight;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.loading.LoadingBaseGameActivity;
import com.cylarel.gangsters.menu.GangsterAnimatedSpriteMenuItem;
import com.cylarel.gangsters.money.Money;

import java.text.NumberFormat;
import java.util.Locale;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.HorizontalAlign;

public class GunChoiceGangsterMenuItem extends GangsterAnimatedSpriteMenuItem {

	private int gunIndex;
	private State state;
	private AnimatedSprite logoSprite;
	private Text moneyValueText;

	public enum State {

		LOCKED(0),
		PURCHASABLE(1),
		AVAILABLE(2),
		EQUIPPED(3),
		OVER(4);

		private final int value;

		private State(final int value) {
			this.value = value;
		}

		public int getValue() {
			return this.value;
		}
	}

	public GunChoiceGangsterMenuItem(GangstersActivity gangstersActivity, int menuID,
			ITiledTextureRegion tiledTextureRegion, float pX, float pY, int pGunIndex) {
		
		super(gangstersActivity, menuID, tiledTextureRegion, pX + LoadingBaseGameActivity.TRANSLATEX, pY, State.LOCKED.getValue());	
		this.gunIndex = pGunIndex;
		createMoneyText();
	}

	/**
	 * Maps stored values 0 to 3 back to states; any other value, including OVER's 4, returns null.
	 */
	public static State getState(int pState) {

		switch (pState) {
		case 0:
			return State.LOCKED;
		case 1:
			return State.PURCHASABLE;
		case 2:
			return State.AVAILABLE;
		case 3:
			return State.EQUIPPED;
		}
		return null;
	}
	
	public void addGunLogoSprite(AnimatedSprite s) {
		logoSprite = s;
	}

	@Override
	public void onSelected() {
		// Unlocked items switch to the OVER frame when selected.
		if(!state.equals(State.LOCKED)) {
			stopAnimation(State.OVER.getValue());
		}
	}

	public void unlockGunMenuItem(int pGunIndex) {

		// Only AVAILABLE or PURCHASABLE items can become EQUIPPED; the logo then shows frame
		// pGunIndex * 2, the unlocked frame for that index.
		if ( !(state.equals(State.AVAILABLE) || state.equals(State.PURCHASABLE)) ){
			return;
		}

		setState(State.EQUIPPED);
		logoSprite.stopAnimation(pGunIndex * 2);
	}

	public State getState() {
		return state;
	}

	public void setState(State pState) {

		state = pState;
		stopAnimation(state.getValue());
		setTileNumber(state.getValue());
		// The logo texture holds two frames per gun, gunIndex * 2 when unlocked and the next frame
		// when locked, so gun 1 shows frame 2 or 3.
		logoSprite.stopAnimation(gunIndex * 2 + (state.equals(State.LOCKED) ? 1 : 0));
		moneyValueText.setVisible(state.equals(State.PURCHASABLE));
	}

	private void createMoneyText() {
		
		moneyValueText = new Text(getWidth() * 0.5f - 100f, getHeight() - 50f, activity.getGangsterFontManager().getFontGunAndQuestDesc(), "",
				8, new TextOptions(AutoWrap.LETTERS, 200f, HorizontalAlign.CENTER, 0), 
				activity.getVertexBufferObjectManager());
		
		// The price is formatted as US currency and cut at the decimal point, so 1500 becomes
		// $1,500.00 and then $1,500; the Text was built for at most 8 characters.
		NumberFormat format = NumberFormat.getCurrencyInstance(Locale.US);
		int moneyValue = Money.GUN_PRICES[gunIndex];
		moneyValueText.setText(format.format(moneyValue).split("\\.")[0]);
		
		moneyValueText.setColor(1f, 0.8f, 0.4f);
		attachChild(moneyValueText);
	}
	
	public void hideMoneyText() {
		
		moneyValueText.setVisible(false);
	}
}
