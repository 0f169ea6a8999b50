// Stand-in for the Tenlogix ad service: shows no ad; every call returns at once.
package com.tls.dynamicads;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class TenlogixAds {

	public static void onStart(Activity activity, FrameLayout adsLayout, String adPlace, ImageView crossButton) {
	}

	public static void onResume() {
	}

	public static void onPause() {
	}

	public static void dismissAll() {
	}

	public static void getBackPressAd(String adPlace, Activity activity) {
	}

	public static void getInterestitial(String adPlace, Activity activity) {
	}

	public static void getDialogAd(String adPlace, Activity activity) {
	}
}
