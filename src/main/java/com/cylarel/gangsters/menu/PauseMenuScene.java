/*
 * Pause popup built on the yes/no popup: the ok item resumes, the back item goes to the menu, and
 * an extra restart item is placed next to the back item on the popup bubble.
 * setVisibleRestartButton shows or hides that item.
 */
package com.cylarel.gangsters.menu;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.R;
import com.cylarel.gangsters.textures.Textures;

import org.andengine.opengl.texture.region.ITiledTextureRegion;

public class PauseMenuScene extends YesNoPopupMenuScene {

    protected GangsterAnimatedSpriteMenuItem restartMenuItem;

    public PauseMenuScene(GangstersActivity activity) {
        super(activity);
    }

    @Override
    protected void createMenuScene() {
        super.createMenuScene();

        // Must follow super.createMenuScene, which supplies the backMenuItem and bubbleSprite used
        // for placement.
        createRestartMenuItem();

        setText(R.string.pause);

        okMenuItem.update(R.string.resume, 50);
        okMenuItem.setText(R.string.resume, 15);

        backMenuItem.update(R.string.menu, 51);
        backMenuItem.setText(R.string.menu, 10);
    }

    private void createRestartMenuItem() {
        ITiledTextureRegion restartButtonTiledTextureRegion = Textures.menuTexturesHashTable.get("mBackOkButtons.png");

        // Placed at the back item's right edge less 24 and at the same y, so it overlaps the back
        // item slightly.
        restartMenuItem = new GangsterAnimatedSpriteMenuItem(activity, 54, restartButtonTiledTextureRegion,
                backMenuItem.getX() + backMenuItem.getWidth() - 24,
                backMenuItem.getY(),
                16);
        // Z-index 2 orders it above lower siblings once the bubble's children are sorted.
        restartMenuItem.setZIndex(2);

        addMenuItemToSprite(restartMenuItem, bubbleSprite);
    }

    public void setVisibleRestartButton(boolean visible) {
        restartMenuItem.setVisible(visible);
    }
}
