/*
 * Runs the end-of-quest warehouse screen: it checks whether enough cargo reached the warehouse,
 * pays the quest reward once, then counts the delivered cargo one by one on a repeating timer,
 * crediting money per piece while the center button slides along the cargo track. Buttons start
 * with no touch areas. The counting timer re-enables map and next when the packing list empties,
 * and the share and leaderboard buttons become touchable only when their slide-in ends. Map and
 * next pick their action by comparing their current label with string resources, so the code that
 * sets those labels decides what a tap does. initScene resets the screen for reuse, and back tears
 * down animations and touch areas.
 */
package com.cylarel.gangsters.warehouse;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.R;
import com.cylarel.gangsters.achievements.AchievementListener;
import com.cylarel.gangsters.cargo.ICargo;
import com.cylarel.gangsters.loading.LoadingBaseGameActivity;
import com.cylarel.gangsters.menu.BossHint;
import com.cylarel.gangsters.menu.BossRewardHint;
import com.cylarel.gangsters.menu.GangsterAnimatedSpriteMenuItem;
import com.cylarel.gangsters.money.Money;
import com.cylarel.gangsters.textures.Textures;

import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.particle.SpriteParticleSystem;
import org.andengine.entity.particle.emitter.PointParticleEmitter;
import org.andengine.entity.particle.initializer.AccelerationParticleInitializer;
import org.andengine.entity.particle.initializer.RotationParticleInitializer;
import org.andengine.entity.particle.initializer.VelocityParticleInitializer;
import org.andengine.entity.particle.modifier.ExpireParticleInitializer;
import org.andengine.entity.particle.modifier.ScaleParticleModifier;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseExponentialOut;
import org.andengine.util.modifier.ease.EaseLinear;

public class GameFinishWareHouseScene extends BaseWareHouseScene {
	private ButtonSprite mapMenuItem;
	private GangsterAnimatedSpriteMenuItem nextMenuItem;
	private GangsterAnimatedSpriteMenuItem twitterMenuItem;
	private GangsterAnimatedSpriteMenuItem leaderBoardMenuItem;
	private GangsterAnimatedSpriteMenuItem faceBookMenuItem;
	private Text counterText;
	private Text mapButtonText;
	/**
	 * Number of cargos counted so far in the current count; animation sets it back to 0 just
	 * before the counting timer starts.
	 */
	private int counter = 0;

	private final BossHint bossHint;
	private final BossRewardHint bossRewardHint;

	private static final int PARTICLES_MAX = 100;
	private Sprite finishIconSprite;
	private static final float RATE_MIN = 0;
	private static final float RATE_MAX = 50;
	private SpriteParticleSystem particleSystem;

	/**
	 * Repeating 0.1 s tick that counts one cargo per tick until the packing list is empty, then
	 * removes itself and makes map and next touchable with the map label.
	 */
	private final TimerHandler cargoCounterTimerHandler = new TimerHandler(0.1f, true, new ITimerCallback() {
		@Override
		public void onTimePassed(final TimerHandler pTimerHandler) {
			if (!activity.getCargoPackingUp().isEmpty()) {
				counter++;
				// Quest types of 7 or more are paid as type 1, so only types below 7 other than 1
				// earn the special price.
				int typeInteger = activity.getGangsterGame().getQuestInfos(activity.getGangsterGame().getActualWorldIndex(), activity.getGangsterGame().getActualQuestIndex()).getTypeInteger();
				updateMoney(typeInteger < 7 ? typeInteger : 1);
				counterText.setText("" + counter);
				// Runs after the money and counter text are updated for this tick.
				activity.getCargoPackingUp().packingDownAnimation();
			} else {
				unregisterUpdateHandler(pTimerHandler);
				registerProperTouchAreas(true);
			}
		}
	});

	public GameFinishWareHouseScene(GangstersActivity activity) {
		super(activity);
		bossHint = new BossHint(activity, this);
		bossRewardHint = new BossRewardHint(activity, this);

		createCounterText();
		removeMenuItem(backMenuItem);
		removeMenuItem(okMenuItem);

		// Reads finishIconSprite, so createFinishIcon must have set it before this call or the
		// emitter position fails.
		createRewardAnimation();
		// Re-sorts children so the z-indexes set on the counter, finish icon and particle system
		// take effect.
		sortChildren(true);
	}

	protected void createCounterText() {
		Sprite counterTextBackgroundSprite = new Sprite(0, 0, Textures.warehouseTexturesHashTable
				.get("mCargoNeeded.png"), activity.getVertexBufferObjectManager());
		counterTextBackgroundSprite.setPosition((LoadingBaseGameActivity.CAMERA_WIDTH - counterTextBackgroundSprite
				.getWidth()) * 0.5f, 20);
		// The x of 22 px left of the background centre roughly centres the short count; the
		// ten-digit placeholder sizes the text buffer for up to 10 characters.
		counterText = new Text(counterTextBackgroundSprite.getWidth() * 0.5f - 22, 2, activity
				.getGangsterFontManager().getFontDollar(), "0123456789", 10, new TextOptions(
				AutoWrap.WORDS, 100, HorizontalAlign.CENTER, 0), activity.getVertexBufferObjectManager());
		counterText.setText("0");
		counterText.setZIndex(2);
		counterTextBackgroundSprite.attachChild(counterText);
		attachChild(counterTextBackgroundSprite);
	}

	@Override
	protected void createFinishIcon() {
		ITextureRegion finishTextureRegion = Textures.warehouseTexturesHashTable.get("mWarehouseIcon3.png");
		// Centres the icon on the right end of the line sprite (half its width back, 3 px further
		// left) at y 84.
		finishIconSprite = new Sprite(lineSprite.getX() + lineSprite.getWidth() - finishTextureRegion.getWidth() / 2f - 3, 84, finishTextureRegion, activity.getVertexBufferObjectManager());
		finishIconSprite.setZIndex(2);
		attachChild(finishIconSprite);
	}

	@Override
	protected void createButtons() {
		centerButton = new GameFinishWareHouseCenterButton(-1, activity, this);
		attachChild(centerButton);

		mapMenuItem = new ButtonSprite(backMenuItem, Textures.menuTexturesHashTable.get("mBackOkButtons.png"), activity
				.getVertexBufferObjectManager());
		mapMenuItem.setOnClickListener(new ButtonSprite.OnClickListener() {
			@Override
			public void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY) {

				// Tears the scene down first, but reads the label afterwards, and back does not
				// change mapButtonText.
				activity.getGameFinishWareHouseScene().back();

				// The label is "map" after a normal count and "menu" when no cargo was delivered
				// (see registerProperTouchAreas).
				if (isLeftButtonMap() == true){
					activity.showWorldScene(true);
				}
				else{
					activity.showQuestScene();
				}

			}
		});

		// Shifts the label 140 px left of the button's horizontal middle.
		float labelX = -140 + mapMenuItem.getWidth() / 2;

		mapButtonText = new Text(labelX, 15, activity.getGangsterFontManager().getFontPopup(),
				activity.getString(R.string.map), 10, new TextOptions(AutoWrap.LETTERS, 300, HorizontalAlign.CENTER, 0),
				activity.getVertexBufferObjectManager());
		mapMenuItem.attachChild(mapButtonText);
		attachChild(mapMenuItem);

		nextMenuItem = new GangsterAnimatedSpriteMenuItem(activity, 46, Textures.menuTexturesHashTable.get("mBackOkButtons.png"), 0, 0, 6);
		nextMenuItem.setPosition(okMenuItem);
		nextMenuItem.setText(R.string.done);
		nextMenuItem.animate(new long[] { 300, 300 }, 6, 7, true);
		addMenuItem(nextMenuItem);

		faceBookMenuItem = new GangsterAnimatedSpriteMenuItem(activity, 48, Textures.menuTexturesHashTable.get("mBackOkButtons.png"), 0, 0, 8);
		faceBookMenuItem.setSticked(true);
		// Parked 1000 px right of ok, one button height plus 20 px above it, so it stays offscreen
		// until swimMenuItem slides it in.
		faceBookMenuItem.setX(okMenuItem.getX() + 1000);
		faceBookMenuItem.setY(okMenuItem.getY() - okMenuItem.getHeight() - 20);
		faceBookMenuItem.setText(R.string.share, 10);
		addMenuItem(faceBookMenuItem);

		leaderBoardMenuItem = new GangsterAnimatedSpriteMenuItem(activity, 4, Textures.menuTexturesHashTable.get("mBackOkButtons.png"), 0, 0, 10);
		leaderBoardMenuItem.setX(okMenuItem.getX() + 1000);
		leaderBoardMenuItem.setY(okMenuItem.getY() - okMenuItem.getHeight() - 20);
		leaderBoardMenuItem.setText(R.string.leaderboard, 10);
		addMenuItem(leaderBoardMenuItem);

		twitterMenuItem = new GangsterAnimatedSpriteMenuItem(activity, 49, Textures.menuTexturesHashTable.get("mBackOkButtons.png"), 0, 0, 12);
		twitterMenuItem.setSticked(true);
		twitterMenuItem.setX(okMenuItem.getX() + 1000);
		twitterMenuItem.setY(okMenuItem.getY() - okMenuItem.getHeight() - 20);
		twitterMenuItem.setText(R.string.share, 10);
		addMenuItem(twitterMenuItem);

		// Every button starts untouchable; animation or the counting timer enable them later.
		unregisterButtonTouchAreas();
	}

	/**
	 * With showMap false the share and leaderboard buttons are also made untouchable and the left
	 * button shows "menu", so a tap there opens the quest scene.
	 */
	private void registerProperTouchAreas(boolean showMap) {
		registerTouchArea(mapMenuItem);
		registerTouchArea(nextMenuItem);

		if (showMap){
			mapButtonText.setText(activity.getString(R.string.map));
		}
		else{
			mapButtonText.setText(activity.getString(R.string.menu));
			unregisterTouchArea(faceBookMenuItem);
			unregisterTouchArea(twitterMenuItem);
			unregisterTouchArea(leaderBoardMenuItem);
		}
	}

	private void unregisterButtonTouchAreas() {
		unregisterTouchArea(mapMenuItem);
		unregisterTouchArea(nextMenuItem);
		unregisterTouchArea(faceBookMenuItem);
		unregisterTouchArea(twitterMenuItem);
		unregisterTouchArea(leaderBoardMenuItem);
	}

	/**
	 * Entry point of the finish sequence. Example: 5 cargos needed and 8 delivered gives success,
	 * a "done" label, and a slide to index 5 because the animated count is capped at min(8, 5).
	 */
	public void animation() {
		// get cargo needed to level finish
		int cargoToQuestFinish = activity.getGangsterGame().getCargoNeeded();
		// get cargo count
		int cargoTransferred = activity.getCargoPackingUp().getTransferredCargoCount();
		// is job done
		boolean finishedSuccessfully = cargoToQuestFinish <= cargoTransferred;
		activateRestart(!finishedSuccessfully);
		clearAllEntityModifiers();
		// The all-time total gets the full delivered count, not the capped one.
		activity.getGangsterGame().addAllTimeCargoCounter(cargoTransferred);
		final int cargoTransferredToAnimation = Math.min(cargoTransferred, cargoToQuestFinish);

		// With no cargo there is nothing to count, so the buttons are enabled at once and the
		// share slide-ins, reward and quest update are all skipped.
		if (cargoTransferred == 0) {
			registerProperTouchAreas(false);
		}
		else {
			if (cargoTransferred == AchievementListener.HORSEPOWER){
				activity.getAchievementListener().setHorsePower();
			}

			swimMenuItem(twitterMenuItem, 0);
			swimMenuItem(faceBookMenuItem, 1);
			swimMenuItem(leaderBoardMenuItem, 2);

			if (finishedSuccessfully && activity.getCar().getUpgrade().getFuel() <= 0) {
				activity.getAchievementListener().setVeryCalculated();
			}

			// The reward, end sound and unlock check run only on the first successful finish of
			// this quest.
			if (finishedSuccessfully && !activity.getGangsterGame().isActualQuestDone()) {
				activity.getGangsterSoundManager().playEndGameSound();
				giveReward();
				activity.getQuest().checkUnlocking(bossHint);
			}

			activity.getQuest().doneQuest(finishedSuccessfully);

			// One-shot delay of 1 s so the slide-ins and reward start before the counting begins.
			TimerHandler timerHandler = new TimerHandler(1, (
					pTimerHandler -> {
						final float leftX = centerButton.getQuestPositionByIndex(0);
						final float leftY = centerButton.getY();
						// The end point is one pixel left of the capped cargo index, and the move
						// takes 1 s with linear easing.
						float rightX = centerButton.getQuestPositionByIndex(cargoTransferredToAnimation) - 1;
						float rightY = leftY;
						centerButton.registerEntityModifier(new MoveModifier(1, leftX, rightX, leftY, rightY, EaseLinear.getInstance()));
						counter = 0;
						// Runs before the counter is registered, so cargos left behind never reach
						// the counting loop.
						destoryTooFarCargos();
						registerUpdateHandler(cargoCounterTimerHandler);
					}
			));
			registerUpdateHandler(timerHandler);
		}
	}

	private void destoryTooFarCargos() {
		float centerCargoEndX = activity.getCar().getX();

		List<ICargo> cargosToRemove = new ArrayList<ICargo>();
		List<ICargo> cargos = activity.getCargoPackingUp().getCargos();
		for (ICargo cargo : cargos) {
			if (cargo != null) {
				if (cargo.getSprite() != null) {
					// A cargo is dropped when its sprite x is left of |car x minus a third of the
					// camera width|; null cargos and cargos without a sprite are kept.
					if (cargo.getSprite().getX() < Math.abs(centerCargoEndX - LoadingBaseGameActivity.CAMERA_WIDTH / 3)) {
						cargosToRemove.add(cargo);
					}
				}
			}
		}
		// Removal only drops entries from the list getCargos returns; collecting first avoids
		// changing the list while iterating over it.
		cargos.removeAll(cargosToRemove);
	}

	/**
	 * The label and animation frames chosen here also decide the next button's action in
	 * doNextMenuItemAction: "again" restarts only when the quest failed and money is enough, and
	 * "menu" is shown when money is too low.
	 */
	private void activateRestart(boolean unCompleted) {
		if (activity.getGangsterGame().isEnoughMoneyToContinue()) {
			if (unCompleted) {
				nextMenuItem.setText(R.string.again);
				nextMenuItem.animate(new long[] { 300, 300 }, 4, 5, true);
			} else {
				nextMenuItem.setText(R.string.done);
				nextMenuItem.animate(new long[] { 300, 300 }, 6, 7, true);
			}
		} else {
			nextMenuItem.setText(R.string.menu);
			nextMenuItem.animate(new long[] { 300, 300 }, 6, 7, true);
		}
	}

	private void clearAllEntityModifiers() {
		centerButton.clearEntityModifiers();
		faceBookMenuItem.clearEntityModifiers();
		leaderBoardMenuItem.clearEntityModifiers();
		twitterMenuItem.clearEntityModifiers();

		// Also hides both boss hints so they do not carry over into the next finish screen.
		bossHint.clearBossHint();
		bossRewardHint.clearBossHint();
	}

	protected void giveReward() {
		bossRewardHint.showBossRewardHint();
		showRewardAnimation();
		// The reward amount comes from Money.getActualReward and is added on top of the per-cargo
		// money the counter pays later.
		activity.getGangsterGame().addMoney(Money.getActualReward(activity));
	}

	private void updateMoney(int typeIndex) {
		int earnedMoney;

		// Type 1 pays the sell price for the current world, found by world index; any other type
		// pays the single special-cargo price.
		if (typeIndex == 1){
			earnedMoney = Money.CARGO_SELL_MONEY[activity.getGangsterGame().getActualWorldIndex()];
		}
		else{
			earnedMoney = Money.SPECIAL_CARGO_SELL_MONEY;
		}

		activity.getGangsterGame().addMoney(earnedMoney);
		updateMoneyText();
	}

	private void swimMenuItem(final GangsterAnimatedSpriteMenuItem menuItem, final int index) {
		// Target x lays the items out from backMenuItem rightward with 20 px gaps; e.g. index 2
		// ends at back x + 2 * width + 40.
		final float startX = backMenuItem.getX() + index * (menuItem.getWidth() + 20);
		// Slides in from the parked x over 3 s with exponential ease-out; the item is shown when
		// the move starts and touchable only once it ends.
		menuItem.registerEntityModifier(new MoveXModifier(3, okMenuItem.getX() + 1000, startX, new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> modifier, IEntity entity) {
				menuItem.setVisible(true);
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> modifier, IEntity entity) {
				registerTouchArea(menuItem);
			}
		}, EaseExponentialOut.getInstance()));
	}

	public void createRewardAnimation() {
		float startX = finishIconSprite.getX();
		float startY = finishIconSprite.getY();

		// Emits from one point at the finish icon's top-left corner, at a rate between 0 and 50
		// per second, with at most 100 particles alive.
		particleSystem = new SpriteParticleSystem(new PointParticleEmitter(startX, startY), RATE_MIN, RATE_MAX, PARTICLES_MAX, Textures.warehouseTexturesHashTable.get("mEndGameParticle.png"), activity.getVertexBufferObjectManager());
		particleSystem.addParticleInitializer(new VelocityParticleInitializer<Sprite>(-10, 50, 20, 100));
		// Horizontal velocity is random between -10 and 50 and vertical between 20 and 100, with a
		// constant 300 downward acceleration, so particles fall in an arc; each one lives 1 s.
		particleSystem.addParticleInitializer(new AccelerationParticleInitializer<Sprite>(0, 300));
		particleSystem.addParticleInitializer(new RotationParticleInitializer<Sprite>(0, 360));
		particleSystem.addParticleInitializer(new ExpireParticleInitializer<Sprite>(1));
		particleSystem.addParticleModifier(new ScaleParticleModifier<Sprite>(0, 5, 1, 1.5f));
		particleSystem.setZIndex(4);
		attachChild(particleSystem);
	}

	public void showRewardAnimation() {
		particleSystem.setVisible(true);
		particleSystem.setParticlesSpawnEnabled(true);

		// Spawning stops after 3 s, but the system stays visible until hideRewardAnimation runs.
		particleSystem.registerUpdateHandler(new TimerHandler(3.0f, new ITimerCallback() {
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				particleSystem.setParticlesSpawnEnabled(false);
			}
		}));
	}

	private void hideRewardAnimation() {
		if (particleSystem != null) {
			// Clearing update handlers also cancels a pending 3 s stop timer from
			// showRewardAnimation.
			particleSystem.clearUpdateHandlers();
			particleSystem.setParticlesSpawnEnabled(false);
			particleSystem.setVisible(false);
		}
	}

	/**
	 * Resets the screen before it is shown again; setCargoCounter and the centre button reset may
	 * also change money, as in the start button's setPositionToDefault.
	 */
	public void initScene() {
		hideRewardAnimation();

		unregisterButtonTouchAreas();
		centerButton.setPositionToDefault();
		setCargoCounter(0);
		counterText.setText("0");
		activity.getCarSoundManager().engineSoundStop();

		// Restores the tile numbers and IDs that createButtons gave the two share buttons.
		faceBookMenuItem.setTileNumber(8);
		twitterMenuItem.setTileNumber(12);

		faceBookMenuItem.setID(48);
		twitterMenuItem.setID(49);
	}

	@Override
	public void back() {
		unregisterButtonTouchAreas();
		clearAllEntityModifiers();

		activity.getCarSoundManager().engineSoundStop();
		// Runs before super.back.
		activity.getGangsterGame().updateMoney();
		hideRewardAnimation();

		super.back();
	}

	private boolean isLeftButtonMap(){
		// Case-insensitive match against the localized "map" string; any other label counts as
		// not-map.
		return mapButtonText.getText().toString().equalsIgnoreCase(activity.getString(R.string.map));
	}

	public void doNextMenuItemAction() {
		back();

		// Exact match of the label against the localized "again" string set by activateRestart;
		// "done" and "menu" both lead to the quest scene.
		if (nextMenuItem.getTextAsString().equals(activity.getString(R.string.again))){
			activity.newGameAsyncStart();
		}
		else{
			activity.showQuestScene();
		}
	}
}
