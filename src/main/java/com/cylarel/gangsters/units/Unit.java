/*
 * Base class for on-screen units. The constructor creates an animated sprite from a tiled region
 * at the given position and attaches it to the activity's scene. The unit keeps only a weak
 * reference to the sprite, so the scene's child list is what keeps it alive. destroySprite
 * detaches and disposes the sprite later, on the update thread.
 */
package com.cylarel.gangsters.units;

import com.badlogic.gdx.physics.box2d.Body;
import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.loading.LoadingBaseGameActivity;

import java.lang.ref.WeakReference;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;

public abstract class Unit implements IUnit {
	
	/**
	 * Stays -1 until a subclass assigns a type.
	 */
	protected int type = -1;
	
	protected GangstersActivity activity;

	protected int CAMERA_WIDTH;
	protected int CAMERA_HEIGHT;	
	
	protected int x;
	protected int y;

	/**
	 * Set to null once the sprite is destroyed; after that, getSprite returns null.
	 */
	protected WeakReference<AnimatedSprite> sprite;
	
	public Unit(GangstersActivity  vGangstersActivity ,int vX, int vY, ITiledTextureRegion vTextureRegion){

		activity=vGangstersActivity ;
		x=vX;
		y=vY;
		
		AnimatedSprite animatedSprite = new AnimatedSprite(vX , vY, vTextureRegion,activity.getVertexBufferObjectManager());
		this.sprite = new WeakReference<AnimatedSprite>(animatedSprite);
		
		this.getSprite().setZIndex(0);
		this.getSprite().setCullingEnabled(true);
		activity.getScene().attachChild( this.getSprite());
		CAMERA_WIDTH=LoadingBaseGameActivity.CAMERA_WIDTH;
		CAMERA_HEIGHT=LoadingBaseGameActivity.CAMERA_HEIGHT;
	}		

	@Override
	public Sprite getSprite(){
		if(this.sprite!= null){
			return this.sprite.get();
		}
		return null;
	}
	public int getType() {
		return type;
	}
	@Override
	public Body getBody(){
		return null;
	}
	
	@Override
	public void destroyUnit() {
	    destroySprite();
	}
	public void destroySprite(){
		
		// Running on the update thread means the sprite is not detached while the engine is
		// updating the scene. The null checks make a second call, or a call after the sprite is
		// gone, do nothing.
		activity.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
			    if(sprite!=null && Unit.this.getSprite()!=null){
			        Unit.this.getSprite().clearUpdateHandlers();
			        Unit.this.getSprite().detachSelf();
                    if(!Unit.this.getSprite().isDisposed()){
                        Unit.this.getSprite().dispose();
                    }
                    sprite=null;
			    }
			}
		});

	}
	
	/**
	 * Reads the sprite's current position, not the x and y fields fixed at construction, so it
	 * needs a sprite that has not been destroyed.
	 */
	public float getX(){
		return getSprite().getX();
	}
	public float getY(){
		return getSprite().getY();
	}
}
