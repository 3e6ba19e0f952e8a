/*
 * A crane whose chain, three links longer through the base-class check, ends in a steel beam for
 * type 0 or a wooden beam otherwise. The beam is retagged "BEAMCRANE" and made dynamic so that it
 * hangs and swings.
 */
package com.cylarel.gangsters.units.physics;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.util.Utils;

import org.andengine.entity.sprite.Sprite;

public class UnitPhysicsCraneWithBeam extends UnitPhysicsCraneAbstract {
	/**
	 * Index into UnitPhysicsBeam.SIZES, used both for the width calculation and for the beam
	 * constructor.
	 */
	public static final int BEAM_SIZE = 1;
	
	/**
	 * Set while the superclass constructor runs. It has no initializer, so it is not reset
	 * afterwards.
	 */
	private UnitPhysicsBeam unitBeam;

	public UnitPhysicsCraneWithBeam(GangstersActivity activity, int x, int y, int type) {
		super(activity, x, y, 0, 0, type);
	}
	
	@Override
	protected void createHangingObject() {
		Sprite lastSprite = (Sprite) spriteList.get(spriteList.size() - 1);
		
		String textureName = type == 0 ? "steelbeam.png" : "woodbeam.jpg";
		
		int beamWidth = Utils.getSpriteDimensions(activity, "gfx/backgroundsrepeating/" + textureName).x;
		// Full beam width in pixels, the texture width times SIZES[1]. For example, 64 px × 3 =
		// 192.
		int beamX = beamWidth * UnitPhysicsBeam.SIZES[BEAM_SIZE];
		
		// Wood beams start an eighth of that width left of the last link (192 gives x − 24). Steel
		// beams are centred under it (x − 96).
		int dx = (int) (lastSprite.getX() - beamX * 0.125f);
		
		if(type == 0) {
			dx = (int) (lastSprite.getX() - beamX * 0.5f);
			
			unitBeam = new UnitPhysicsSteelBeam(activity, dx, (int) (lastSprite.getY() + lastSprite.getHeight()), BEAM_SIZE);
		}
		else unitBeam = new UnitPhysicsWoodBeam(activity, dx, (int) (lastSprite.getY() + lastSprite.getHeight()), BEAM_SIZE);
		
		unitBeam.getBody().setUserData("BEAMCRANE");
		
		spriteList.add(unitBeam.getSprite());
		bodyList.add(unitBeam.getBody());
		
		// Forced to dynamic here, whatever body type the beam class created, so the beam hangs
		// from the chain.
		unitBeam.getBody().setType(BodyDef.BodyType.DynamicBody);
	}

	@Override
	public void destroyUnit() {
		super.destroyUnit();
		
		if(unitBeam != null)
			unitBeam.destroyUnit();
	}

	@Override
	public Sprite getHangingObjectSprite() {
		return unitBeam.getSprite();
	}
	
	@Override
	public Body getBody() {
		return unitBeam.getBody();
	}
}
