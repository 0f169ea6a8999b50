// Stand-in for AndEngine (not served by any registry): a sprite showing one tile of a tiled region, animated by elapsed time.
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Sized by one tile. An animation shows tiles 0..n-1 for the frame duration each and counts a loop
 * each time it has shown them all; it runs forever, or for its loop count and then stays on the
 * last tile. The listener hears the start on the first update after animate.
 */
public class AnimatedSprite extends Sprite {

	private static final int LOOP_CONTINUOUS = -1;

	private final int mTileCount;
	private int mCurrentTileIndex;

	private boolean mAnimationRunning;
	private boolean mAnimationStarted;
	private long mFrameDurationMs;
	private int mLoopCount;
	private int mLoopsDone;
	private long mFramesShown;
	private float mAnimationMs;
	private IAnimationListener mAnimationListener;
	private int mAnimationGeneration;

	public AnimatedSprite(float pX, float pY, ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		mTileCount = pTiledTextureRegion.getTileCount();
	}

	public int getCurrentTileIndex() {
		return mCurrentTileIndex;
	}

	public void setCurrentTileIndex(int pTileIndex) {
		if (pTileIndex < 0 || pTileIndex >= mTileCount) {
			throw new IndexOutOfBoundsException("Tile " + pTileIndex + " of " + mTileCount);
		}
		mCurrentTileIndex = pTileIndex;
	}

	public void animate(long pFrameDurationEach, boolean pLoop) {
		animate(pFrameDurationEach, pLoop ? LOOP_CONTINUOUS : 1, null);
	}

	public void animate(long pFrameDurationEach, boolean pLoop, IAnimationListener pAnimationListener) {
		animate(pFrameDurationEach, pLoop ? LOOP_CONTINUOUS : 1, pAnimationListener);
	}

	/**
	 * Plays pLoopCount loops (forever when negative), then calls onAnimationFinished.
	 */
	public void animate(long pFrameDurationEach, int pLoopCount, IAnimationListener pAnimationListener) {
		mFrameDurationMs = Math.max(1, pFrameDurationEach);
		mLoopCount = pLoopCount < 0 ? LOOP_CONTINUOUS : pLoopCount;
		mAnimationListener = pAnimationListener;
		mLoopsDone = 0;
		mFramesShown = 0;
		mAnimationMs = 0;
		mAnimationStarted = false;
		mAnimationRunning = true;
		mAnimationGeneration++;
		mCurrentTileIndex = 0;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		if (mAnimationRunning) {
			updateAnimation(pSecondsElapsed);
		}
		super.onManagedUpdate(pSecondsElapsed);
	}

	private void updateAnimation(float pSecondsElapsed) {
		final int generation = mAnimationGeneration;
		final IAnimationListener listener = mAnimationListener;
		if (!mAnimationStarted) {
			mAnimationStarted = true;
			if (mLoopCount == 0) {
				finishAnimation(listener);
				return;
			}
			if (listener != null) {
				listener.onAnimationStarted(this, mLoopCount);
				if (generation != mAnimationGeneration) {
					return;
				}
			}
		}
		mAnimationMs += pSecondsElapsed * 1000;
		final long frames = (long) (mAnimationMs / mFrameDurationMs);
		while (mFramesShown < frames) {
			mFramesShown++;
			if (mFramesShown % mTileCount == 0) {
				mLoopsDone++;
				if (mLoopCount != LOOP_CONTINUOUS && mLoopsDone >= mLoopCount) {
					if (listener != null) {
						listener.onAnimationLoopFinished(this, 0, mLoopCount);
						if (generation != mAnimationGeneration) {
							return;
						}
					}
					finishAnimation(listener);
					return;
				}
				if (listener != null) {
					listener.onAnimationLoopFinished(this,
							mLoopCount == LOOP_CONTINUOUS ? LOOP_CONTINUOUS : mLoopCount - mLoopsDone, mLoopCount);
					if (generation != mAnimationGeneration) {
						return;
					}
				}
			}
			final int oldTile = mCurrentTileIndex;
			mCurrentTileIndex = (int) (mFramesShown % mTileCount);
			if (listener != null && oldTile != mCurrentTileIndex) {
				listener.onAnimationFrameChanged(this, oldTile, mCurrentTileIndex);
				if (generation != mAnimationGeneration) {
					return;
				}
			}
		}
	}

	private void finishAnimation(IAnimationListener pListener) {
		mAnimationRunning = false;
		if (pListener != null) {
			pListener.onAnimationFinished(this);
		}
	}

	public interface IAnimationListener {
		void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount);

		void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex);

		void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount);

		void onAnimationFinished(AnimatedSprite pAnimatedSprite);
	}
}
