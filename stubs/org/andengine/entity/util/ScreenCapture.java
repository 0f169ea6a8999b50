// Stand-in for AndEngine (not served by any registry): writes a PNG of the requested size on its next update while attached.
package org.andengine.entity.util;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

import org.andengine.entity.Entity;

/**
 * Nothing is drawn here, so the PNG holds blank pixels. One capture waits at a time; a later call
 * replaces one not yet taken.
 */
public class ScreenCapture extends Entity {

	private int mWidth;
	private int mHeight;
	private String mFilePath;
	private IScreenCaptureCallback mCallback;

	public ScreenCapture() {
	}

	public void capture(int pCaptureWidth, int pCaptureHeight, String pFilePath, IScreenCaptureCallback pCallback) {
		mWidth = pCaptureWidth;
		mHeight = pCaptureHeight;
		mFilePath = pFilePath;
		mCallback = pCallback;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		final IScreenCaptureCallback callback = mCallback;
		if (callback == null || !hasParent()) {
			return;
		}
		mCallback = null;
		final String filePath = mFilePath;
		try {
			writePng(mWidth, mHeight, filePath);
		} catch (Exception e) {
			callback.onScreenCaptureFailed(filePath, e);
			return;
		}
		callback.onScreenCaptured(filePath);
	}

	private static void writePng(int pWidth, int pHeight, String pFilePath) throws IOException {
		final Bitmap bitmap = Bitmap.createBitmap(pWidth, pHeight, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(pFilePath)) {
			if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
				throw new IOException("Could not encode the PNG for " + pFilePath);
			}
		} finally {
			bitmap.recycle();
		}
	}

	public interface IScreenCaptureCallback {
		void onScreenCaptured(String pFilePath);

		void onScreenCaptureFailed(String pFilePath, Exception pException);
	}
}
