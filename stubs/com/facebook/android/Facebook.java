// Stand-in for the Facebook SDK session: authorize signs in a moment later on the main thread.
package com.facebook.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Facebook {

	private static final long SIGN_IN_DELAY_MS = 100;

	public Facebook(String appId) {
	}

	// Like a sign-in screen, the answer comes after the call returns, on the main thread.
	public void authorize(Activity activity, String[] permissions, int activityCode, final DialogListener listener) {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(new Bundle());
			}
		}, SIGN_IN_DELAY_MS);
	}

	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}

	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}
}
