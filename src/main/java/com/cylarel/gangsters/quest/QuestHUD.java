/*
 * Builds the bar shown over the quest scene: a background strip that absorbs touches, a back
 * button, three shop buttons in a row, a money display, a guide finger and a scroll bar. The
 * constructor creates these in a fixed order because later pieces are placed from earlier ones.
 * The shop buttons sit right of the back button and share its Y, the money text takes that Y, and
 * the scroll bar starts right of the money sprite. The button handlers hand the camera back to the
 * game HUD and open child scenes on the quest scene.
 */
package com.cylarel.gangsters.quest;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.R;
import com.cylarel.gangsters.gunfight.Gun;
import com.cylarel.gangsters.loading.LoadingBaseGameActivity;
import com.cylarel.gangsters.money.MoneyText;
import com.cylarel.gangsters.textures.Textures;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.modifier.ease.EaseExponentialOut;

public class QuestHUD extends HUD {

    private GangstersActivity activity;
    private Sprite navSprite;
    private ButtonSprite backButtonSprite;
    private ButtonSprite shopButtonSprite;
    private ButtonSprite gunShopButtonSprite;
    private MoneyText moneyText;
    private ButtonSprite garageButtonSprite;
    private Sprite fingerSprite;
    private QuestScrollBar scrollBar;
    private int worldID;

    public QuestHUD(GangstersActivity activity, int worldID) {
        this.activity = activity;
        this.worldID = worldID;

        // Binding on action down keeps the rest of a gesture going to the area it started on, so a
        // button still gets its release even if the finger drifts.
        setTouchAreaBindingOnActionDownEnabled(true);
        setTouchAreaBindingOnActionMoveEnabled(true);
        setOnSceneTouchListenerBindingOnActionDownEnabled(true);

        // Keep this order: createShopButtons and createMoneyText read backButtonSprite, and
        // createScrollBar reads moneyText, so moving a call earlier would dereference a null
        // field.
        createHudBackGround();
        createBackButton();
        createShopButtons();
        createMoneyText();
        createFinger();
        createScrollBar();

        // Scaling around (0,0) keeps the bar pinned to the top-left corner while every child, laid
        // out in unscaled units, grows with it.
        setScaleCenter(0, 0);
        setScale(LoadingBaseGameActivity.SCALE_RATIO);

        enableTouching(true);
    }

    private void createHudBackGround() {

        final ITextureRegion questNavBackground = Textures.questTexturesHashTable.get("mQuestNavBackground.jpg");

        // Swallows touches so they don't reach the scene below the bar
        navSprite = new Sprite(0, 0, questNavBackground, activity.getVertexBufferObjectManager()){
            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
                return true;
            }
        };
        // Registered before the buttons, so under the front-to-back traversal the buttons
        // registered later are offered a touch first.
        registerTouchArea(navSprite);
        attachChild(navSprite);
    }

    private void createScrollBar() {
        // Puts the scroll bar 10 units past moneyText's X plus the width of its sprite.
        final float startingX = moneyText.getX() + moneyText.getSprite().getWidth() + 10;
        scrollBar = new QuestScrollBar(activity, this, startingX);
        attachChild(scrollBar);
    }

    private void createBackButton() {

        final ITextureRegion questNavBackground = Textures.questTexturesHashTable.get("mQuestNavBackground.jpg");
        final ITiledTextureRegion buttons = Textures.menuTexturesHashTable.get("mBackOkButtons.png");

        // Centres the button vertically in the bar, e.g. a 100-high bar and a 60-high button give
        // Y = 20.
        final float startingY = (questNavBackground.getHeight() - buttons.getHeight()) * 0.5f;

        // Tile 0 is the normal image and tile 1 the pressed one.
        backButtonSprite = new ButtonSprite(100, startingY, buttons.getTextureRegion(0), buttons.getTextureRegion(1),
                activity.getVertexBufferObjectManager());
        registerTouchArea(backButtonSprite);
        backButtonSprite.setOnClickListener(new ButtonSprite.OnClickListener() {

            @Override
            public void onClick(final ButtonSprite pButtonSprite, final float pTouchAreaLocalX,
                                final float pTouchAreaLocalY) {
                // The click sound is skipped when there is no sound manager.
                if (activity.getGangsterSoundManager() != null) {
                    activity.getGangsterSoundManager().playClickSound();
                }
                // Restores the activity's main scene, puts the game HUD back on the camera, then
                // shows the world scene.
                activity.getEngine().setScene(activity.getScene());
                hideQuestHud();
                activity.showWorldScene(true);
            }
        });

        // Subtracting half of the 300-wide wrap box centres the label on the button, then shifts
        // it 10 right; a 200-wide button gives 100 - 150 + 10 = -40, so the box spans -40 to 260.
        final float backTextStartingX = backButtonSprite.getWidth() / 2f - 150 + 10;

        int offset = 0;
        // When the localized label matches this word, it is nudged 5 units further right.
        if (activity.getString(R.string.back).equalsIgnoreCase("vissza"))
            offset = 5;

        final Text backText = new Text(backTextStartingX + offset, 15,
                activity.getGangsterFontManager().getFontPopup(), activity.getString(R.string.back), 10,
                new TextOptions(AutoWrap.LETTERS, 300, HorizontalAlign.CENTER, 0), activity.getVertexBufferObjectManager());

        // As a child, the label moves and scales with the button.
        backButtonSprite.attachChild(backText);

        attachChild(backButtonSprite);

    }

    private void createMoneyText() {
        moneyText = new MoneyText(activity, this);
        moneyText.setVisible(true);

        // Right-aligns the money sprite 100 units from the right edge of the unscaled resolution;
        // with a width of 1280 and a 200-wide sprite, X = 980.
        final float startingX = LoadingBaseGameActivity.RES_WIDTH - 100 - moneyText.getSprite().getWidth();
        moneyText.getSprite().setPosition(startingX, backButtonSprite.getY());
    }

    public void updateMoneyText() {
        moneyText.updateMoneyText();
    }

    private void createShopButtons() {

        // Tile pairs in this region are normal/pressed images: 0/1 shop, 4/5 garage, 2/3 gun shop.
        final ITiledTextureRegion envelope = Textures.worldTexturesHashTable.get("mWorldButtonsSprite.png");

        // The shop button starts 50 units past the back button's right edge; the left edges of the
        // next two buttons are 130 and 260 units further on.
        final float startingX = backButtonSprite.getX() + backButtonSprite.getWidth() + 50;
        final float buttonMargin = 130;

        shopButtonSprite = new ButtonSprite(startingX, backButtonSprite.getY(), envelope.getTextureRegion(0),
                envelope.getTextureRegion(1), activity.getVertexBufferObjectManager());
        shopButtonSprite.setOnClickListener(new ButtonSprite.OnClickListener() {

            @Override
            public void onClick(final ButtonSprite pButtonSprite, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

                // No click sound here, because showShopMenuScene plays it itself.
                showShopMenuScene();
            }
        });

        registerTouchArea(shopButtonSprite);
        attachChild(shopButtonSprite);

        garageButtonSprite = new ButtonSprite(startingX + buttonMargin, backButtonSprite.getY(),
                envelope.getTextureRegion(4), envelope.getTextureRegion(5),
                activity.getVertexBufferObjectManager());
        garageButtonSprite.setOnClickListener(new ButtonSprite.OnClickListener() {

            @Override
            public void onClick(final ButtonSprite pButtonSprite, final float pTouchAreaLocalX,
                                final float pTouchAreaLocalY) {
                activity.getGangsterSoundManager().playClickSound();

                hideQuestHud();
                activity.getGangsterHud().setActive(false);

                activity.getGarageMenuScene().updateGarage(false);
                // In AndEngine the flags are draw, update and touch modality: the quest scene
                // keeps drawing behind the garage but stops updating and taking touches.
                activity.getQuestScene().setChildScene(activity.getGarageMenuScene(), false, true, true);
            }
        });
        registerTouchArea(garageButtonSprite);
        attachChild(garageButtonSprite);

        gunShopButtonSprite = new ButtonSprite(startingX + buttonMargin * 2, backButtonSprite.getY(),
                envelope.getTextureRegion(2), envelope.getTextureRegion(3),
                activity.getVertexBufferObjectManager());
        gunShopButtonSprite.setOnClickListener(new ButtonSprite.OnClickListener() {
            @Override
            public void onClick(final ButtonSprite pButtonSprite, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
                activity.getGangsterSoundManager().playClickSound();

                hideQuestHud();
                activity.getGangsterHud().setActive(false);
                activity.getQuestScene().setChildScene(activity.getGunMenuScene(), false, true, true);
            }
        });
        // Its touch area is registered only through activateGunShopButton below.
        attachChild(gunShopButtonSprite);
        // The gun shop is open in any world from ID 1 up; in world 0 it opens only once the quest
        // at index GUN_AVAILABLE_QUEST_NUMBER[1] of world 0 is done.
        activateGunShopButton(1 <= worldID || activity.getGangsterGame().isQuestDone(0, Gun.GUN_AVAILABLE_QUEST_NUMBER[1]));
    }

    protected void showShopMenuScene() {
        // Unlike the other buttons, this hides the HUD in place instead of swapping the camera's
        // HUD.
        setActive(false);
        activity.getGangsterSoundManager().playClickSound();
        activity.getGangsterHud().setActive(false);

        activity.getQuestScene().setChildScene(activity.getShopMenuScene(), false, true, true);
    }

    /**
     * Only picks the order in which registered areas are tried, front-to-back when true and
     * back-to-front when false; no area is registered or removed.
     */
    public void enableTouching(boolean enableTouching) {
        if (enableTouching)
            setOnAreaTouchTraversalFrontToBack();
        else
            setOnAreaTouchTraversalBackToFront();
    }

    public void setActive(boolean isActive) {
        setVisible(isActive);
        enableTouching(isActive);
    }

    /**
     * Bounds are reset only when returning to an existing quest scene, not while it is first being
     * built.
     */
    public void initCameraForQuestScene(boolean creatingScene) {
        activity.getCamera().setHUD(this);
        if (!creatingScene) {
            activity.getCamera().resetBounds(activity);
        }
    }

    /**
     * Only changes which HUD the camera draws; this HUD's own visibility is left as it is.
     */
    public void hideQuestHud() {
        activity.getCamera().setHUD(activity.getGangsterHud());
    }

    public ButtonSprite getEnvelopButtonSprite() {
        return shopButtonSprite;
    }

    public void moveFingerToGarage() {
        moveFingerToSprite(garageButtonSprite);
    }

    public void moveFingerToGunShop() {
        moveFingerToSprite(gunShopButtonSprite);
    }

    public void moveFingerToEnvelope() {
        moveFingerToSprite(shopButtonSprite);
    }

    private void createFinger() {
        // Parked far off-screen and hidden until a move is requested.
        fingerSprite = new Sprite(-1000, -1000, Textures.questTexturesHashTable.get("mFingerSprite.png"), activity.getVertexBufferObjectManager());
        fingerSprite.setZIndex(19);
        fingerSprite.setVisible(false);

        attachChild(fingerSprite);
    }

    /**
     * Slides the finger over 1 second with exponential ease-out from where it is to the target's
     * centre, with the finger's top-left landing there; from the parked position it sweeps in from
     * off-screen.
     */
    private void moveFingerToSprite(Sprite sprite) {
        final float startX = fingerSprite.getX();
        final float startY = fingerSprite.getY();
        final float fingerX = sprite.getX() + sprite.getWidth() * 0.5f;
        final float fingerY = sprite.getY() + sprite.getHeight() * 0.5f;

        fingerSprite.setVisible(true);

        fingerSprite.registerEntityModifier(new MoveModifier(1, startX, fingerX, startY, fingerY,
                EaseExponentialOut.getInstance()));
    }

    public Sprite getFingerSprite() {
        return fingerSprite;
    }

    public QuestScrollBar getScrollBar() {
        return scrollBar;
    }

    public void activateGunShopButton(boolean activate) {

        // The constructor calls this from createShopButtons before createFinger runs, so the
        // finger may still be null here.
        if (fingerSprite != null)
            fingerSprite.setPosition(-1000, -1000);

        gunShopButtonSprite.setVisible(activate);

        // Unregistering first means repeated activation never registers the button twice.
        unregisterTouchArea(gunShopButtonSprite);
        if (activate) {
            registerTouchArea(gunShopButtonSprite);
        }
    }

    /**
     * The button's visibility is the only record of whether the gun shop is open.
     */
    public boolean isShopActivated() {
        return gunShopButtonSprite.isVisible();
    }

    public void hideFinger() {
        fingerSprite.setPosition(-1000, -1000);
        fingerSprite.setVisible(false);
    }
}
