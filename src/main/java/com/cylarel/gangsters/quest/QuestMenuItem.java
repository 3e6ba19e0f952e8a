/*
 * Builds one row of the quest list. The row is a background sprite placed by quest index below the
 * navigation bar. It shows a quest-type icon tile, the title and the reward, and then either the
 * cargo count with a play button or, for done or purchased quests, a status label with a restart
 * button and a complete sprite. The constructor creates one click listener, which both buttons
 * share; it checks the current car, money and selected gun in a fixed order, shows the first
 * failing warning through the owning QuestMenuScene, and starts the boss story only when every
 * check passes. The scene can later call finishQuest to switch a live row into the finished
 * layout.
 */
package com.cylarel.gangsters.quest;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.R;
import com.cylarel.gangsters.cars.CarType;
import com.cylarel.gangsters.cars.LumberTracktor;
import com.cylarel.gangsters.gameservice.World;
import com.cylarel.gangsters.gunfight.Gun;
import com.cylarel.gangsters.loading.LoadingBaseGameActivity;
import com.cylarel.gangsters.money.Money;
import com.cylarel.gangsters.textures.Textures;
import com.cylarel.gangsters.util.Utils;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;

/**
 * The owning scene scales each row by SCALE_RATIO around its top-left corner, so every child here
 * is laid out in unscaled units.
 */
public class QuestMenuItem extends Sprite
{
	// ===========================================================
	// Fields
	// ===========================================================

	private GangstersActivity activity;
	/**
	 * The owning scene shows warnings and the boss story, and it registers and unregisters this
	 * row's buttons as touch areas.
	 */
	private QuestMenuScene scene;

	/**
	 * The play button stays null when the row is built already finished, so every later use checks
	 * for null first.
	 */
	private ButtonSprite playButtonSprite;
	private ButtonSprite restartButtonSprite;
	private Sprite cargoSprite;
	private Text cargoText;

	/**
	 * A single listener instance serves both the play button and the restart button, so replaying
	 * a finished quest passes the same checks as a first start.
	 */
	private ButtonSprite.OnClickListener playButtonClickListener;

	/**
	 * The position and the click listener use the constructor argument pQuestID, so setId changes
	 * only getId and later lookups made through this field.
	 */
	private int questID;
	private int worldID;
	/**
	 * The reward text is created with room for 10 characters, and finishQuest replaces its text
	 * and colour with a status label.
	 */
	private Text rewardText;

	
	// ===========================================================
	// Constructors
	// ===========================================================

	public QuestMenuItem(final GangstersActivity pActivity, final QuestMenuScene pQuestMenuScene, final int pWorldID, final int pQuestID)
	{
		super(0, 0, Textures.questTexturesHashTable.get("mQuestItemBackground.jpg"), pActivity.getVertexBufferObjectManager());

		this.activity = pActivity;
		this.scene = pQuestMenuScene;
		this.worldID = pWorldID;
		this.questID = pQuestID;

		final ITextureRegion _texture = Textures.questTexturesHashTable.get("mQuestNavBackground.jpg");
		// The row is stacked under the navigation bar by index. For example, with a bar height of
		// 120 and a row height of 150, quest 2 starts at 120 + 300 = 420. That value is multiplied
		// by SCALE_RATIO because the row itself is scaled while its position is given in scene
		// units.
		final float y = _texture.getHeight() + getHeight() * pQuestID;
		setPosition(0, y * LoadingBaseGameActivity.SCALE_RATIO);
		
		final QuestType _questType = pActivity.getGangsterGame().getQuestInfos(pWorldID, pQuestID).getQuestType();
		
		final AnimatedSprite _questTypeIcon = new AnimatedSprite(100, 25, Textures.questTexturesHashTable.get("avatars.png"), 
				pActivity.getVertexBufferObjectManager());
		// stopAnimation with the quest type id freezes the tiled avatar on that type's tile, so
		// the icon stays still.
		_questTypeIcon.stopAnimation(_questType.getId());
		this.attachChild(_questTypeIcon);
		
		final String _title = pActivity.getGangsterGame().getQuestInfos(pWorldID, pQuestID).getTitle();
		
		final Text _titleText = new Text(_questTypeIcon.getX() + _questTypeIcon.getWidth() + 40, _questTypeIcon.getY() + 10, 
				pActivity.getGangsterFontManager().getFontQuestTitle(), _title, pActivity.getVertexBufferObjectManager());
		_titleText.setColor(0, 0, 0, 1);
		this.attachChild(_titleText);
		
		// All Bermuda quests share one reward. Other worlds look up REWARDS by world index and
		// then quest index.
		final int _reward = pWorldID == World.BERMUDA ? Money.BERMUDA_REWARD : Money.REWARDS[pWorldID][pQuestID];
		final String rewardString = "$" + Utils.convertMoneyToDollar(_reward);
		rewardText = new Text(_titleText.getX(), _questTypeIcon.getY() + 75, pActivity.getGangsterFontManager().getFontReward(),
				rewardString, 10, pActivity.getVertexBufferObjectManager());
		rewardText.setColor(0.5f, 0, 0);
		this.attachChild(rewardText);

		this.playButtonClickListener = new ButtonSprite.OnClickListener()
		{
			@Override
			public void onClick(final ButtonSprite pButtonSprite, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
			{
				// Clicks are ignored while no current car upgrade exists, because almost every
				// later check reads that upgrade.
				if (scene == null || pActivity.getGangsterGame().getActualCarUpgrade() == null)
				{
					return;
				}

				if (pActivity.getGangsterSoundManager() != null)
					pActivity.getGangsterSoundManager().playClickSound();
				
				// The game's current quest index is set before any check runs, so it changes even
				// when a warning ends the click.
				pActivity.getGangsterGame().setActualQuestIndex(pQuestID);
				
				final int _neededCargo = pActivity.getGangsterGame().getQuestInfos(pWorldID, pQuestID).getNeeded();
				// The world 0, quest 1 tutorial is exempt from the money check below.
				final boolean _isQuestTutorial = pWorldID == 0 && pQuestID == 1;
				
				// From here the first failing check shows its warning and returns. For example, a
				// car with zero capacity cannot start a quest that needs cargo unless the quest is
				// a KILL quest.
				if (_neededCargo > 0 && pActivity.getGangsterGame().getActualCarUpgrade().getCapacity() == 0 && _questType != QuestType.KILL)
				{
					scene.showBossWarning(R.string.choose_a_truck);
					return;
				}

				if (!pActivity.getGangsterGame().isEnoughMoneyToContinue() && _questType == QuestType.DELIVERY && !_isQuestTutorial)
				{
					scene.showBossWarning(R.string.not_enough_money_choose_different_job);
					return;
				}
				
				final int _upgradeCount = pActivity.getGangsterGame().getActualCarUpgrade().getAllUpgradeCount();
				final CarType _actualCarType = CarType.getCarType(pActivity.getGangsterGame().getGarageCarIndex());
				
				// This check applies only to world 0, quest 2: a PICKUP with 5 or fewer upgrades
				// in total is refused.
				if (pWorldID == 0 && pQuestID == 2 && _upgradeCount <= 5 && _actualCarType.equals(CarType.PICKUP))
				{
					scene.showBossWarning(R.string.upgrade_your_car);
					return;
				}
				
				if (_questType == QuestType.CAR_DELIVERY)
				{
					// Car delivery compares the car's capacity against LumberTracktor.PLATO_INDEX.
					if (pActivity.getGangsterGame().getActualCarUpgrade().getCapacity() < LumberTracktor.PLATO_INDEX)
					{
						scene.showBossWarning(R.string.buy_a_bigger_truck);
						return;
					}
					
				}
				
				// This test reads the game's current world index rather than this row's world.
				if (_questType == QuestType.KILL && pActivity.getGangsterGame().getActualWorldIndex() == World.PHILLY && !_actualCarType.equals(CarType.T_MODELL))
				{
					scene.showBossWarning(R.string.choose_the_tmodell);
					return;
				}
				
				// Both cargo limits apply to every non-KILL type. The car's maximum is checked
				// first, with a "bigger truck" warning, then the limit for starting the quest,
				// with an "upgrade body" warning.
				if (_questType != QuestType.KILL)
				{
					if (pActivity.getGangsterGame().getActualCarUpgrade().getCargoCarMax(_questType) < _neededCargo)
					{
						scene.showBossWarning(R.string.buy_a_bigger_truck);
						return;
					}
					
					if (pActivity.getGangsterGame().getActualCarUpgrade().getCargoMaxForStartQuest(_questType) < _neededCargo)
					{
						scene.showBossWarning(R.string.upgrade_the_truck_body);
						return;
					}
				}
				
				if (_questType == QuestType.OIL_TRUCK_QUEST)
				{
					if (!_actualCarType.equals(CarType.OIL_TRUCK))
					{
						scene.showBossWarning(R.string.choose_the_oiltruck);
						return;
					}
				}
				
				if (_questType == QuestType.MONEY_DELIVERY)
				{
					if (!_actualCarType.equals(CarType.MONEY_TRUCK))
					{
						scene.showBossWarning(R.string.choose_the_moneytruck);
						return;
					}
				}
				
				// In the current world Bermuda, this vehicle requirement and the two below it are
				// lifted.
				if (_questType == QuestType.CAR_ON_FOOT_DELIVERY && !_actualCarType.equals(CarType.T_MODELL) &&
						pActivity.getGangsterGame().getActualWorldIndex() != World.BERMUDA)
				{
					scene.showBossWarning(R.string.choose_the_tmodell);
					return;
				}
				
				if (_questType == QuestType.ARMOREDCAR_DELIVERY && !_actualCarType.equals(CarType.ARMORED_CAR) &&
						pActivity.getGangsterGame().getActualWorldIndex() != World.BERMUDA)
				{
					scene.showBossWarning(R.string.choose_the_armoredcar);
					return;
				}
				
				if (_questType == QuestType.POLICECAR_DELIVERY && !_actualCarType.equals(CarType.POLICE_CAR) &&
						pActivity.getGangsterGame().getActualWorldIndex() != World.BERMUDA)
				{
					scene.showBossWarning(R.string.choose_the_policecar);
					return;
				}
				
				// The chosen gun is read from the gun menu scene and compared with the THOMPSON
				// value.
				if (_questType == QuestType.CHICAGO_TUTORIAL && pActivity.getGunMenuScene().getSelectedGunIndex() != Gun.GunType.THOMPSON.getValue())
				{
					scene.showBossWarning(R.string.choose_the_thompson);
					return;
				}
				
				// This line is reached only when no warning fired.
				scene.showBossStory();
			}

		};
		 // This must run after the listener is assigned, because createQuestButtons attaches that
		 // listener to the play button.
		 createQuestButtons();
	}
	
	private void createQuestButtons()
	{
		final boolean _questDone = activity.getGangsterGame().isQuestDone(worldID, questID);
		final boolean _questPurchased = activity.getGangsterGame().isQuestPurchased(worldID, questID);
		
		// Done or purchased rows take the finished layout directly and never create a play button
		// or cargo info.
		if (_questDone || _questPurchased)
		{
			finishQuest();
		}
		else
		{
			final ITiledTextureRegion _questButtonsTextureRegion = Textures.questTexturesHashTable.get("mQuestButtons.png");
			final ITextureRegion _cargoSpriteRegion = Textures.questTexturesHashTable.get("cargoX.png");
			
			// The play button sits at RES_WIDTH - 100 - w. The cargo icon goes 200 further left,
			// plus 20, which is 180 units left of the button.
			final float _buttonX = LoadingBaseGameActivity.RES_WIDTH - 100 - 200 - _questButtonsTextureRegion.getWidth() + 20;
			// This centres the button vertically within the row's height.
			final float _buttonY = (getHeight() - _questButtonsTextureRegion.getHeight()) * .5f;
			
			final float _cargoSpriteY = (getHeight() - _cargoSpriteRegion.getHeight()) * .5f;
			cargoSprite = new Sprite(_buttonX, _cargoSpriteY, _cargoSpriteRegion, activity.getVertexBufferObjectManager());
			attachChild(cargoSprite);
			
			final String _neededString = "" + activity.getGangsterGame().getQuestInfos(worldID, questID).getNeeded();
			// The count sits 20 units to the right of the cargo icon and 13 units above its top.
			cargoText = new Text(cargoSprite.getX() + cargoSprite.getWidth() + 20, cargoSprite.getY() - 13, activity.getGangsterFontManager().getFontReward(), 
					_neededString, activity.getVertexBufferObjectManager());
			cargoText.setColor(0, 0, 0);
			attachChild(cargoText);
			
			this.playButtonSprite = new ButtonSprite(LoadingBaseGameActivity.RES_WIDTH - 100 - _questButtonsTextureRegion.getWidth(),
					_buttonY, _questButtonsTextureRegion, 2, activity.getVertexBufferObjectManager());
			
			// Quests of world 99 are playable right away
			setPlayButtonVisible(worldID == World.BERMUDA);
			this.playButtonSprite.setOnClickListener(this.playButtonClickListener);
			this.attachChild(this.playButtonSprite);
		}
	}

	private void addRestartButton()
	{		
		final ITiledTextureRegion _questButtonsTextureRegion = Textures.questTexturesHashTable.get("mQuestButtons.png");
		
		// The restart button takes the same slot as the cargo icon but without the +20 offset,
		// which is 200 units left of the play button.
		final float _buttonX = LoadingBaseGameActivity.RES_WIDTH - 100 - 200 - _questButtonsTextureRegion.getWidth();
		final float _buttonY = (getHeight() - _questButtonsTextureRegion.getHeight()) * .5f;
		
		// Tiles 4 and 5 of the quest button sheet serve as its normal and pressed images.
		this.restartButtonSprite = new ButtonSprite(_buttonX, _buttonY, _questButtonsTextureRegion.getTextureRegion(4), 
				_questButtonsTextureRegion.getTextureRegion(5), activity.getVertexBufferObjectManager());
		// The restart button is registered directly, so it is always touchable, unlike the play
		// button, which goes through setPlayButtonVisible.
		scene.registerTouchArea(restartButtonSprite);
		this.restartButtonSprite.setOnClickListener(this.playButtonClickListener);
		this.attachChild(this.restartButtonSprite);
	}

	public void finishQuest()
	{
		final boolean _questPurchased = activity.getGangsterGame().isQuestPurchased(worldID, questID);
		final boolean _actualQuestDone = activity.getGangsterGame().isQuestDone(worldID, questID);
		
		// A purchased quest that is not yet done shows the purchased label. Every other case,
		// including done quests that were also purchased, shows the done label.
		if (_questPurchased && !_actualQuestDone)
		{
			rewardText.setText(activity.getString(R.string.purchased));
			// The colour is given as 0–255 channel values divided by 255 into the 0–1 range.
			rewardText.setColor(1, (float) 155 / 255, (float) 40 / 255);
		}
		else
		{
			rewardText.setText(activity.getString(R.string.done));
			rewardText.setColor(0.2f, 0.4f, 0);
		}
		// The cargo views are null when the row was built finished, because createQuestButtons
		// skips creating them.
		if (cargoSprite != null)
		{
			cargoSprite.detachSelf();
		}
		if (cargoText != null)
		{
			cargoText.detachSelf();
		}
		// Each call attaches a fresh restart button and complete sprite.
		addRestartButton();
		createCompleteSprite();
	}

	private void createCompleteSprite()
	{
		// The play button stays attached but loses its listener, so taps on it do nothing. The
		// complete sprite is attached later at the same position and is drawn over it.
		if (playButtonSprite != null)
			playButtonSprite.setOnClickListener(null);

		final ITiledTextureRegion _questButtonsTextureRegion = Textures.questTexturesHashTable.get("mQuestButtons.png");
		
		final float _buttonY = (getHeight() - _questButtonsTextureRegion.getHeight()) * .5f;
		AnimatedSprite completeSprite = new AnimatedSprite(LoadingBaseGameActivity.RES_WIDTH - 100 - _questButtonsTextureRegion.getWidth(), _buttonY, 
				_questButtonsTextureRegion, activity.getVertexBufferObjectManager());
		this.attachChild(completeSprite);
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public int getId()
	{
		return this.questID;
	}

	public void setId(int pId)
	{
		this.questID = pId;
	}

	/**
	 * Visibility and touch registration change together, so a hidden button receives no taps. For
	 * finished rows, which have no play button, this does nothing.
	 */
	public void setPlayButtonVisible(final boolean pVisible)
	{
		if (this.playButtonSprite != null)
		{
			this.playButtonSprite.setVisible(pVisible);
			
			if (pVisible)
				scene.registerTouchArea(this.playButtonSprite);
			else
				scene.unregisterTouchArea(this.playButtonSprite);			
		}
	}

	public ButtonSprite getPlayButtonSprite()
	{
		return playButtonSprite;
	}

}
