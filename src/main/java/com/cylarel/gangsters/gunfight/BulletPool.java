/*
 * Owns a fixed set of projectile sprites for one gun and fires them round-robin. Each shoot call
 * checks ammo, spreads the pellets around the shot angle and launches successive sprites starting
 * at index. It then spends one round, plays the gun sound and advances index. The car overload
 * does this for each non-null player with a body; the player overload does it for one player.
 * destroyBulletPool releases the sprites and empties the list.
 */
package com.cylarel.gangsters.gunfight;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.cars.Car;
import com.cylarel.gangsters.gameservice.GangsterGame;
import com.cylarel.gangsters.player.Player;

import java.util.List;
import java.util.Random;
import java.util.Vector;

public class BulletPool {

	private int index;
	private final GangstersActivity activity;
	private final Gun gun;
	private final List<Bullet> bulletList;

	public BulletPool(GangstersActivity pActivity, Gun pGun, boolean isQuest) {

		this.index = 0;
		this.activity = pActivity;
		this.gun = pGun;

		// Pool size is AMMO_MAX_COUNT for this gun type; the grenade gun gets GrenadeBullet
		// sprites and all others get GunBullet. This reads gun.getIndex(), so the Gun must set its
		// index first.
		bulletList = new Vector<Bullet>(GangsterGame.AMMO_MAX_COUNT[gun.getIndex()]);

		for (int i = 0; i < GangsterGame.AMMO_MAX_COUNT[gun.getIndex()]; i++) {

			bulletList.add(gun.getIndex() == Gun.GunType.GRENADE.getValue() ? new GrenadeBullet(activity, isQuest) : 
				new GunBullet(activity, isQuest));
		}
	}

	public void shoot(final Car car, Shoot shoot) {

		for(final Player player : car.getPlayers()) {

			if (player == null || player.getBody() == null)
				continue;

			// A drivable car draws from the game-wide ammo count, otherwise from the gun's own;
			// the same source is decremented below.
			int ammo = car.isDrivable() ? activity.getGangsterGame().getAmmo() : gun.getAmmo(); 
			if (ammo > 0) {

				final Random rand = new Random();

				int numberOfBullets = shoot.getNumberOfBullets();
				float angle = shoot.getAngle();
				// The start angle is pulled back by 0.01 per pellet and each pellet then adds
				// SHOTGUN_DISTORTION, so five pellets at angle a fly at a-0.03, a-0.01, a+0.01,
				// a+0.03 and a+0.05.
				if(1 < numberOfBullets)
					angle -= 0.02f * numberOfBullets / 2f;

				for (int i = 0; i < numberOfBullets; i++) {

					// Shotgun pellets get a random x offset in [-50, 50) pixels at the target end.
					final float shift = gun.getIndex() == Gun.GunType.SHOTGUN.getValue() ? 100f * rand.nextFloat() + -50f : 0;
					if(1 < numberOfBullets)
						angle += Gun.SHOTGUN_DISTORTION;

					// Pellets past the end of the list wrap to its start, so a multi-pellet shot
					// near the end fires them all.
					if(!bulletList.isEmpty()) {
						Bullet b = bulletList.get((index + i) % bulletList.size());
						b.shoot(car, shoot, shift, angle);
					}
				}

				gun.getPlayer().showFire(angle);

				if(car.isDrivable()) {
					activity.getGangsterGame().addAmmo(-1);
				} else {
					gun.addAmmo(-1);
				}
				gun.playGunSound();

				// index moves by one per shot, not per pellet, and a shot with no ammo resets it
				// to 0.
				index++;
				if (bulletList.size() <= index) {
					index = 0;
				}

			} else 
				index = 0;
		}
	}

	public void shoot(final Player player, Shoot shoot) {

		if (gun.getAmmo() > 0) {

			final Random rand = new Random();

			int numberOfBullets = shoot.getNumberOfBullets();
			float angle = shoot.getAngle();
			if(1 < numberOfBullets)
				angle -= 0.02f * numberOfBullets / 2f;

			for (int i = 0; i < numberOfBullets; i++) {

				final float shift = gun.getIndex() == Gun.GunType.SHOTGUN.getValue() ? 100f * rand.nextFloat() + -50f : 0;
				if(1 < numberOfBullets)
					angle += Gun.SHOTGUN_DISTORTION;

				if(!bulletList.isEmpty()) {
					Bullet b = bulletList.get((index + i) % bulletList.size());
					b.shoot(player, shoot, shift, angle);
				}
			}

			gun.getPlayer().showFire(angle);

			gun.addAmmo(-1);
			gun.playGunSound();

			index++;
			if (bulletList.size() <= index) {
				index = 0;
			}

		} else 
			index = 0;
	}


	public void destroyBulletPool() {

		for (Bullet b : bulletList) {
			if(b != null) {
				b.setVisible(false);
				b.destroyBullet();
			}
		}
		// The list empties at once while disposal runs later on the update thread; the isEmpty
		// checks in shoot cover a cleared pool.
		bulletList.clear();	
	}

	public List<Bullet> getBulletList() {
		return bulletList;
	}
}
