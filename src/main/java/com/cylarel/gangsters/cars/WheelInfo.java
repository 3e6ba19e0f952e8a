/*
 * Precomputes wheel positions and Box2D fixture definitions from a vehicle's CarSettings; all work
 * happens in the constructor, and the getters only read the stored values by index.
 */
package com.cylarel.gangsters.cars;

import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.MassData;

import java.util.Arrays;

import org.andengine.extension.physics.box2d.PhysicsFactory;

public class WheelInfo {

	private MassData md;
	private FixtureDef[] whellFixtureDefs;
	private int[] x;
	private int y;

	/**
	 * Non-menu lumber trailers add 7 to the wheel y. Menu vehicles double every position, e.g.
	 * wheel x 40 becomes 80 and y 10 becomes 20.
	 */
	public WheelInfo(IVehicle vehicle) {
		int additionalY = 0;
		if(vehicle instanceof LumberTrailer && !vehicle.isMenuCar())
			additionalY = 7;
		whellFixtureDefs = new FixtureDef[3];
		// Copying keeps the scaling below from altering the settings' own array.
		x = Arrays.copyOf(vehicle.getCarSettings().getWheelXs(), vehicle
				.getCarSettings().getWheelXs().length);
		y = vehicle.getCarSettings().getWheelY()+additionalY;
		float[] densities = vehicle.getCarSettings().getDensities();
		float[] frictions = vehicle.getCarSettings().getFrictions();

		int multiplerValue = vehicle.isMenuCar() ? 2 : 1;

		for (int i = 0; i < x.length; i++) {
			x[i] *= multiplerValue;
		}
		y *= multiplerValue;

		// collision category depends on whether the vehicle is player-driven
		int categoryBit = vehicle.isDrivable() ? 2 : 4;
		int maskBit = 151;

		// Exactly three fixtures are built, so the density and friction arrays need at least three
		// entries and getWheelFixture accepts only indexes 0 to 2; each fixture has elasticity 0,
		// is not a sensor, and uses group 0.
		for (int i = 0; i < whellFixtureDefs.length; i++) {
			whellFixtureDefs[i] = PhysicsFactory.createFixtureDef(
					densities[i], 0, frictions[i], false, (short) categoryBit,
					(short) maskBit, (short) 0);
		}
	}

	public FixtureDef getWheelFixture(int wheelIndex) {
		return whellFixtureDefs[wheelIndex];
	}

	public int getX(int wheelIndex) {
		return x[wheelIndex];
	}

	public int getY() {
		return y;
	}

	public MassData getMassData() {
		return md;
	}

}
