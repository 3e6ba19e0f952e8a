/*
 * Car that tows a lumber trailer. After createCar builds the tractor, the constructor creates the
 * trailer, ties the two bodies with a stiff distance joint, and then resets the tractor's mass
 * with its centre at x 118. Exploding the tractor also explodes the trailer. The reported centre X
 * is the trailer's centre plus half the tractor sprite width. The plato index from the settings is
 * copied into a static that all instances share.
 */
package com.cylarel.gangsters.cars;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.joints.DistanceJointDef;
import com.cylarel.gangsters.GangstersActivity;

import org.andengine.entity.scene.Scene;
import org.andengine.extension.physics.box2d.util.constants.PhysicsConstants;

public class LumberTracktor extends Car {
	public static int PLATO_INDEX;
	
	private LumberTrailer trailer;
	private GangstersActivity activity;
	
	public LumberTracktor(GangstersActivity activity) {
		this(activity, -1, -1, true, activity.getScene());
	}
	
	public LumberTracktor(GangstersActivity activity, int x, int y, boolean isDrivable, Scene scene) {
		super(activity, x, y, isDrivable, scene);
		this.activity = activity;
		
		createCar();
				
		this.trailer = new LumberTrailer(activity, this, scene);
		addTrailer(this.trailer);
		
		setCarMass(getCarSettings().getMass(), 118.0f, getCarSettings().getCenterY());
		
		PLATO_INDEX = getCarSettings().getPlatoIndex();
	}
	
	private void addTrailer(LumberTrailer trailer) {
		int menuCarMultiplier = isMenuCar() ? 2 : 1;
		Body carBody = this.getCarBody();
		DistanceJointDef distJointDef = new DistanceJointDef();
		// Anchor offsets are pixel values converted to metres by the default ratio. Menu cars
		// double them, so 20 px becomes 40 px.
		Vector2 bodyAnchor = new Vector2(carBody.getPosition().x + (menuCarMultiplier*20/PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT), carBody.getPosition().y + (menuCarMultiplier*56/PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT));
		Vector2 trailerAnchor = new Vector2(trailer.getTrailerBody().getPosition().x + (menuCarMultiplier * 170/PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT), trailer.getTrailerBody().getPosition().y + (menuCarMultiplier*69/PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT));
		distJointDef.initialize(trailer.getTrailerBody(), carBody, trailerAnchor, bodyAnchor);
		// Zero length with a high frequency and damping holds the two anchors together as a
		// near-rigid hitch.
		distJointDef.length = 0;
		distJointDef.collideConnected = true;
		distJointDef.frequencyHz = 54;
		distJointDef.dampingRatio = 50;
		activity.getPhysicsWorld().createJoint(distJointDef);
	}
	
	@Override
	public void explose() {
		super.explose();
		if (trailer != null) trailer.exploseTrailer();
	}
	
	public void removeTrailer() {
		this.trailer.destroyTrailer(false);
	}
	
	public LumberTrailer getTrailer() {
		return this.trailer;
	}

	@Override
	public void destroyCarSpritesAndStopAI() {
		super.destroyCarSpritesAndStopAI();
	}
	
	@Override
	public float getCenterX() {
		return getTrailer().getCenterX() + getCarSprite().getWidth() * 0.5f;
	}
}
