/*
 * A beam with one of the fixed lengths in UnitPhysicsBeam.SIZES, tagged STEELBEAM and horizontal
 * unless vertical is set.
 */
package com.cylarel.gangsters.units.physics;

import com.cylarel.gangsters.GangstersActivity;

public class UnitPhysicsSteelBeam extends UnitPhysicsBeam {

	public UnitPhysicsSteelBeam(GangstersActivity activity, int x, int y, int size) {
		this(activity, x, y, size, false);
	}

	public UnitPhysicsSteelBeam(GangstersActivity activity, int x, int y, int size, boolean vertical) {
		// size is an index into SIZES and must lie within that array.
		super(activity, x, y, UnitPhysicsBeam.SIZES[size], vertical, "STEELBEAM");
	}
}
