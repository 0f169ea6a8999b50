// Stand-in for AndEngine (not served by any registry): the root entity, with touch areas, a touch listener and a child scene.
package org.andengine.entity.scene;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;

import org.andengine.entity.Entity;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.adt.list.SmartList;

public class Scene extends Entity {

	private SmartList<ITouchArea> mTouchAreas = new SmartList<ITouchArea>();
	private IOnSceneTouchListener mOnSceneTouchListener;
	private boolean mOnSceneTouchListenerBindingOnActionDownEnabled;
	private boolean mTouchAreaBindingOnActionDownEnabled;
	private boolean mTouchAreaBindingOnActionMoveEnabled;
	private boolean mOnAreaTouchTraversalFrontToBack;
	@SuppressWarnings("unused")
	private boolean mBackgroundEnabled = true;
	/** Pointer id to the area (or the scene listener) that keeps its events until up or cancel. */
	private final HashMap<Integer, ITouchArea> mTouchAreaBindings = new HashMap<Integer, ITouchArea>();
	private final HashSet<Integer> mOnSceneTouchListenerBindings = new HashSet<Integer>();

	private Scene mChildScene;
	private boolean mChildSceneModalUpdate;
	private boolean mChildSceneModalTouch;

	public Scene() {
	}

	/** An area already registered keeps its place. */
	public void registerTouchArea(ITouchArea pTouchArea) {
		if (!mTouchAreas.contains(pTouchArea)) {
			mTouchAreas.add(pTouchArea);
		}
	}

	public boolean unregisterTouchArea(ITouchArea pTouchArea) {
		return mTouchAreas.remove(pTouchArea);
	}

	public void clearTouchAreas() {
		mTouchAreas.clear();
	}

	public SmartList<ITouchArea> getTouchAreas() {
		return mTouchAreas;
	}

	/** Replaces the touch areas with a copy of the given list. */
	public void setTouchAreas(SmartList<ITouchArea> pTouchAreas) {
		final SmartList<ITouchArea> touchAreas = new SmartList<ITouchArea>();
		for (ITouchArea touchArea : pTouchAreas) {
			if (!touchAreas.contains(touchArea)) {
				touchAreas.add(touchArea);
			}
		}
		mTouchAreas = touchAreas;
	}

	public void setOnSceneTouchListener(IOnSceneTouchListener pOnSceneTouchListener) {
		mOnSceneTouchListener = pOnSceneTouchListener;
	}

	public void setOnSceneTouchListenerBindingOnActionDownEnabled(boolean pEnabled) {
		mOnSceneTouchListenerBindingOnActionDownEnabled = pEnabled;
	}

	public void setTouchAreaBindingOnActionDownEnabled(boolean pEnabled) {
		mTouchAreaBindingOnActionDownEnabled = pEnabled;
	}

	public void setTouchAreaBindingOnActionMoveEnabled(boolean pEnabled) {
		mTouchAreaBindingOnActionMoveEnabled = pEnabled;
	}

	/** Areas are then offered a touch in reverse registration order. */
	public void setOnAreaTouchTraversalFrontToBack() {
		mOnAreaTouchTraversalFrontToBack = true;
	}

	public void setBackgroundEnabled(boolean pEnabled) {
		mBackgroundEnabled = pEnabled;
	}

	/**
	 * The child scene's parent is this scene until clearChildScene. It gets touches first and is
	 * updated every tick; with pModalUpdate this scene's own update pauses meanwhile, with
	 * pModalTouch this scene gets no touches meanwhile. Nothing is drawn, so pModalDraw is unused.
	 */
	public void setChildScene(Scene pChildScene, boolean pModalDraw, boolean pModalUpdate, boolean pModalTouch) {
		if (pChildScene.hasParent() && pChildScene.getParent() != this) {
			throw new IllegalStateException("pChildScene already has a parent: " + pChildScene);
		}
		if (mChildScene != null && mChildScene != pChildScene) {
			mChildScene.setParent(null);
		}
		pChildScene.setParent(this);
		mChildScene = pChildScene;
		mChildSceneModalUpdate = pModalUpdate;
		mChildSceneModalTouch = pModalTouch;
	}

	public void clearChildScene() {
		if (mChildScene != null) {
			mChildScene.setParent(null);
			mChildScene = null;
		}
	}

	public Scene getChildScene() {
		return mChildScene;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		if (mChildScene == null || !mChildSceneModalUpdate) {
			super.onManagedUpdate(pSecondsElapsed);
		}
		if (mChildScene != null) {
			mChildScene.onUpdate(pSecondsElapsed);
		}
	}

	/**
	 * The child scene first (a modal one ends the dispatch); then the area or scene listener bound
	 * to this pointer; then every registered area containing the point, back to front or front to
	 * back, each given the point in its local coordinates, until one returns true; then the scene
	 * touch listener. Visibility plays no part.
	 */
	public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
		final int action = pSceneTouchEvent.getAction();
		final Integer pointerID = pSceneTouchEvent.getPointerID();
		final boolean down = action == TouchEvent.ACTION_DOWN;
		final boolean end = action == TouchEvent.ACTION_UP || action == TouchEvent.ACTION_CANCEL;

		if (down) {
			mTouchAreaBindings.remove(pointerID);
			mOnSceneTouchListenerBindings.remove(pointerID);
		}

		if (mChildScene != null) {
			if (mChildScene.onSceneTouchEvent(pSceneTouchEvent)) {
				return true;
			}
			if (mChildSceneModalTouch) {
				return false;
			}
		}

		final ITouchArea boundTouchArea = down ? null : mTouchAreaBindings.get(pointerID);
		if (boundTouchArea != null) {
			if (end) {
				mTouchAreaBindings.remove(pointerID);
			}
			if (onAreaTouchEvent(boundTouchArea, pSceneTouchEvent)) {
				return true;
			}
		}
		if (!down && mOnSceneTouchListenerBindings.contains(pointerID)) {
			if (end) {
				mOnSceneTouchListenerBindings.remove(pointerID);
			}
			return mOnSceneTouchListener != null && mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
		}

		final ArrayList<ITouchArea> touchAreas = new ArrayList<ITouchArea>(mTouchAreas);
		if (mOnAreaTouchTraversalFrontToBack) {
			Collections.reverse(touchAreas);
		}
		for (ITouchArea touchArea : touchAreas) {
			if (touchArea != boundTouchArea && touchArea.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())
					&& onAreaTouchEvent(touchArea, pSceneTouchEvent)) {
				if ((down && mTouchAreaBindingOnActionDownEnabled)
						|| (action == TouchEvent.ACTION_MOVE && mTouchAreaBindingOnActionMoveEnabled
								&& !mTouchAreaBindings.containsKey(pointerID))) {
					mTouchAreaBindings.put(pointerID, touchArea);
				}
				return true;
			}
		}

		if (mOnSceneTouchListener != null && mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent)) {
			if (down && mOnSceneTouchListenerBindingOnActionDownEnabled) {
				mOnSceneTouchListenerBindings.add(pointerID);
			}
			return true;
		}
		return false;
	}

	private static boolean onAreaTouchEvent(ITouchArea pTouchArea, TouchEvent pSceneTouchEvent) {
		final float[] local = pTouchArea.convertSceneToLocalCoordinates(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
		return pTouchArea.onAreaTouched(pSceneTouchEvent, local[0], local[1]);
	}
}
