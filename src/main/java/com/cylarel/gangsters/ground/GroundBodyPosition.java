/*
 * Holds a Box2D body together with an x coordinate; both are set once and only read afterwards.
 */
package com.cylarel.gangsters.ground;

import com.badlogic.gdx.physics.box2d.Body;

public class GroundBodyPosition {
	private float x;
	private Body body;

	public GroundBodyPosition(Body body, float x) {
		this.x = x;
		this.body = body;
	}

	public float getX() {
		return x;
	}

	public Body getBody() {
		return body;
	}

}
