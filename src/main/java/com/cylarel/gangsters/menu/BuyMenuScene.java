/*
 * Yes/no popup that asks whether to buy something and shows the price in the bubble. setDollar
 * formats the price into priceText and getValue parses it back into an int. When id is 0, back
 * also refreshes the garage's unlock item.
 */
package com.cylarel.gangsters.menu;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.R;

import java.text.NumberFormat;
import java.util.Locale;

import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.util.HorizontalAlign;

public class BuyMenuScene extends YesNoPopupMenuScene{

	private Text priceText;
	
	private int id;
	
	public BuyMenuScene(GangstersActivity gangsterActivity) {
		super(gangsterActivity);
		id = 0;
		this.setText(R.string.buy_this);
	}

	@Override
	protected void createMenuScene() {
		super.createMenuScene();
		createDollarText();
	}
	
	private void createDollarText(){
		// Holds at most 11 glyphs, which is enough for "$99,999,999". The text is cleared right
		// after creation.
		priceText = new Text(bubbleSprite.getWidth() * 0.5f - 200.0f, 120, this.activity.getGangsterFontManager().getFontReward(), ",0123456789", 11, new TextOptions(AutoWrap.LETTERS, 400, HorizontalAlign.CENTER, 0), this.activity.getVertexBufferObjectManager());
		priceText.setColor(0.2f, 0.4f, 0.0f);
		priceText.setText("");
		bubbleSprite.attachChild(priceText);
	}
	
	public void setDollar(int money){
		// For example, 1500 is shown as "$1,500".
		priceText.setText(NumberFormat.getCurrencyInstance(Locale.US).format(money).split("\\.")[0]);
		boolean enoughMoney = money <= activity.getGangsterGame().getMoney();
		// When the player can afford the price, the OK item and the price are shown. Otherwise
		// their visibility is left unchanged.
		if (enoughMoney) {
			this.okMenuItem.setVisible(enoughMoney);
			priceText.setVisible(enoughMoney);
		}
	}
	
	public void hideDollarText(){
		if (priceText != null) {
			priceText.setVisible(false);
		}
	}
	
	public void showDollarText(){
		if (priceText != null) {
			priceText.setVisible(true);
		}
	}
	
	public int getValue(){
		// Undoes the formatting: "$1,500" becomes "1500" and then 1500. An empty price text throws
		// NumberFormatException.
		String textString = priceText.getText().toString().replace("$", "").split("\\.")[0].replace(",", "").trim();
		return Integer.parseInt(textString);
	}
	
	@Override
	public void back(){
		super.back();
		// id 0 is the default set in the constructor.
		if (id == 0) {
			activity.getGarageMenuScene().updateUnlockMenuItem();
		}
	}
	
	public int getID(){
		return id;
	}
	
	public void setID(int id){
		this.id = id;
	}
	
}
