// Stand-in for AndEngine (not served by any registry): position, rotation, scale, tag, children and updates of a scene node.
package org.andengine.entity;

import java.util.ArrayList;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;

/**
 * Local to parent: scale about the scale centre, rotate (degrees, clockwise on the y-down screen)
 * about the rotation centre, then translate by x,y. Both centres are 0,0 for a bare entity.
 */
public class Entity implements IEntity {

	protected float mX;
	protected float mY;
	protected float mRotation;
	protected float mRotationCenterX;
	protected float mRotationCenterY;
	protected float mScaleX = 1;
	protected float mScaleY = 1;
	protected float mScaleCenterX;
	protected float mScaleCenterY;
	private float mAlpha = 1;
	private boolean mVisible = true;
	private int mTag;
	private IEntity mParent;
	private final ArrayList<IEntity> mChildren = new ArrayList<IEntity>();
	private final ArrayList<IEntityModifier> mEntityModifiers = new ArrayList<IEntityModifier>();
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();

	public Entity() {
		this(0, 0);
	}

	public Entity(float pX, float pY) {
		mX = pX;
		mY = pY;
	}

	@Override
	public boolean hasParent() {
		return mParent != null;
	}

	@Override
	public IEntity getParent() {
		return mParent;
	}

	@Override
	public void setParent(IEntity pParent) {
		mParent = pParent;
	}

	@Override
	public float getX() {
		return mX;
	}

	@Override
	public float getY() {
		return mY;
	}

	@Override
	public void setX(float pX) {
		mX = pX;
	}

	@Override
	public void setPosition(float pX, float pY) {
		mX = pX;
		mY = pY;
	}

	@Override
	public void setPosition(IEntity pOtherEntity) {
		setPosition(pOtherEntity.getX(), pOtherEntity.getY());
	}

	@Override
	public float getRotation() {
		return mRotation;
	}

	@Override
	public void setRotation(float pRotation) {
		mRotation = pRotation;
	}

	@Override
	public void setRotationCenter(float pRotationCenterX, float pRotationCenterY) {
		mRotationCenterX = pRotationCenterX;
		mRotationCenterY = pRotationCenterY;
	}

	@Override
	public void setScale(float pScale) {
		mScaleX = pScale;
		mScaleY = pScale;
	}

	@Override
	public float getAlpha() {
		return mAlpha;
	}

	@Override
	public void setAlpha(float pAlpha) {
		mAlpha = pAlpha;
	}

	@Override
	public boolean isVisible() {
		return mVisible;
	}

	@Override
	public void setVisible(boolean pVisible) {
		mVisible = pVisible;
	}

	@Override
	public int getTag() {
		return mTag;
	}

	@Override
	public void setTag(int pTag) {
		mTag = pTag;
	}

	@Override
	public int getChildCount() {
		return mChildren.size();
	}

	@Override
	public IEntity getChildByIndex(int pIndex) {
		return mChildren.get(pIndex);
	}

	@Override
	public void attachChild(IEntity pEntity) {
		if (pEntity.hasParent()) {
			throw new IllegalStateException("pEntity already has a parent: " + pEntity);
		}
		mChildren.add(pEntity);
		pEntity.setParent(this);
		pEntity.onAttached();
	}

	@Override
	public boolean detachChild(IEntity pEntity) {
		if (!mChildren.remove(pEntity)) {
			return false;
		}
		pEntity.setParent(null);
		pEntity.onDetached();
		return true;
	}

	@Override
	public void detachChildren() {
		for (IEntity child : new ArrayList<IEntity>(mChildren)) {
			detachChild(child);
		}
	}

	@Override
	public boolean detachSelf() {
		return mParent != null && mParent.detachChild(this);
	}

	@Override
	public void onAttached() {
	}

	@Override
	public void onDetached() {
	}

	/**
	 * A modifier already registered here, or one that has finished, is not added again.
	 */
	@Override
	public void registerEntityModifier(IEntityModifier pEntityModifier) {
		// AndEngine adds the modifier in every case, so registering one twice runs it twice there,
		// and a finished one is dropped on the next update.
		if (!pEntityModifier.isFinished() && !mEntityModifiers.contains(pEntityModifier)) {
			mEntityModifiers.add(pEntityModifier);
		}
	}

	@Override
	public void registerUpdateHandler(IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.add(pUpdateHandler);
	}

	@Override
	public boolean unregisterUpdateHandler(IUpdateHandler pUpdateHandler) {
		return mUpdateHandlers.remove(pUpdateHandler);
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		onManagedUpdate(pSecondsElapsed);
	}

	/**
	 * Runs the modifiers, then the update handlers, then every child's onUpdate, visible or not.
	 * Each pass goes over a copy, so attaching, detaching and (un)registering during it is safe:
	 * what was removed during the pass is skipped, what was added waits for the next one.
	 */
	protected void onManagedUpdate(float pSecondsElapsed) {
		if (!mEntityModifiers.isEmpty()) {
			for (IEntityModifier modifier : new ArrayList<IEntityModifier>(mEntityModifiers)) {
				modifier.onUpdate(pSecondsElapsed, this);
				if (modifier.isFinished()) {
					mEntityModifiers.remove(modifier);
				}
			}
		}
		if (!mUpdateHandlers.isEmpty()) {
			for (IUpdateHandler handler : new ArrayList<IUpdateHandler>(mUpdateHandlers)) {
				if (mUpdateHandlers.contains(handler)) {
					handler.onUpdate(pSecondsElapsed);
				}
			}
		}
		if (!mChildren.isEmpty()) {
			for (IEntity child : new ArrayList<IEntity>(mChildren)) {
				if (child.getParent() == this) {
					child.onUpdate(pSecondsElapsed);
				}
			}
		}
	}

	/**
	 * Returns a new array on each call, while AndEngine's two-argument form fills and returns one
	 * shared array that the next conversion overwrites.
	 */
	@Override
	public float[] convertLocalToSceneCoordinates(float pX, float pY) {
		final float[] parentXY = localToParent(pX, pY);
		return mParent == null ? parentXY : mParent.convertLocalToSceneCoordinates(parentXY[0], parentXY[1]);
	}

	/**
	 * Also a new array on each call, unlike the shared array AndEngine returns here.
	 */
	@Override
	public float[] convertSceneToLocalCoordinates(float pX, float pY) {
		final float[] parentXY = mParent == null ? new float[] { pX, pY } : mParent.convertSceneToLocalCoordinates(pX, pY);
		return parentToLocal(parentXY[0], parentXY[1]);
	}

	private float[] localToParent(float pX, float pY) {
		float x = mScaleCenterX + (pX - mScaleCenterX) * mScaleX;
		float y = mScaleCenterY + (pY - mScaleCenterY) * mScaleY;
		final double radians = Math.toRadians(mRotation);
		final float cos = (float) Math.cos(radians);
		final float sin = (float) Math.sin(radians);
		final float dx = x - mRotationCenterX;
		final float dy = y - mRotationCenterY;
		x = mRotationCenterX + dx * cos - dy * sin;
		y = mRotationCenterY + dx * sin + dy * cos;
		return new float[] { x + mX, y + mY };
	}

	private float[] parentToLocal(float pX, float pY) {
		final double radians = Math.toRadians(mRotation);
		final float cos = (float) Math.cos(radians);
		final float sin = (float) Math.sin(radians);
		final float dx = pX - mX - mRotationCenterX;
		final float dy = pY - mY - mRotationCenterY;
		final float x = mRotationCenterX + dx * cos + dy * sin;
		final float y = mRotationCenterY - dx * sin + dy * cos;
		return new float[] { mScaleCenterX + (x - mScaleCenterX) / mScaleX, mScaleCenterY + (y - mScaleCenterY) / mScaleY };
	}
}
