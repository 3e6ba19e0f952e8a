/*
 * A button unit tied to a traffic light, whose two-tile animated sprite shows red on tile 0 and
 * green on tile 1. Its body comes from the PhysicsEditor shape named switcher and is tagged
 * SWITCHER. Changing colour only swaps the tile on show and leaves the body as it is.
 */
package com.cylarel.gangsters.units.physics;

import com.badlogic.gdx.physics.box2d.Body;
import com.cylarel.gangsters.GangstersActivity;

import org.andengine.entity.shape.IAreaShape;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsWorld;

public class UnitPhysicsSwitcher extends UnitPhysics {

	private UnitPhysicsTrafficLight unitPhysicsTrafficLight;

	public UnitPhysicsSwitcher(GangstersActivity activity, UnitPhysicsTrafficLight unitPhysicsTrafficLight, int x,
			int y) {
		super(activity, x, y, "switcher.png");
		this.unitPhysicsTrafficLight = unitPhysicsTrafficLight;
	}

	@Override
	public Body createBody(PhysicsWorld physicsWorld, IAreaShape shapeToAttch) {
		final Body switcherBody = activity.getPhysicsEditorShapeLibrary().createBody("switcher", shapeToAttch,
				activity.getPhysicsWorld());
		switcherBody.setUserData("SWITCHER");
		return switcherBody;
	}

	private void switchButton(boolean green) {
		((AnimatedSprite) getSprite()).stopAnimation(green ? 1 : 0);
	}

	public void switchButtonLightToGreen() {
		switchButton(true);
	}

	public void switchButtonLightToRed() {
		switchButton(false);
	}

	public UnitPhysicsTrafficLight getUnitPhysicsTrafficLight() {
		return unitPhysicsTrafficLight;
	}

	public boolean isRed() {
		return ((AnimatedSprite) getSprite()).getCurrentTileIndex() == 0;
	}
}
