/*
 * Loads per-vehicle physics and layout values from an XML asset under "cars/" named after the
 * vehicle's class simple name, for example PickupCar.xml. The constructor runs readXML at once,
 * and the attributes of a "car" element fill the fields through the setters. A load failure is
 * only logged, which leaves numeric fields at zero and arrays null, so their getters then throw
 * NullPointerException.
 */
package com.cylarel.gangsters.cars;

import android.util.Log;

import com.cylarel.gangsters.GangstersActivity;

import org.andengine.entity.IEntity;
import org.andengine.util.SAXUtils;
import org.andengine.util.level.IEntityLoader;
import org.andengine.util.level.LevelLoader;
import org.xml.sax.Attributes;

public class CarSettings {

	/**
	 * Back light position as [x, y], filled from "backlightcoord".
	 */
	private int backLights[];

	/**
	 * Three wheel densities, filled from "wheeldensity".
	 */
	private float[] densities;

	private float[] frictions;

	/**
	 * Front light position as [x, y], filled from "frontlightcoord".
	 */
	private int frontLights[];

	/**
	 * One x value per wheel; its length is the wheel count.
	 */
	private int wheelX[];

	private float rotatespeed;

	private float angularDamping;

	private float springLimit;

	/** This car class */
	private final IVehicle vehicle;

	private int forceDown;

	private String name;

	private int mass;

	private int wheelY;

	private int centerY;

	private String bodyName;

	private int platoIndex;

	private final GangstersActivity activity;

	public CarSettings(final GangstersActivity activity, final IVehicle vehicle) {
		this.activity = activity;
		this.vehicle = vehicle;
		readXML();
	}
	
	private void readXML() {
		final String carName = vehicle.getClass().getSimpleName();

		final String carProperties = carName + ".xml";

		final LevelLoader levelLoader = new LevelLoader();
		levelLoader.setAssetBasePath("cars/");

		// The root element gets a loader that creates no entity and reads nothing.
		levelLoader.registerEntityLoader("cars", new IEntityLoader() {

			@Override
			public IEntity onLoadEntity(final String pEntityName,
					final Attributes pAttributes) {

				return null;
			}
		});

		levelLoader.registerEntityLoader("car", new IEntityLoader() {

			@Override
			public IEntity onLoadEntity(final String pEntityName,
					final Attributes pAttributes) {

				// Each attribute is required. A missing one throws and ends parsing, and fields
				// set before it keep their values.
				CarSettings.this.setName(SAXUtils.getAttributeOrThrow(
						pAttributes, "name"));
				CarSettings.this.setAngularDamping(SAXUtils
						.getFloatAttributeOrThrow(pAttributes, "angulardamping"));

				final String backLightCoord = SAXUtils.getAttributeOrThrow(
						pAttributes, "backlightcoord");
				// Coordinates are "x,y", so "12,34" gives x 12 and y 34. A value without a comma
				// or with a non-integer part throws, which the catch below logs.
				final int x = Integer.parseInt(backLightCoord.split(",")[0]);
				final int y = Integer.parseInt(backLightCoord.split(",")[1]);
				CarSettings.this.setBackLight(x, y);
				CarSettings.this.setBodyName(SAXUtils.getAttributeOrThrow(
						pAttributes, "bodyname"));
				CarSettings.this.setCenterY(SAXUtils.getIntAttributeOrThrow(
						pAttributes, "centery"));
				final int forceDown = SAXUtils.getIntAttributeOrThrow(
						pAttributes, "forcedown");

				final String frontLightCoord = SAXUtils.getAttributeOrThrow(
						pAttributes, "frontlightcoord");
				final int xF = Integer.parseInt(frontLightCoord.split(",")[0]);
				final int yF = Integer.parseInt(frontLightCoord.split(",")[1]);
				CarSettings.this.setForceDown(forceDown);
				CarSettings.this.setFrontLight(xF, yF);
				CarSettings.this.setMass(SAXUtils.getIntAttributeOrThrow(
						pAttributes, "mass"));
				CarSettings.this.setPlatoIndex(SAXUtils.getIntAttributeOrThrow(
						pAttributes, "platoindex"));
				CarSettings.this.setRotateSpeed(SAXUtils
						.getFloatAttributeOrThrow(pAttributes, "rotatespeed"));

				CarSettings.this.setSpringLimit(SAXUtils
						.getFloatAttributeOrThrow(pAttributes, "springlimit"));

				final String wheelDensity = SAXUtils.getAttributeOrThrow(
						pAttributes, "wheeldensity");
				// Needs at least three comma-separated floats, for example "1.0,0.5,0.5"; values
				// past the third are ignored.
				final float wheelDensity_1 = Float.parseFloat(wheelDensity
						.split(",")[0]);
				final float wheelDensity_2 = Float.parseFloat(wheelDensity
						.split(",")[1]);
				final float wheelDensity_3 = Float.parseFloat(wheelDensity
						.split(",")[2]);
				CarSettings.this.setDensity(wheelDensity_1, wheelDensity_2,
						wheelDensity_3);

				final String wheelFriction = SAXUtils.getAttributeOrThrow(
						pAttributes, "wheelfriction");
				final float wheelFriction_1 = Float.parseFloat(wheelFriction
						.split(",")[0]);
				final float wheelFriction_2 = Float.parseFloat(wheelFriction
						.split(",")[1]);
				final float wheelFriction_3 = Float.parseFloat(wheelFriction
						.split(",")[2]);
				CarSettings.this.setFriction(wheelFriction_1, wheelFriction_2,
						wheelFriction_3);

				final String wheelX = SAXUtils.getAttributeOrThrow(pAttributes,
						"wheelx");
				// Takes any number of comma-separated integers, so "20,80,140" gives three wheels.
				CarSettings.this.setWheelX(wheelX.split(","));
				CarSettings.this.setWheelY(SAXUtils.getIntAttributeOrThrow(
						pAttributes, "wheely"));

				return null;
			}
		});
		try {
			levelLoader.loadLevelFromAsset(activity.getAssets(), carProperties);
		} catch (final Exception e) {
			Log.e("racer", "Car XML load error: " + e.getMessage());
		}
	}

	protected void setForceDown(final int forceDown) {
		this.forceDown = forceDown;
	}

	public int getForceDown() {
		return forceDown;
	}

	public String getName() {
		return name;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public float getAngulardamping() {
		return angularDamping;
	}

	public void setAngularDamping(final float angularDamping) {
		this.angularDamping = angularDamping;
	}

	/**
	 * xy is 0 for x and 1 for y.
	 */
	public int getBackLight(final int xy) {
		return backLights[xy];
	}

	public void setBackLight(final int x, final int y) {
		// Allocated on the first call and overwritten in place afterwards.
		if (this.backLights == null) {
			this.backLights = new int[2];
		}

		this.backLights[0] = x;
		this.backLights[1] = y;
	}

	public String getBodyName() {
		return bodyName;
	}

	public void setBodyName(final String bodyName) {
		this.bodyName = bodyName;
	}

	public int getCenterY() {
		return this.centerY;
	}

	public void setCenterY(final int centerY) {
		this.centerY = centerY;
	}

	public float getDensity(final int index) {
		return densities[index];
	}

	public float[] getDensities() {
		// Returns the internal array, so writes through it change these settings.
		return this.densities;
	}

	public void setDensity(final float density1, final float density2,
			final float density3) {
		if (densities == null) {
			densities = new float[3];
		}

		densities[0] = density1;
		densities[1] = density2;
		densities[2] = density3;
	}

	public float getFriction(final int index) {
		return frictions[index];
	}

	public float[] getFrictions() {
		return this.frictions;
	}

	public void setFriction(final float friction1, final float friction2,
			final float friction3) {
		if (frictions == null) {
			frictions = new float[3];
		}

		frictions[0] = friction1;
		frictions[1] = friction2;
		frictions[2] = friction3;
	}

	public int getFrontLight(final int xy) {
		return frontLights[xy];
	}

	public void setFrontLight(final int x, final int y) {
		if (this.frontLights == null) {
			this.frontLights = new int[2];
		}

		this.frontLights[0] = x;
		this.frontLights[1] = y;
	}

	public int getMass() {
		return mass;
	}

	public void setMass(final int mass) {
		this.mass = mass;
	}

	public int getPlatoIndex() {
		return this.platoIndex;
	}

	public void setPlatoIndex(final int platoIndex) {
		this.platoIndex = platoIndex;
	}

	public float getRotateSpeed() {
		return this.rotatespeed;
	}

	public void setRotateSpeed(final float rotatespeed) {
		this.rotatespeed = rotatespeed;
	}

	public int getWheelX(final int index) {
		return wheelX[index];
	}

	public void setWheelX(final String[] wheelX) {
		this.wheelX = new int[wheelX.length];
		for (int i = 0; i < wheelX.length; i++) {
			// Values are not trimmed, so " 80" throws NumberFormatException.
			this.wheelX[i] = Integer.parseInt(wheelX[i]);
		}
	}

	public int getWheelY() {
		return this.wheelY;
	}

	public void setWheelY(final int wheely) {
		this.wheelY = wheely;
	}

	public int getWheelCount() {
		// Throws NullPointerException if no wheel positions were loaded.
		return this.wheelX.length;
	}
	
	public int[] getWheelXs() {
		return this.wheelX;
	}
	
	public float getSpringLimit() {
		return springLimit;
	}
	
	public void setSpringLimit(float springLimit) {
		this.springLimit = springLimit;
	}
}
