package com.melvomex.little.dentist;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.time.Duration;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.input.touch.TouchEvent;
import org.andengine.ui.activity.BaseGameActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * Drives the app in tests as its host does: starts screens, lets the engine run, touches the
 * screen through the engine.
 */
public final class Game {

	private Game() {
	}

	/** Lets the engine (and everything posted to the main looper) run for the given time. */
	public static void run(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Starts a screen and lets its one-second loading scene pass. */
	public static <T extends BaseGameActivity> T start(Class<T> screen) {
		return start(screen, new Intent());
	}

	public static <T extends BaseGameActivity> T start(Class<T> screen, Intent intent) {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		run(1500);
		return activity;
	}

	/** The intent of the screen the activity started last, or null. */
	public static Intent started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Starts the screen the activity started last, as the system would. */
	@SuppressWarnings("unchecked")
	public static BaseGameActivity follow(Activity activity) throws ClassNotFoundException {
		Intent intent = started(activity);
		return start((Class<? extends BaseGameActivity>) Class.forName(intent.getComponent().getClassName()), intent);
	}

	public static Scene scene(BaseGameActivity activity) {
		return activity.getEngine().getScene();
	}

	/** One touch event at a point of the 540x960 camera, through the engine. */
	public static void touch(BaseGameActivity activity, int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
		activity.getEngine().onTouch(null, event);
		event.recycle();
	}

	public static void tap(BaseGameActivity activity, float x, float y) {
		touch(activity, TouchEvent.ACTION_DOWN, x, y);
		touch(activity, TouchEvent.ACTION_UP, x, y);
	}

	public static void tap(BaseGameActivity activity, RectangularShape shape) {
		float[] centre = centre(shape);
		tap(activity, centre[0], centre[1]);
	}

	/** The shape's middle in scene coordinates. */
	public static float[] centre(RectangularShape shape) {
		return shape.convertLocalToSceneCoordinates(shape.getWidth() / 2, shape.getHeight() / 2);
	}

	/** Presses at one point, moves in steps to another, holds there for a while, and lets go. */
	public static void drag(BaseGameActivity activity, float[] from, float[] to, long holdMillis) {
		touch(activity, TouchEvent.ACTION_DOWN, from[0], from[1]);
		for (int step = 1; step <= 10; step++) {
			touch(activity, TouchEvent.ACTION_MOVE, from[0] + (to[0] - from[0]) * step / 10,
					from[1] + (to[1] - from[1]) * step / 10);
			run(20);
		}
		run(holdMillis);
		touch(activity, TouchEvent.ACTION_UP, to[0], to[1]);
	}

	/** Sets the state of the mobile (type 0) and Wi-Fi (type 1) networks the app checks. */
	public static void network(NetworkInfo.State mobile, NetworkInfo.State wifi) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(0, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.valueOf(mobile.name()), 0, 0, true, mobile));
		shadowOf(cm).setNetworkInfo(1, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.valueOf(wifi.name()), 1, 0, true, wifi));
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
