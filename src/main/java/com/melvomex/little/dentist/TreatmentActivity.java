/*
 * Runs one dental-treatment round on AndEngine. A loading scene shows first, then a one-second
 * engine timer builds the game scene: the patient, the teeth, the disease sprites and a rotating
 * wheel of tools. Each frame the done button checks tags on every tooth, the breath sprite and the
 * blister. When all are set, the tool wheel goes away and a gift panel appears above the screen,
 * slid in and out by two Y modifiers; getrating then builds the result screen with score, coins,
 * patient count and a sharing bar. Toasts, dialogs, login and ads reach the UI thread through
 * myHandler message codes, and fields built in onCreateResources, loadres and loadscene are used
 * later by callbacks, so that call order must be kept.
 */
package com.melvomex.little.dentist;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.flurry.android.FlurryAgent;
import com.tls.dynamicads.TenlogixAds;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.music.exception.MusicReleasedException;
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
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.util.ScreenCapture;
import org.andengine.input.touch.TouchEvent;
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
import org.andengine.util.modifier.IModifier;

import store.StoreActivity;

public class TreatmentActivity extends LayoutGameActivity {
	
	/**
	 * Message code that the handler turns into a toast of the text in message. MakeToast2 sets
	 * message and then sends this code.
	 */
	public final static int showToastId = 0;
	/**
	 * Text for the next toast. The handler reads it only when the message is handled, so it shows
	 * whatever text was set last.
	 */
	private String message;
	/**
	 * Message code that makes the handler show exitDialog and request a back-press ad. It is sent
	 * from onKeyDown.
	 */
	public static final int showExitDialogId = 2;
	
	/**
	 * Start at 540x960, but onCreateEngineOptions overwrites both with the device's pixel size.
	 * The camera stays 540x960, so these values size the screen capture, not the layout.
	 */
	static int CAMERA_WIDTH = 540;
	static int CAMERA_HEIGHT = 960;
	static float x, y;
	Sprite bg, arrow, cross;
	Settings cxt;
	
	Sprite bar, treated, mugshot, glow;
	AnimatedSprite Share, Wallpaper, FbWall, Rate;
	private boolean isSdCardAvailable;
	private String FilePathTemp;
	private String fileName;
	
	/*******   Treatment	*************/
	AnimatedSprite fill, lightbtn;
	AnimatedSprite stars, coins, suck, ok, getmore, next, Lamp, nextbtn;
	Sprite hair, zombiead, sucker;
	AnimatedSprite freshner, sparkle;
	Sprite rope;
	Rectangle giftr, nextcatr, prevcatr;
	Sprite gift1, gift2;
	float lightonx, lightony;
	/**
	 * rot is the glow's running angle, which grows by 3 degrees per frame while glow's tag is 0.
	 * firstx holds the x where a drag on desk1 began.
	 */
	float rot = 1f, fx = 0, fy = 0, sx= 0, sy = 0, cx= 0, cy = 0, firstx = 0;
	/**
	 * Set in loadres from the patient number and passed to Patient's constructor.
	 */
	boolean phair = false;
	Font scorefont, totalfont;
	int move = 0;
	Text scoretext1, scoretext2, scoretext3, totaltext;
	/**
	 * Score is rewritten by every getscore call, and getrating saves it as coins.
	 */
	int Score1 = 0, Score2 = 0, Score3 = 0, total = 0, Score = 0;
	CharSequence scoreChar1, scoreChar2, scoreChar3;
	Scene scene, LoadingScene;
	boolean mixing = false;
	Sprite bgl, scorebg;
	Patient patient;
	AnimatedSprite breathin, blister, breathout;
	Sprite water, desk0, desk1, candym;
	
	Rectangle r1, r2, r3, r4, r5, r6, r7, r8,r9, r10, r11;
	
	public IEntity toolbox;
	
	/**
	 * eyesx and eyesy are set per patient by geteyesx and geteyesy. blisterx is set by
	 * getblisterposition before the blister sprite is built.
	 */
	int eyesx = 150, eyesy = 270, beatertile = 0, nexttap = 0, uptap = 0;
	int blisterx;
	
	Sprite toolhelp1, toolhelp2, toolhelp3, toolhelp4;
	Sprite toolhelp5, toolhelp6, toolhelp7, toolhelp8;
	
	AnimatedSprite sprinkler;
	
	MyGifts g1, g2, g3, g4, g5, g6, g7, g8, g9, g10, g11, g12;
	
	ArrayList<Tooth> mTeeth;
	
	ArrayList<Tool> mytools;
	
	Tool tool1, tool2, tool3, tool4, tool5, tool6, tool7, tool8, tool9, tool10;
	
	Tooth t1, t2, t3, t4, t5, t6, t7, t8, t9, t10, t11, t12, t13 ,t14;
	
	AnimatedSprite dotl;
	BuildableBitmapTextureAtlas dotla;
	BitmapTextureAtlas bglt, textlt;
	TiledTextureRegion dotltr;
	ITextureRegion bgltr, bg2tr, LockRegion;
	Sprite bg2;

	ITextureRegion textltr;
	Sprite textl, text, text1, text2;
	Entity giftbox;
	
	/**
	 * Pulse scale shared by rope, lightbtn, next and grow. Each of them steps it once per frame,
	 * so when several run together the pulse moves faster and they all share one phase.
	 * itemGrowing flips direction at the bounds.
	 */
	private float itemScale = 1;
	private boolean itemGrowing;
	
	Music bgMusic;
	Sound click, lightse, deskse, donese, giftse, starsse, glitter, barse, helpse, dipsound;
	Music waterse, suckse, plaquese, brushse, fillingse, mirrorse, candyremoverse;
	Music freshnerse, injectionse, teethse;
	
	public  MyDialogs exitDialog;
	
	FrameLayout adsLayout;
	ImageView adcrossingbtn;
	Handler delayHandler;
	
	Vibrator myvibrator;
	TimerHandler mytimer, boiltimer;
	
	String PathName;
	
	Handler myHandler;
	
	/**
	 * Both gift modifiers are created in onCreateResources, but their listeners use scene, rope,
	 * g1..g6 and other fields that exist only after loadscene. This works because the modifiers
	 * run only once they are registered on giftr.
	 */
	MoveYModifier toothyModifier, giftsmover, giftsmover2;
	
	AnimatedSprite up, blink, pinch;
	
	/*******   Treatment	*************/
	
	Facebook facebook;
	fbRequestListener fbrq;
	
	/**
	 * Placement name passed to the ads helper for this screen.
	 */
	String AdPlace = "Treatment";
	
	IEntityModifier.IEntityModifierListener listener;
	
	/**
	 * Counts onPause calls. onResume resumes bgMusic only once this is above zero.
	 */
	int resume_counter;
	
	@SuppressLint("HandlerLeak") 
	@Override
	public EngineOptions onCreateEngineOptions() {

		DisplayMetrics displayMetrics = new DisplayMetrics();

		// Reads the real display size into both the static fields and Settings. Layout still uses
		// the fixed 540x960 camera, which FillResolutionPolicy stretches over the whole screen.
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		Settings.CameraHeight = CAMERA_HEIGHT = displayMetrics.heightPixels;
		Settings.CameraWidth = CAMERA_WIDTH = displayMetrics.widthPixels;

		Camera camera = new ZoomCamera(0, 0, 540, 960);

		// Fullscreen engine locked to portrait, with the fixed-size zoom camera.
		final EngineOptions EO = new EngineOptions(true,
				ScreenOrientation.PORTRAIT_FIXED, new FillResolutionPolicy(),
				camera);

		// Music and sound support must be requested here, or MusicFactory and SoundFactory can't
		// create the clips loaded later.
		EO.getAudioOptions().setNeedsMusic(true);
		EO.getAudioOptions().setNeedsSound(true);
		
		myvibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		
		// Built during engine setup on the UI thread, so engine and Facebook callbacks on other
		// threads can hand work over by message code. Codes: 0 is a toast, 1 is a Facebook login
		// followed by a post of PathName, 2 is the exit dialog, and 100 is an interstitial ad. Any
		// other code does nothing.
		myHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == showToastId) {
					Toast.makeText(TreatmentActivity.this, message,
							Toast.LENGTH_SHORT).show();
				}
				else if(msg.what == 1){
					
					// PathName must be set before code 1 is sent; PosttoWall does both in that
					// order.
					AuthFB(1, PathName); 
					
				}
				else if (msg.what == showExitDialogId) {
					exitDialog.showDialog();

					TenlogixAds.getBackPressAd(AdPlace, TreatmentActivity.this);
					
				}else if(msg.what == 100){
					
					TenlogixAds.getInterestitial("Treatment1", TreatmentActivity.this);
					
				}
			}
		};
		
		// Code 200 matches none of the handler's branches, so this message is handled with no
		// effect.
		myHandler.sendEmptyMessage(200);
		
		return EO;
	}

	@Override
	public void onCreateResources(
			IGameInterface.OnCreateResourcesCallback pOnCreateResourcesCallback)
			throws Exception {
		// Only the loading background comes from this shared atlas. The lock region and all later
		// textures load through the get_*_region helpers, each with its own atlas.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		bglt = new BitmapTextureAtlas(getTextureManager(), 540, 960,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		bgltr = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bglt,
				this, "Load.png", 0, 0);
		LockRegion = get_Sprite_region(66, 75, "lock2.png");
		bglt.load();

		MusicFactory.setAssetBasePath("mfx/");
		
		// If any asset fails to load, the remaining music fields stay null; the catch only logs
		// the error.
		try {
			this.bgMusic = MusicFactory.createMusicFromAsset(
					this.mEngine.getMusicManager(), this, "game play.ogg");
			
			waterse = MusicFactory.createMusicFromAsset(mEngine.getMusicManager(), this, "10.ogg");
			suckse = MusicFactory.createMusicFromAsset(mEngine.getMusicManager(), this, "9.ogg");
			plaquese = MusicFactory.createMusicFromAsset(mEngine.getMusicManager(), this, "2.ogg");
			brushse = MusicFactory.createMusicFromAsset(mEngine.getMusicManager(), this, "1.ogg");
			fillingse = MusicFactory.createMusicFromAsset(mEngine.getMusicManager(), this, "3.ogg");
			mirrorse = MusicFactory.createMusicFromAsset(mEngine.getMusicManager(), this, "5.ogg");
			candyremoverse = MusicFactory.createMusicFromAsset(mEngine.getMusicManager(), this, "8.ogg");
			freshnerse = MusicFactory.createMusicFromAsset(mEngine.getMusicManager(), this, "7.ogg");
			injectionse = MusicFactory.createMusicFromAsset(mEngine.getMusicManager(), this, "4.ogg");
			teethse = MusicFactory.createMusicFromAsset(mEngine.getMusicManager(), this, "6.ogg");

			// Tool sounds loop while a tool is in use and are paused by the tool's handler.
			// injectionse and teethse are not set to loop here.
			waterse.setLooping(true);
			suckse.setLooping(true);
			plaquese.setLooping(true);
			brushse.setLooping(true);
			fillingse.setLooping(true);
			mirrorse.setLooping(true);
			waterse.setLooping(true);
			candyremoverse.setLooping(true);
			freshnerse.setLooping(true);
		} catch (final IOException e) {
			Debug.e(e);
		}
		
				            // Drops the gift panel from y -940 to -40 over 2.5 s after the rope is
				            // released. While it moves, the rope takes no touches. When it ends,
				            // the water and sucker tools stop taking touches, and the first page
				            // of gifts (g1..g6) and both page arrows start taking them.
				            giftsmover = new MoveYModifier(2.5f, -940, -40, new IEntityModifier.IEntityModifierListener() {
		                    @Override
		                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
		                    	if(Settings.SoundsEnable) {
			                		barse.play();
			                	}
		                    	scene.unregisterTouchArea(rope);
		                    }

		    				@Override
		                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
		    					scene.unregisterTouchArea(water);
		    					scene.unregisterTouchArea(sucker);
		    					up.setCurrentTileIndex(0);
		    					scene.registerTouchArea(g1);
		    					scene.registerTouchArea(g2);
		    					scene.registerTouchArea(g3);
		    					scene.registerTouchArea(g4);
		    					scene.registerTouchArea(g5);
		    					scene.registerTouchArea(g6);
		    					scene.registerTouchArea(nextcatr);
		    					scene.registerTouchArea(prevcatr);
		    					
		    					
		    					up.setVisible(false);
		                    }

		            });
				        
				            // Lifts the panel back to -940 in 0.6 s.
				            giftsmover2 = new MoveYModifier(0.6f, -40, -940, new IEntityModifier.IEntityModifierListener() {
		                    @Override
		                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
		                    	if(Settings.SoundsEnable) {
			                		barse.play();
			                	}
		                    	// Every touch area is cleared while the panel leaves, so nothing
		                    	// reacts until next() registers the done button.
		                    	scene.clearTouchAreas();
		                    }

		    				@Override
		                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
		    					// The looping sparkle is added to the scene and stays there;
		    					// next() then shows the done button.
		    					scene.attachChild(sparkle);
		    					sparkle.animate(420, true);
		    					
		    					
		                	next();
		                    }

		            });

		
	
		pOnCreateResourcesCallback.onCreateResourcesFinished();
		
	}

	@Override
	public void onCreateScene(
			IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback)
			throws Exception {
		
		// Music starts here, before the game scene exists, because bgMusic was already created in
		// onCreateResources.
		if (Settings.MusicEnable) {
			try {
				bgMusic.play();
				bgMusic.setLooping(true);
			} catch (SoundReleasedException e) {
				e.printStackTrace();
			}
		}
		
		// The loading scene goes to the engine first, so a picture shows while onPopulateScene
		// builds the game scene a second later.
		LoadingScene();
		pOnCreateSceneCallback.onCreateSceneFinished(LoadingScene);
		
	}

	@Override
	public void onPopulateScene(Scene pScene,
			IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback)
			throws Exception {
		/**
		 * Load everything here after showing loading screen
		 */

		mEngine.registerUpdateHandler(new TimerHandler(1f, new ITimerCallback() {
			@Override
            public void onTimePassed(TimerHandler pTimerHandler) {
				// Runs once, one second later, on the engine's update thread. The order matters:
				// loadres makes the sounds, fonts and random choices that loadscene reads,
				// MakeDialogs needs Prefs, and bgl is detached only after the new scene is built.
				scene = new Scene();
				// Touch binding keeps move and up events going to the area that got the down, so
				// dragged tools keep receiving events after the finger leaves them. Front-to-back
				// traversal lets the top-most area take the touch.
				scene.setTouchAreaBindingOnActionDownEnabled(true);
				scene.setTouchAreaBindingOnActionMoveEnabled(true);
				scene.setOnAreaTouchTraversalFrontToBack();
				
				loadres();
				Prefs.InitializePrefs(TreatmentActivity.this);
				MakeDialogs();
				loadscene();
				bgl.detachSelf();
				// The game scene replaces the loading scene only after every child and touch area
				// is in place.
				mEngine.setScene(scene);
				
				TenlogixAds.getInterestitial(AdPlace, TreatmentActivity.this);
				
				Prefs.setFirstTime();
			}
		}));

		pOnPopulateSceneCallback.onPopulateSceneFinished();
		
	}

	/**
	 * Loads sounds, screen-capture objects, the storage path, fonts and the random choices for
	 * this round. It is called from the timer in onPopulateScene.
	 */
	public void loadres(){
		
		FontFactory.setAssetBasePath("fonts/");
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

		SoundFactory.setAssetBasePath("mfx/");
		
		try {
			click = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "click.ogg");
			lightse = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "light.ogg");
			deskse = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "desk.ogg");
			donese = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "done.ogg");
			giftse =   SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "not.ogg");
			starsse =   SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "stars.ogg");
			glitter =   SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "glitter.ogg");
			barse =   SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "bar.ogg");
			helpse =  SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "plate.ogg");
			
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// Two capture entities are made. TakeScreenShot uses only scr, and getrating attaches both
		// to the scene.
		scr = new ScreenCapture();
		scr2 = new ScreenCapture();

		// Screenshots for sharing and wallpaper go to a fixed folder on external storage. Without
		// storage, a toast says so and FilePathTemp and fileName stay null.
		isSdCardAvailable = Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED);

		if (isSdCardAvailable) {
			Prefs.InitializePrefs(this);
			
			FilePathTemp = "/mnt/sdcard/TempmyLittleDentist/";
			File folderTemp = new File(FilePathTemp);
			// mkdirs creates any missing parent folders and returns false if the folder already
			// exists, which is not treated as an error.
			folderTemp.mkdirs();

			// The file name includes a value from Prefs. TakeScreenShot reads a fresh one after
			// each capture, so later captures go to another file.
			fileName = "myLittleDentist" + Prefs.getFileName() + ".png";

		}else{
			
			MakeToast2("External storage is not available. Pictures can't be saved.");
			
		}
		
		// Two sizes of the same font, each on a 128x128 texture: yellow 56 for scores and white 42
		// for the patient total.
		scorefont = FontFactory.createFromAsset(getFontManager(), 
				getTextureManager(), 128, 128, getAssets(), "dentistfont.ttf", 56f, true, Color.YELLOW);
		scorefont.load();
		totalfont = FontFactory.createFromAsset(getFontManager(), 
				getTextureManager(), 128, 128, getAssets(), "dentistfont.ttf", 42f, true, Color.WHITE);
		totalfont.load();

		// Patient "6" gets background "6". Other patients get a random background 0..5 from
		// generate_bg, stored as text because it becomes part of an asset path.
		if(Settings.PatientNumber != "6"){
			Settings.backgroundNumber = Integer.toString(generate_bg());

		}else if (Settings.PatientNumber == "6"){
			
			Settings.backgroundNumber = "6"; 
		}
		// Stored in Settings for code outside this class; this file only writes it.
		Settings.no_ofteeth = generate_totalteeth();
		geteyesx();
		geteyesy();
		getblisterposition();	
		
		// The light button's position depends on the tool power value, because each power level
		// has its own button image under tools/<power>/.
		if (Settings.toolpower == "1"){
			
			lightonx = 0;
			lightony = 40;
		
		}else if (Settings.toolpower == "2"){
			
			lightonx = 0;
			lightony = 20;
		
		}else if (Settings.toolpower == "3"){
			
			lightonx = 20;
			lightony = 70;
		}
		
		if(Settings.PatientNumber == "2" || Settings.PatientNumber == "3"
				|| Settings.PatientNumber == "5"){
			
			phair = true;
		}
		
	}
	
	/**
	 * Builds every sprite for the treatment, gift and result screens up front, then calls
	 * AttachChilds. The anonymous subclasses below use fields created further down (r9, r10,
	 * sprinkler, the teeth). That works because their code runs only after AttachChilds puts them
	 * in the scene.
	 */
	public void loadscene(){
		
		initSharingButtons();

		toolbox = new Entity();
		
		// Gift panel: a 540x920 rectangle parked above the screen at y -937. It is made
		// transparent later, so only its children show.
		giftr = new Rectangle(0, -937, 540, 920, getVertexBufferObjectManager());
		// The toolbox entity turns around (305,280) in its own space. The tools attached to it sit
		// on a wheel that drags on desk1 rotate.
		toolbox.setPosition(-40, 725);
		toolbox.setRotationCenter(305, 280);
		
		bg = new Sprite(0, 0, get_Sprite_region(540, 960,  "bg/"+Settings.backgroundNumber+".png"),
				getVertexBufferObjectManager());
		
		scorebg = new Sprite(0, 0, get_Sprite_region(540, 960, "complete/bg.png"), 
				getVertexBufferObjectManager());
		bar = new Sprite(30, 840, get_Sprite_region(497, 126, "sharing/bar.png"), getVertexBufferObjectManager());
		glow = new Sprite(80, 150, get_Sprite_region(352, 348, "complete/glow.png"), getVertexBufferObjectManager())
		{
			@Override
	        protected void onManagedUpdate(float pSecondsElapsed) {

				// glow turns while its tag is 0. The back button sets the tag to 1 to freeze it
				// while the exit dialog is up, and "not now" sets it back.
				if(glow.getTag() == 0){
				rot = rot +3f;
				glow.setRotation(rot);
				}
	                super.onManagedUpdate(pSecondsElapsed);
			}
			
		};
		
		mugshot = new Sprite(140, 220, get_Sprite_region(245, 247, "complete/"+Settings.PatientNumber+".png"),
				getVertexBufferObjectManager());
		treated = new Sprite(70, 160, get_Sprite_region(356, 82, "complete/treated.png"),
				getVertexBufferObjectManager());
		coins = new AnimatedSprite(80, 420, get_animatedSprite_region(418, 464, "complete/coins.png", 1, 4),
				getVertexBufferObjectManager());
		
		ok  = new AnimatedSprite(230, 720, get_animatedSprite_region(296, 197, "complete/ok.png", 2, 1),
				getVertexBufferObjectManager())
		{
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				
				if ( pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN){
					if(Settings.SoundsEnable){
						click.play();
					}
				}
				
				if ( pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP){
					// Clearing has_gift means the next round's score starts without the gift
					// bonus. The activity is then replaced by the selection screen.
					Settings.has_gift = false;
					Intent i = new Intent(TreatmentActivity.this, SelectionActivity.class);
					startActivity(i);
					finish();
				}
				
				return true;
			}

			
		};
		totaltext = new Text(310, 565, totalfont, "0", 5, getVertexBufferObjectManager());
		getmore  = new AnimatedSprite(370, 600, get_animatedSprite_region(222, 113, "complete/upgrade.png", 2, 1),
				getVertexBufferObjectManager())
		{
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				
				if ( pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN){
					if(Settings.SoundsEnable){
						click.play();
					}
				}
				
				if ( pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP){
					// Opens the store on top without finishing, so the result screen is still
					// there on return.
					Intent i = new Intent(TreatmentActivity.this, StoreActivity.class);
					startActivity(i);
				}
				
				return true;
			}

		};
		arrow = new Sprite(85, 25, get_Sprite_region(198, 102, "arrow.png"),
				getVertexBufferObjectManager());
		
		
		
		up = new AnimatedSprite(220, 930, get_animatedSprite_region(204, 102, "up.png", 2, 1),
				getVertexBufferObjectManager())
		{
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if ( pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN){
					
					if(Settings.SoundsEnable){
						click.play();
					}
				}

				if ( pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP){
					
					// Starts the lift-out modifier on the gift panel.
					giftr.registerEntityModifier(giftsmover2);
				}

				return true;
			}
		};
				
		

		sparkle = new AnimatedSprite(210, 410, get_animatedSprite_region(338, 316, "sparkle.png", 2, 2),
				getVertexBufferObjectManager());
		stars= new AnimatedSprite(-30, 0, get_animatedSprite_region(338, 316, "stars.png", 2, 2),
				getVertexBufferObjectManager());
		scoretext2   = new Text(370, 144, scorefont, "0", 5,  getVertexBufferObjectManager());
		scoretext3   = new Text(240, 514, scorefont, "0", 5,  getVertexBufferObjectManager());
		gift1 = new Sprite(0, 0, get_Sprite_region(540, 1019, "gift1.png"),
				getVertexBufferObjectManager());
		gift2 = new Sprite(0, 0, get_Sprite_region(540, 1019, "gift2.png"),
				getVertexBufferObjectManager());
		// Rope hanging below the hidden gift panel. It pulses until its tag is 1, and releasing it
		// starts giftsmover.
		rope= new Sprite(0, 969, get_Sprite_region(97, 502, "rope.png"),
				getVertexBufferObjectManager())
		{
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if ( pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN){
					if(Settings.SoundsEnable){
						click.play();
					}
				}

				if ( pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP){
					
					giftr.registerEntityModifier(giftsmover);
					rope.setTag(1);
				}
				
				return true;
			}

			@Override
	        protected void onManagedUpdate(float pSecondsElapsed) {

	                // Moves the shared itemScale by 0.004 per frame between 1 and about 1.08. If
	                // only this sprite steps it, going from 1.0 to past 1.08 takes about 21 frames
	                // before it turns back.
	                if(itemScale < 1) {
	                      itemGrowing = true;
	                } else if(itemScale > 1.08) {
	                      itemGrowing = false;
	                }
	                
	                if(!itemGrowing) {
	                      itemScale -= 0.004;
	                } else {
	                      itemScale += 0.004;
	                }
	                
	                // Only the setScale depends on the tag; the super call below always runs,
	                // despite its indentation.
	                if(rope.getTag() == 0)
	                this.setScale(itemScale);
	                	super.onManagedUpdate(pSecondsElapsed);
			}
			
			
		};
		
		zombiead = new Sprite(30, 120, get_Sprite_region(480, 700, "zombiead.png"), 
				getVertexBufferObjectManager())
		{
			@SuppressWarnings("deprecation")
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if ( pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN){

					// Analytics events are logged on touch-down for both the ad and its cross.
					FlurryAgent.logEvent("Cure Zombies ad, Clicked", true);
				}

				if ( pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP){

					// Opens a store listing through the market URI scheme. It then removes the ad
					// and the cross and restores the result-screen touch areas that zombiead()
					// cleared.
					String url = "market://details?id=com.example.dentist.zombie";
		
					Intent i = new Intent(Intent.ACTION_VIEW);
		
					i.setData(Uri.parse(url));
		
					startActivity(i);
					
					if(zombiead.hasParent()){
						zombiead.detachSelf();
					}
					if(cross.hasParent()){
						
						cross.detachSelf();
					}
					
					scene.unregisterTouchArea(zombiead);	
					scene.unregisterTouchArea(cross);
					scene.registerTouchArea(getmore);
					scene.registerTouchArea(Wallpaper);
					scene.registerTouchArea(FbWall);
					scene.registerTouchArea(Rate);
					scene.registerTouchArea(Share);
					
					scene.registerTouchArea(ok);
				
				}

				return true;
			}
		};
		cross = new Sprite(385, 0, get_Sprite_region(76, 78, "cross.png"), 
				getVertexBufferObjectManager()){
			
			@SuppressWarnings("deprecation")
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				
				if ( pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN){
					
					FlurryAgent.logEvent("zombiead cross, Clicked", true);

				}

				// Restores the result screen the same way as tapping the ad, but without opening
				// the store.
				if ( pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP){
					
					if(zombiead.hasParent()){
						zombiead.detachSelf();
					}
					if(cross.hasParent()){
						
						cross.detachSelf();
					}
					
					scene.unregisterTouchArea(zombiead);		
					scene.unregisterTouchArea(cross);
					scene.registerTouchArea(getmore);
					scene.registerTouchArea(Wallpaper);
					scene.registerTouchArea(FbWall);	
					scene.registerTouchArea(Rate);
					scene.registerTouchArea(Share);
				
					scene.registerTouchArea(ok);
				}

				return true;
			}
			
		};

		// Lamp frames 0 and 1 are the two lamp states that lightbtn toggles. The images come from
		// the folder for the current tool power.
		Lamp = new AnimatedSprite(0, 0, get_animatedSprite_region(954, 524,  "tools/" + Settings.toolpower + "/11.png",
				2, 1), getVertexBufferObjectManager());
		
		lightbtn = new AnimatedSprite(lightonx, lightony, get_animatedSprite_region(210, 103, "tools/" + Settings.toolpower + "/btn.png",
				2, 1), getVertexBufferObjectManager())
		{
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if ( pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN){
					if(Settings.SoundsEnable){
						lightse.play();
					}
					// A down sets tag 1, which stops this button's pulsing for the rest of the
					// round.
					lightbtn.setTag(1);
				}

				if ( pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP){

					// Keeps the Lamp frame and the button frame in step, flipping both between 0
					// and 1.
					if(Lamp.getCurrentTileIndex() == 0){

						lightbtn.setCurrentTileIndex(1);
						Lamp.setCurrentTileIndex(1);
					}else if(Lamp.getCurrentTileIndex() == 1){

						lightbtn.setCurrentTileIndex(0);
						Lamp.setCurrentTileIndex(0);
					}

				}

				return true;
			}
			
			@Override
	        protected void onManagedUpdate(float pSecondsElapsed) {

	                if(itemScale < 1) {
	                      itemGrowing = true;
	                } else if(itemScale > 1.1) {
	                      itemGrowing = false;
	                }
	                
	                if(!itemGrowing) {
	                      itemScale -= 0.004;
	                } else {
	                      itemScale += 0.004;
	                }
	                
	                // Pulses with the shared scale, up to 1.1 instead of 1.08, until the button is
	                // first pressed.
	                if(lightbtn.getTag() == 0)
	                this.setScale(itemScale);
	                	super.onManagedUpdate(pSecondsElapsed);
			}
			
		};

		freshner = new AnimatedSprite(210, -40, get_animatedSprite_region(126, 384,  
				"tools/fresh.png", 1, 3), getVertexBufferObjectManager())
		{

			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {

				// r11 sits on the patient and r7 rides on tool7, so this fires while tool7 is held
				// over r11. The first overlap, seen through breathin's tag 0, restarts the spray
				// animation, hides both breath sprites and sets breathin's tag to 1. That tag is
				// one of the flags the done check in next waits for.
				if(r11.collidesWith(r7)){
					freshner.setVisible(true);

					if(breathin.getTag() == 0){
						freshner.animate(120, true, new IAnimationListener(){

							@Override
							public void onAnimationFinished(
									AnimatedSprite pAnimatedSprite) {

							}

							@Override
							public void onAnimationFrameChanged(
									AnimatedSprite pAnimatedSprite,
									int pOldFrameIndex, int pNewFrameIndex) {

							}

							@Override
							public void onAnimationLoopFinished(
									AnimatedSprite pAnimatedSprite,
									int pRemainingLoopCount,
									int pInitialLoopCount) {

							}

							@Override
							public void onAnimationStarted(
									AnimatedSprite pAnimatedSprite,
									int pInitialLoopCount) {

							}


						});

						breathin.setVisible(false);
						breathout.setVisible(false);
						breathin.setTag(1);
					}
				}

				super.onManagedUpdate(pSecondsElapsed);
			}

		};


		fill = new AnimatedSprite(190, 485, get_animatedSprite_region(344, 169, "fill.png", 2, 2),
				getVertexBufferObjectManager())
		{
			// collide_Counter counts frames of contact. myCurrentTile is the fill level shown,
			// 0..3.
			private int collide_Counter = 0;
			private int myCurrentTile = 0;

			protected void onManagedUpdate(float pSecondsElapsed) {

				// Contact with r10, which rides on the water tool, raises the level by one tile
				// every 20 contact frames, up to 3, and resets the counter after each step.
				// Example: 60 frames under the water show tiles 1, 2 and 3.
				if (collidesWith(r10)){

					fill.setVisible(true);
					collide_Counter++;
					sprinkler.setVisible(true);

					// The sprinkler animation starts once per use. The water tool's release resets
					// fill's tag to 0 so it can start again.
					if(fill.getTag() == 0){
						sprinkler.animate(120, true);
						fill.setTag(1);
					}

					if (collide_Counter % 20 == 0 && myCurrentTile < 3) {

						myCurrentTile++;
						if (myCurrentTile > 3)
							myCurrentTile = 3;

						if (myCurrentTile < 4) {
							fill.setCurrentTileIndex(myCurrentTile);
							collide_Counter = 0;
						}
					}
				}else if (collidesWith(r9)){

					// Contact with r9, which rides on the sucker, lowers the level by one tile
					// every 20 frames and hides fill when it reaches 0. A step below 0 is clamped
					// back to 0 without resetting the counter.
					collide_Counter++;
					if (collide_Counter % 20 == 0) {

							myCurrentTile--;

							if (myCurrentTile < 0 || myCurrentTile > 3) {
								myCurrentTile = 0;
							} else {

								if(myCurrentTile < 1){
									fill.setVisible(false);
								}

								fill.setCurrentTileIndex(myCurrentTile);
								collide_Counter = 0;
							}

					}
				}

				super.onManagedUpdate(pSecondsElapsed);
			}
		};

		// Done button. A touch-down hides and unregisters it; the release opens the result screen
		// through getrating.
		next = new AnimatedSprite(180, 860, get_animatedSprite_region(386, 89, "done.png", 2, 1),getVertexBufferObjectManager())
		{
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if ( pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN){
					setCurrentTileIndex(1);
					if(Settings.SoundsEnable){
						try {
							click.play();
						} catch (SoundReleasedException e) {
							e.printStackTrace();
						}
					}
					scene.unregisterTouchArea(this);
					detachSelf();
				}

				if ( pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP){
					FlurryAgent.logEvent("Next Clicked");
					setCurrentTileIndex(0);
					getrating();
				}

				return true;
			}

			@Override
	        protected void onManagedUpdate(float pSecondsElapsed) {

	                if(itemScale < 1) {
	                      itemGrowing = true;
	                } else if(itemScale > 1.08) {
	                      itemGrowing = false;
	                }
	                
	                if(!itemGrowing) {
	                      itemScale -= 0.004;
	                } else {
	                      itemScale += 0.004;
	                }
	                
	                // Pulses until back sets tag 1 while the exit dialog is open.
	                if(next.getTag() == 0)
	                this.setScale(itemScale);
	                
	                // The treatment is complete when all 14 teeth, breathin and blister have tag 1
	                // and giftr still has tag 0. giftr's tag is set to 1 right after, so this
	                // block runs only once per round.
	                if(t1.getTag() == 1 && t2.getTag() == 1 && t3.getTag() == 1 
								&& t4.getTag() == 1 && t5.getTag() == 1
								&& t6.getTag() == 1 && t7.getTag() == 1
								&& t8.getTag() == 1 && t9.getTag() == 1
								&& t10.getTag() == 1 && t11.getTag() == 1
								&& t12.getTag() == 1 && t13.getTag() == 1 
								&& t14.getTag() == 1 && breathin.getTag() == 1 
								&& blister.getTag() == 1 && giftr.getTag() == 0){  

					if(giftr.getTag() == 0){
						if(Settings.SoundsEnable){
							starsse.play();
						}
					}
					
					giftr.setTag(1);
					// Freezes the light button's pulse once the treatment is over.
					lightbtn.setTag(1);
					arrow.setVisible(false);

					// The tool wheel leaves the scene, and only water and sucker stay touchable
					// while the gift panel is assembled.
					scene.clearTouchAreas();

					toolbox.detachSelf();
					scene.registerTouchArea(water);
					scene.registerTouchArea(sucker);

					scene.attachChild(giftr);
					// The panel rectangle itself becomes invisible; only the attached pages, rope
					// and texts show.
					giftr.setAlpha(0f);
					
					// gift2 is attached before gift1, so gift1 draws on top and is the first page
					// seen. Each page carries its six gift slots.
					giftr.attachChild(gift2);
					gift2.attachChild(g7);
					gift2.attachChild(g8);
					gift2.attachChild(g9);
					gift2.attachChild(g10);
					gift2.attachChild(g11);
					gift2.attachChild(g12);

					giftr.attachChild(gift1);
					gift1.attachChild(g1);
					gift1.attachChild(g2);
					gift1.attachChild(g3);
					gift1.attachChild(g4);
					gift1.attachChild(g5);
					gift1.attachChild(g6);


					giftr.attachChild(rope);
					giftr.attachChild(nextcatr);
					nextcatr.setVisible(false);
					giftr.attachChild(prevcatr);

					prevcatr.setVisible(false);
					// Shows the current coin total on the panel.
					scoretext2.setText(""+Prefs.getCoins());
					giftr.attachChild(scoretext2);

					giftr.attachChild(up);
					up.setCurrentTileIndex(1);
					// From here the rope is the only way to bring the panel down.
					scene.registerTouchArea(rope);
					if(up.getTag() == 0){
					rope.setTag(1);
					}
				}

	            super.onManagedUpdate(pSecondsElapsed);
			}
		};

		sprinkler  = new AnimatedSprite(350, -100, get_animatedSprite_region(390, 128, "tools/water.png",
				3, 1), getVertexBufferObjectManager());

		// Suction tool, resting at (420,470). While its x is 130..420 a drag moves it so the
		// finger sits a third of its size in from the top-left corner. Outside that band, each
		// move event nudges it 5 px right instead of following. A release snaps it back to rest
		// and pauses its sound.
		sucker = new Sprite(420, 470, get_Sprite_region(512, 512, "tools/"+Prefs.getToolsPower()+"/9.png"),
				getVertexBufferObjectManager())
		{

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN){
					if(Settings.SoundsEnable){
						suckse.play();
					}
				}

				if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE){

					if(getX() >= 130  && getX() <= 420){	

						setPosition(pSceneTouchEvent.getX() - (this.getWidthScaled()/3), 
								pSceneTouchEvent.getY() - (this.getHeightScaled()/3));
					}else{
						setX(getX() +5);
					}
				}

				if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP){
					if(Settings.SoundsEnable){
						suckse.pause();
					}
					setPosition(420, 470);
				}

				return true;
			}
		};

		// Water tool, the mirror of the sucker. It rests at x -378, follows the finger while x is
		// -378..-90, and otherwise nudges 5 px left per move.
		water = new Sprite(-378, 440, get_Sprite_region(512, 512, 
				"tools/"+Prefs.getToolsPower()+"/10.png"),
				getVertexBufferObjectManager())
		{

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN){
					if(Settings.SoundsEnable){
						waterse.play();
					}
				}

				if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE){

					if(getX() >= -378  && getX() <= -90){	
						
						setPosition(pSceneTouchEvent.getX() - (this.getWidthScaled()/1.3f), 
								pSceneTouchEvent.getY() - (this.getHeightScaled()/2f));
						
					}else{
						setX(getX() -5);
					}
				}

				if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP){
					if(Settings.SoundsEnable){
						waterse.pause();
					}
					setPosition(-378, 440);
					
					// A release also hides the spray and resets fill's tag, so the next contact
					// restarts the sprinkler animation.
					sprinkler.setVisible(false);
					
					fill.setTag(0);
				}
				return true;
			}
		};

		desk0 = new Sprite(0, 670, get_Sprite_region(540, 298, "desk0.png"), 
				getVertexBufferObjectManager());
		desk1 = new Sprite(100, 840, get_Sprite_region(380, 123, "desk1.png"), 
				getVertexBufferObjectManager())
		{

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {

					// Records the x where the drag started. It isn't updated during the drag, so
					// every later move event more than 10 px from it rotates the wheel again.
					firstx = pSceneTouchEvent.getX();

				}

				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE) {

					// Example: a down at x 200, then moves to 215 and 230, turns the toolbox +3
					// degrees on each move. Moves to 195 or 205 do nothing.
					if(Math.abs(firstx - pSceneTouchEvent.getX()) > 10){

						if(firstx > pSceneTouchEvent.getX() ){

							toolbox.setRotation(toolbox.getRotation() - 3);
						}else if(firstx < pSceneTouchEvent.getX()){
							toolbox.setRotation(toolbox.getRotation() + 3);
						}

					}

				}

				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {

				}

				return true;
			}
		};


		// The patient image is chosen by patient number. phair and "1" are passed through to
		// Patient.
		patient = new Patient(0, 0, 
				get_Sprite_region(540, 960, "patient/"+Settings.PatientNumber+"/"+Settings.PatientNumber+".png"),
				getVertexBufferObjectManager(), phair, "1", this);


		breathin  = new AnimatedSprite(160, 395, 
				get_animatedSprite_region(456, 396, "disease/breath in.png", 2, 2), 
				getVertexBufferObjectManager());

		// blisterx is 218 or 300, picked in loadres by getblisterposition.
		blister =  new AnimatedSprite( blisterx, 425, 
				get_animatedSprite_region(40, 16, "disease/blister.png", 2, 1), getVertexBufferObjectManager())
		{
			protected void onManagedUpdate(float pSecondsElapsed) {

				// r4 rides on tool4. The first overlap plays the injection sound. Every overlap
				// keeps the blister hidden with tag 1, a flag the done check needs.
				if(collidesWith(r4)){
					if(Settings.SoundsEnable && blister.getTag() == 0){
						try {
							injectionse.play();
						} catch (MusicReleasedException e) {
							e.printStackTrace();
						}
					}
					blister.setVisible(false);
					blister.setTag(1);

				}

				super.onManagedUpdate(pSecondsElapsed);
			}

		};

		breathout  = new AnimatedSprite(160, 395, 
				get_animatedSprite_region(456, 396, "disease/breath out.png", 2, 2), 
				getVertexBufferObjectManager());

		// The help pictures start at x 550, just past the 540-wide camera, and hidden. Each is
		// handed to its Tool.
		toolhelp1 = new Sprite(550, 150, get_Sprite_region(169, 174, "tools/help/1h.png"),
				getVertexBufferObjectManager());	
		toolhelp2 = new Sprite(550, 150, get_Sprite_region(169, 174, "tools/help/2h.png"),
				getVertexBufferObjectManager());	
		toolhelp3 = new Sprite(550, 150, get_Sprite_region(169, 174, "tools/help/3h.png"),
				getVertexBufferObjectManager());
		toolhelp4 = new Sprite(550, 150, get_Sprite_region(169, 174, "tools/help/4h.png"),
				getVertexBufferObjectManager());	
		toolhelp5 = new Sprite(550, 150, get_Sprite_region(169, 174, "tools/help/5h.png"),
				getVertexBufferObjectManager());
		toolhelp6 = new Sprite(550, 150, get_Sprite_region(169, 174, "tools/help/6h.png"),
				getVertexBufferObjectManager());
		toolhelp7 = new Sprite(550, 150, get_Sprite_region(169, 174, "tools/help/7h.png"),
				getVertexBufferObjectManager());
		toolhelp8 = new Sprite(550, 150, get_Sprite_region(169, 174, "tools/help/8h.png"),
				getVertexBufferObjectManager());

		mTeeth = new ArrayList<Tooth>();

		// Each tooth gets a position on the mouth, its own 40x35 image, an id string equal to its
		// image index, and a number passed to Tooth.
		t1 = new Tooth(214,438,get_thumbSprite_region(40, 35,
				"teeth/0.png"), getVertexBufferObjectManager(),"0",4, this);
		t2 = new Tooth(232,440, get_thumbSprite_region(40, 35,
				"teeth/1.png"), getVertexBufferObjectManager(),"1",1, this);
		t3 = new Tooth(252,440, get_thumbSprite_region(40, 35,
				"teeth/2.png"), getVertexBufferObjectManager(), "2",2, this);
		t4 = new Tooth(274,440, get_thumbSprite_region(40, 35,
				"teeth/3.png"), getVertexBufferObjectManager(), "3", 0, this);
		t5 = new Tooth(297,440, get_thumbSprite_region(40, 35,
				"teeth/4.png"), getVertexBufferObjectManager(), "4", 1, this);
		t6 = new Tooth(315,441, get_thumbSprite_region(40, 35,
				"teeth/5.png"), getVertexBufferObjectManager(), "5", 4,this);
		t7 = new Tooth(207,509, get_thumbSprite_region(40, 35,
				"teeth/6.png"), getVertexBufferObjectManager(), "6", 4,this);
		t8 = new Tooth(220,530, get_thumbSprite_region(40, 35,
				"teeth/7.png"), getVertexBufferObjectManager(), "7", 0, this);
		t9 = new Tooth(239,539, get_thumbSprite_region(40, 35,
				"teeth/8.png"), getVertexBufferObjectManager(), "8", 2, this);
		t10 = new Tooth(257,540, get_thumbSprite_region(40, 35,
				"teeth/9.png"), getVertexBufferObjectManager(), "9", 0, this);
		t11 = new Tooth(275,540, get_thumbSprite_region(40, 35,
				"teeth/10.png"), getVertexBufferObjectManager(), "10", 3, this);
		t12 = new Tooth(296,539, get_thumbSprite_region(40, 35,
				"teeth/11.png"), getVertexBufferObjectManager(), "11", 0, this);
		t13 = new Tooth(310,530, get_thumbSprite_region(40, 35,
				"teeth/12.png"), getVertexBufferObjectManager(), "12", 2, this);
		t14 = new Tooth(320,509, get_thumbSprite_region(40, 35,
				"teeth/13.png"), getVertexBufferObjectManager(), "13", 3, this);

		mTeeth.add(t1);
		mTeeth.add(t2);
		mTeeth.add(t3);
		mTeeth.add(t4);
		mTeeth.add(t5);
		mTeeth.add(t6);
		mTeeth.add(t7);
		mTeeth.add(t8);
		mTeeth.add(t9);
		mTeeth.add(t10);
		mTeeth.add(t11);
		mTeeth.add(t12);
		mTeeth.add(t13);
		mTeeth.add(t14);
		
		// Hit boxes placed in their parent's local space: r1..r8 ride on tool1..tool8, r9 on the
		// sucker, r10 on the water tool and r11 on the patient. All are hidden and used only for
		// collidesWith checks.
		r1 = new Rectangle(160, 25, 69, 57, getVertexBufferObjectManager());
		r2 = new Rectangle(15, 20, 81, 103, getVertexBufferObjectManager());
		r3 = new Rectangle(38, 32, 25, 25, getVertexBufferObjectManager());
		r4 = new Rectangle(235, 12, 13, 14, getVertexBufferObjectManager());
		
		r5 = new Rectangle(148, 0, 83, 65, getVertexBufferObjectManager());
		
		r6 = new Rectangle(110, 10, 30, 30, getVertexBufferObjectManager());
		r7 = new Rectangle(165, 8, 65, 65, getVertexBufferObjectManager());
		r8 = new Rectangle(33, 20, 31, 31, getVertexBufferObjectManager());

		r9 = new Rectangle(45, 10, 54, 44, getVertexBufferObjectManager());
		r10 = new Rectangle(390, 0, 40, 40, getVertexBufferObjectManager());
		r11 = new Rectangle(225, 460, 110, 98, getVertexBufferObjectManager());
		
		// Right-hand page arrow on the gift panel. It acts only while gift1 shows: it swaps to
		// gift2 and moves touch handling from g1..g6 to g7..g12.
		nextcatr = new Rectangle(400, 210, 85, 85, getVertexBufferObjectManager())
		{
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if(gift1.isVisible()){
					if ( pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN){
						if(Settings.SoundsEnable){
							click.play();
						}
					}

					if ( pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP){

						gift1.setVisible(false);
						gift1.setTag(0);

						gift2.setTag(1);
						gift2.setVisible(true);

						scene.unregisterTouchArea(g1);
						scene.unregisterTouchArea(g2);
						scene.unregisterTouchArea(g3);
						scene.unregisterTouchArea(g4);
						scene.unregisterTouchArea(g5);
						scene.unregisterTouchArea(g6);

						scene.registerTouchArea(g7);
						scene.registerTouchArea(g8);
						scene.registerTouchArea(g9);
						scene.registerTouchArea(g10);
						scene.registerTouchArea(g11);
						scene.registerTouchArea(g12);
					}
				}

				return true;
			}
		};

		prevcatr = new Rectangle(60, 210, 85, 85, getVertexBufferObjectManager())
		{
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				// Left-hand arrow, the reverse of nextcatr, acting only while gift2 shows. It
				// changes visibility only and leaves the page tags as nextcatr set them.
				if(gift2.isVisible()){

					if ( pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN){
						if(Settings.SoundsEnable){
							click.play();
						}
					}

					if ( pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP){
						gift2.setVisible(false);
						gift1.setVisible(true);

						scene.unregisterTouchArea(g7);
						scene.unregisterTouchArea(g8);
						scene.unregisterTouchArea(g9);
						scene.unregisterTouchArea(g10);
						scene.unregisterTouchArea(g11);
						scene.unregisterTouchArea(g12);

						scene.registerTouchArea(g1);
						scene.registerTouchArea(g2);
						scene.registerTouchArea(g3);
						scene.registerTouchArea(g4);
						scene.registerTouchArea(g5);
						scene.registerTouchArea(g6);
					}

				}

				return true;

			}
		};	


		// Two pages of six gift slots in a 2x3 grid. Each slot reads its unlock state from Prefs,
		// and the remaining numbers go to MyGifts as given.
		g1 = new MyGifts(80, 319, 150, 150, getVertexBufferObjectManager(), this, 
				Prefs.getunlockgift1(), "1", 190, 620, 187, 196);
		
		g2 = new MyGifts(300, 319, 150, 150, getVertexBufferObjectManager(), this, 
				Prefs.getunlockgift2(), "2", 240, 620, 100, 191);
		
		g3 = new MyGifts(80, 539, 150, 150, getVertexBufferObjectManager(), this, 
				Prefs.getunlockgift3(), "3", 220, 640,  128, 171);
		
		g4 = new MyGifts(300, 539, 150, 150, getVertexBufferObjectManager(), this, 
				Prefs.getunlockgift4(), "4",  170, 650,  233, 183);
		
		g5 = new MyGifts(80, 749, 150, 150, getVertexBufferObjectManager(), this, 
				Prefs.getunlockgift5(), "5",  150, 530, 262, 316);
		
		g6 = new MyGifts(300, 749, 150, 150, getVertexBufferObjectManager(), this, 
				Prefs.getunlockgift6(), "6", 0, 250, 201, 433);

		g7 = new MyGifts(80, 319, 150, 150, getVertexBufferObjectManager(), this, 
				Prefs.getunlockgift7(), "7", 140, 400, 78,  83);
		
		g8 = new MyGifts(310, 310, 150, 150, getVertexBufferObjectManager(), this, 
				Prefs.getunlockgift8(), "8", 140, 400, 78,  83);
		
		g9 = new MyGifts(80, 539, 150, 150, getVertexBufferObjectManager(), this, 
				Prefs.getunlockgift9(), "9", 150, 390, 77,  83);
		
		g10 = new MyGifts(300, 539, 150, 150, getVertexBufferObjectManager(), this, 
				Prefs.getunlockgift10(), "10",  330, 410, 77,  83);
		
		g11 = new MyGifts(80, 749, 150, 150, getVertexBufferObjectManager(), this, 
				Prefs.getunlockgift11(), "11",  330, 400, 78,  83);
		
		g12 = new MyGifts(300, 749, 150, 150, getVertexBufferObjectManager(), this, 
				Prefs.getunlockgift12(), "12",  140, 400, 77,  83);
		
		
		mytools = new ArrayList<Tool>();

		// Each tool gets its image for the current power level, an id, its hit rectangle, its help
		// picture and the power read from Prefs.
		tool1 = new Tool(35, 10, get_animatedSprite_region(514, 301, 
				"tools/" + Settings.toolpower + "/1.png" , 2, 1), getVertexBufferObjectManager(),"1",r1, 2 , 
				Prefs.getToolsPower(), toolhelp1, this);

	
		tool2 = new Tool(195, -30, get_animatedSprite_region(514, 301,
				"tools/" + Settings.toolpower + "/2.png", 2, 1), getVertexBufferObjectManager(),
				"2", r2, 2, Prefs.getToolsPower(), toolhelp2, this);

		tool3 = new Tool(350, 20, get_animatedSprite_region(514, 302,
				"tools/" + Settings.toolpower + "/3.png", 2, 1), 	getVertexBufferObjectManager(), 
				"3", r3, 1, Prefs.getToolsPower(), toolhelp3, this);

		

		tool4 = new Tool(360, 160, get_animatedSprite_region(514, 301,
         "tools/" + Settings.toolpower + "/4.png", 2, 1), getVertexBufferObjectManager(), "4", r4, 6
         , Prefs.getToolsPower(), toolhelp4, this);

		
		tool5 = new Tool(340, 295, get_animatedSprite_region(514, 301,
         "tools/" + Settings.toolpower + "/5.png", 2, 1), getVertexBufferObjectManager(), "5", r5, 7
         , Prefs.getToolsPower(), toolhelp5, this);

		
		tool6 = new Tool(190, 325, get_animatedSprite_region(514, 301,
         "tools/" + Settings.toolpower + "/6.png", 2, 1), getVertexBufferObjectManager(), "6", r6, 0
         , Prefs.getToolsPower(), toolhelp6, this);

		
		tool7 = new Tool(15, 315, get_animatedSprite_region(514, 301,
         "tools/" + Settings.toolpower + "/7.png", 2, 1), getVertexBufferObjectManager(), "7", r7, 5
                , Prefs.getToolsPower(), toolhelp7, this);
		
		tool8 = new Tool(-10, 170, get_animatedSprite_region(514, 301,
         "tools/" + Settings.toolpower + "/8.png", 2, 1), getVertexBufferObjectManager(), "8", r8, 4
         , Prefs.getToolsPower(), toolhelp8, this);
		
		mytools.add(tool1);
		mytools.add(tool2);
		mytools.add(tool3);
		mytools.add(tool4);
		mytools.add(tool5);
		mytools.add(tool6);
		mytools.add(tool7);
		mytools.add(tool8);
		
		AttachChilds();

	}
	
	/**
	 * Attaches everything in draw order: background, patient, fill, breath, teeth, blister, lamp,
	 * tools, desk, help pictures and done button. It then hides the hit boxes and overlays, resets
	 * the tags that the done check and the pulses rely on, and registers the touch areas.
	 */
	public void AttachChilds(){
		
		/*********Attaching treatment Scene*************/
		scene.attachChild(bg);
		
		scene.attachChild(patient);
		scene.attachChild(fill);

		fill.setVisible(false);

		scene.attachChild(breathout);
		scene.attachChild(breathin);
		
		breathin.setVisible(false);

		// breathout loops. The listener is set to swap visibility between breathin and breathout
		// whenever an animation finishes.
		breathout.animate(220, true, new AnimatedSprite.IAnimationListener(){

			@Override
			public void onAnimationFrameChanged(
					AnimatedSprite pAnimatedSprite,
					int pOldFrameIndex, int pNewFrameIndex) {

			}

			@Override
			public void onAnimationLoopFinished(
					AnimatedSprite pAnimatedSprite,
					int pRemainingLoopCount,
					int pInitialLoopCount) {

			}

			@Override
			public void onAnimationStarted(
					AnimatedSprite pAnimatedSprite,
					int pInitialLoopCount) {

			}


			@Override
			public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {

				breathin.setVisible(false);
				breathout.setVisible(true);
				breathout.animate(220, true, new AnimatedSprite.IAnimationListener(){

					@Override
					public void onAnimationFrameChanged(
							AnimatedSprite pAnimatedSprite,
							int pOldFrameIndex, int pNewFrameIndex) {

					}

					@Override
					public void onAnimationLoopFinished(
							AnimatedSprite pAnimatedSprite,
							int pRemainingLoopCount,
							int pInitialLoopCount) {

					}

					@Override
					public void onAnimationStarted(
							AnimatedSprite pAnimatedSprite,
							int pInitialLoopCount) {

					}

					@Override
					public void onAnimationFinished(
							AnimatedSprite pAnimatedSprite) {

						breathin.setVisible(true);
						breathout.setVisible(false);
					}
				});

			}
		});

		// Attach order is draw order, so t4 is drawn over t5 and t6, and t11 over t12, t13 and
		// t14.
		scene.attachChild(t1);
		scene.attachChild(t2);
		scene.attachChild(t3);
		scene.attachChild(t6);
		scene.attachChild(t5);
		scene.attachChild(t4);
		scene.attachChild(t7);
		scene.attachChild(t8);
		scene.attachChild(t9);
		scene.attachChild(t10);
		scene.attachChild(t14);
		scene.attachChild(t13);
		scene.attachChild(t12);
		scene.attachChild(t11);

		scene.attachChild(blister);

		blister.animate(120, true);

		scene.attachChild(Lamp);
		scene.attachChild(lightbtn);

		scene.attachChild(sucker);
		// Hit boxes are attached as children so they move with their tool during drags and wheel
		// turns.
		sucker.attachChild(r9);
		r9.setVisible(false);

		scene.attachChild(water);
		water.attachChild(r10);
		r10.setVisible(false);

		water.attachChild(sprinkler);
		sprinkler.setVisible(false);

		scene.attachChild(desk0);
		scene.attachChild(toolbox);

		toolbox.attachChild(tool1);
		tool1.attachChild(r1);
		r1.setVisible(false);

		toolbox.attachChild(tool2);
		tool2.attachChild(r2);
		r2.setVisible(false);

		toolbox.attachChild(tool3);
		tool3.attachChild(r3);
		r3.setVisible(false);

		toolbox.attachChild(tool4);
		tool4.attachChild(r4);
		r4.setVisible(false);

		toolbox.attachChild(tool5);
		tool5.attachChild(r5);
		r5.setVisible(false);

		toolbox.attachChild(tool6);
		tool6.attachChild(r6);
		r6.setVisible(false);

		toolbox.attachChild(tool7);
		tool7.attachChild(r7);
		// The spray rides on tool7 so it follows the tool. It stays hidden until freshner's update
		// sees contact.
		tool7.attachChild(freshner);

		freshner.setVisible(false);
		freshner.animate(120, true);
		r7.setVisible(false);
		
		toolbox.attachChild(tool8);
		tool8.attachChild(r8);
		r8.setVisible(false);

		scene.attachChild(desk1);
		// The arrow hint sits on desk1. The done check hides it when the treatment is finished.
		desk1.attachChild(arrow);

		patient.attachChild(r11);
		r11.setVisible(false);
		
		
		scene.attachChild(toolhelp1);
		toolhelp1.setVisible(false);
		scene.attachChild(toolhelp2);
		toolhelp2.setVisible(false);
		scene.attachChild(toolhelp3);
		toolhelp3.setVisible(false);
		scene.attachChild(toolhelp4);
		toolhelp4.setVisible(false);
		scene.attachChild(toolhelp5);
		toolhelp5.setVisible(false);
		scene.attachChild(toolhelp6);
		toolhelp6.setVisible(false);
		scene.attachChild(toolhelp7);
		toolhelp7.setVisible(false);
		scene.attachChild(toolhelp8);
		toolhelp8.setVisible(false);

		// The done button starts hidden and unregistered, but its per-frame update already runs,
		// and that update is where completion is detected.
		scene.attachChild(next);
		next.setVisible(false);

		// Tags are used as flags throughout this class: 0 means not yet done or still pulsing, 1
		// means done or frozen.
		blister.setTag(0);
		breathin.setTag(0);
		fill.setTag(0);

		next.setTag(0);
		giftr.setTag(0);
		gift1.setTag(0);
		gift2.setTag(0);
		rope.setTag(0);
		lightbtn.setTag(0);

		registertouch();
		/*********Attaching treatment Scene*************/

	}

	/**
	 * The treatment screen's touch areas: the light button, both drag tools, the eight wheel tools
	 * and the desk that turns the wheel.
	 */
	public void registertouch(){

		scene.registerTouchArea(lightbtn);
		scene.registerTouchArea(water);
		scene.registerTouchArea(sucker);
		scene.registerTouchArea(tool1);
		scene.registerTouchArea(tool2);
		scene.registerTouchArea(tool3);
		scene.registerTouchArea(tool5);
		scene.registerTouchArea(tool4);
		scene.registerTouchArea(tool6);
		scene.registerTouchArea(tool8);
		scene.registerTouchArea(tool7);

		scene.registerTouchArea(desk1);

	}

	/**
	 * Loading picture for the current patient. bgl is detached once the game scene is ready.
	 */
	public void LoadingScene(){
		LoadingScene = new Scene();
		bgl = new Sprite(0, 0, get_Sprite_region(540, 960, "Load/"+Settings.PatientNumber+".png"), 
				getVertexBufferObjectManager());
		LoadingScene.attachChild(bgl);
		
	}
	
	@Override
	protected void onResume() {

		// resume_counter is 0 on the first resume, so bgMusic, which onCreateScene starts, is
		// resumed only after a pause.
		if(resume_counter > 0){
			try {
				if (Settings.MusicEnable) {
					bgMusic.resume();
					bgMusic.setLooping(true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		super.onResume();

		TenlogixAds.onResume();
	}
	
	@Override
	protected void onPause() {
		// Counted before the music pause, so the next onResume knows a pause happened.
		resume_counter++;
		
		try {
			if (Settings.MusicEnable) {
				bgMusic.pause();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		super.onPause();

		TenlogixAds.onPause();
	}
	
	@Override
	public void onStart() { 
		// Starts the analytics session over HTTPS and logs a page view each time the activity
		// becomes visible.
		FlurryAgent.onStartSession(this, Settings.FlurryID);
		FlurryAgent.setUseHttps(true);
		FlurryAgent.onPageView();
		super.onStart();

		// adsLayout and adcrossingbtn were looked up in onCreate, which runs before onStart.
		TenlogixAds.onStart(this, adsLayout, AdPlace, adcrossingbtn);
	} 
		@Override
    public void onStop() {  
   		FlurryAgent.onEndSession(this);
          super.onStop();
    }
    
 	@Override
	protected void onDestroy() {
 		
 		// Dismisses anything the ads helper has open before the activity goes.
 		TenlogixAds.dismissAll();
		
		super.onDestroy();
	}

	@Override
	protected int getLayoutID() {
		// The layout holds the render view plus the ad frame and the close button that onCreate
		// looks up.
		return R.layout.inmobtopads;
	}
	
	@Override
	protected int getRenderSurfaceViewID() {
		return R.id.xmllayoutRenderSurfaceView;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back pauses the music, freezes the done button and glow through their tags, then asks
	    // the handler to show the exit dialog unless it is already attached. If exitDialog doesn't
	    // exist yet, the exception is swallowed and false lets the system handle back.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	try {
				if (Settings.MusicEnable) {
					bgMusic.pause();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
	    	try {
				if (next.isVisible()) {
					next.setTag(1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
	    	try {
				if (glow.isVisible()) {
					glow.setTag(1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
	    	
	    	try {
	    		
	    		if(!exitDialog.hasParent()){
	    			myHandler.sendEmptyMessage(showExitDialogId);
	    		}
	    		return true;
	    	} catch (Exception e) {
				
			}
	    }
	    return false;
	}
	
	public void MakeToast2(){

		// Toast text shown when the player lacks coins to give a gift.
		message = "You dont have sufficient coins to give gifts, Treat more patients to earn coins";
		myHandler.sendEmptyMessage(showToastId);
	}
	
	public void MakeToast2(String msg){

		message = msg;
		myHandler.sendEmptyMessage(showToastId);
	}
	/**
	 * Shows the done button and makes it touchable. It is called when giftsmover2 finishes.
	 */
	public void next(){
		next.setVisible(true);
    	scene.registerTouchArea(next);
    }
	public void hidenext(){
		next.setVisible(false);
		scene.unregisterTouchArea(next);
	}
	/**
	 * Builds the exit dialog. "Yes" goes to the main menu and finishes this activity. "Not now"
	 * resumes the music, unfreezes the done button and glow, and dismisses the dialog. It must run
	 * before back can show the dialog.
	 */
	public void MakeDialogs(){


		exitDialog = new MyDialogs(this, mEngine, true);
		exitDialog.setMyBackground(540, 395, "dialogs/mainmenubg.png", 512.0f,512.0f);

		MyDialogs.OnMyDialogClickListener onPositiveButtonClick =  new  MyDialogs.OnMyDialogClickListener() {
			@Override
			public void onMyClick() {
				Intent i = new Intent(TreatmentActivity.this, MainMenuActivity.class);
				startActivity(i);
				finish();
			}

		};
		this.exitDialog.setMyPositveButton(2, 1, "dialogs/yes.png", onPositiveButtonClick);

		MyDialogs.OnMyDialogClickListener onNegativeButtonClick =  new  MyDialogs.OnMyDialogClickListener() {
			@Override
			public void onMyClick() {

				try {
					if (Settings.MusicEnable) {
						bgMusic.resume();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
		    	try {
					if (next.isVisible()) {
						next.setTag(0);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
		    	try {
					if (glow.isVisible()) {
						glow.setTag(0);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				exitDialog.dismissDialog();
				
			}
			
		};
		this.exitDialog.setMyNegativeButton(2, 1, "dialogs/notnow.png", onNegativeButtonClick);


	}
	
	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        
        delayHandler = new Handler();	//Make Delayed show
    	
        adsLayout = (FrameLayout) findViewById(R.id.adslayout);
    	
    	adcrossingbtn = (ImageView) findViewById(R.id.adcrossingbtn);
        // Keeps the close button above the ad views inside the frame.
        adsLayout.bringChildToFront(adcrossingbtn);
    	
    	adcrossingbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Hides the ads and their close button, then shows both again after 30 s (30000
				// ms).
				adcrossingbtn.setVisibility(View.INVISIBLE);
				adsLayout.setVisibility(View.INVISIBLE);
				
				delayHandler.postDelayed(new Runnable() {	//code to execute
					
					@Override
					public void run() {
						
						adcrossingbtn.setVisibility(View.VISIBLE);
						adsLayout.setVisibility(View.VISIBLE);
						
					}
				}, 30000L);	//Delay
				
			}
		});
        
		
	}
	
	/**
	 * Pulses the given sprite on the current scene using the same itemScale as rope, lightbtn and
	 * next, moving 0.003 per frame between 1 and 1.08. The update handler is never removed.
	 */
	public void grow(final Sprite item){
        
        this.mEngine.getScene().registerUpdateHandler(new IUpdateHandler() {

              /** Pulses the item's scale up and down */

              @Override
              public void onUpdate(final float pSecondsElapsed) {

                    
                    
                    if(itemScale < 1) {
                          itemGrowing = true;
                    } else if(itemScale > 1.08) {
                          itemGrowing = false;
                    }
                    
                    if(!itemGrowing) {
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
	 * Each region helper makes its own atlas of the given width and height, loads it, and places
	 * the image at (0,0), so the sizes must be at least the image size. This variant uses default
	 * filtering; the other two use bilinear filtering with premultiplied alpha.
	 */
	public TextureRegion get_thumbSprite_region(int width, int height,
			String name) {

		BitmapTextureAtlas bgTex = new BitmapTextureAtlas(getTextureManager(),
				width, height, TextureOptions.DEFAULT);
		bgTex.load();

		return BitmapTextureAtlasTextureRegionFactory.createFromAsset(bgTex,
				this.getAssets(), name, 0, 0);

	}

	public TextureRegion get_Sprite_region(int width, int height,
			String name) {

		BitmapTextureAtlas bgTex = new BitmapTextureAtlas(getTextureManager(),
				width, height, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		bgTex.load();

		return BitmapTextureAtlasTextureRegionFactory.createFromAsset(bgTex,
				this.getAssets(), name, 0, 0);

	}

	/**
	 * Splits the image into col x row frames; for example, 2x1 gives the two states of a button.
	 */
	public TiledTextureRegion get_animatedSprite_region(int width, int height,
			String name, int col, int row) {

		BitmapTextureAtlas bgTex = new BitmapTextureAtlas(getTextureManager(),
				width, height, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		bgTex.load();

		return BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				bgTex, this.getAssets(), name, 0, 0, col, row);
	}
	
	public int generate_disease(){

		// Random value 0..4.
		return new Random().nextInt(5);
	}
	
	public int generate_teethno(){

		// Random value 0..13.
		return new Random().nextInt(14);
	}
	
	public int generate_totalteeth(){
		
		// Draws 0..13, and values below 5 become r+6, so results are 5..13. Example: 3 gives 8+3-2
		// = 9, while 7 stays 7.
		Random myteeth = new Random();
		int randomtotaltooth = myteeth.nextInt(14);
		
		if(randomtotaltooth < 5){
			randomtotaltooth = 8 + randomtotaltooth - 2;
		}
		return randomtotaltooth; 
	}
	public int generate_blisterposition(){

		// Random 0 or 1.
		return new Random().nextInt(2);
	}

	/**
	 * Inverse of fill's tile: 0 gives 3, 1 gives 2, 2 gives 1 and 3 gives 0. Any other tile gives
	 * 0.
	 */
	public int getsucktile(){
		
		int tile = 0;
		if(fill.getCurrentTileIndex() == 0){
			tile = 3;
        }else if(fill.getCurrentTileIndex() == 1){
        	tile = 2;
		}else if(fill.getCurrentTileIndex() == 2){
        	tile = 1;
		}else if(fill.getCurrentTileIndex() == 3){
			tile = 0;
		}
		return tile;
	}
	/**
	 * The same inverse mapping, read from suck's current tile.
	 */
	public int setfilltile(){

		int tiles = 0;
		if(suck.getCurrentTileIndex() == 0){
			tiles = 3;
        }else if(suck.getCurrentTileIndex() == 1){
        	tiles = 2;
		}else if(suck.getCurrentTileIndex() == 2){
        	tiles = 1;
		}else if(suck.getCurrentTileIndex() == 3){
			tiles = 0;
		}
		return tiles;
	}
	
	public void getblisterposition(){
		
		 // Maps the random draw to the blister's x: 0 gives 218 and 1 gives 300.
		 int myx = generate_blisterposition();
		 if(myx == 0)
			 blisterx = 218;
		 else if(myx == 1)
			 blisterx = 300;
		 else if(myx == 2)
			 blisterx = 250;
		
	}
	public int generate_bg(){

		// 0..5, one for each background image under bg/.
		return new Random().nextInt(6);
	}
	
	/**
	 * Eye x per patient number. A number not listed keeps the previous value, initially 150.
	 */
	public void geteyesx(){

		if(Settings.PatientNumber == "5" || 
				Settings.PatientNumber == "2")
		{
			eyesx = 150;
		
		}else if(Settings.PatientNumber == "4"){
			
			eyesx = 180;
		}else if(Settings.PatientNumber == "3"){
			eyesx = 170;
		
		}else if(Settings.PatientNumber == "1"){
			eyesx = 170;
		
		}else if(Settings.PatientNumber == "0"){
			eyesx = 170;
		}
		else if(Settings.PatientNumber == "6"){
			eyesx = 140;
		}
	}
	/**
	 * Eye y per patient number. A number not listed keeps the previous value, initially 270.
	 */
	public void geteyesy(){

		if(Settings.PatientNumber == "0" || 
				Settings.PatientNumber == "1")
		{
			eyesy = 290;
		
		}else if(Settings.PatientNumber == "3"){
			
			eyesy = 290;
		}else if(Settings.PatientNumber == "4"){
			eyesy = 290;
			
		
		}else if(Settings.PatientNumber == "2"){
			eyesy = 275;
		
		}else if(Settings.PatientNumber == "5"){
			eyesy = 275;
		}
		else if(Settings.PatientNumber == "6"){
			eyesy = 230;
		}
	}
	/**
	 * Base 20, plus 20 if a gift was given, plus 40 at power 3 or 20 at power 2. Example: a gift
	 * at power 2 gives 20+20+20 = 60. The result also stays in Score.
	 */
	public int getscore(){
		
		Score = 20;
		
		if(Settings.has_gift){
			Score = Score + 20;
		}
		
		if(Settings.toolpower == "3"){
			Score = Score + 40;
		}else if(Settings.toolpower == "2"){
			Score = Score + 20;
		}
		
		return Score;
	}
	
	/**
	 * Scores 20, 40, 60 and 80 select coin frames 0 to 3. getscore is recomputed for each
	 * comparison; any other score gives frame 0.
	 */
	public int get_cointile(){
		int tile=0;
		if(getscore() == 20){
			tile = 0;
		}else if(getscore() == 40){
			tile = 1;
		}else if(getscore() == 60){
			tile = 2;
		}else if(getscore() == 80){
			tile = 3;
		}
		
		return tile;
	}
	
	public void zombiead(){
		
		// Clears all touch areas, so only the ad and its cross react until one of them restores
		// the result screen's buttons.
		scene.clearTouchAreas();
		scene.attachChild(zombiead);
		zombiead.attachChild(cross);
		scene.registerTouchArea(zombiead);
		
		scene.registerTouchArea(cross);
		
		
	}
	
	/**
	 * Builds the result screen on top of the treatment scene. The setText call on scoretext3 runs
	 * getscore before Prefs.setCoins(Score), so Score is current when the coins are saved.
	 */
	public void getrating(){
	
		if(Settings.SoundsEnable){
			donese.play();
		}
		scene.clearTouchAreas();
		// The gift panel leaves the scene, and the result background covers the treatment.
		scene.detachChild(giftr);
		scene.attachChild(scorebg);
		
		/***********Attach Coincount**************/
		scorebg.attachChild(glow);
		// Tag 0 starts the glow spinning around its image centre, 176,174 in a 352x348 image.
		glow.setTag(0);
		glow.setRotationCenter(176, 174);
		scorebg.attachChild(mugshot);
		scorebg.attachChild(coins);
		
		coins.setCurrentTileIndex(get_cointile());
		
		scoretext3.setText(""+getscore());
		Prefs.setCoins(Score);
		scorebg.attachChild(scoretext3);
		
		// The patient count goes up by one per finished round and is shown as the total.
		Prefs.setPatientsNo(Prefs.getPatientsNo() + 1);
		totaltext.setText(""+ Prefs.getPatientsNo());
		scorebg.attachChild(totaltext);
		scorebg.attachChild(getmore);
		getmore.animate(320, true);
		scorebg.attachChild(ok);

		scene.registerTouchArea(ok);
		
		/***********Attach Coincount**************/

		Score1 = Score * 2 + 10;
		
		scene.registerTouchArea(getmore);
		
		// The sharing bar is added over the result screen. Three of its buttons also register
		// themselves when attached.
		scene.attachChild(bar);//MainBar
		bar.attachChild(Rate);
		bar.attachChild(FbWall);
		bar.attachChild(Wallpaper);
		bar.attachChild(Share);

		scene.registerTouchArea(FbWall);
		scene.registerTouchArea(Rate);
		scene.registerTouchArea(Share);
		scene.registerTouchArea(Wallpaper);

		// The capture entities are added to the scene once the result screen is built.
		// TakeScreenShot calls capture on scr.
		scene.attachChild(scr);
		scene.attachChild(scr2);

		// The ad shows only when Prefs allows it and the advertised app isn't installed.
		// Prefs.setzombiead is called before it is shown.
		if (Prefs.getzombiead() && !packageExists("com.example.dentist.zombie")) {
			Prefs.setzombiead();
			zombiead();
		}
		
		// Code 100 asks the handler for an interstitial ad on the UI thread.
		myHandler.sendEmptyMessage(100);
}
	
	/******** Sharing ****************/
	public void initSharingButtons(){

		// Sharing buttons show frame 1 while pressed and frame 0 on release. FbWall, Wallpaper and
		// Share register as touch areas when attached and unregister when detached. Rate doesn't,
		// so getrating registers it by hand.
		FbWall = new AnimatedSprite(15, 10,get_animatedSprite_region(232, 111,"sharing/fb.png", 2, 1), 
				getVertexBufferObjectManager())
		{
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					setCurrentTileIndex(1);
					if (Settings.SoundsEnable) {
						click.play();
					}
				} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					setCurrentTileIndex(0);
					
					// The capture runs asynchronously. FbWall then posts the file at the same
					// path.
					TakeScreenShot(FilePathTemp + fileName,
							"Please wait for a while.", false);

					PosttoWall(FilePathTemp + fileName);
				}

				return true;
			}

			@Override
			public void onAttached() {
				scene.registerTouchArea(this);
			};

			@Override
			public void onDetached() {
				scene.unregisterTouchArea(this);
			};
		};
		Wallpaper = new AnimatedSprite(140, 0, get_animatedSprite_region(244, 117,
				"sharing/wallpaper.png", 2, 1), getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					setCurrentTileIndex(1);
					if (Settings.SoundsEnable) {
						click.play();
					}
				} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					setCurrentTileIndex(0);
					
					// Passing true makes the capture callback set the saved image as the
					// wallpaper.
					TakeScreenShot(FilePathTemp + fileName,
							"Please wait for a while.", true);

				}

				return true;
			}

			@Override
			public void onAttached() {
				scene.registerTouchArea(this);
			};

			@Override
			public void onDetached() {
				scene.unregisterTouchArea(this);
			};
		};
		Share = new AnimatedSprite(385, 10, get_animatedSprite_region(190, 105,
				"sharing/share.png", 2, 1), getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					setCurrentTileIndex(1);
					if (Settings.SoundsEnable) {
						click.play();
					}
				} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					setCurrentTileIndex(0);
					// The name is copied before the capture because the capture callback replaces
					// fileName with a new one. The copy keeps the path of this capture for the
					// share intent.
					String temp = fileName;
					TakeScreenShot(FilePathTemp + fileName,
							"Please wait.", false);

					OpenSharing(FilePathTemp + temp);
				}

				return true;
			}

			@Override
			public void onAttached() {
				scene.registerTouchArea(this);
			};

			@Override
			public void onDetached() {
				scene.unregisterTouchArea(this);
			};
		};
		Rate = new AnimatedSprite(270, 0, get_animatedSprite_region(224, 116,
				"sharing/rate.png", 2, 1), getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					// Rate logs the analytics event on touch-down and plays the click on release,
					// the reverse of the other buttons.
					FlurryAgent.logEvent("Rate", true);
					setCurrentTileIndex(1);
				 
				}

				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					setCurrentTileIndex(0);
					if (Settings.SoundsEnable) {
						click.play();
					}
					// Opens this app's own store listing through the market URI scheme.
					String url = "market://details?id=" + getPackageName();

					Intent i = new Intent(Intent.ACTION_VIEW);

					i.setData(Uri.parse(url));

					startActivity(i);
				}

				return true;
			}
		};
	}

	private ScreenCapture scr;
	
	private ScreenCapture scr2;
	
	/**
	 * Hides the sharing bar, then captures a device-size frame to FileName. On success the
	 * callback reads the next file name, toasts msg, sets the wallpaper if asked and shows the bar
	 * again. On failure it toasts an error and restores the bar.
	 */
	public void TakeScreenShot(String FileName, final String msg, 
			final boolean isWallpaper) {

		// keep the sharing bar out of the screenshot
		bar.setVisible(false);
		
		scr.capture(CAMERA_WIDTH, CAMERA_HEIGHT, FileName,
				new ScreenCapture.IScreenCaptureCallback() {
					@Override
					public void onScreenCaptured(String pFilePath) {

						// Prefs is initialised again because the callback may run after other code
						// has used it, so the next name is read fresh.
						Prefs.InitializePrefs(TreatmentActivity.this);

						fileName = "myLittleDentist" + Prefs.getFileName() + ".png";
						
						MakeToast2(msg);
						
						if(isWallpaper){
							try {
								// Decodes the file just written and sets it as the wallpaper
								// through the deprecated Context call. An IOException is only
								// logged.
								getApplicationContext().setWallpaper(BitmapFactory.
										decodeFile(FileName));
								
								MakeToast2("Wallpaper has been set.");
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						
						bar.setVisible(true);
					}

					@Override
					public void onScreenCaptureFailed(String pFilePath,
							Exception pException) {
						MakeToast2("Unable to process this time. Please try again later.");
						bar.setVisible(true);
					}
				});
	}
	
	void PosttoWall(String s){
		
		// Stores the path, then hands off to the UI thread with code 1, where the handler calls
		// AuthFB(1, PathName).
		PathName = s;
		myHandler.sendEmptyMessage(1);
		
	}
	
	/**
	 * Creates a Facebook session with the app id from Settings and starts login with request code
	 * -1. On success with what equal to 1 it posts the image with a promotional message. Errors
	 * and cancel do nothing.
	 */
	public void AuthFB(final int what, final String FilePath){
		facebook = new Facebook(Settings.FaceBookID);

		facebook.authorize(this, new String[] { "friends_birthday,publish_stream" }, -1, 
				new Facebook.DialogListener() {
			@Override
			public void onComplete(Bundle values) {

				if(what == 1)
					postImageonWall(FilePath, "I cleaned my patient's teeth. How is it?. Try it now from Android Market. Download Now https://play.google.com/store/apps/details?id="+
					getPackageName());
			}
			@Override
			public void onFacebookError(FacebookError error) {

			}
			@Override
			public void onError(DialogError e) {
			}
			@Override
			public void onCancel() {
			}
		});
	}
	
	public void postImageonWall(String FilePath, String msg) {
		
		fbrq = new fbRequestListener();
		// The saved PNG is decoded and re-encoded as PNG bytes for upload; the quality 100 has no
		// effect for PNG. Results are reported through fbrq toasts; a file that can't be read
		// is reported at once.
		Bitmap bi = BitmapFactory.decodeFile(FilePath);
		// A file that doesn't decode, for example one that was never written, ends here with one
		// toast and no request.
		if (bi == null) {
			MakeToast2("Unable to post at this time.");
			return;
		}
		AsyncFacebookRunner mAsyncRunner = new AsyncFacebookRunner(facebook);

		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bi.compress(Bitmap.CompressFormat.PNG, 100, stream);
		byte[] byteArray = stream.toByteArray();

		// The upload fields are the message text, a file name, the PNG bytes and a caption. They
		// are posted to me/photos, and the runner returns at once.
		Bundle param = new Bundle(); 
		param.putString("message", msg);
		param.putString("filename", "myLittleDentist");
		param.putByteArray("image", byteArray);
		param.putString("caption","I Cleaned the Teeth.");
		mAsyncRunner.request("me/photos", param, "POST", fbrq, null); 

	}

	/**
	 * Turns each upload outcome into a toast. MakeToast2 goes through myHandler, so these
	 * callbacks can run off the UI thread.
	 */
	class fbRequestListener implements AsyncFacebookRunner.RequestListener {

		@Override
		public void onComplete(String response, Object state) {
			MakeToast2("Image uploaded successfully check your Facebook Albums.");
		
		}

		@Override
		public void onIOException(IOException e, Object state) { 
			MakeToast2("Unable to post at this time.");
			
		}

		@Override
		public void onFileNotFoundException(FileNotFoundException e,
				Object state) {
			MakeToast2("Unable to post at this time.");
			
		}

		@Override
		public void onMalformedURLException(MalformedURLException e,
				Object state) {
			MakeToast2("Unable to post at this time.");
			
		}

		@Override
		public void onFacebookError(FacebookError e, Object state) {
			MakeToast2("Unable to post at this time.");
			

		}
	}
	
	/**
	 * Passes login results back to the Facebook session. Before AuthFB has run, facebook is null,
	 * and the exception from that call is swallowed.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		try {
		facebook.authorizeCallback(requestCode, resultCode, data);

		} catch (Exception e) {
		}
	}
	
	void OpenSharing(String FilePath) {
		Intent share = new Intent(android.content.Intent.ACTION_SEND);
		share.setType("image/*");
		share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + FilePath));
		startActivity(Intent.createChooser(share, "Share Image"));
	}
	
	/**
	 * Scans every installed application for an exact package-name match and stops at the first one
	 * found.
	 */
	public boolean packageExists(String targetPackage){
	    boolean exists = false;
	      
		PackageManager pm=getPackageManager();
	    List<ApplicationInfo> packages = pm.getInstalledApplications(0);
	     
		for(ApplicationInfo packageInfo : packages) {
			if(packageInfo.packageName.equals(targetPackage)) {
				exists= true;
				break;
				
			}
		}
		return exists;
	}


}
