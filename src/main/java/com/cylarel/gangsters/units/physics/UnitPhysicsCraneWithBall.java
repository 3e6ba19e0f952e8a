/*
 * A crane whose chain ends in a demolition ball. After the ball is built, its body is moved to
 * (bx, by). The ball's body and sprite then stand in for the crane's in getBody,
 * getHangingObjectSprite and destroyUnit.
 */
package com.cylarel.gangsters.units.physics;

import com.badlogic.gdx.physics.box2d.Body;
import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.textures.Textures;

import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.util.constants.PhysicsConstants;
import org.andengine.opengl.texture.region.ITiledTextureRegion;

public class UnitPhysicsCraneWithBall extends UnitPhysicsCraneAbstract {
	/**
	 * Assigned while the superclass constructor runs. Because the field has no initializer, that
	 * value is not overwritten once super() returns.
	 */
	private UnitPhysicsDemolitionBall unitDemolitionBall;
	
	public UnitPhysicsCraneWithBall(GangstersActivity activity, int x, int y, int bx, int by, int type) {
		super(activity, x, y, bx, by, type);
	}
	
	@Override
	public void destroyUnit() {
		super.destroyUnit();
		
		// The ball's sprite was already in spriteList; this also runs the ball's own teardown.
		if(unitDemolitionBall != null)
			unitDemolitionBall.destroyUnit();
	}
	
	@Override
	protected void createHangingObject() {
		// The last shape added so far is the bottom chain link, because the base class builds the
		// chain before calling this.
		Sprite lastSprite = (Sprite) spriteList.get(spriteList.size() - 1);
		
		ITiledTextureRegion desmolitionBallTextureRegion = Textures.unitPhysicsTexturesHashTable.get("demolitionball.png");
		
		// Places the ball half its width left of the link's x, just below the link's bottom edge.
		int ballX = (int) (lastSprite.getX() - desmolitionBallTextureRegion.getWidth() * .5f);
		int ballY = (int) (lastSprite.getY() + lastSprite.getHeight());

		unitDemolitionBall = new UnitPhysicsDemolitionBall(activity, ballX, ballY);
		spriteList.add(unitDemolitionBall.getSprite());
		bodyList.add(unitDemolitionBall.getBody());
		
		// bx and by are in pixels. Dividing by the pixel-to-meter ratio gives the meter position
		// that setTransform needs, with angle 0.
		float b1PhysicsX = bx / PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;
		float b1PhysicsY = by / PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;
		unitDemolitionBall.getBody().setTransform(b1PhysicsX, b1PhysicsY, 0);
	}

	@Override
	public Sprite getHangingObjectSprite() {
		return unitDemolitionBall.getSprite();
	}
	
	@Override
	public Body getBody() {
		return unitDemolitionBall.getBody();
	}
}
