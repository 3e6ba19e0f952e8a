/*
 * A unit that can be loaded and destroyed as cargo.
 */
package com.cylarel.gangsters.cargo;

import com.badlogic.gdx.physics.box2d.Body;
import com.cylarel.gangsters.units.IUnit;

public interface ICargo extends IUnit {

	void destroyCargo();
	
	@Override
	Body getBody();
}
