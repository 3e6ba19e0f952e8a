/*
 * Yes/no popup asking whether to download a saved game; it keeps the base popup layout and only
 * changes the title and the two answer items.
 */
package com.cylarel.gangsters.menu;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.R;

public class LoadFromCloudMenuScene extends YesNoPopupMenuScene {

    public LoadFromCloudMenuScene(GangstersActivity gangstersActivity) {
        super(gangstersActivity);
    }

    @Override
    protected void createMenuScene() {
        super.createMenuScene();

        titleText.setText(activity.getString(R.string.download_savegame));

        okMenuItem.update(R.string.yes, 60);
        backMenuItem.update(R.string.no, 61);
    }

    public void setAgainInsteadOfYes() {
        // Swaps only the yes item's label; the no item is left as it was.
        okMenuItem.setText(R.string.again, 10);
    }
}
