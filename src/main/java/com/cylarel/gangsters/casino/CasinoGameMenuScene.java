/*
 * Shared base for casino game scenes. Each scene owns an entry confirmation scene it can overlay
 * with showEnterScene. Subclasses supply init to prepare a round and enter to start one once the
 * entry is accepted.
 */
package com.cylarel.gangsters.casino;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.menu.BaseMenuScene;

public abstract class CasinoGameMenuScene extends BaseMenuScene {

    protected CasinoEnterInMenuScene casinoEnterInMenuScene;

    public CasinoGameMenuScene(GangstersActivity activity) {
        super(activity);
        this.casinoEnterInMenuScene = new CasinoEnterInMenuScene(activity);
    }

    public abstract void init();

    public void showEnterScene() {
        setChildScene(casinoEnterInMenuScene, false, true, true);
    }

    public abstract void enter();

}
