/*
 * Base class for the game's menu scenes, which builds the parts they share in its constructor. In
 * order, it creates the money display and a hidden pointing finger, then picks a background
 * picture by the scene's concrete type and centers it on the camera. Next it adds hidden OK and
 * Back items before calling the subclass's createMenuScene, which can then show or remove them.
 * Last it sorts children by z-index, sets the animator and makes the activity the click listener.
 * createMenuScene and loadBackGround run inside this constructor, before any subclass field
 * initializers, so subclass versions can't rely on their own fields.
 */
package com.cylarel.gangsters.menu;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.casino.BlackJackMenuScene;
import com.cylarel.gangsters.casino.LuckyWheelMenuScene;
import com.cylarel.gangsters.loading.LoadingBaseGameActivity;
import com.cylarel.gangsters.money.MoneyText;
import com.cylarel.gangsters.textures.Textures;
import com.cylarel.gangsters.warehouse.BaseWareHouseScene;
import com.cylarel.gangsters.warehouse.GameFinishWareHouseScene;

import java.util.Hashtable;

import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.ease.EaseExponentialOut;

public abstract class BaseMenuScene extends MenuScene{
	protected GangstersActivity activity;

    protected ITextureRegion mMenuBackgroundTextureRegion;
    protected Sprite backgroundSprite;

    protected Sprite fingerSprite;

    protected GangsterAnimatedSpriteMenuItem okMenuItem;
    protected GangsterAnimatedSpriteMenuItem backMenuItem;
    protected MoneyText moneyText;
	
	public static final int DISTANCE_FROM_BORDER = 100;
	
	public BaseMenuScene(GangstersActivity activity){
        super(activity.getCamera());
        this.activity = activity;

        moneyText = new MoneyText(activity,this);

        // The finger is attached before the menu items; sortChildren later orders it by its
        // z-index of 19.
        createFinger();

		loadBackGround();
        // The region stays null when no type branch in loadBackGround matches, and then no
        // background sprite is made.
        if(mMenuBackgroundTextureRegion != null){
            // Center the background picture on the camera
            final int centerYBackgroundSprite = (int) (Math.round(LoadingBaseGameActivity.CAMERA_HEIGHT-mMenuBackgroundTextureRegion.getHeight())*0.5f);
            final int centerXBackgroundSprite = (int) (Math.round(LoadingBaseGameActivity.CAMERA_WIDTH-mMenuBackgroundTextureRegion.getWidth())*0.5f);


            backgroundSprite = new Sprite(centerXBackgroundSprite,centerYBackgroundSprite,
                    mMenuBackgroundTextureRegion.deepCopy(),activity.getVertexBufferObjectManager());
            // Garage scenes replace the centered layout: they scale by SCALE_RATIO about a center
            // shifted up by TRANSLATEY2 and move the origin to TRANSLATEX, TRANSLATEY2.
            if(this instanceof GarageMenuScene){
                int translatey2 = LoadingBaseGameActivity.TRANSLATEY2;
                backgroundSprite.setScaleCenterY((mMenuBackgroundTextureRegion.getHeight()*0.5f) - translatey2);
                backgroundSprite.setScale(LoadingBaseGameActivity.SCALE_RATIO);
                backgroundSprite.setPosition(LoadingBaseGameActivity.TRANSLATEX,translatey2);
            }
            // These two scene types still build backgroundSprite but do not set it as the scene
            // background.
            if( !(this instanceof GameFinishWareHouseScene) && !(this instanceof BossNotificationMenuScene))setBackground(new SpriteBackground(backgroundSprite));
        }

        // The OK and Back items must exist before createMenuScene, because subclasses position or
        // remove them there.
        createBackOkButton();
		createMenuScene();
        // Needed for the z-index values (finger 19, buttons 2) to decide the drawing order.
        sortChildren(true);
        setMenuAnimator(new DefaultMenuAnimator());
		setTouchAreaBindingOnActionDownEnabled(true);
		// Warehouse scenes draw no background at all.
		setBackgroundEnabled(!(this instanceof BaseWareHouseScene));
		buildAnimations();
		// The activity gets every menu click, so it must implement the menu click listener.
		setOnMenuItemClickListener(activity);
	}

    /**
     * Both items share the same tiled button region, use id -1 and stay hidden until a subclass
     * sets them up.
     */
    private void createBackOkButton(){
        ITiledTextureRegion backUpTextureRegion = null;
        backUpTextureRegion = Textures.menuTexturesHashTable.get("mBackOkButtons.png");


        okMenuItem = new GangsterAnimatedSpriteMenuItem(activity,-1,backUpTextureRegion,0,0,2);
        okMenuItem.setZIndex(2);
        okMenuItem.setVisible(false);
        addMenuItem(okMenuItem);

        backMenuItem = new GangsterAnimatedSpriteMenuItem(activity,-1,backUpTextureRegion,0,0);
        backMenuItem.setZIndex(2);
        backMenuItem.setVisible(false);
        addMenuItem(backMenuItem);
    }

	protected abstract void createMenuScene();

    /**
     * The first matching type wins; any other subclass gets no table, and the background stays
     * null unless it overrides this method.
     */
    protected void loadBackGround(){
        Hashtable<String,ITiledTextureRegion> textures = null;
        if(this instanceof MainMenuScene)textures = Textures.menuTexturesHashTable;
        else if(this instanceof GarageMenuScene)textures = Textures.garageTexturesHashTable;
        else if(this instanceof WorldMenuScene)textures = Textures.worldTexturesHashTable;
        else if(this instanceof BaseShopMenuScene)textures = Textures.gunsTexturesHashTable;
        else if(this instanceof BlackJackMenuScene || this instanceof LuckyWheelMenuScene)textures = Textures.casinoTexturesHashTable;

        if(textures != null) mMenuBackgroundTextureRegion = textures.get("mMenuBackgroundSprite.jpg");
	}

    public void updateMoneyText(){
        moneyText.updateMoneyText();
    }

    protected void createFinger(){
        // Starts off screen at -1000,-1000 and hidden; 19 puts it above the buttons.
        fingerSprite = new Sprite(-1000,-1000, Textures.questTexturesHashTable.get("mFingerSprite.png"),activity.getVertexBufferObjectManager());
        fingerSprite.setZIndex(19);
        fingerSprite.setVisible(false);

        attachChild(fingerSprite);
    }

    @Override
    public void back() {
        // When a quest scene with a child scene is open, its camera is reset before this menu
        // closes, except for boss notifications.
        if(activity.getQuestScene() != null && activity.getQuestScene().hasChildScene() && !(this instanceof BossNotificationMenuScene)){
            activity.getQuestScene().getQuestHUD().initCameraForQuestScene(true);
        }
        super.back();
        // The finger is hidden after closing, so it does not show the next time the menu opens.
        fingerSprite.setVisible(false);
    }

    /**
     * Slides the finger for one second with exponential ease-out so that its top-left corner
     * reaches the center of the button; a button at (100,200) sized 80x40 gives (140,220). It does
     * nothing while the finger is hidden.
     */
    public void moveFingerToSprite(Sprite buttonSprite){
        if(fingerSprite.isVisible()){
            float oldX = fingerSprite.getX();
            float oldY = fingerSprite.getY();
            float newX = buttonSprite.getX() + (buttonSprite.getWidth()*0.5f);
            float newY = buttonSprite.getY() + (buttonSprite.getHeight()*0.5f);

            fingerSprite.registerEntityModifier(new MoveModifier(1,oldX,newX,oldY,newY, EaseExponentialOut.getInstance()));
        }
    }

    public Sprite getFingerSprite() {
        return fingerSprite;
    }
}
