/*
 * World map scene showing a button for each unlocked city, a Bermuda button, a casino button and a
 * back button. refreshStatus works out from the stored world and quest state which cities to show.
 * unlockCity adds a city's button once and marks its world unlocked in the game. The casino choice
 * scene is built once in the constructor and opened as a child scene by choose.
 */
package com.cylarel.gangsters.menu;

import android.graphics.Point;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.R;
import com.cylarel.gangsters.casino.CasinoGameChooseMenuScene;
import com.cylarel.gangsters.gameservice.GangsterGame;
import com.cylarel.gangsters.gameservice.World;
import com.cylarel.gangsters.loading.LoadingBaseGameActivity;
import com.cylarel.gangsters.textures.Textures;

import java.util.List;
import java.util.Vector;

public class WorldMenuScene extends BaseMenuScene {

    private final CasinoGameChooseMenuScene casinoGameChooseMenuScene;
    private GangsterAnimatedSpriteMenuItem bermudaButton, casinoButton;
    private List<Point> cityCoords;
    private List<GangsterAnimatedSpriteMenuItem> cityMenuItemList;

    public WorldMenuScene(final GangstersActivity gangstersActivity) {
        super(gangstersActivity);
        casinoGameChooseMenuScene = new CasinoGameChooseMenuScene(gangstersActivity);
    }

    @Override
    protected void createMenuScene() {
        // The back item sits 95 above the bottom edge.
        int backButtonYPosition = LoadingBaseGameActivity.CAMERA_HEIGHT - 95;

        cityMenuItemList = new Vector<>();
        cityCoords = new Vector<>();

        // Indexed by world ID, so the order must match cities 0 to 3.
        cityCoords.add(new Point(LoadingBaseGameActivity.TRANSLATEX + 700, 400));
        cityCoords.add(new Point(LoadingBaseGameActivity.TRANSLATEX + 450, 250));
        cityCoords.add(new Point(LoadingBaseGameActivity.TRANSLATEX + 400, 90));
        cityCoords.add(new Point(LoadingBaseGameActivity.TRANSLATEX + 50, 100));

        backMenuItem.update(R.string.back, 30, 40, backButtonYPosition);
        // The extra text offset is 10 only when the localized back label equals that word,
        // ignoring case; otherwise it is 0.
        backMenuItem.setText(R.string.back, activity.getString(R.string.back).equalsIgnoreCase("vissza") ? 10 : 0);
        removeMenuItem(okMenuItem);

        casinoButton = new GangsterAnimatedSpriteMenuItem(activity, 44,
                Textures.worldTexturesHashTable.get("casinoButton.png"), LoadingBaseGameActivity.TRANSLATEX + 850, 100);
        casinoButton.animate(300);
        addMenuItem(casinoButton);

        // Created here but added to the menu only by unlockBermuda.
        bermudaButton = new GangsterAnimatedSpriteMenuItem(activity, 99,
                Textures.worldTexturesHashTable.get("mCityNames.png"), LoadingBaseGameActivity.TRANSLATEX + 920, 250, 6, false);

        // Runs last because it needs cityMenuItemList, cityCoords and bermudaButton to exist.
        refreshStatus();
        moneyText.setVisible(true);
    }

    /**
     * Id 99 is bermuda; ids 0 to 3 create a city button with ID 33 + worldId, once. Other ids do
     * nothing.
     */
    public void unlockCity(int worldId) {
        if (worldId == World.BERMUDA) {
            unlockBermuda();
        } else if (worldId <= 3) {
            boolean shown = false;
            for (GangsterAnimatedSpriteMenuItem city : cityMenuItemList) {
                // Every existing button is checked for this city's ID, e.g. world 2 looks for 35.
                shown |= city.getID() == 33 + worldId;
            }
            // Guards against a second button, since refreshStatus may unlock a city again.
            if (!shown) {
                GangsterAnimatedSpriteMenuItem city = new GangsterAnimatedSpriteMenuItem(activity,
                        33 + worldId, Textures.worldTexturesHashTable.get("mCityNames.png"), cityCoords.get(worldId).x, cityCoords.get(worldId).y, worldId, false);
                addMenuItem(city);
                cityMenuItemList.add(city);
            }
            // These run on every unlock, not only when a button is added.
            activity.getGangsterGame().getWorld(worldId).setLocked(false);
            activity.getQuestScene(worldId).setQuestItemVisibility(0);
        }
    }

    public void unlockBermuda() {
        activity.getGangsterGame().getWorld(World.BERMUDA).setLocked(false);

        // hasParent keeps the button from being added twice on repeated refreshes.
        if (!bermudaButton.hasParent()) {
            addMenuItem(bermudaButton);
        }
    }

    public void moveFingerToWorld1() {
        fingerSprite.setVisible(true);
        // Points at the first city button added; throws if no city button exists yet.
        moveFingerToSprite(cityMenuItemList.get(0));
    }

    public void refreshStatus() {
        // Any world already unlocked in the game gets its button; unlockCity ignores IDs above 3
        // other than Bermuda.
        for (int j = 0; j < GangsterGame.WORLD_COUNT; j++) {
            if (!activity.getGangsterGame().getWorld(j).isLocked()) {
                unlockCity(j);
            }
        }

        // Progress-based unlocks below also clear the locked flag through unlockCity, so later
        // refreshes find these worlds in the loop above.
        if (activity.getGangsterGame().isQuestDone(0, 1)) {
            unlockBermuda();
        }

        if (activity.getGangsterGame().isWorldDone(World.WHARTON_FOREST)) {
            unlockCity(World.PHILLY);
        }

        if (activity.getGangsterGame().isWorldDone(World.PHILLY)) {
            unlockCity(World.CHICAGO);
        }
    }

    @Override
    public void back() {
        super.back();

        // After the base back, the quest scene's HUD is hidden too.
        activity.getQuestScene().hideQuestHud();
    }

    public void choose() {
        setChildScene(casinoGameChooseMenuScene, false, true, true);
    }
}
