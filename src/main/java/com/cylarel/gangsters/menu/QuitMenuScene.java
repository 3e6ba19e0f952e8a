/*
 * Yes/no popup asking to exit the game, with its own title and answer items.
 */
package com.cylarel.gangsters.menu;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.R;

public class QuitMenuScene extends YesNoPopupMenuScene {

    public QuitMenuScene(GangstersActivity activity) {
        super(activity);
    }

    @Override
    protected void createMenuScene() {
        super.createMenuScene();

        setText(R.string.exit_game);

        okMenuItem.update(R.string.yes, 52);
        backMenuItem.update(R.string.no, 53);
    }

}
