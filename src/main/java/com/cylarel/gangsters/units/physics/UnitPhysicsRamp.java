/*
 * A static triangular ground piece tagged "GROUND", drawn from a numbered ramp texture. Its shape
 * is mirrored when reverse is true.
 */
package com.cylarel.gangsters.units.physics;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.cylarel.gangsters.GangstersActivity;

import org.andengine.entity.shape.IAreaShape;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.extension.physics.box2d.util.constants.PhysicsConstants;

public class UnitPhysicsRamp extends UnitPhysics {

	public UnitPhysicsRamp(GangstersActivity activity, int x, int y, int type) {
		// Passes reverse = false and -1 to the superclass.
		super(activity, x, y, "mRampSprite" + type + ".png", false, -1);
	}
	
	public UnitPhysicsRamp(GangstersActivity activity, int x, int y, int type, boolean reverse) {
		super(activity, x, y, "mRampSprite" + type + ".png", reverse, -1);
		// Flipping the sprite matches the mirrored vertices that createBody picks from the same
		// reverse flag.
		if(reverse) getSprite().setFlippedHorizontal(true);
	}
	
	@Override
	public Body createBody(PhysicsWorld world, IAreaShape sprite) {
		// Half extents in meters. A 64 × 32 px sprite gives 32 px and 16 px, each divided by the
		// pixel-to-meter ratio.
		float halfWidth = sprite.getWidthScaled() * .5f / PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;
        float halfHeight = sprite.getHeightScaled() * .5f / PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;

        // Both triangles keep the whole +halfHeight edge. The third corner, at −halfHeight, sits
        // at +halfWidth normally and at −halfWidth when reversed, which mirrors the slope.
        final Vector2[] vertices = reverse ? new Vector2[] {new Vector2(-halfWidth, -halfHeight), new Vector2(halfWidth, halfHeight),
                new Vector2(-halfWidth, +halfHeight) } : new Vector2[] {new Vector2(halfWidth, -halfHeight), new Vector2(halfWidth, halfHeight),
                new Vector2(-halfWidth, +halfHeight) };

        Body body = PhysicsFactory.createPolygonBody(world, sprite, vertices, BodyDef.BodyType.StaticBody, GROUND_FIXTURE_DEF);
        body.setUserData("GROUND");

        return body;
	}
}
