// Stand-in for AndEngine (not served by any registry): a node of the scene tree.
package org.andengine.entity;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;

/**
 * Declares only part of AndEngine's IEntity, which also has members such as setY, getChildByTag
 * and sortChildren.
 */
public interface IEntity {

	boolean hasParent();

	IEntity getParent();

	void setParent(IEntity pParent);

	float getX();

	float getY();

	void setX(float pX);

	void setPosition(float pX, float pY);

	void setPosition(IEntity pOtherEntity);

	float getRotation();

	void setRotation(float pRotation);

	void setRotationCenter(float pRotationCenterX, float pRotationCenterY);

	void setScale(float pScale);

	float getAlpha();

	void setAlpha(float pAlpha);

	boolean isVisible();

	void setVisible(boolean pVisible);

	int getTag();

	void setTag(int pTag);

	int getChildCount();

	IEntity getChildByIndex(int pIndex);

	void attachChild(IEntity pEntity);

	boolean detachChild(IEntity pEntity);

	void detachChildren();

	boolean detachSelf();

	void onAttached();

	void onDetached();

	void registerEntityModifier(IEntityModifier pEntityModifier);

	void registerUpdateHandler(IUpdateHandler pUpdateHandler);

	boolean unregisterUpdateHandler(IUpdateHandler pUpdateHandler);

	void onUpdate(float pSecondsElapsed);

	float[] convertLocalToSceneCoordinates(float pX, float pY);

	float[] convertSceneToLocalCoordinates(float pX, float pY);
}
