/*
 * A traffic light that blocks traffic when red and lets it through when green by deactivating its
 * body, optionally paired with a switcher that mirrors its colour. Passing -1 for both switcher
 * coordinates creates no switcher. Otherwise the switcher is built and added to the activity's
 * unit and physics-unit lists, and destroyUnit removes it from them.
 */
package com.cylarel.gangsters.units.physics;

import com.badlogic.gdx.physics.box2d.Body;
import com.cylarel.gangsters.GangstersActivity;

import org.andengine.entity.shape.IAreaShape;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsWorld;

public class UnitPhysicsTrafficLight extends UnitPhysics {

	private UnitPhysicsSwitcher unitPhysicsSwitcher;

	public UnitPhysicsTrafficLight(GangstersActivity activity, int x, int y) {
		this(activity, x, y, -1, -1);
	}

	public UnitPhysicsTrafficLight(GangstersActivity activity, int x, int y, int switcherX, int switcherY) {
		super(activity, x, y, "trafficlights.png");
		getSprite().setZIndex(1);

		// A switcher is made only when both coordinates differ from -1.
		if (switcherX != -1 && switcherY != -1) {
			unitPhysicsSwitcher = new UnitPhysicsSwitcher(activity, this, switcherX, switcherY);
			unitPhysicsSwitcher.getSprite().setZIndex(1);
			activity.getUnits().add(unitPhysicsSwitcher);
			activity.getPhysicsUnits().add(unitPhysicsSwitcher);
		}
	}

	@Override
	public Body createBody(PhysicsWorld physicsWorld, IAreaShape shapeToAttch) {
		final Body trafficLightBody = activity.getPhysicsEditorShapeLibrary().createBody("trafficlights", getSprite(),
				activity.getPhysicsWorld());
		trafficLightBody.setUserData("STATIC");
		return trafficLightBody;
	}

	@Override
	public void destroyUnit() {
		super.destroyUnit();
		if (unitPhysicsSwitcher != null) {
			unitPhysicsSwitcher.destroyUnit();
		}
		activity.getUnits().remove(unitPhysicsSwitcher);
		activity.getPhysicsUnits().remove(unitPhysicsSwitcher);
	}

	private void switchTrafficLight(boolean green) {
		((AnimatedSprite) getSprite()).stopAnimation(green ? 1 : 0);
		// Green deactivates the body so nothing collides with it, and red activates it again.
		getBody().setActive(!green);
	}

	public void switchTrafficLightToGreen() {
		switchTrafficLight(true);
		// The switcher is updated after the light so both show the same colour.
		if (unitPhysicsSwitcher != null) {
			unitPhysicsSwitcher.switchButtonLightToGreen();
		}
	}

	public void switchTrafficLightToRed() {
		switchTrafficLight(false);
		if (unitPhysicsSwitcher != null) {
			unitPhysicsSwitcher.switchButtonLightToRed();
		}
	}

	public boolean isGreen() {
		return ((AnimatedSprite) getSprite()).getCurrentTileIndex() == 1;
	}

	public UnitPhysicsSwitcher getUnitPhysicsSwitcher() {
		return unitPhysicsSwitcher;
	}
}
