/*
 * Common queries a vehicle answers about its position, physics body, scene, upgrades and settings,
 * and whether it is a menu or drivable car.
 */
package com.cylarel.gangsters.cars;

import com.badlogic.gdx.physics.box2d.Body;

import org.andengine.entity.scene.Scene;

public interface IVehicle {
	public float getX();
	public float getY();
	public int getWheelCount();
	public Scene getScene();
	public CarUpgrade getUpgrade();
	public Body getCarBody();
	public boolean isMenuCar();
	public boolean isDrivable();
	public CarSettings getCarSettings();
}
