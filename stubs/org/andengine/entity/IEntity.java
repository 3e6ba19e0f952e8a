// Stand-in for AndEngine's IEntity: plain, no GL.
package org.andengine.entity;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.IDisposable;

/**
 * Declares only part of AndEngine's IEntity, so methods such as setY exist on Entity but cannot be
 * called through this interface.
 */
public interface IEntity extends IUpdateHandler, IDisposable {
	float getX();

	float getY();

	void setX(float pX);

	void setPosition(float pX, float pY);

	float getRotation();

	void setRotation(float pRotation);

	void setScale(float pScale);

	void setScale(float pScaleX, float pScaleY);

	void setAlpha(float pAlpha);

	boolean isVisible();

	void setVisible(boolean pVisible);

	int getZIndex();

	Object getUserData();

	boolean hasParent();

	IEntity getParent();

	void setParent(IEntity pParent);

	void attachChild(IEntity pEntity);

	boolean detachChild(IEntity pEntity);

	boolean detachSelf();

	float[] getSceneCenterCoordinates();

	float[] convertLocalToSceneCoordinates(float pX, float pY);

	float[] convertSceneToLocalCoordinates(float pX, float pY);

	void registerEntityModifier(IEntityModifier pEntityModifier);
}
