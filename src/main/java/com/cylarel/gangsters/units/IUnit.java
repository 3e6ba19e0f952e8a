/*
 * Contract shared by game units: access to the sprite and physics body, plus teardown.
 */
package com.cylarel.gangsters.units;

import com.badlogic.gdx.physics.box2d.Body;

import org.andengine.entity.sprite.Sprite;

public interface IUnit{
	public Sprite getSprite();
	public Body getBody();
	public void destroyUnit();
}
