/*
 * Shows a boss sprite and a speech bubble that slides in from the left to deliver a message, and
 * closes it when the player taps. createMenuScene builds both sprites and tags them "BOSS" and
 * "BUBBLE"; BossSlideMenuAnimator reads those tags to pick slide targets. It also attaches title,
 * description and tap-to-continue texts to the bubble. The setText-style methods choose which text
 * is visible, park the bubble off-screen so the slide plays again, and stop touches on the quest
 * scene. back re-enables them. A tap counts only once the bubble has reached x >= 0, and some
 * title prompts then send the player into the garage.
 */
package com.cylarel.gangsters.menu;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.R;
import com.cylarel.gangsters.loading.LoadingBaseGameActivity;
import com.cylarel.gangsters.quest.Quest;
import com.cylarel.gangsters.textures.Textures;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.modifier.ease.EaseExponentialOut;

public class BossNotificationMenuScene extends BaseMenuScene{

	protected Sprite bossSprite;
	protected Sprite bubbleSprite;
	
	protected Text tapToContinuetext;
	protected Text descText;
	protected Text titleText;
	
	/**
	 * Keeps a reference to this scene so it can read the scene's children when it builds the
	 * slide, and eases them with exponential ease-out.
	 */
	private final BossSlideMenuAnimator bossSlideMenuAnimator = new BossSlideMenuAnimator(this, EaseExponentialOut.getInstance()); 
	
	public BossNotificationMenuScene(GangstersActivity gangsterActivity){
		super(gangsterActivity);
		// The slide animator is installed before buildAnimations runs, and the scene draws no
		// background of its own.
		setMenuAnimator(bossSlideMenuAnimator);
		setBackgroundEnabled(false);
		buildAnimations();
	}
	
	@Override
	protected void createMenuScene() {
		// The inherited OK and back items and the money text are removed, so the only way to
		// dismiss this scene is a tap on the boss or the bubble.
		removeMenuItem(okMenuItem);
		removeMenuItem(backMenuItem);
		moneyText.removeMoneyText();
		
		bossSprite = new Sprite(0, 0, Textures.hudTexturesHashTable.get("boss.png"), activity.getVertexBufferObjectManager()){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Only a finger release triggers the tap logic, but returning true consumes every
				// touch on the sprite, including down and move events.
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					touchDetection();
				}
				return true;
			};
		};
		registerTouchArea(bossSprite);
		bossSprite.setZIndex(20);
		// Pins the boss to the bottom-left corner: y is CAMERA_HEIGHT minus the sprite height.
		bossSprite.setPosition(0, LoadingBaseGameActivity.CAMERA_HEIGHT - bossSprite.getHeight());
		bossSprite.setUserData("BOSS");
		
		bubbleSprite = new Sprite(0, 0, Textures.hudTexturesHashTable.get("bubble.png"), activity.getVertexBufferObjectManager()){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					touchDetection();
				}
				return true;
			};
		};
		
		bubbleSprite.setZIndex(20);
		registerTouchArea(bubbleSprite);
		// The bubble starts exactly one width left of x = 0, so it is fully hidden, and is centred
		// vertically; bossSceneInProperPlace stays false until the slide moves it right.
		bubbleSprite.setPosition(-bubbleSprite.getWidth(), (LoadingBaseGameActivity.CAMERA_HEIGHT - bubbleSprite.getHeight()) * 0.5f);
		bubbleSprite.setUserData("BUBBLE");
		
		// Every bubble text is 650 px wide and centred in the bubble (x = half the bubble width
		// minus 325), holding up to 250 characters and wrapping on words.
		titleText = new Text(this.bubbleSprite.getWidth() * 0.5f - 325.0f, 50, this.activity.getGangsterFontManager().getFontDollar(), "", 250, new TextOptions(AutoWrap.WORDS, 650, HorizontalAlign.CENTER, 0), this.activity.getVertexBufferObjectManager());
		titleText.setColor(0.0f, 0.0f, 0.0f);
		bubbleSprite.attachChild(titleText);
		
		descText = new Text(this.bubbleSprite.getWidth() * 0.5f - 325.0f, 30, this.activity.getGangsterFontManager().getFontGunAndQuestDesc(), "", 250, new TextOptions(AutoWrap.WORDS, 650, HorizontalAlign.CENTER, 0), this.activity.getVertexBufferObjectManager());
		descText.setColor(0.0f, 0.0f, 0.0f);
		bubbleSprite.attachChild(descText);
		
		// Sits 80 px above the bubble's bottom edge.
		tapToContinuetext = new Text(this.bubbleSprite.getWidth() * 0.5f - 325.0f, this.bubbleSprite.getHeight() - 80.0f, this.activity.getGangsterFontManager().getFontQuestTitle(), "", 250, new TextOptions(AutoWrap.WORDS, 650, HorizontalAlign.CENTER, 0), this.activity.getVertexBufferObjectManager());
		tapToContinuetext.setText("( "+activity.getString(R.string.tap_to_continue)+"... )");
		bubbleSprite.attachChild(tapToContinuetext);
		
		attachChild(bossSprite);
		attachChild(bubbleSprite);
	}
	
	public void setText(int idString){
		setText(activity.getString(idString));
	}
	
	/**
	 * Short messages go in the title text. This overload also guards descText and titleText
	 * against null, yet titleText is still dereferenced below, so it needs createMenuScene to have
	 * run first.
	 */
	public void setText(String textString){
		if (descText != null) {
			descText.setVisible(false);
		}
		if (titleText != null) {
			titleText.setVisible(true);
		}
		// Moving the bubble back off-screen makes bossSceneInProperPlace false again until the
		// slide finishes.
		bubbleSprite.setX(-bubbleSprite.getWidth());
		titleText.setText(textString);
		if (activity.getQuestScene() != null) {
			activity.getQuestScene().enableTouching(false);
		}
	}
	
	public void setLongText(int idString){
		setLongText(activity.getString(idString));
	}
	
	public void setLongText(String textString){
		// The title is cleared as well as hidden, because touchDetection decides on "soon" and the
		// garage prompts by reading titleText; an old title would trigger that handling again.
		titleText.setVisible(false);
		titleText.setText("");
		descText.setVisible(true);
		bubbleSprite.setX(-bubbleSprite.getWidth());
		descText.setText(textString);
		if (activity.getQuestScene() != null) {
			activity.getQuestScene().enableTouching(false);
		}
	}
	
	public void setShopLongText(int idString, int idStringEnd) {
		titleText.setVisible(false);
		descText.setVisible(true);
		bubbleSprite.setX(-bubbleSprite.getWidth());
		// The entry for the selected car is shown as (value / 100 + 1) + "/" + (value % 100); for
		// example 205 gives "3/5". A negative entry shows the billing-not-available message
		// instead.
		int carNumber = activity.getGarageMenuScene().getGarageCarIndex();
		if (GarageMenuScene.CAR_AVAILABLE_QUEST_NUMBER[carNumber] >= 0) {
			String questNumber = GarageMenuScene.CAR_AVAILABLE_QUEST_NUMBER[carNumber]/100+1+"/"+
					GarageMenuScene.CAR_AVAILABLE_QUEST_NUMBER[carNumber]%100;
			descText.setText(activity.getString(idString)+" "+questNumber+activity.getString(idStringEnd));
		} else {
			descText.setText(activity.getString(R.string.in_app_billing_not_available));
		}
		if (activity.getQuestScene() != null) {
			activity.getQuestScene().enableTouching(false);
		}
	}
	
	public boolean bossSceneInProperPlace(){
		// The bubble's x stays negative while it slides in, so taps made during the animation are
		// ignored.
		return 0.0f <= bubbleSprite.getX(); 
	}
	
	protected void touchDetection(){
		if (bossSceneInProperPlace()) {
			back();
			// When the title is the "soon" message, the scene only closes; the quest and garage
			// handling below is skipped.
			if (!titleText.getText().toString().equalsIgnoreCase(activity.getString(R.string.soon))) {
				// Without braces this check guards only the backBossNotification call; the
				// quest-scene block below runs either way.
				if(activity.getQuest() != null)
				backBossNotification();
				if (activity.getQuestScene() != null) {
					activity.getQuestScene().backBossNotificationMenuScene();
					// When the title matches one of eight upgrade or vehicle-choice prompts, the
					// garage is refreshed, hidden, and opened as a child scene of the quest scene
					// with the quest HUD hidden.
					if (titleText.getText().toString().equalsIgnoreCase(activity.getString(R.string.upgrade_your_car)) || titleText.getText().toString().equalsIgnoreCase(activity.getString(R.string.upgrade_the_truck_body)) || 
						titleText.getText().toString().equalsIgnoreCase(activity.getString(R.string.choose_a_truck)) || titleText.getText().toString().equalsIgnoreCase(activity.getString(R.string.choose_the_oiltruck)) || 
						titleText.getText().toString().equalsIgnoreCase(activity.getString(R.string.choose_the_moneytruck)) || titleText.getText().toString().equalsIgnoreCase(activity.getString(R.string.choose_the_tmodell)) ||
						titleText.getText().toString().equalsIgnoreCase(activity.getString(R.string.choose_the_armoredcar)) || titleText.getText().toString().equalsIgnoreCase(activity.getString(R.string.choose_the_policecar)))
					{
						activity.getGarageMenuScene().updateGarage(false);
						showFinger();
						activity.getGarageMenuScene().setVisibleAll(false);
						activity.getQuestScene().hideQuestHud();
						activity.getQuestScene().setChildScene(activity.getGarageMenuScene(), false, true, true);
							
					}
						
				}
			}	
		}
	}
	
	/**
	 * Only the upgrade-your-car prompt passes 2 to the garage's showFinger.
	 */
	private void showFinger() {
		if (titleText.getText().toString().equalsIgnoreCase(activity.getString(R.string.upgrade_your_car)))
			activity.getGarageMenuScene().showFinger(2);
	}
	
	private void backBossNotification() {
			// Tells the quest this notification closed. If the quest then reports ready, the world
			// scene and the quest scene are shown.
			Quest quest = activity.getQuest();
			quest.notificationMenuSceneBack();
			if(quest.isReady())
			{
				activity.showWorldScene(true);
				activity.showQuestScene();
			}
	}
	
	@Override
	public void back(){
		super.back();
		// Parks the bubble off-screen for the next show and lets every quest scene and the Bermuda
		// quest scene take touches again, undoing the disable done by the setText methods.
		bubbleSprite.setX(-bubbleSprite.getWidth());
		for (int i = 0; i < activity.getQuestScenes().length; i++) {
			if (activity.getQuestScene(i) != null) {
				activity.getQuestScene(i).enableTouching(true);
			}
		}
		activity.getBermudaQuestMenuScene().enableTouching(true);
	}
	
}
