// Stand-in for AndEngine (not served by any registry): shared timing of MoveXModifier and MoveYModifier.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/**
 * Started on its first update, then a linear move from the start to the end value over the
 * duration; at the end it sets the end value, reports finished and does nothing more.
 */
abstract class AxisMoveModifier implements IEntityModifier {

	private final float mDuration;
	private final float mFrom;
	private final float mTo;
	private final IEntityModifierListener mListener;
	private float mSecondsElapsed;
	private boolean mStarted;
	private boolean mFinished;

	AxisMoveModifier(float pDuration, float pFrom, float pTo, IEntityModifierListener pListener) {
		mDuration = pDuration;
		mFrom = pFrom;
		mTo = pTo;
		mListener = pListener;
	}

	protected abstract void setValue(IEntity pItem, float pValue);

	@Override
	public void onUpdate(float pSecondsElapsed, IEntity pItem) {
		if (mFinished) {
			return;
		}
		if (!mStarted) {
			mStarted = true;
			if (mListener != null) {
				mListener.onModifierStarted(this, pItem);
			}
		}
		mSecondsElapsed += pSecondsElapsed;
		if (mSecondsElapsed >= mDuration) {
			setValue(pItem, mTo);
			mFinished = true;
			if (mListener != null) {
				mListener.onModifierFinished(this, pItem);
			}
		} else {
			setValue(pItem, mFrom + (mTo - mFrom) * (mSecondsElapsed / mDuration));
		}
	}

	@Override
	public boolean isFinished() {
		return mFinished;
	}
}
