/*
 * Gun shop scene offering four gun choices in a row, each with a logo sprite, whose item states
 * mirror the gun statuses stored in the game object. changeGun equips one item, turns another
 * equipped item back to AVAILABLE and saves the game. buy reuses changeGun before charging money
 * and refilling ammo. At construction the stored selected gun is applied, and guns 1 and 2 become
 * purchasable once quest progress reaches their thresholds.
 */
package com.cylarel.gangsters.menu;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.R;
import com.cylarel.gangsters.gunfight.Gun;
import com.cylarel.gangsters.gunfight.GunChoiceGangsterMenuItem;
import com.cylarel.gangsters.loading.LoadingBaseGameActivity;
import com.cylarel.gangsters.textures.Textures;
import com.cylarel.gangsters.util.Utils;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;

public class GunMenuScene extends BaseShopMenuScene {

    /**
     * Sizes both arrays and bounds the build, changeGun and back loops, so valid gun indices are 0
     * to 3.
     */
    public static final int GUN_COUNT = 4;
    private GunChoiceGangsterMenuItem[] gunMenuItems;
    private AnimatedSprite[] gunLogoSprites;
    /**
     * Index into gunMenuItems. changeGun keeps it equal to the game's stored selected gun;
     * setSelectedGun does not.
     */
    private int selectedGun = 0;

    public GunMenuScene(GangstersActivity gangstersActivity) {
        super(gangstersActivity);

        // gunMenuItems is built in createMenuScene, so these calls depend on the superclass
        // constructor having run it. Re-applying the stored selection also saves the game.
        changeGun(activity.getGangsterGame().getSelectedGun());

        checkWronglyUnlockedWeapons();
    }

    @Override
    protected void createMenuScene() {
        super.createMenuScene();

        ITiledTextureRegion tiledTextureRegion = Textures.gunsTexturesHashTable.get("mGunsButtons.png");

        gunMenuItems = new GunChoiceGangsterMenuItem[GUN_COUNT];
        gunLogoSprites = new AnimatedSprite[GUN_COUNT];

        ITiledTextureRegion logoTextureRegion = Textures.gunsTexturesHashTable.get("mGunLogoSprites.png");

        for (int i = 0; i < GUN_COUNT; i++) {
            // Item IDs run from 12 to 15 and x steps by 178 from 300, e.g. i = 2 gives ID 14 at x
            // 656. Each item gets its own copy of the region.
            gunMenuItems[i] = new GunChoiceGangsterMenuItem(activity, i + 12, tiledTextureRegion.deepCopy(), 300 + i * 178, 255, i);

            // The logo sits 12 to the right of its item's base x, shifted by TRANSLATEX, e.g. i =
            // 1 gives 490 + TRANSLATEX.
            float gunLogoSpriteX = 312f + i * 178 + LoadingBaseGameActivity.TRANSLATEX;
            gunLogoSprites[i] = new AnimatedSprite(gunLogoSpriteX, 290, logoTextureRegion.deepCopy(), activity.getVertexBufferObjectManager());

            // The grenade logo is raised from y 290 to 280.
            if(i == Gun.GunType.GRENADE.getValue()) {
                gunLogoSprites[i].setY(gunLogoSprites[i].getY() - 10);
            }

            gunMenuItems[i].addGunLogoSprite(gunLogoSprites[i]);
            // The item starts in the state stored in the game object, so this needs
            // gunMenuItems[i] assigned first.
            refreshGunStatus(i);
            addMenuItem(gunMenuItems[i]);
            attachChild(gunLogoSprites[i]);
        }

        createShopTitleText(R.string.gun_shop, 2);
    }

    public void refreshGunStatus(int index) {
        // Copies the stored status of one gun into its item; index must be 0 to 3.
        gunMenuItems[index].setState(activity.getGangsterGame().getGunStatus(index));
    }

    public void refreshAllGunStatus() {
        for (int i = 0; i < gunMenuItems.length; i++) {
            gunMenuItems[i].setState(activity.getGangsterGame().getGunStatus(i));
        }
    }

    public void changeGun(int index) {
        selectedGun = index;

        gunMenuItems[selectedGun].unlockGunMenuItem(selectedGun);

        // Only the first other EQUIPPED item is demoted, so the scan relies on at most one other
        // item being equipped. The chosen index is skipped so its unlocked state stays.
        for (int i = 0; i < GUN_COUNT; i++) {
            if (selectedGun != i && gunMenuItems[i].getState().equals(GunChoiceGangsterMenuItem.State.EQUIPPED)) {
                gunMenuItems[i].setState(GunChoiceGangsterMenuItem.State.AVAILABLE);
                break;
            }
        }

        // Saving right away keeps the stored selection in step with the items.
        activity.getGangsterGame().setSelectedGun(selectedGun);
        Utils.saveGangsterGameToLocal(activity);
    }

    public void buy() {
        // changeGun runs first, so the game's selected gun already equals selectedGun when buyGun,
        // payMoney and setAmmoToMax run.
        changeGun(selectedGun);
        gunMenuItems[selectedGun].hideMoneyText();

        activity.getGangsterGame().buyGun();
        activity.getGangsterGame().payMoney();
        activity.getGangsterGame().setAmmoToMax();
    }

    public boolean isSelectedGunPurchasable() {
        return gunMenuItems[selectedGun].getState().equals(GunChoiceGangsterMenuItem.State.PURCHASABLE);
    }

    public boolean isSelectedGunAvailable() {
        return gunMenuItems[selectedGun].getState().equals(GunChoiceGangsterMenuItem.State.AVAILABLE);
    }

    @Override
    public void back() {
        super.back();

        // Only items that are still PURCHASABLE keep their price text after leaving the shop.
        for (int i = 0; i < GUN_COUNT; i++) {
            GunChoiceGangsterMenuItem.State gunStatus = gunMenuItems[i].getState();
            if (!gunStatus.equals(GunChoiceGangsterMenuItem.State.PURCHASABLE)) {
                gunMenuItems[i].hideMoneyText();
            }
        }

        activity.getQuestScene().getQuestHUD().hideFinger();
    }

    /**
     * True if any item is EQUIPPED, false when none is.
     */
    public boolean isGunAvailable() {
        for (int i = 0; i < gunMenuItems.length; i++) {
            if (gunMenuItems[i].getState().equals(GunChoiceGangsterMenuItem.State.EQUIPPED))
                return true;
        }
        return false;
    }

    private void checkWronglyUnlockedWeapons() {
        // A result of -1 counts like every quest being finished, so both checks below pass.
        int firstNotFinishQuest = activity.getGangsterGame().getFirstNotFinishQuestIndex(0);
        // Gun 1 becomes purchasable once the first unfinished quest index reaches its threshold,
        // e.g. a threshold of 3 passes at index 3 or above. A gun that is already EQUIPPED or
        // AVAILABLE keeps its state.
        if (Gun.GUN_AVAILABLE_QUEST_NUMBER[1] <= firstNotFinishQuest  || firstNotFinishQuest == -1){
            activity.getQuestScene().getQuestHUD().activateGunShopButton(true);
            if (!gunMenuItems[1].getState().equals(GunChoiceGangsterMenuItem.State.EQUIPPED)
                && !gunMenuItems[1].getState().equals(GunChoiceGangsterMenuItem.State.AVAILABLE)) {
                activity.getGangsterGame().setGunStatus(1, GunChoiceGangsterMenuItem.State.PURCHASABLE);
                refreshGunStatus(1);
            }
        }

        if (Gun.GUN_AVAILABLE_QUEST_NUMBER[2] <= firstNotFinishQuest  || firstNotFinishQuest == -1){
            activity.getQuestScene().getQuestHUD().activateGunShopButton(true);
            if (!gunMenuItems[2].getState().equals(GunChoiceGangsterMenuItem.State.EQUIPPED)
                    && !gunMenuItems[2].getState().equals(GunChoiceGangsterMenuItem.State.AVAILABLE)) {
                activity.getGangsterGame().setGunStatus(2, GunChoiceGangsterMenuItem.State.PURCHASABLE);
            }
            // Unlike gun 1, gun 2's item is refreshed whenever its threshold is met, even when its
            // stored state was left as it was.
            refreshGunStatus(2);
        }
    }

    public int getSelectedGunIndex() {
        return selectedGun;
    }

    /**
     * Sets only the field; unlike changeGun it neither updates items nor saves.
     */
    public void setSelectedGun(int selectedGun) {
        this.selectedGun = selectedGun;
    }
}
