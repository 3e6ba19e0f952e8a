/*
 * An explosive barrel that can also act as cargo. The constructor flag picks its body tag.
 * Destroying it as cargo removes it from the cargo store and the unit list, then sets it off.
 */
package com.cylarel.gangsters.units.physics;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.MassData;
import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.cargo.ICargo;

import org.andengine.entity.shape.IAreaShape;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;

public class UnitPhysicsExplosiveBarrel extends UnitExplosiblePhysics implements ICargo {
	private boolean isCargo;

	public UnitPhysicsExplosiveBarrel(GangstersActivity activity, int x, int y) {
		// A plain barrel, so its body ends up tagged "EXPBARREL".
		this(activity, x, y, false);
	}
	
	public UnitPhysicsExplosiveBarrel(GangstersActivity activity, int x, int y, boolean isCargo) {
		super(activity, x, y, "mExpBarrelSprite.png");
		this.isCargo = isCargo;
		getBody().setUserData(isCargo ? "EXPBARRELCARGO" : "EXPBARREL");
	}
	
	@Override
	public Body createBody(PhysicsWorld world, IAreaShape sprite) {
		Body body = PhysicsFactory.createBoxBody(world, sprite, BodyDef.BodyType.DynamicBody, DIN_FIXTURE_DEF);
        // Fresh mass data overrides the density-based mass with mass 1 and inertia 1.
        MassData massData = new MassData();
        massData.I = 1f;
        massData.mass = 1f;
        body.setMassData(massData);
        // This class implements ICargo, so the check is always true here; isCargo is not set yet
        // while the superclass constructor runs this, so the constructor sets the tag from it.
        body.setUserData(this instanceof ICargo ? "EXPBARRELCARGO" : "EXPBARREL");
        
        return body;
	}

	@Override
	public void destroyCargo() {
		// Both removals happen before explose(), so the barrel is already out of the cargo and
		// unit lists when the explosion runs.
		activity.getCargoPackingUp().removeCargo(this);
		activity.getUnits().remove(this);
		explose();
	}

	public boolean isCargo() {
		return isCargo;
	}

	/**
	 * Changes only the flag; the body tag stays as the constructor set it.
	 */
	public void setCargo(boolean isCargo) {
		this.isCargo = isCargo;
	}
}
