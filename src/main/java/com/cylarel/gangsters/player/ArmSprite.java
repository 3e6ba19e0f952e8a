/*
 * Draws the arm-with-gun sprite next to a player's torso. It follows the torso each frame and
 * swings back to the car's angle once shooting stops. The constructor places the arm, flips it for
 * reversed cars and parks the fire animation. While the arm sits directly on the scene,
 * onManagedUpdate tracks the torso and records the last moment a drivable car was shooting. One
 * second after that moment, or once a non-drivable car's gun has no ammo, a half-second eased
 * rotation brings the arm back to the car body's rotation.
 */
package com.cylarel.gangsters.player;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.cars.Car;
import com.cylarel.gangsters.gunfight.Gun;
import com.cylarel.gangsters.textures.Textures;

import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.util.modifier.ease.EaseExponentialOut;

public class ArmSprite extends AnimatedSprite{
    private GangstersActivity activity;
    private Gun gun;
    private Sprite playerSprite;
    private Car car;
    private boolean reverse;
    /**
     * Milliseconds of the last frame in which a drivable car was shooting; -1 means no return
     * rotation is pending.
     */
    private long time = -1;

    public ArmSprite(GangstersActivity activity, Gun gun, Sprite playerSprite, boolean reverse) {
        super(playerSprite.getX() + 10, playerSprite.getY() - 20, Textures.gunsTexturesHashTable.get("mArmWithGun.png"), activity.getVertexBufferObjectManager());

        this.activity = activity;
        this.gun = gun;

        if (gun != null && gun.getPlayer() != null) {
            car = gun.getPlayer().getCar();
        }

        this.playerSprite = playerSprite;
        this.reverse = reverse;

        this.setFlippedHorizontal(reverse);
        this.setZIndex(5);
        // The pivot sits at the shoulder end, 45 pixels down: the right edge when flipped, the
        // left edge otherwise.
        this.setRotationCenter(reverse ? this.getWidth() : 0, 45);

        stopGunFireAnimation();
        // Re-sorting by z-index puts the arm (5) above the torso sprite, which Player gives
        // z-index 3.
        activity.getScene().sortChildren(true);
    }

    public ArmSprite(GangstersActivity activity, Gun gun, Sprite playerSprite) {
        // The reverse flag comes from the gun's player's car; without a gun the arm is hidden and
        // not reversed.
        this(activity, gun, playerSprite, gun != null && gun.getPlayer().getCar().isReversedCar());

        this.activity = activity;
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);

        if (this.getParent().equals(activity.getScene())) {
            // Reversed cars shift the arm 110 pixels left, so a torso at x 200 puts the arm at x
            // 100 instead of 210.
            this.setPosition(playerSprite.getX() + 10 + (reverse ? -110 : 0), playerSprite.getY() - 20);

            if (car != null && car.getCarSprite() != null && !car.isExplosed()) {
                if (car.isDrivable() && car.isShooting()) {
                    time = System.currentTimeMillis();
                }

                // && binds tighter than ||, so the first clause alone covers the non-drivable car
                // with an empty gun.
                if (!car.isDrivable() && car.getGun().getAmmo() == 0 || (car.isDrivable() && time > 0 && (System.currentTimeMillis() - time) > 1000)) {
                    this.registerEntityModifier(new RotationModifier(0.5f, this.getRotation(), car.getCarSprite().getRotation(), EaseExponentialOut.getInstance()));

                    time = -1;
                }
            }
        }
    }

    public void stopGunFireAnimation() {
        if (gun != null) {
            // Each gun owns four frames starting at index*4, and the arm stops on the last of
            // them; gun 2, for example, stops on frame 11.
            this.stopAnimation(gun.getIndex() * 4 + 3);
        } else {
            this.setVisible(false);
        }
    }
}
