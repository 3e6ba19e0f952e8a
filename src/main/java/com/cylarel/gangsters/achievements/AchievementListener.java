/*
 * Unlocks game achievements through the activity's game helper in two ways. Event-driven
 * achievements are unlocked by the set and take methods, which send the unlock at most once per
 * listener and record a flag. Counter and progress achievements are polled by an update handler
 * that startListener registers on the engine and stopListener removes. While registered, the
 * handler reads the current game on every engine update and calls unlockAchievement for each
 * condition that holds, so an achievement already earned is requested again on each pass.
 */
package com.cylarel.gangsters.achievements;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.R;
import com.cylarel.gangsters.gameservice.GangsterGame;
import com.cylarel.gangsters.gameservice.GangsterGameHelper;
import com.cylarel.gangsters.gameservice.World;

import org.andengine.engine.handler.IUpdateHandler;

public class AchievementListener {
    /**
     * Supplies the engine, the game and the helper; all three are looked up again on each call
     * rather than cached here.
     */
    private final GangstersActivity activity;

    /**
     * Each flag starts false and is only ever set to true, by its matching method; nothing here
     * resets it.
     */
    private boolean horsePowerAchievement;
    private boolean veryCalculatedAchievement;
    private boolean onOneWheelAchievement;
    private boolean onAirAchievement;

    public static final int HORSEPOWER = 36;

    public AchievementListener(final GangstersActivity activity) {
        this.activity = activity;
        this.horsePowerAchievement = false;
        this.veryCalculatedAchievement = false;
        this.onOneWheelAchievement = false;
        this.onAirAchievement = false;
    }

    /**
     * Pairs with stopListener, which removes the same handler object held in listener.
     */
    public void startListener() {
        activity.getEngine().registerUpdateHandler(listener);
    }

    public void stopListener() {
        activity.getEngine().unregisterUpdateHandler(listener);
    }

    /**
     * The first call unlocks and sets the flag; later calls do nothing here, though the update
     * handler keeps resending this unlock while the flag is true.
     */
    public void setHorsePower() {
        if (!this.horsePowerAchievement) {
            this.activity.getGangsterGameHelper().unlockAchievement(R.string.achievement_horsepower);
            this.horsePowerAchievement = true;
        }
    }

    public void setVeryCalculated() {
        if (!this.veryCalculatedAchievement) {
            this.activity.getGangsterGameHelper().unlockAchievement(R.string.achievement_very_calculated);
            this.veryCalculatedAchievement = true;
        }
    }

    public void takeOnAirAchievement() {
        if (!this.onAirAchievement) {
            this.activity.getGangsterGameHelper().unlockAchievement(R.string.achievement_in_the_air);
            this.onAirAchievement = true;
        }
    }

    public void takeOnOneWheelAchievement() {
        if (!this.onOneWheelAchievement) {
            this.activity.getGangsterGameHelper().unlockAchievement(R.string.achievement_stuntman);
            this.onOneWheelAchievement = true;
        }
    }

    /**
     * Built once, when the listener is constructed, so registering and unregistering both pass the
     * engine the same object.
     */
    private final IUpdateHandler listener = new IUpdateHandler() {
        @Override
        public void reset() {
        }

        @Override
        public void onUpdate(float secondsElapsed) {
            // Fetched on every update, so the checks below always read the activity's current game
            // and helper.
            final GangsterGame game = activity.getGangsterGame();
            final GangsterGameHelper helper = activity.getGangsterGameHelper();

            // The money tiers are separate checks, not an else-if chain: money of 250000 passes
            // the 100000 and 10000 checks, unlocking rich and prodigy, but not nucky.
            if (1000000 <= game.getMoney()) {
                helper.unlockAchievement(R.string.achievement_nucky);
            }

            if (100000 <= game.getMoney()) {
                helper.unlockAchievement(R.string.achievement_rich);
            }

            if (10000 <= game.getMoney()) {
                helper.unlockAchievement(R.string.achievement_prodigy);
            }

            // Kill tiers work the same way: 150 total kills unlocks pile_of_corpse and first_blood
            // in the same pass.
            if (1000 <= game.getKillCount()) {
                helper.unlockAchievement(R.string.achievement_superhero);
            }

            if (100 <= game.getKillCount()) {
                helper.unlockAchievement(R.string.achievement_pile_of_corpse);
            }

            if (1 <= game.getKillCount()) {
                helper.unlockAchievement(R.string.achievement_first_blood);
            }

            // Each indexed kill count needs 50 for its own achievement, independent of the total
            // above.
            if (50 <= game.getKillCount(0)) {
                helper.unlockAchievement(R.string.achievement_pistoler);
            }

            if (50 <= game.getKillCount(1)) {
                helper.unlockAchievement(R.string.achievement_buckshot);
            }

            if (50 <= game.getKillCount(2)) {
                helper.unlockAchievement(R.string.achievement_re_not_bulletproof);
            }

            game.getKillCount(3);

            if (50 <= game.getKillCount(4)) {
                helper.unlockAchievement(R.string.achievement_nuclear_mushroom);
            }

            // Both thresholds read the same counter, so 50 or more unlocks both achievements at
            // once.
            if (50 <= game.getExploseMyselfCount()) {
                helper.unlockAchievement(R.string.achievement_suicide_bomber);
            }

            if (1 <= game.getExploseMyselfCount()) {
                helper.unlockAchievement(R.string.achievement_you_are_a_half_gangster);
            }

            if (game.isAllCarsWithFullUpgrade()) {
                helper.unlockAchievement(R.string.achievement_garage_master);
            }

            if (game.isOneCarWithFullUpgrade()) {
                helper.unlockAchievement(R.string.achievement_pimp_my_ride);
            }


            if (game.hasAllWeapons()) {
                helper.unlockAchievement(R.string.achievement_gun_collector);
            }

            if (game.isWorldDone(World.ATLANTIC_CITY)) {
                helper.unlockAchievement(R.string.achievement_busybox);
            }

            if (game.isWorldDone(World.WHARTON_FOREST)) {
                helper.unlockAchievement(R.string.achievement_mayor);
            }

            if (game.isWorldDone(World.PHILLY)) {
                helper.unlockAchievement(R.string.achievement_philly_kicker);
            }

            if (game.isWorldDone(World.CHICAGO)) {
                helper.unlockAchievement(R.string.achievement_valentines_day);
            }

            if (50 <= game.getCarRepairCounter()) {
                helper.unlockAchievement(R.string.achievement_fix_it);
            }

            if (50 <= game.getDeadCounter()) {
                helper.unlockAchievement(R.string.achievement_r_i_p_);
            }

            if (10 <= game.getShotUnitCount()) {
                helper.unlockAchievement(R.string.achievement_precise_targeting);
            }

            // Resends each event-driven unlock on every update once its flag is set by the
            // matching method above.
            if (horsePowerAchievement) {
                helper.unlockAchievement(R.string.achievement_horsepower);
            }

            if (veryCalculatedAchievement) {
                helper.unlockAchievement(R.string.achievement_very_calculated);
            }

            if (onAirAchievement) {
                helper.unlockAchievement(R.string.achievement_in_the_air);
            }

            if (onOneWheelAchievement) {
                helper.unlockAchievement(R.string.achievement_stuntman);
            }
        }
    };
}
