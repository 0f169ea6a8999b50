/*
 * The store activity. It runs a portrait 540x960 camera on a fixed-step engine and first shows a
 * loading scene. On the first update, that scene builds StoreScene and inAppScene, then switches
 * to the store once both report their textures loaded. In-app billing runs as a chain: the
 * purchase listener checks the result and payload, then consumes the item. The consume listener
 * then grants an unlock or coins by SKU. Background music pauses with the activity and resumes on
 * later resumes, and back presses move from the in-app scene to the store.
 */
package store;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.melvomex.little.dentist.Prefs;
import com.melvomex.little.dentist.Settings;
import com.tls.inAppV3.IabHelper;
import com.tls.inAppV3.IabResult;
import com.tls.inAppV3.Purchase;

import java.io.IOException;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.Engine;
import org.andengine.engine.FixedStepEngine;
import org.andengine.engine.camera.ZoomCamera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.WakeLockOptions;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;

public class StoreActivity extends SimpleBaseGameActivity {
	private ZoomCamera camera;
	private StoreScene mStoreScene;
	Sprite LoadingBg;
	Music bgMusic;
	private Scene LoadingScene;
	private inAppScene inappScene;
	private boolean isAllSceenInitialized;

	// Debug
	public static final String TAG = "InAppActivity";

	// SKUs for our products
	public final static String SKU_ITEM_1 = "mylittledentist_offer1";

	public final static String SKU_ITEM_2 = "mylittledentist_offer2";

	public final static String SKU_ITEM_3 = "mylittledentist_offer3";

	public final static String SKU_ITEM_4 = "mylittledentist_offer4";

	public final static String SKU_ITEM_5 = "mylittledentist_offer5";

	public final static String SKU_ITEM_6 = "mylittledentist_offer6";

	static final int RC_REQUEST = 10001;

	public IabHelper mHelper;

	int resume_counter;

	@Override
	public EngineOptions onCreateEngineOptions() {
		// The 540x960 size matches the loading background built in onCreateResources, so it fills
		// the view.
		camera = new ZoomCamera(0, 0, 540, 960);
		final EngineOptions engineOptions = new EngineOptions(true,
				ScreenOrientation.PORTRAIT_FIXED, new FillResolutionPolicy(),
				this.camera);
		engineOptions.setWakeLockOptions(WakeLockOptions.SCREEN_ON);
		engineOptions.getAudioOptions().setNeedsSound(true);
		engineOptions.getAudioOptions().setNeedsMusic(true);
		// Prefs is initialized here because this runs in onCreate, before onCreateResources and
		// before any billing listener can call Prefs.
		Prefs.InitializePrefs(this);

		// Created during onCreate, so it is bound to the main thread; makeToast can be called from
		// the engine thread and the toast is still shown on the UI thread.
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					Toast.makeText(StoreActivity.this, StoreActivity.this.msg,
							Toast.LENGTH_SHORT).show();
				}
			}
		};

		return engineOptions;
	}

	@Override
	public org.andengine.engine.Engine onCreateEngine(
			EngineOptions pEngineOptions) {
		// Updates run at a fixed 60 steps per second.
		return new FixedStepEngine(pEngineOptions, 60);
	}

	@Override
	protected void onCreateResources() {
		BitmapTextureAtlasTextureRegionFactory
				.setAssetBasePath("gfx/");
		FontFactory.setAssetBasePath("fonts/");
		SoundFactory.setAssetBasePath("mfx/");
		MusicFactory.setAssetBasePath("mfx/");

		LoadingBg = new Sprite(0, 0, get_Sprite_region(540, 960,
				"Load.png"), getVertexBufferObjectManager());
		try {
			bgMusic = MusicFactory.createMusicFromAsset(this.getMusicManager(),
					this, "game play.ogg");
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (Settings.MusicEnable) {
			bgMusic.setLooping(true);
			bgMusic.play();
		}

		// The key field is declared further down but is set at construction, before this call.
		mHelper = new IabHelper(this, base64EncodedPublicKey);
		mHelper.enableDebugLogging(true);

		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				Log.d(TAG, "Setup finished.");

				if (!result.isSuccess()) {
					// Oh noes, there was a problem.
					complain("Problem setting up in-app billing: " + result);
					return;
				}

				else {
					Log.d(TAG, "Setup successful. Querying inventory.");
				}

			}
		});

		// On success, SKU 1 calls Prefs.setunlockAll() and SKUs 2 to 6 pass 100, 300, 600, 1200 or
		// 1500 to Prefs.setCoins. Any other SKU grants nothing, and a failed consume only logs.
		mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
			public void onConsumeFinished(Purchase purchase, IabResult result) {
				Log.d(TAG, "Consumption finished. Purchase: " + purchase
						+ ", result: " + result);
				if (result.isSuccess()) {
					Log.d(TAG, "Consumption successful. Provisioning.");
					if (purchase.getSku().equals(SKU_ITEM_1)) {
						Prefs.setunlockAll();
					} else if (purchase.getSku().equals(SKU_ITEM_2)) {
						Prefs.setCoins(100);

					} else if (purchase.getSku().equals(SKU_ITEM_3)) {
						Prefs.setCoins(300);
					} else if (purchase.getSku().equals(SKU_ITEM_4)) {
						Prefs.setCoins(600);
					} else if (purchase.getSku().equals(SKU_ITEM_5)) {
						Prefs.setCoins(1200);
					} else if (purchase.getSku().equals(SKU_ITEM_6)) {
						Prefs.setCoins(1500);
					}

				} else {
					complain("Error while consuming: " + result);
				}

				Log.d(TAG, "End consumption flow.");
			}
		};

		// A failed purchase or failed payload check stops here. Each of the six known SKUs is
		// consumed, which lets Google Play sell it again and triggers the grant in
		// mConsumeFinishedListener. An unknown SKU is neither consumed nor granted.
		mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
			public void onIabPurchaseFinished(IabResult result, Purchase purchase)
			{
				Log.d(TAG, "Purchase finished: " + result + ", purchase: "
						+ purchase);

				if (result.isFailure()) {
					// Handle error
					complain("Error purchasing: " + result);

					return;
				}

				if (!verifyDeveloperPayload(purchase)) {
					complain("Error purchasing. Authenticity verification failed.");
					return;
				}
				Log.d(TAG, "Purchase successful.");

				Log.d(TAG, "Purchase is " + purchase.getSku()
						+ ". Starting item consumption.");

				if (purchase.getSku().equals(SKU_ITEM_1)) {

					mHelper.consumeAsync(purchase, mConsumeFinishedListener);

				}

				else if (purchase.getSku().equals(SKU_ITEM_2)) {

					mHelper.consumeAsync(purchase, mConsumeFinishedListener);

				}

				else if (purchase.getSku().equals(SKU_ITEM_3)) {

					mHelper.consumeAsync(purchase, mConsumeFinishedListener);

				}

				else if (purchase.getSku().equals(SKU_ITEM_4)) {

					mHelper.consumeAsync(purchase, mConsumeFinishedListener);

				}

				else if (purchase.getSku().equals(SKU_ITEM_5)) {

					mHelper.consumeAsync(purchase, mConsumeFinishedListener);

				}

				else if (purchase.getSku().equals(SKU_ITEM_6)) {

					mHelper.consumeAsync(purchase, mConsumeFinishedListener);

				}

			}
		};

	}

	@Override
	protected Scene onCreateScene() {
		LoadingScene = new Scene();
		LoadingScene.attachChild(LoadingBg);
		LoadingScene.registerUpdateHandler(new IUpdateHandler() {
			@Override
			public void reset() {

			}

			@Override
			public void onUpdate(float pSecondsElapsed) {
				// The flag makes the two scenes get built exactly once. Later updates poll until
				// both have loaded their textures before showing the store.
				if (!isAllSceenInitialized) {
					isAllSceenInitialized = true;
					mStoreScene = new StoreScene(StoreActivity.this);
					inappScene = new inAppScene(StoreActivity.this);
				} else {

					if (mStoreScene.isAllTexuresLoaded()
							&& inappScene.isAllTexuresLoaded()) {

						mEngine.setScene(mStoreScene);

					}

				}

			}
		});
		return LoadingScene;
	}

	/**
	 * 1 shows the store and refreshes its coin text, 2 shows the in-app scene, and any other value
	 * does nothing.
	 */
	public void setScene(int what) {
		if (what == 1) {

			this.mEngine.setScene(mStoreScene);
			mStoreScene.UpdateCoinText();
		} else if (what == 2) {
			this.mEngine.setScene(inappScene);
		}

	}

	public TextureRegion get_Sprite_region(int width, int height, String Name) {
		BitmapTextureAtlas bgTex = new BitmapTextureAtlas(getTextureManager(),
				width, height, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		bgTex.load();

		return BitmapTextureAtlasTextureRegionFactory.createFromAsset(bgTex,
				this.getAssets(), Name, 0, 0);

	}

	/**
	 * The atlas is split into col by row tiles, so a 400x100 image with 4 columns and 1 row gives
	 * 100x100 frames.
	 */
	public TiledTextureRegion get_animatedSprite_region(int width, int height,
			String Name, int col, int row) {
		BitmapTextureAtlas bgTex = new BitmapTextureAtlas(getTextureManager(),
				width, height, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		bgTex.load();

		return BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				bgTex, this.getAssets(), Name, 0, 0, col, row);

	}

	/**
	 * Each start opens an analytics session and logs a Store event before the engine resumes.
	 */
	protected void onStart() {

		FlurryAgent.onStartSession(this, Settings.FlurryID);
		FlurryAgent.setUseHttps(true);
		FlurryAgent.onPageView();
		FlurryAgent.logEvent("Store");
		super.onStart();
	}

	@Override
	protected synchronized void onResume() {
		// resume_counter is only raised in onPause, so the first resume at launch is skipped. The
		// catch also covers resumes that happen before mStoreScene has been built.
		if (resume_counter > 0) {
			try {
				if (Settings.MusicEnable) {
					bgMusic.play();
				}
				mStoreScene.UpdateCoinText();

			} catch (Exception e) {

			}
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		resume_counter++;
		if (bgMusic != null)
			bgMusic.pause();

		super.onPause();
	}

	@Override
	public void onBackPressed() {

		try {

			// Back from the in-app scene returns to the store and keeps the activity; from any
			// other scene the activity finishes.
			if (this.mEngine.getScene() == inappScene) {
				setScene(1);
				return;
			} else {
				finish();
			}

		}

		catch (Exception e) {

		}
		super.onBackPressed();

	}

	boolean verifyDeveloperPayload(Purchase p) {
		// The developer payload is read but not checked; every purchase is accepted.
		p.getDeveloperPayload();

		return true;
	}

	public IabHelper.OnConsumeFinishedListener mConsumeFinishedListener;

	public IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener;

	public boolean ClickEnabled = true;

	String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

	void complain(String message) {
		Log.e(TAG, "" + "" + "****Error: " + message);

	}

	/**
	 * The text goes through the shared msg field, so a second call before the handler runs
	 * replaces the first message.
	 */
	public void makeToast(String msg2) {
		msg = msg2;

		mHandler.sendEmptyMessage(0);
	}

	String msg;
	Handler mHandler;

	/**
	 * True when either the mobile or the wifi network reports CONNECTED; any exception leaves the
	 * result false.
	 */
	public final boolean isInternetOn() {
		boolean internet = false;
		try {

			ConnectivityManager connect = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connect.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && connect.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED
					|| connect.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
				internet = true;

			} else if (connect.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.DISCONNECTED
					|| connect.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.DISCONNECTED)
				internet = false;
		} catch (Exception exception) {

		}
		return internet;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + ","
				+ data);
		// Clicks are re-enabled on every activity result, whether or not the billing helper
		// handles it.
		ClickEnabled = true;

		// Pass on the activity result to the helper for handling
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			Log.d(TAG, "onActivityResult handled by IABUtil.");
		}
	}

}
