/*
 * Runs the patient-selection screen on top of the game engine. It first shows a one-image loading
 * scene, then after a one-second engine timer builds the selection scene, the exit and unlock
 * dialogs and swaps scenes. Code on the engine thread asks for toasts, dialogs and ads by sending
 * message ids to myHandler, which acts on the thread that created it. Background music follows
 * Settings.MusicEnable through pause and resume, and reaching 5, 10, 15 or 20 treated patients
 * unlocks patient 3 to 6 and shows a matching dialog.
 */
package com.melvomex.little.dentist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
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
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.detector.ScrollDetector;
import org.andengine.input.touch.detector.SurfaceScrollDetector;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.IGameInterface;
import org.andengine.ui.activity.LayoutGameActivity;
import org.andengine.util.debug.Debug;

public class SelectionActivity extends LayoutGameActivity {
	/**
	 * Message ids read by myHandler; 100 is also handled there and shows a dialog ad.
	 */
	public static final int showExitDialogId = 2;
	public final static int showToastId=0;
	public static final int showunlockedDialogId=5;
	/**
	 * Stay null until MakeDialogs runs inside the one-second timer set up in onPopulateScene.
	 */
	public MyDialogs unlockedDialog, exitDialog;

	BitmapTextureAtlas textlt,bglt;
	Settings cxt;
	Music bgMusic;
	Sound click;
	private Sound shelf;
	Sprite bg, bgl, Header;
	
	Sprite candym;
	Sprite text1;
	Scene LoadingScene;
	SelectionScene scene;
BuildableBitmapTextureAtlas dotla;
	Handler myHandler;
	Vibrator myvibrator;int resume_counter;
	TimerHandler boiltimer;Handler delayHandler;
	Text experienece_text;
	private String message;
	mugshots m1,m2,m3,m4,m5,m6;
	Font totalfont; ITextureRegion LockRegion;
	ArrayList<mugshots> mymugshots;
	
	
	Rectangle p1,p2,p3,p4,p5,p6;
	static float x,y;
	
	/**
	 * Overwritten in onCreateEngineOptions with the display's pixel size, while the camera itself
	 * keeps a fixed 540 by 960 view.
	 */
	static int CAMERA_WIDTH=540;
	static int CAMERA_HEIGHT=960;

	String AdPlace="Selection";

	ImageView adcrossingbtn;
	FrameLayout adsLayout;
	@SuppressLint("HandlerLeak")
	@Override
	public EngineOptions onCreateEngineOptions() {
		// The real screen size is published to Settings.CameraWidth and CameraHeight for other
		// code to read.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		Settings.CameraHeight=CAMERA_HEIGHT = dm.heightPixels;
		Settings.CameraWidth=CAMERA_WIDTH = dm.widthPixels;
		// The world stays 540 by 960 on every device; FillResolutionPolicy stretches it to fill
		// the surface, so aspect ratio is not kept.
		final Camera camera = new ZoomCamera(0f, 0f,
				540, 960);
		EngineOptions EO = new EngineOptions(
				true,
				ScreenOrientation.PORTRAIT_FIXED,
				new FillResolutionPolicy(), camera);
		EO.getAudioOptions().setNeedsMusic(true);
		EO.getAudioOptions().setNeedsSound(true);
		myvibrator=(Vibrator) getSystemService(Context.VIBRATOR_SERVICE);		
		// Created in this callback, so handleMessage runs on the thread that called it;
		// engine-thread code posts here instead of touching views itself.
		myHandler=new Handler()
		{
		@Override
		public void handleMessage(Message msg) {
			if (msg.what==showToastId) {
				// Reads the message field, so MakeToast must set it before sending showToastId.
				Toast.makeText(SelectionActivity.this, message, Toast.LENGTH_SHORT).show();
			}else if(msg.what==showExitDialogId){
				exitDialog.showDialog();
				TenlogixAds.getBackPressAd(AdPlace,SelectionActivity.this);
			}else if (msg.what==showunlockedDialogId) {
				unlockedDialog.showDialog();
			}
			else if (msg.what==100)
				TenlogixAds.getDialogAd(AdPlace,SelectionActivity.this);
				}
			};
		return EO;

	}

	@Override
	public void onCreateResources(
			IGameInterface.OnCreateResourcesCallback pOnCreateResourcesCallback)
			throws Exception {
		// Base paths are set first because every later createFromAsset call resolves its file name
		// under them.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		
		FontFactory.setAssetBasePath("fonts/");
		this.bglt = new BitmapTextureAtlas(this.getTextureManager(), 540, 960,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// get_Sprite_region creates and loads its own 64 by 64 atlas for the lock image.
		LockRegion=get_Sprite_region(64, 64, "lock.png");
	bglt.load();

		MusicFactory.setAssetBasePath("mfx/");
		SoundFactory.setAssetBasePath("mfx/");
		// If loading fails the error is only logged and bgMusic stays null; later music calls
		// either catch exceptions or assume it loaded.
		try {
			bgMusic = MusicFactory.createMusicFromAsset(mEngine.getMusicManager(), this, "selection.ogg");
		} catch (final IOException e) {
			Debug.e(e);
		}
		try {
			click = SoundFactory.createSoundFromAsset(
							getSoundManager(), this, "fireworks.ogg");
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// A 128 by 128 atlas holds the glyphs of a 32-pixel anti-aliased red font.
		totalfont =  FontFactory.createFromAsset(getFontManager(), getTextureManager(), 128, 128, getAssets(), "dentistfont.ttf", 32, true, Color.RED);
		totalfont.load();
		
		// Signals the engine that it may go on to onCreateScene.
		pOnCreateResourcesCallback.onCreateResourcesFinished();

	}
	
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
	                // The views are looked up after super.onCreate, which installs the layout
	                // named by getLayoutID.
	                delayHandler=new Handler();
	                adsLayout = (FrameLayout) this.findViewById(R.id.adslayout);
					adcrossingbtn = (ImageView) this.findViewById(R.id.adcrossingbtn);
					// Keeps the close button drawn above the ad views in the same frame.
					adsLayout.bringChildToFront(adcrossingbtn);



					adcrossingbtn.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							adcrossingbtn.setVisibility(View.INVISIBLE);
							adsLayout.setVisibility(View.INVISIBLE);
							// Closing hides the ad area for 30000 ms, that is 30 seconds, then
							// shows it again.
							delayHandler.postDelayed(new Runnable() {
								
								@Override
								public void run() {
								     adcrossingbtn.setVisibility(View.VISIBLE);
										adsLayout.setVisibility(View.VISIBLE);

								}
							}, 30000);
						}
					});

	                
	        }

	@Override
	public void onCreateScene(
			IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback)
			throws Exception {
		// Music starts here once; onResume only resumes it after a pause has happened.
		if(Settings.MusicEnable)
		{
			
			try {
				bgMusic.play();
				bgMusic.setLooping(true);
			} catch (SoundReleasedException e) {
				e.printStackTrace();
			}
		}
		 // Equality tests, so only exactly 5, 10, 15 or 20 unlock anything; a count of 7 leaves
		 // unlockedpatient at its default "3". The value picks the unlock dialog image, so it must
		 // be set before MakeDialogs runs.
		 if (Prefs.getPatientsNo()==5) {
			unlockedpatient="3";
			Prefs.setpatient3();
		}
		 else if (Prefs.getPatientsNo()==10) {
			 unlockedpatient="4";
			 Prefs.setpatient4();
		}			 else if (Prefs.getPatientsNo()==15) {
			 unlockedpatient="5";
			 Prefs.setpatient5();
		}			 else if (Prefs.getPatientsNo()==20) {
			 unlockedpatient="6";
			 Prefs.setpatient6();
		}
		 	 
		// Builds the loading scene the engine shows until the timer below swaps in the selection
		// scene.
		LoadingScene();
		pOnCreateSceneCallback.onCreateSceneFinished(this.LoadingScene);

	}

	@Override
	public void onPopulateScene(Scene pScene,
			IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback)
			throws Exception {
		// Start Game
		
		mEngine.registerUpdateHandler(new TimerHandler(1, new ITimerCallback() {

            @Override
            public void onTimePassed(final TimerHandler pTimerHandler) {
                    // Unregistering on the first tick makes the one-second timer fire only once.
                    mEngine.unregisterUpdateHandler(pTimerHandler);
                    SelectionActivity.this.scene= new SelectionScene(SelectionActivity.this);
                    Prefs.InitializePrefs(SelectionActivity.this);

                    
  				  // Dialogs need the engine and unlockedpatient, both ready by now.
  				  MakeDialogs()	;
	                loadscene();
                 
	                // The loading sprite is detached before the selection scene becomes current.
	                bgl.detachSelf();
                    mEngine.setScene(scene);   
// Runs after the scene switch so the unlock dialog appears over the selection screen.
getunlockedpatient();
            
            
					}
        }));

		pOnPopulateSceneCallback.onPopulateSceneFinished();

	}
	public void loadres() {
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		
		SoundFactory.setAssetBasePath("mfx/");
		
		}

	public void loadscene()
	{
		
	}
	
  public void LoadingScene( )
	{
		this.LoadingScene= new Scene();
		
		// The loading image gets its own 540 by 960 atlas and fills the whole camera.
		bgl= new Sprite(0f, 0f,get_Sprite_region(540, 960, "Load.png") ,getVertexBufferObjectManager());
		
LoadingScene.attachChild(bgl);		
		
		
	}

  @Override
  protected void onResume() {
  	// resume_counter is raised in onPause, so zero means the first resume, where onCreateScene
  	// starts the music instead.
  	if(resume_counter >0 )
  	{
  		try
  		{
  		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		
  		if(Settings.MusicEnable)
		{
			
			bgMusic.resume();
			bgMusic.setLooping(true);
		}
  	}
  	catch(Exception
  			e)
  	{
  		e.printStackTrace();
  	}
  		}
	
  	super.onResume();
  	TenlogixAds.onResume();
  }

  @Override
	  protected void onPause() {
		  // Counts pauses so onResume can tell a return from a fresh start.
		  resume_counter++;
		  try
		  {
		  if(Settings.MusicEnable)
		  {
			  bgMusic.pause();
	
	  }}catch(Exception e)
	  {e.printStackTrace();
	  }
		  super.onPause();
		  TenlogixAds.onPause();
}

  @Override
		protected void onDestroy() {
			TenlogixAds.dismissAll();
			super.onDestroy();
		}
  @Override
  
  		public void onStart() {
		  FlurryAgent.onStartSession(this, Settings.FlurryID);
			FlurryAgent.setUseHttps(true);
			FlurryAgent.onPageView();
  		super.onStart();
  		TenlogixAds.onStart(this, adsLayout, AdPlace, adcrossingbtn);
  		TenlogixAds.getDialogAd(AdPlace, this);//show ad on start
  	}
  	@Override
	public void onStop() {
  		
		  FlurryAgent.onEndSession(this);
  		super.onStop();
  	}

	 @Override
	 public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
	 // Only the back key is handled; every other key returns false and gets default handling.
	 if(keyCode==KeyEvent.KEYCODE_BACK)
	 	{
	 		try
	 		{
	 			if(Settings.MusicEnable)
		 		{
		 			bgMusic.pause();
		 		}	
	 		}catch(Exception e)
	 		{e.printStackTrace();
	 		}		 			 	
	 			try
	 			{	
	 				// Skips sending another request while the exit dialog is already attached to
	 				// the scene.
	 				if (!exitDialog.hasParent())
			 		myHandler.sendEmptyMessage(showExitDialogId);				
					// Consumes the back press; if anything above throws, for example while
					// exitDialog is still null, the catch falls through to return false and the
					// system handles back.
					return true;
	 			}catch(Exception e){}
	 	}
	 return false;
	 
	
	 	}

	public void next()
	{

		
		// The current screen is finished before the treatment screen starts, so back from there
		// does not return here.
		finish();
	    Intent i = new Intent(getBaseContext(),TreatmentActivity.class);
		startActivity(i);
		
	}
	
	public void hidenext()
	{
		
	}
	
String unlockedpatient="3";
	public void MakeToast()
	{
		// Stored in a field because the toast is built later on the handler's thread.
		message="You dont have enough Experience to treat this patient. Gain More Experience!";
		myHandler.sendEmptyMessage(showToastId);
		
	}
	
  public void MakeDialogs() {
	  // Built on demand and shown later through myHandler with showExitDialogId.
	  exitDialog=new MyDialogs(SelectionActivity.this, mEngine, true);
	  
      exitDialog.setMyBackground(541, 395, "dialogs/mainmenubg.png", 512f, 512f);
      // positive button click listener

      MyDialogs.OnMyDialogClickListener onPositiveButtonClick = new MyDialogs.OnMyDialogClickListener() {
          @Override
          public void onMyClick() {
              // Confirming exit opens the main menu and closes this screen.
              Intent i = new Intent(SelectionActivity.this, MainMenuActivity.class);
              startActivity(i);
              finish();

          }
      };

      exitDialog.setMyPositveButton(2, 1, "dialogs/yes.png",onPositiveButtonClick);
      
   // negative button click listener

      MyDialogs.OnMyDialogClickListener onNegativeButtonClick = new MyDialogs.OnMyDialogClickListener() {
          @Override
          public void onMyClick() {
          	try
      		{
      			if(Settings.MusicEnable)
      			{
      				// Music paused by the back press is resumed only when music is enabled.
      				bgMusic.resume();
      			}
      			
      		}catch(Exception e)
      			{
      			e.printStackTrace();
      			}
              exitDialog.dismissDialog();
          }
      };

      exitDialog.setMyNegativeButton(2, 1, "dialogs/notnow.png",onNegativeButtonClick);
//unlocked dialog
      unlockedDialog=new MyDialogs(SelectionActivity.this, mEngine, true);
      
      // The image is chosen by unlockedpatient, for example "dialogs/4.png" when 10 patients are
      // treated.
      unlockedDialog.setMyBackground(541, 395, "dialogs/"+unlockedpatient+".png", 540f, 395f);

      // positive button click listener
      MyDialogs.OnMyDialogClickListener onBonusPositiveButtonClick = new MyDialogs.OnMyDialogClickListener() {
      	
		@Override
		public void onMyClick() {
			 unlockedDialog.dismissDialog();
		       	// Message 100 makes myHandler show a dialog ad after the popup closes.
		       	myHandler.sendEmptyMessage(100);//show an ad once the popup is closed

		}
	};
      unlockedDialog.setMyPositveButton(2, 1, "dialogs/ok.png",onBonusPositiveButtonClick);
     
  }
  //Vars
	  
	  float rot=0;
	  float fx=0;
	  float fy=0;
	  float sx=0;
	  float sy=0;
	  float cx=0;
	  float cy=0;
	  boolean touchUp=true;
	  
int myTextureCount;
	  ArrayList<BitmapTextureAtlas> myTextures;

	  
		/**
		 * Adds a per-frame handler to the current scene that scales the sprite up and down between
		 * about 0.997 and 1.083. The scale and direction live in itemScale and itemGrowing, shared
		 * by every call.
		 */
		public void grow(final Sprite item){
			// pulses the sprite's scale between 1.0 and 1.08
			mEngine.getScene().registerUpdateHandler(new IUpdateHandler() {

				@Override
				public void reset() {

				}

				@Override
				public void onUpdate(float pSecondsElapsed) {

					// Starting at 1.0 and not growing, the first frame gives 0.997, which turns
					// growth on; 28 steps of 0.003 then reach 1.081, past 1.08, and it shrinks
					// again.
					if(itemScale<1){
						itemGrowing = true;
					}else if (itemScale > 1.08){
						itemGrowing = false;
					}

					if(!itemGrowing){
						// Each step is fixed per frame and ignores pSecondsElapsed, so pulse speed
						// follows frame rate.
						itemScale = (float) (itemScale - 0.003);
					}else{
						itemScale = (float) (itemScale + 0.003);
					}

					item.setScale(itemScale);
				}
			});
		}
		private float itemScale = 1.0f;
		private boolean itemGrowing;
  
  //TEXTURE
  	public TextureRegion get_thumbSprite_region(int width, int height,String name)
  	{
  		// One atlas per image, sized to width by height, which must be at least the image size;
  		// the region is placed at 0,0. DEFAULT filtering here differs from the bilinear
  		// premultiplied option used below.
  		BitmapTextureAtlas bgTex=new BitmapTextureAtlas(this.getTextureManager(), width,
  		height, TextureOptions.DEFAULT);
  		bgTex.load();
  		return BitmapTextureAtlasTextureRegionFactory.createFromAsset(bgTex, this.getAssets(), name,0,0);
  		
  	}
  	
  //TEXTURE
  	public TextureRegion get_Sprite_region(int width, int height,String name)
  	{
  		BitmapTextureAtlas bgTex=new BitmapTextureAtlas(this.getTextureManager(), width,
  		height, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
  		bgTex.load();
  		return BitmapTextureAtlasTextureRegionFactory.createFromAsset(bgTex, this.getAssets(), name,0,0);
  		
  	}

    //TEXTURE
    public TiledTextureRegion get_animatedSprite_region(int width, int height,String name,int col,int row)
    {
        BitmapTextureAtlas bgTex=new BitmapTextureAtlas(this.getTextureManager(), width,
                height, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        bgTex.load();
        
        // The image is cut into col by row equal tiles for animated sprites.
        return BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(bgTex, this.getAssets(), name, 0, 0, col, row);
        
    }

	/**
	 * Cap on the scroll speed value used by doSetPos.
	 */
	private static final float MAX_ACCEL=5000;
	/**
	 * Speed is multiplied by this every step, losing 4 percent each time.
	 */
	private static final double FRICTION=0.96f;
	/**
	 * Divisor turning speed into a per-step move in pixels.
	 */
	private static final float FREQ_D=120.0f;
	static int currentselectedbtn=0;
	/**
	 * Scrolling is clamped between -2000 and 0 on the y axis.
	 */
	private static final int WRAPPER_HEIGHT=2000;
	
	private float mTouchY;
	private float mTouchOffsetY;

	private IEntity mWrapper;
	protected ScrollDetector.IScrollDetectorListener pScrollDetectorListener;
	private SurfaceScrollDetector mScrollDetector;
	private IEntity headerentity;
	
	private static final int STATE_WAIT=0;
	private static final int STATE_SCROLLING=1;
	private static final int STATE_MOMENTUM=2;
	private static final int STATE_DISABLE=3;
	
	/**
	 * Scroll state starts disabled; doSetPos sets it to STATE_WAIT when motion stops or hits a
	 * limit.
	 */
	private int mState=STATE_DISABLE;
	private float mCurrentY=0;

	int currentSelectedBtnChildCount=0;
	int beatertile=0;
	int nexttap=0;
	private double accel;
	private double accel0;
	private double accel1;
	
	MoveModifier birdmodifier,bird2modifier;
	Sound lightsound;
	
	private boolean	DontCallUnlocking;
	private long t0;
	
	private TimerHandler	thandle;
	
	/**
	 * Moves mWrapper one momentum step. Position is clamped to the range [-2000, 0], which also
	 * stops motion; speed is capped at plus or minus 5000; each step moves by accel/120 and then
	 * slows by 0.96. From accel 5000 the first move is about 41.7 pixels, the next about 40, and
	 * motion stops once accel falls to 120 or less.
	 */
	protected synchronized void doSetPos()
	{
		
		if(accel != 0)
		{
			Log.d("test", "mCurrentY "+mCurrentY);
			// Clamping also zeroes the speed, so the ny check below moves to STATE_WAIT.
			if(mCurrentY > 0)
			{
				mCurrentY = 0;
				mState = STATE_WAIT;
				accel=0;accel1=0;accel0=0;
			}
			
			if(mCurrentY< -WRAPPER_HEIGHT) 
			{
				mCurrentY = -WRAPPER_HEIGHT;
				mState = STATE_WAIT;
				accel=0;accel1=0;accel0=0;
			}
			// x stays at 20; only y scrolls.
			mWrapper.setPosition(20, mCurrentY);
			
			if(accel < 0 )
			{
			if(accel < -MAX_ACCEL) {	accel = -MAX_ACCEL; accel1=-MAX_ACCEL; accel0=-MAX_ACCEL;}
								
			}
			if(accel > 0) 
			{
				if(accel > MAX_ACCEL) {	accel = MAX_ACCEL; accel1=MAX_ACCEL; accel0=MAX_ACCEL;}
								
			}			
			double ny = accel / FREQ_D; 
			Log.i("test", "ny "+ny);
			// A step of one pixel or less ends the momentum.
			if(ny>=-1 && ny<=1) 
			{
				mState = STATE_WAIT;
				accel = 0;
				accel1=0;
				accel0=0;
			}
			else
			{
				
				// A NaN or infinite step is skipped so mCurrentY stays a valid number.
				if (!Double.isNaN(ny) && !Double.isInfinite(ny)) {
				mCurrentY += ny;
				}
				accel *=FRICTION;
				Log.d("test", "accel At the End "+accel);
			}
		}	
				
	}
	/**
	 * Uses the same exact counts as onCreateScene and relies on unlockedDialog already being built
	 * by MakeDialogs.
	 */
	public void getunlockedpatient()
	{
		if (Prefs.getPatientsNo()==5) {
				myHandler.sendEmptyMessage(showunlockedDialogId);
			}
			 else if (Prefs.getPatientsNo()==10) {
			 myHandler.sendEmptyMessage(showunlockedDialogId);
			 
			 }			 else if (Prefs.getPatientsNo()==15) {
				 myHandler.sendEmptyMessage(showunlockedDialogId);	
			}			 else if (Prefs.getPatientsNo()==20) {
				 myHandler.sendEmptyMessage(showunlockedDialogId);
				
			}	
	}
	 
}
