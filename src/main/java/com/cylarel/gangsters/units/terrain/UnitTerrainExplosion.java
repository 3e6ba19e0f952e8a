package com.cylarel.gangsters.units.terrain;

import com.badlogic.gdx.math.Vector2;
import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.cars.Car;
import com.cylarel.gangsters.units.IExplosible;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.util.constants.PhysicsConstants;

/**
 * One-shot explosion effect. Constructors convert a pixel entity position into meters, or accept a
 * meter-space vector, and the sprite starts hidden. explose plays the animation once at double
 * scale. When it finishes, the exploded unit is dropped from the game's lists, and a one-second
 * timer then destroys this effect. After the timer, the game ends if the player died; otherwise a
 * cargo explosion removes cargo 0.
 */
public class UnitTerrainExplosion extends UnitTerrain {
	
	private static final int EXPLOSION_SPEED = 75;
	
	/**
	 * Only changed through setExplosed; explose never touches it.
	 */
	private boolean isExplosed = false;
	private Vector2 vector;
	/**
	 * When true and the player survives, the delayed callback removes cargo 0.
	 */
	private boolean cargo;
	
	public UnitTerrainExplosion(final GangstersActivity activity) {
		// With a null vector the sprite stays at 0,0 until setXY is called.
		this(activity, (Vector2) null);
	}
	
	public UnitTerrainExplosion(final GangstersActivity activity, IEntity entity) {
		// Pixel coordinates are divided by the pixel-to-meter ratio. At a ratio of 32, an entity
		// at x = 320 gives 10 meters.
		this(activity, new Vector2(entity.getX()/PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT, entity.getY()/PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT), false);
	}
	
	public UnitTerrainExplosion(final GangstersActivity activity, Vector2 vector) {
		this(activity, vector, false);
	}

	public UnitTerrainExplosion(GangstersActivity activity,	Vector2 vector, boolean cargo) {
		super(activity, 0, 0, "mExplosionSprite.png");
		this.cargo = cargo;
		this.vector = vector;
		if (vector != null) { 
			setXY(vector);
		}
		// Hidden until the animation starts. This visibility also serves as the in-progress check
		// in explose.
		this.getSprite().setVisible(false);
		this.getSprite().setZIndex(6);
		
		activity.getScene().sortChildren(true);
	}

	public void setXY(Vector2 vector) {
		AnimatedSprite sprite = (AnimatedSprite)this.getSprite();
		// Converts meters back to pixels, centres the sprite horizontally and puts its bottom edge
		// on the point. Take vector (10, 5) at a ratio of 32 with a 128-pixel scaled sprite: x =
		// 320 - 64 = 256 and y = 160 - 128 = 32.
		float x = vector.x * PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT - sprite.getWidthScaled() / 2f;
		float y = vector.y * PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT - sprite.getHeightScaled();
		this.getSprite().setPosition(x, y);
	}
	
	public void explose(final IExplosible explosibleUnit, final boolean playerDead) {
		final AnimatedSprite mExplosionSprite = (AnimatedSprite)this.getSprite();
		mExplosionSprite.setUserData("EXPLOSIONSPRITE");
		
		// A visible sprite means this explosion is already playing, so a second call does nothing.
		if(mExplosionSprite.isVisible()) {
			return;
		}
		
		mExplosionSprite.setScale(2f);

		// 75 ms per frame, played once.
		mExplosionSprite.animate(EXPLOSION_SPEED, false, new AnimatedSprite.IAnimationListener() {

			@Override
			public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {
				mExplosionSprite.setVisible(true);				
			}

			@Override
			public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) { }

			@Override
			public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount) { }

			@Override
			public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
				mExplosionSprite.setVisible(false);
				// A non-repeating one-second timer that unregisters itself before acting.
				activity.getScene().registerUpdateHandler(new TimerHandler(1.0f, false, new ITimerCallback() {

					@Override
					public void onTimePassed(TimerHandler pTimerHandler) {
						activity.getScene().unregisterUpdateHandler(pTimerHandler);
						UnitTerrainExplosion.this.destroyUnit();
						if(playerDead) {													
							activity.gameOver(0);
							return;
						}
						if(cargo) {
							activity.getCargoPackingUp().removeCargo(0);}
						}
					}
				));
				
				// Runs right after the animation, without waiting for the timer. It is skipped
				// when the player died.
				if(explosibleUnit != null && !playerDead) {
					activity.getEnemyCars().remove(explosibleUnit);
					activity.getPhysicsUnits().remove(explosibleUnit);
					activity.getUnits().remove(explosibleUnit);
				}
				// The car is told its explosion finished, whether or not the player died.
				if(explosibleUnit instanceof Car) {
					((Car)explosibleUnit).setExplosedAnimFinished(true);
				}
			}
		});

	}
	
	public boolean isExplosed() {
		return isExplosed;
	}
	
	public void setExplosed(boolean b) {
		isExplosed = b;
	}
	
	public Vector2 getVector2() {
		return vector;
	}
}
