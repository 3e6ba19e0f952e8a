/*
 * Base for shop menus, which keep only the OK button, placed at the bottom right, and show the
 * money display. createShopTitleText adds a title and a boss picture taken from one frame of the
 * world button strip. Going back also turns the quest HUD on again when the engine is showing the
 * quest scene.
 */
package com.cylarel.gangsters.menu;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.R;
import com.cylarel.gangsters.loading.LoadingBaseGameActivity;
import com.cylarel.gangsters.textures.Textures;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.text.Text;

public abstract class BaseShopMenuScene extends BaseMenuScene{

    public BaseShopMenuScene(GangstersActivity activity) {
        super(activity);
    }

    protected void createMenuScene(){
        // Screens with an aspect ratio under 1.51 use a 40-pixel right margin and wider ones use
        // 100.
        float correctPos = LoadingBaseGameActivity.RATIO < 1.51f ? 40 : 100;

        // The bottom of the button lines up 5 pixels above the camera bottom, measured with the
        // height of the world button strip.
        final float posYBackOkButtons = LoadingBaseGameActivity.CAMERA_HEIGHT -
                Textures.worldTexturesHashTable.get("mWorldButtonsSprite.png").getHeight() - 5;
        final float posXBackOkButtons = LoadingBaseGameActivity.CAMERA_WIDTH -
                Textures.menuTexturesHashTable.get("mBackOkButtons.png").getWidth() - correctPos;

        okMenuItem.update(R.string.ok,10,posXBackOkButtons,posYBackOkButtons);
        // Shops offer only OK, so the Back item is taken off the menu.
        removeMenuItem(backMenuItem);
        moneyText.setVisible(true);
	}

    protected void createShopTitleText(int titleStringResId , int bossImage){
        final Text title = new Text( LoadingBaseGameActivity.TRANSLATEX + 340 , 80,
                activity.getGangsterFontManager().getFontTitle(),activity.getString(titleStringResId),
                activity.getVertexBufferObjectManager());
       attachChild(title);

       // The boss picture uses the world button strip; stopAnimation(bossImage) shows that frame
       // index without animating.
       final AnimatedSprite bossImageSprite = new AnimatedSprite(LoadingBaseGameActivity.TRANSLATEX + 220,80,
                    Textures.worldTexturesHashTable.get("mWorldButtonsSprite.png"),
                    activity.getVertexBufferObjectManager());

      bossImageSprite.stopAnimation(bossImage);

      attachChild(bossImageSprite);
    }

    @Override
    public void back() {
        super.back();

        // Runs after super.back(), so the check uses whichever scene the engine is showing once
        // this menu has closed.
        if(activity.getEngine().getScene().equals(activity.getQuestScene())){
            activity.getQuestScene().getQuestHUD().setActive(true);
        }
    }
}
