// Stand-in for AndEngine (not served by any registry): the game loop, ticking about 60 times a second on the main Looper while started, and the touch entry point.
package org.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;

public class Engine {
	private static final int TICKS_PER_SECOND = 60;

	private final EngineOptions mEngineOptions;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mTick = this::tick;
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final MusicManager mMusicManager = new MusicManager();
	private final SoundManager mSoundManager = new SoundManager();
	private Scene mScene;
	private boolean mRunning;
	private long mStartMillis;
	private long mLastTickMillis;
	private long mTickCount;

	public Engine(EngineOptions pEngineOptions) {
		mEngineOptions = pEngineOptions;
	}

	public Scene getScene() {
		return mScene;
	}

	public void setScene(Scene pScene) {
		mScene = pScene;
	}

	public void registerUpdateHandler(IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.add(pUpdateHandler);
	}

	public void unregisterUpdateHandler(IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.remove(pUpdateHandler);
	}

	// Like AndEngine, the music and sound managers are only handed out when the audio options ask for them.
	public MusicManager getMusicManager() {
		if (!mEngineOptions.getAudioOptions().needsMusic()) {
			throw new IllegalStateException("To enable the MusicManager, set EngineOptions.getAudioOptions().setNeedsMusic(true)");
		}
		return mMusicManager;
	}

	public SoundManager getSoundManager() {
		if (!mEngineOptions.getAudioOptions().needsSound()) {
			throw new IllegalStateException("To enable the SoundManager, set EngineOptions.getAudioOptions().setNeedsSound(true)");
		}
		return mSoundManager;
	}

	public void start() {
		if (mRunning) {
			return;
		}
		mRunning = true;
		mStartMillis = mLastTickMillis = SystemClock.uptimeMillis();
		mTickCount = 0;
		scheduleTick();
	}

	public void stop() {
		mRunning = false;
		mHandler.removeCallbacks(mTick);
	}

	// Tick n is due ceil(n * 1000 / 60) ms after start, so there are exactly 60 a second.
	private void scheduleTick() {
		mTickCount++;
		long due = mStartMillis + (mTickCount * 1000 + TICKS_PER_SECOND - 1) / TICKS_PER_SECOND;
		mHandler.postDelayed(mTick, Math.max(1, due - SystemClock.uptimeMillis()));
	}

	private void tick() {
		long now = SystemClock.uptimeMillis();
		long elapsed = now - mLastTickMillis;
		mLastTickMillis = now;
		// Scheduled first, so a stop() or start() during the update sees the pending tick.
		scheduleTick();
		onTick(elapsed);
	}

	protected void onTick(long pMillisElapsed) {
		onUpdate(pMillisElapsed / 1000f);
	}

	protected void onUpdate(float pSecondsElapsed) {
		for (IUpdateHandler updateHandler : new ArrayList<IUpdateHandler>(mUpdateHandlers)) {
			updateHandler.onUpdate(pSecondsElapsed);
		}
		if (mScene != null) {
			mScene.onUpdate(pSecondsElapsed);
		}
	}

	// View pixels are stretched onto the camera (FillResolutionPolicy); a view of size 0 counts as the camera's size.
	public boolean onTouch(View pView, MotionEvent pMotionEvent) {
		if (mScene == null) {
			return true;
		}
		Camera camera = mEngineOptions.getCamera();
		int index = pMotionEvent.getActionIndex();
		float x = pMotionEvent.getX(index);
		float y = pMotionEvent.getY(index);
		if (pView != null && pView.getWidth() > 0 && pView.getHeight() > 0) {
			x = x * camera.getWidth() / pView.getWidth();
			y = y * camera.getHeight() / pView.getHeight();
		}
		mScene.onSceneTouchEvent(TouchEvent.obtain(x, y, pMotionEvent.getActionMasked(),
				pMotionEvent.getPointerId(index), pMotionEvent));
		return true;
	}
}
