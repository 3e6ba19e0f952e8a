// Stand-in for AndEngine's Box2D extension (PhysicsConstants): plain, on libGDX Box2D.
package org.andengine.extension.physics.box2d.util.constants;

public interface PhysicsConstants {
	/** Pixels per physics metre. */
	public static final float PIXEL_TO_METER_RATIO_DEFAULT = 32.0f;
}
