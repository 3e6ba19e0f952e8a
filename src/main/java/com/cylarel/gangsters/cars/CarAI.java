/*
 * Drives and fires an enemy car against the player's car through an update handler registered on
 * the activity's scene. Each frame it steers when the aggression type exceeds 1, and it shoots
 * while both cars are intact and the enemy is armed and active. Otherwise it stops the enemy
 * players' gun-fire animations. It explodes the player's car once that car falls well below the
 * screen. stopAI unregisters the handler and stops the enemy.
 */
package com.cylarel.gangsters.cars;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.loading.LoadingBaseGameActivity;
import com.cylarel.gangsters.player.Player;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.extension.physics.box2d.util.constants.PhysicsConstants;

public class CarAI {
	private final GangstersActivity activity;

	private final Car enemyCar;

	private final Car myCar;

	private IUpdateHandler aiTimerHandler;

	public CarAI(final GangstersActivity activity, final Car enemyCar) {
		this.activity = activity;
		this.enemyCar = enemyCar;
		// Captured once, so a car the activity installs later is not followed.
		this.myCar = this.activity.getCar();
		this.initAI();
	}

	public void initAI() {
		// Unregistering the previous handler first keeps a repeated initAI from leaving it running.
		activity.getScene().unregisterUpdateHandler(aiTimerHandler);
		aiTimerHandler = new IUpdateHandler() {
			@Override
			public void onUpdate(final float pSecondsElapsed) {
				final int aggressionType = ((IEnemyCar) enemyCar).getAggressionType();
				if (1 < aggressionType && myCar != null) {
					doDriveWithAI();
				}
				if (enemyCar.getGun() != null && !enemyCar.isExplosed()
						&& enemyCar.isActive() && myCar != null
						&& !myCar.isExplosed()) {
					doShoot();
				} else {
					if (enemyCar != null) {
						for (final Player player : enemyCar.getPlayers()) {
							if (player != null && player.getGun() != null
									&& player.getArmSprite() != null) {
								player.getArmSprite().stopGunFireAnimation();
							}
						}
					}
				}
				if (myCar != null && LoadingBaseGameActivity.CAMERA_HEIGHT * 1.5f < myCar.getCarSprite().getY()
						&& !myCar.isExplosed()) {
					// the car fell far below the screen
					myCar.explose();
				}
			}

			@Override
			public void reset() {
			}
		};

		activity.getScene().registerUpdateHandler(aiTimerHandler);
	}

	public void doDriveWithAI() {
		// This checks the activity's current car, not the stored myCar.
		if (activity.getCar().isExplosed()) {
			enemyCar.slowingDown();
		} else if (6.25f < enemyCar
				.distance(myCar) && !enemyCar.isNeedReverse(myCar)) {
			enemyCar.accelerate();
		} else if (enemyCar.distance(myCar) <= 6.25f
				&& enemyCar.isNeedReverse(myCar)) {
			enemyCar.brake();
		} else if (6.25f < enemyCar
				.distance(myCar) && enemyCar.isNeedReverse(myCar)) {
			enemyCar.reverse();
		} else if (enemyCar.distance(myCar) <= 6.25f
				&& !enemyCar.isNeedReverse(myCar)
				&& enemyCar.getMotorSpeed() < myCar.getMotorSpeed() - 10.0f) {
			enemyCar.slowingDown();
		} else {
			enemyCar.brake();
		}
	}

	private void doShoot() {
		// Fires within three quarters of the screen width, converted to meters.
		if (enemyCar.distance(myCar) < LoadingBaseGameActivity.CAMERA_WIDTH * .75f
				/ PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT
				&& !myCar.isExplosed()) {
			enemyCar.shootToCar(myCar);
		}
	}

	public void stopAI() {
		activity.getScene().unregisterUpdateHandler(aiTimerHandler);
		enemyCar.stop();
	}
}
