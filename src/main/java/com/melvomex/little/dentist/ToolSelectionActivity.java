/*
 * Runs the toolbox selection screen on AndEngine inside an ad-bearing Android layout. Startup
 * shows a loading image with looping background music. One second later a timer builds the real
 * scene on the update thread: sounds, preferences, the exit dialog and three Toolbox sprites, of
 * which the first is always unlocked and the other two take their unlock state from Prefs. The
 * timer then replaces the loading scene. Toasts and the exit dialog are shown through a UI-thread
 * Handler that receives message ids. Lifecycle hooks pause and resume the music, run the analytics
 * session and start the ad views.
 */
package com.melvomex.little.dentist;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.tls.dynamicads.TenlogixAds;

import java.io.IOException;
import java.util.ArrayList;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.audio.sound.exception.SoundReleasedException;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.ZoomCamera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.LayoutGameActivity;
import org.andengine.util.debug.Debug;

public class ToolSelectionActivity extends LayoutGameActivity {

	Music bgMusic;
	Sound click,lightsound;
	Sprite text, bg, bgl, bg2, text1, text2, textl, candym;
	ITextureRegion bg2tr, bgltr, textltr;
	BitmapTextureAtlas bglt, textlt;
	Scene scene, LoadingScene;
	AnimatedSprite dotl;
	BuildableBitmapTextureAtlas dotla;
	TiledTextureRegion dotltr;
	Toolbox toolbox1, toolbox2, toolbox3;
	Settings cxt;
	ITextureRegion LockRegion;
	MoveModifier birdmodifier, bird2modifier;
	MoveYModifier nextMoveyModifier;
	IEntityModifier.IEntityModifierListener listener;
	Vibrator myvibrator;

	/**
	 * These statics are shared by every instance of this activity; CAMERA_WIDTH and CAMERA_HEIGHT
	 * are overwritten with the real display size in onCreateEngineOptions.
	 */
	static float x;
	static float y;
	static int CAMERA_WIDTH = 540;
	static int CAMERA_HEIGHT = 960;
	float rot = 0;
	float fx = 0, fy = 0, sx = 0, sy = 0, cx = 0, cy = 0;
	int currentSelectedBtnChildCount = 0;
	int beatertile = 0;
	static int currentselectedbtn = 0;
	int nexttap = 0;

	int myTextureCount;
	ArrayList<BitmapTextureAtlas> myTextures;

	private String message;
	ArrayList<Toolbox> mToolboxes;
	private Sound shelf;
	private boolean itemGrowing;
	private float itemScale = 1.0f;
	TimerHandler mytimer,boiltimer;
	
	Handler myHandler;
	public final static int showToastId = 0;
	public final static int showExitDialogId = 2;
	public MyDialogs exitDialog;	
	
	String AdPlace = "ToolSelection";	

	// Ads Stuff
	FrameLayout adsLayout;
	ImageView adcrossingbtn;	
	Handler delayHandler;

	/**
	 * Counts onPause calls so onResume can tell a real resume from the first start.
	 */
	int resume_counter;
	
	@SuppressLint("HandlerLeak")
	@Override
	public EngineOptions onCreateEngineOptions() {

		
	
		
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// The display size goes to Settings for other screens, but the camera stays a fixed
		// 540x960 and FillResolutionPolicy stretches it to the screen.
		CAMERA_HEIGHT = metrics.heightPixels;
		CAMERA_WIDTH = metrics.widthPixels;
		Settings.CameraHeight = CAMERA_HEIGHT;
		Settings.CameraWidth = CAMERA_WIDTH;
		
		Camera camera = new ZoomCamera(0, 0, 540, 960);
		EngineOptions EO = new EngineOptions(true,
				ScreenOrientation.PORTRAIT_FIXED, new FillResolutionPolicy(),
				camera);
		EO.getAudioOptions().setNeedsMusic(true);
		EO.getAudioOptions().setNeedsSound(true);

		

		myvibrator = (Vibrator) this
				.getSystemService(VIBRATOR_SERVICE);

		// The Handler runs on the thread that builds it, so engine code posts ids here instead of
		// touching views directly. showToastId shows the message field, showExitDialogId shows the
		// exit dialog and a back-press ad, and 100 requests an interstitial.
		myHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == showToastId) {
					Toast.makeText(ToolSelectionActivity.this, message,
							Toast.LENGTH_SHORT).show();
				} else if (msg.what == 1) {
					
				} else if (msg.what == showExitDialogId) {
					
					exitDialog.showDialog();
				
					TenlogixAds.getBackPressAd(AdPlace, ToolSelectionActivity.this);
					
				} else if (msg.what == 100) {
					TenlogixAds.getInterestitial("ToolSelection1", ToolSelectionActivity.this); 
				}
			}
		};

		myHandler.sendEmptyMessage(200);
				
		return EO;
	}
	@Override
	public void onCreateResources(
			OnCreateResourcesCallback pOnCreateResourcesCallback)
			throws Exception {

		// The loading image atlas is loaded after LockRegion is created; get_Sprite_region loads
		// its own atlas.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		bglt = new BitmapTextureAtlas(this.getTextureManager(), 540, 960,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		bgltr = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bglt,
				this, "Load.png", 0, 0);

		LockRegion=  get_Sprite_region(114, 112, "Tool Selection/lock3.png");
		bglt.load();
		

		// If selection.ogg fails to load, bgMusic stays null. Later uses in onCreateScene only
		// catch SoundReleasedException, while the lifecycle methods catch any Exception.
		MusicFactory.setAssetBasePath("mfx/");
		try {
			this.bgMusic = MusicFactory.createMusicFromAsset(
					this.mEngine.getMusicManager(), this, "selection.ogg");
		} catch (final IOException e) {
			Debug.e(e);
		}
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}
	
	public void loadres() {
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		
		SoundFactory.setAssetBasePath("mfx/");
		try {
			click = SoundFactory.createSoundFromAsset(
					this.getSoundManager(), this, "click.ogg");
			lightsound = SoundFactory.createSoundFromAsset(
					this.getSoundManager(), this, "light.ogg");
			
			
		} catch (final IOException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onCreateScene(OnCreateSceneCallback pOnCreateSceneCallback)
			throws Exception {

		if(Settings.MusicEnable){
			try {
				bgMusic.play();
				bgMusic.setLooping(true);
				
			} catch (SoundReleasedException e) {
				e.printStackTrace();
			}
		}
		// The loading scene is handed to the engine first; onPopulateScene builds the real scene
		// later and swaps it in.
		LoadingScene();
		pOnCreateSceneCallback.onCreateSceneFinished(LoadingScene);
	}

	@Override
	public void onPopulateScene(Scene pScene,
			OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception {

		// The one-second timer unregisters itself first so it runs once; the real scene is built
		// on the update thread while the loading image is showing.
		mEngine.registerUpdateHandler(new TimerHandler(1,

				new ITimerCallback() {
					@Override
					public void onTimePassed(final TimerHandler pTimerHandler) {
						mEngine.unregisterUpdateHandler(pTimerHandler);

						scene = new Scene();
						scene.setTouchAreaBindingOnActionDownEnabled(true);
						scene.setTouchAreaBindingOnActionMoveEnabled(true);
						scene.setOnAreaTouchTraversalFrontToBack();
						loadres();
						// Prefs must be initialised before loadscene, because toolbox2 and
						// toolbox3 read their unlock flags from it.
						Prefs.InitializePrefs(ToolSelectionActivity.this);
						MakeDialogs();
						loadscene();

						// bgl is detached from the loading scene before the switch.
						bgl.detachSelf();

						mEngine.setScene(scene);
					}
				}));
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}

	public void loadscene() {

		mToolboxes = new ArrayList<Toolbox>();

		// Toolbox 1 is always passed true, while 2 and 3 use the stored unlock flags. The y values
		// 80, 360 and 660 stack the boxes down the 960-high camera.
		toolbox1 = new Toolbox(0, 80, get_Sprite_region(534, 252,
				"Tool Selection/1.png"), this.getVertexBufferObjectManager(),
				ToolSelectionActivity.this, "1", true);
		toolbox2 = new Toolbox(0, 360, get_Sprite_region(534, 253,
				"Tool Selection/2.png"), this.getVertexBufferObjectManager(),
				ToolSelectionActivity.this, "2", Prefs.getunlockToolbox2());
		toolbox3 = new Toolbox(0, 660, get_Sprite_region(534, 253,
				"Tool Selection/3.png"), this.getVertexBufferObjectManager(),
				ToolSelectionActivity.this, "3", Prefs.getunlockToolbox3());

		bg = new Sprite(0, 0, get_Sprite_region(540, 960,
				"Tool Selection/bg.png"), this.getVertexBufferObjectManager());

	

		mToolboxes.add(toolbox1);
		mToolboxes.add(toolbox2);
		mToolboxes.add(toolbox3);

		AttachChilds();

	}

	/**
	 * bg is attached first so the toolboxes draw on top of it.
	 */
	public void AttachChilds() {
		scene.attachChild(bg);
		scene.attachChild(toolbox1);
		scene.attachChild(toolbox2);
		scene.attachChild(toolbox3);
		registertouch();
	}

	public void registertouch() {
		
		scene.registerTouchArea(toolbox1);
		scene.registerTouchArea(toolbox2);
		scene.registerTouchArea(toolbox3);
	}

	public void LoadingScene() {
		LoadingScene = new Scene();

		bgl = new Sprite(0, 0, get_Sprite_region(540, 960, "Load.png"),
				this.getVertexBufferObjectManager());
		LoadingScene.attachChild(bgl);
	}

	@Override
	protected void onResume() {
		// The first onResume comes before any onPause, so resume_counter is still 0 and nothing is
		// resumed. After a pause it resumes the music and refreshes only the unlocked toolboxes.
		// Any exception is printed and ignored.
		if (resume_counter > 0) {
			try {
				BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
				if (Settings.MusicEnable) {
					this.bgMusic.resume();
					bgMusic.setLooping(true);
				}
				if (Prefs.getunlockToolbox2()) {
					toolbox2.onResume();
				}
				if (Prefs.getunlockToolbox3()) {
					toolbox3.onResume();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		
		}
		super.onResume();
		
	}

	@Override
	protected void onPause() {
		
		// Counted before the music pauses, so the next onResume knows it follows a pause.
		resume_counter++;
		try {

			if (Settings.MusicEnable) {
				this.bgMusic.pause();
				

				

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	
		super.onPause();

	}
	
	@Override
	public void onStart(){
		FlurryAgent.onStartSession(this, Settings.FlurryID);
	    FlurryAgent.setUseHttps(true);
	    FlurryAgent.onPageView();

	    super.onStart();
	    TenlogixAds.onStart(this, adsLayout, AdPlace, adcrossingbtn);

        
        
	}
	@Override
	public void onStop()
	{
		FlurryAgent.onEndSession(this);
		super.onStop();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back pauses the music and asks the Handler for the exit dialog unless it already has a
		// parent. If exitDialog does not exist yet, the exception is swallowed and false lets the
		// system handle the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			try {
				if (Settings.MusicEnable) {
					this.bgMusic.pause();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try{
			if(exitDialog.hasParent()==false){
				myHandler.sendEmptyMessage(showExitDialogId);
				} 
			return true;
            } catch(Exception e){}
		}
		return false;
	}

	/**
	 * The text is kept in a field because the Handler message carries only an id; a second call
	 * before the toast shows replaces the text.
	 */
	public void MakeToast(String Msg) {
		message = Msg;
		myHandler.sendEmptyMessage(showToastId);
	}


	/**
	 * Opens SelectionActivity and finishes this screen, so back does not return here.
	 */
	public void next() {
		Intent i = new Intent(this, SelectionActivity.class);
		startActivity(i);

		ToolSelectionActivity.this.finish();
	}

	public void hidenext() {

	}
	
	/************* Dialogs Settings *************************/

	public void MakeDialogs() {

		
		// "Yes" leaves for MainMenuActivity and finishes this activity. "Not now" resumes the
		// music that the back key paused and closes the dialog.
		exitDialog = new MyDialogs(this, mEngine, true);
		exitDialog.setMyBackground(541, 395, "dialogs/mainmenubg.png", 512, 512);

		
				MyDialogs.OnMyDialogClickListener PositveButtonListener = new MyDialogs.OnMyDialogClickListener() {

					@Override
					public void onMyClick() {
	
						Intent i = new Intent(ToolSelectionActivity.this,
								MainMenuActivity.class);
						startActivity(i);
						ToolSelectionActivity.this.finish();
					}

				};
				exitDialog.setMyPositveButton(2, 1, "dialogs/yes.png",
						PositveButtonListener);

				MyDialogs.OnMyDialogClickListener NegativeButtonListener = new MyDialogs.OnMyDialogClickListener() {

					@Override
					public void onMyClick() {
						try {
							if (Settings.MusicEnable) {
								bgMusic.resume();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						exitDialog.dismissDialog();

					}

				};

				exitDialog.setMyNegativeButton(2, 1, "dialogs/notnow.png",
						NegativeButtonListener);

			}
	
	// ///////Ads Stuffs
	@Override
	protected int getLayoutID() {
		return R.layout.inmobtopads;
	}

	@Override
	protected int getRenderSurfaceViewID() {
		return R.id.xmllayoutRenderSurfaceView;
	}

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
	    delayHandler = new Handler();
		// The ad layout and its close button come from the inflated layout, so they exist before
		// onStart passes them to TenlogixAds.
		adsLayout = (FrameLayout) findViewById(R.id.adslayout);

		adcrossingbtn = (ImageView) findViewById(R.id.adcrossingbtn);
		adsLayout.bringChildToFront(adcrossingbtn);
		adcrossingbtn.setOnClickListener(new View.OnClickListener() {
			
			// Hides the ads for 30 seconds
			@Override
			public void onClick(View v) {
				adcrossingbtn.setVisibility(View.INVISIBLE);
				adsLayout.setVisibility(View.INVISIBLE);
			    delayHandler.postDelayed(new Runnable()
				{
					@Override
					public void run() {
						adcrossingbtn.setVisibility(View.VISIBLE);
						adsLayout.setVisibility(View.VISIBLE);
					}

				}, 30000);
				
			}

		
		});

	}

	// /////Ads Stuffs Ends
	
	public void grow(Sprite item) {

		// Registers a new never-removed update handler that makes the sprite pulse. itemScale and
		// itemGrowing are shared fields, so sprites from repeated calls pulse together and each
		// handler adds its own step every frame. From 1.0, the first frame shrinks the sprite to
		// 0.997. That is below 1.00, so it grows by 0.003 a frame until it passes 1.08, then
		// shrinks again.
		mEngine.getScene().registerUpdateHandler(new IUpdateHandler() {

			@Override
			public void onUpdate(float pSecondsElapsed) {

				if (itemScale < 1.00) {
					itemGrowing = true;
				} else if (itemScale > 1.08) {
					itemGrowing = false;
				}
				if (!itemGrowing) {
					itemScale -= 0.003;
				} else {
					itemScale += 0.003;
				}

				item.setScale(itemScale);
			}

			@Override
			public void reset() {

			}

		});

	}
	
	/**
	 * Like get_Sprite_region, but with default texture options instead of bilinear premultiplied
	 * alpha.
	 */
	public TextureRegion get_thumbSprite_region(int width, int height,
			String name) {

		BitmapTextureAtlas bgTex = new BitmapTextureAtlas(
				this.getTextureManager(), width, height,
				TextureOptions.DEFAULT);
		bgTex.load();
		return BitmapTextureAtlasTextureRegionFactory.createFromAsset(bgTex,
				this.getAssets(), name, 0, 0);
	}

	/**
	 * Each call makes and loads an atlas of the given size for just this image, placed at 0,0, so
	 * width and height must be at least the image size.
	 */
	public TextureRegion get_Sprite_region(int width, int height, String name) {

		BitmapTextureAtlas bgTex = new BitmapTextureAtlas(
				this.getTextureManager(), width, height,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		bgTex.load();
		return BitmapTextureAtlasTextureRegionFactory.createFromAsset(bgTex,
				this.getAssets(), name, 0, 0);
	}

	/**
	 * Loads the image into its own atlas and splits it into col by row equal tiles.
	 */
	public TiledTextureRegion get_animatedSprite_region(int width, int height,
			String name, int col, int row) {

		BitmapTextureAtlas animationBackground = new BitmapTextureAtlas(
				this.getTextureManager(), width, height,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		animationBackground.load();
		return BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				animationBackground, getAssets(), name, 0, 0, col, row);
	}

}
