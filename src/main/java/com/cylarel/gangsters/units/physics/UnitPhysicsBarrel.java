/*
 * Wooden barrel that breaks into debris. createBody builds an eight-sided dynamic polygon around
 * the sprite's centre with the DIN fixture, tags it "WOOD" and fixes its mass.
 */
package com.cylarel.gangsters.units.physics;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.MassData;
import com.cylarel.gangsters.GangstersActivity;

import org.andengine.entity.shape.IAreaShape;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.extension.physics.box2d.util.constants.PhysicsConstants;

public class UnitPhysicsBarrel extends UnitBreakablePhysics {

    /** #### Constructor #### **/
	public UnitPhysicsBarrel(GangstersActivity activity, int x, int y) {
		super(activity, x, y, "woodbarrel.png");
	}
	
	/** #### Overridden Methods #### **/
	@Override
	public Body createBody(PhysicsWorld physicsWorld, IAreaShape shape) {
		// Half the scaled sprite size in metres. The vertices below are relative to the body
		// centre, so the outline is 1 m across starting at -mWidth and 1.5 m tall starting at
		// -mHeight. Its corners are cut 0.125 m sideways and 0.5 m vertically. With a 32 by 48 px
		// sprite at 32 px per metre, x runs from -0.5 to 0.5 and y from -0.75 to 0.75.
		float mWidth = shape.getWidthScaled() * 0.5f / PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;
		float mHeight = shape.getHeightScaled() * 0.5f / PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;
		float x1 = 0f + 0.125f - mWidth;
		float y1 = 0f - mHeight;
		float x2 = 1f - 0.125f - mWidth;
		float y2 = y1;
		float x3 = 1f - mWidth;
		float y3 = .5f - mHeight;
		float x4 = x3;
		float y4 = 1f - mHeight;
		float x5 = x2;
		float y5 = 1.5f - mHeight;
		float x6 = x1;
		float y6 = y5;
		float x7 = 0f - mWidth;
		float y7 = y4;
		float x8 = x7;
		float y8 = y3;
		
		Body b = PhysicsFactory.createPolygonBody(physicsWorld, shape, new Vector2[] {
				new Vector2(x1, y1), new Vector2(x2, y2), new Vector2(x3, y3), new Vector2(x4, y4), new Vector2(x5, y5),
				new Vector2(x6, y6), new Vector2(x7, y7), new Vector2(x8, y8) }, BodyDef.BodyType.DynamicBody, DIN_FIXTURE_DEF);
		b.setUserData("WOOD");

		// Replaces the density-derived mass with mass 1 and inertia 1. The rain step in
		// UnitPhysics runs after createBody and would halve both to 0.5.
		MassData data = new MassData();
		data.I = 1;
		data.mass = 1;
		b.setMassData(data);

		return b;
	}
}
