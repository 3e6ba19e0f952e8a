/*
 * Shows the player's money balance as text inside a background sprite attached to the given scene.
 * Both sprite and text start hidden; callers show them with setVisible and refresh the figure with
 * updateMoneyText, which formats the game's current money. The text is a child of the background,
 * so the position setters move only the sprite and the text follows it.
 */
package com.cylarel.gangsters.money;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.loading.LoadingBaseGameActivity;
import com.cylarel.gangsters.textures.Textures;
import com.cylarel.gangsters.util.Utils;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.HorizontalAlign;

public class MoneyText {

	private Sprite dollarBackGroundSprite;
	private Text dollarText;
	
	private GangstersActivity activity;
	
	public MoneyText(GangstersActivity activity, Scene scene) {
		// Default placement is 97 units above the bottom edge of the camera.
		this(activity, scene, LoadingBaseGameActivity.CAMERA_HEIGHT - 97);
		this.activity = activity;
	}
	
	public MoneyText(GangstersActivity activity, Scene scene, float y)
	{
		this.activity = activity;
		
		//Create background sprite
		final ITiledTextureRegion textureRegion = Textures.menuTexturesHashTable.get("mMoneyBackground.png");
		
		// Centred horizontally: e.g. camera width 800 and texture width 200 give x 300.
		this.dollarBackGroundSprite = new Sprite(LoadingBaseGameActivity.CAMERA_WIDTH/2 - textureRegion.getWidth()/2, y, textureRegion, activity.getVertexBufferObjectManager()) {
			// Returning true marks any touch that reaches the background as handled, so it is not
			// passed on.
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
	            return true;
			};
		};
		
		this.dollarBackGroundSprite.setVisible(false);
		this.dollarBackGroundSprite.setZIndex(1);
		
		scene.attachChild(dollarBackGroundSprite);
		
		//Create font and text
		this.dollarText = new Text(20, 5, activity.getGangsterFontManager().getFontDollar(), "0123456789,",  11, new TextOptions(AutoWrap.LETTERS, 400, HorizontalAlign.CENTER, 0), activity.getVertexBufferObjectManager());
		this.dollarText.setVisible(false);
		
		this.dollarBackGroundSprite.attachChild(this.dollarText);
	}
	
	/**
	 * Runs the default-height constructor first, then replaces that position with x and y.
	 */
	public MoneyText(GangstersActivity activity, Scene scene, int x, int y) {
		this(activity, scene);
		this.getSprite().setPosition(x, y);
	}
	
	public void removeMoneyText() {
		// Detaches the panel from the scene and the text from the panel.
		this.dollarBackGroundSprite.detachSelf();
        this.dollarText.detachSelf();	
	}
	
	/*
	 * Updates money text.
	 */
	public void updateMoneyText() {
		this.dollarText.setText(Utils.convertMoneyToDollar(this.activity.getGangsterGame().getMoney()));
	}
	
	/*
     * Sets only y position of money text.
     */
	public void setPositionY(float y) {
		this.dollarBackGroundSprite.setY(y);
	}
	
	/**
	 * Sets x position to the right side and the given y position of money text.
	 */
	public void setPositionToRight(float y) {
		// Right-aligns with a 100-unit margin: e.g. camera width 800 and sprite width 200 give x
		// 500.
		this.dollarBackGroundSprite.setX(LoadingBaseGameActivity.CAMERA_WIDTH - dollarBackGroundSprite.getWidth() - 100);
		this.setPositionY(y);
	}
	
    public void setVisible(boolean visible) {
    	this.dollarText.setVisible(visible);
    	this.dollarBackGroundSprite.setVisible(visible);
    }
    
    public float getX() {
    	return this.dollarBackGroundSprite.getX();
    }
    
    public float getY() {
    	return this.dollarBackGroundSprite.getY();
    }
    
    public Sprite getSprite()
    {
    	return this.dollarBackGroundSprite;
    } 
}
