/*
 * A breakable physics crate that can be carried as cargo. Its body is a dynamic box built from
 * CARGO_FIXTURE_DEF, with fixed mass data and "CARGO" as user data. destroyCargo ties the crate to
 * the activity: it plays the cargo sound, takes the crate out of the packing list and the units
 * list, and shows debris.
 */
package com.cylarel.gangsters.cargo;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.MassData;
import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.units.physics.UnitBreakablePhysics;

import org.andengine.entity.shape.IAreaShape;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;

public class Cargo extends UnitBreakablePhysics implements ICargo {
	
	public Cargo(GangstersActivity pActivity, int pX, int pY,
			String pCargoTextureName) {
		super(pActivity, pX, pY, pCargoTextureName);
	}
	
	public Cargo(GangstersActivity pActivity, int pX, int pY) {
		// Defaults to the crate texture name, the same name CargoPackingUp.addCargoByIndex checks
		// before it picks this class.
		this(pActivity, pX, pY, "mCargoSprite.jpg");
	}
	
	@Override
	public Body createBody(PhysicsWorld physicsWorld, IAreaShape cargoSprite) {
		final Body cargoBody = PhysicsFactory.createBoxBody(physicsWorld,
				cargoSprite, BodyDef.BodyType.DynamicBody, CARGO_FIXTURE_DEF);
		// Mass data replaces what the fixture definition gave the box body; getMassData returns a
		// copy, so it is applied back with setMassData.
		final MassData massData = cargoBody.getMassData();
		massData.I = 1;
		massData.mass = 0.25f; // 0.25 kg
		cargoBody.setMassData(massData);
		// The same marker that CargoPackingUp puts on brick cargo bodies.
		cargoBody.setUserData("CARGO");
		return cargoBody;
	}
	
	@Override
	public void destroyCargo() {
		// The crate leaves both the packing list and the activity's units, so it stops counting
		// toward getCargoCount as soon as it breaks.
		activity.getGangsterSoundManager().playCargoSound();
		this.activity.getCargoPackingUp().removeCargo(this);
		showDebrisAnimation();
		activity.getUnits().remove(this);
	}
}
