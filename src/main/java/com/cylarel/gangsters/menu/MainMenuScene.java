/*
 * Builds the main menu: a centered animated play button, a button near the left edge, and a bottom
 * row with two buttons on the left and sound and music toggles on the right. The sound and music
 * items read the current game settings on every select and unselect to pick their tiles. The
 * setters let other code switch tiles when a setting changes. The inherited back, ok and money
 * display are removed.
 */
package com.cylarel.gangsters.menu;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.loading.LoadingBaseGameActivity;
import com.cylarel.gangsters.textures.Textures;

import org.andengine.opengl.texture.region.ITiledTextureRegion;

public class MainMenuScene extends BaseMenuScene {

    //menu items
	private GangsterAnimatedSpriteMenuItem musicMenuItem, soundMenuItem, achiMenuItem, leaderMenuItem;

    public MainMenuScene(GangstersActivity gangstersActivity) {
        super(gangstersActivity);
    }

    @Override
    protected void createMenuScene() {
        ITiledTextureRegion playButtonTiledTextureRegion = Textures.menuTexturesHashTable.get("mMenuPlaySprite.png").deepCopy();
        ITiledTextureRegion smallButtonTiledTextureRegion = Textures.menuTexturesHashTable.get("mMenuButtonsSprite.png").deepCopy();

        // The bottom row sits one button height plus 20 below the button at y 400.
        float smallButtonsY = smallButtonTiledTextureRegion.getHeight() + 400 + 20;
        float smallButtonsHorizontalGap = 20;

        // Centered horizontally: x is half the space left beside the button.
        GangsterAnimatedSpriteMenuItem playGangsterAnimatedSpriteMenuItem = new GangsterAnimatedSpriteMenuItem(activity,
                0, playButtonTiledTextureRegion,
                (LoadingBaseGameActivity.CAMERA_WIDTH - playButtonTiledTextureRegion.getWidth())/2f, 310);
        playGangsterAnimatedSpriteMenuItem.animate(300);
        addMenuItem(playGangsterAnimatedSpriteMenuItem);

        addMenuItem(new GangsterAnimatedSpriteMenuItem(this.activity,
                1, smallButtonTiledTextureRegion, 20, 400));
		
		//game button
        float currentSmallButtonX = 20;
        // Row buttons start 20 from the left edge and step right by the item width plus 10.
        achiMenuItem = new GangsterAnimatedSpriteMenuItem(this.activity,
                3, smallButtonTiledTextureRegion, currentSmallButtonX,
                smallButtonsY, 2);
        addMenuItem(achiMenuItem);

        currentSmallButtonX += achiMenuItem.getWidth() + 10;
        leaderMenuItem = new GangsterAnimatedSpriteMenuItem(this.activity,
                4, smallButtonTiledTextureRegion, currentSmallButtonX,
                smallButtonsY, 12);
        addMenuItem(leaderMenuItem);

        //sound button
        currentSmallButtonX = LoadingBaseGameActivity.CAMERA_WIDTH - smallButtonTiledTextureRegion.getWidth() - smallButtonsHorizontalGap;

        // Sound sits flush right with a 20 gap; music is then placed one button width plus 10 to
        // its left.
        soundMenuItem = new GangsterAnimatedSpriteMenuItem(this.activity,
                5, smallButtonTiledTextureRegion, currentSmallButtonX,
                smallButtonsY, 6) {
            // Pressed tiles are 7 with sound on and 9 with it off; the matching unselected tiles
            // are 6 and 8.
            @Override
            public void onSelected() {
                stopAnimation(activity.getGangsterGame().isSoundEnabled() ? 7 : 9);
            }

            @Override
            public void onUnselected() {
                stopAnimation(activity.getGangsterGame().isSoundEnabled() ? 6 : 8);
            }
        };
        // Sets the starting tile from the stored setting, since the tile 6 passed to the
        // constructor fits only sound on.
        soundMenuItem.stopAnimation(activity.getGangsterGame().isSoundEnabled() ? 6 : 8);
        addMenuItem(soundMenuItem);

        //music button
        currentSmallButtonX -= smallButtonTiledTextureRegion.getWidth() + 10;
        musicMenuItem = new GangsterAnimatedSpriteMenuItem(this.activity,
                6, smallButtonTiledTextureRegion, currentSmallButtonX,
                smallButtonsY, 6) {
            // Music uses tiles 14 and 15 when on and 16 and 17 when off.
            @Override
            public void onSelected() {
                stopAnimation(activity.getGangsterGame().isMusicEnabled() ? 15 : 17);
            }

            @Override
            public void onUnselected() {
                stopAnimation(activity.getGangsterGame().isMusicEnabled() ? 14 : 16);
            }
        };
        musicMenuItem.stopAnimation(activity.getGangsterGame().isMusicEnabled() ? 14 : 16);
        addMenuItem(musicMenuItem);

        // This menu has no back, ok or money display, so the inherited ones are removed.
        removeMenuItem(backMenuItem);
        removeMenuItem(okMenuItem);
        moneyText.removeMoneyText();
    }

    public void setGameMenuItemStatus(boolean active){
        // The null checks cover calls made before createMenuScene has created the items.
        if(achiMenuItem != null)
            achiMenuItem.setTileNumber(active ? 4 : 2);
	}
	
	public void setSoundMenuItemStatus(boolean active){
        // 6 and 8 match the sound item's unselected tiles; a later select still repaints from the
        // game setting, not from this flag.
        if(soundMenuItem != null)
            soundMenuItem.setTileNumber(active ? 6 : 8);
	}
	
	public void setMusicMenuItemStatus(boolean active){
        if(musicMenuItem != null)
            musicMenuItem.setTileNumber(active ? 14 : 16);
	}
}
