// Stand-in for AndEngine (not served by any registry): turns one pointer's moves into scroll start, scroll steps and scroll end.
package org.andengine.input.touch.detector;

import org.andengine.input.touch.TouchEvent;

/**
 * Follows one pointer at a time. Its first event while idle (a down, or a move when no down was
 * fed) sets the reference point. Once it has moved more than TRIGGER_DISTANCE on either axis
 * from there, onScrollStarted reports that move; each later move reports the move since the
 * last report; its up or cancel ends a started scroll with onScrollFinished and makes it idle.
 */
public abstract class ScrollDetector {

	private static final float TRIGGER_DISTANCE = 10;
	private static final int POINTER_NONE = -1;

	private final IScrollDetectorListener mScrollDetectorListener;
	private int mPointerID = POINTER_NONE;
	private boolean mScrolling;
	private float mLastX;
	private float mLastY;

	public ScrollDetector(IScrollDetectorListener pScrollDetectorListener) {
		mScrollDetectorListener = pScrollDetectorListener;
	}

	protected abstract float getX(TouchEvent pTouchEvent);

	protected abstract float getY(TouchEvent pTouchEvent);

	public boolean onTouchEvent(TouchEvent pTouchEvent) {
		final int pointerID = pTouchEvent.getPointerID();
		final float x = getX(pTouchEvent);
		final float y = getY(pTouchEvent);
		final int action = pTouchEvent.getAction();

		if (mPointerID == POINTER_NONE) {
			if (action == TouchEvent.ACTION_DOWN || action == TouchEvent.ACTION_MOVE) {
				mPointerID = pointerID;
				mScrolling = false;
				mLastX = x;
				mLastY = y;
			}
			return true;
		}
		if (pointerID != mPointerID) {
			return true;
		}

		final float distanceX = x - mLastX;
		final float distanceY = y - mLastY;
		switch (action) {
			case TouchEvent.ACTION_MOVE:
				if (mScrolling) {
					mLastX = x;
					mLastY = y;
					mScrollDetectorListener.onScroll(this, pointerID, distanceX, distanceY);
				} else if (Math.abs(distanceX) > TRIGGER_DISTANCE || Math.abs(distanceY) > TRIGGER_DISTANCE) {
					mScrolling = true;
					mLastX = x;
					mLastY = y;
					mScrollDetectorListener.onScrollStarted(this, pointerID, distanceX, distanceY);
				}
				break;
			case TouchEvent.ACTION_UP:
			case TouchEvent.ACTION_CANCEL:
				final boolean scrolling = mScrolling;
				mPointerID = POINTER_NONE;
				mScrolling = false;
				if (scrolling) {
					mScrollDetectorListener.onScrollFinished(this, pointerID, distanceX, distanceY);
				}
				break;
			case TouchEvent.ACTION_DOWN:
				mScrolling = false;
				mLastX = x;
				mLastY = y;
				break;
			default:
				break;
		}
		return true;
	}

	public interface IScrollDetectorListener {
		void onScrollStarted(ScrollDetector pScollDetector, int pPointerID, float pDistanceX, float pDistanceY);

		void onScroll(ScrollDetector pScollDetector, int pPointerID, float pDistanceX, float pDistanceY);

		void onScrollFinished(ScrollDetector pScollDetector, int pPointerID, float pDistanceX, float pDistanceY);
	}
}
