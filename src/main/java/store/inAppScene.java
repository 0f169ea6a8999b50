/*
 * Builds an in-app store screen: a background and six tappable offer banners whose textures each
 * get their own GPU atlas. The constructor sets the asset folders and then calls LoadResources,
 * which creates the sound, font and sprites and finally AttachChilds, so every sprite exists
 * before it is attached or registered for touch. Five banners start a billing purchase flow
 * through the owning StoreActivity, and the sixth grants a one-time coin reward and opens a web
 * page. Each atlas is kept in myTextures so that isAllTexuresLoaded can poll whether all of them
 * have reached the GPU.
 */
package store;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;

import com.melvomex.little.dentist.Prefs;
import com.melvomex.little.dentist.Settings;

import java.io.IOException;
import java.util.ArrayList;

import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class inAppScene extends Scene {
	int myTextureCount;
	/**
	 * Holds every atlas made by get_Sprite_region and get_animatedSprite_region; the font atlas is
	 * not added, so the loaded check ignores it.
	 */
	ArrayList<BitmapTextureAtlas> myTextures;
	VertexBufferObjectManager mVertexBufferObjectManager;
	private boolean DontCallUnlocking = true;
	StoreActivity cxt;
	AnimatedSprite Offer1, Offer2, Offer3, Offer4, Offer5, more, FB_offer;
	Entity MovingLayer;
	Sprite Header, bg;
	private Font mFont;
	private BitmapTextureAtlas fontTexture;
	Sound ClickSound;

	public inAppScene(StoreActivity mcxt) {
		cxt = mcxt;
		// The factory base paths are static, so they must be set before LoadResources resolves
		// names such as "bg.png" or "click.ogg".
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/store/more/");
		FontFactory.setAssetBasePath("fonts/");
		SoundFactory.setAssetBasePath("mfx/");
		MusicFactory.setAssetBasePath("mfx/");
		myTextures = new ArrayList<BitmapTextureAtlas>();
		mVertexBufferObjectManager = cxt.getVertexBufferObjectManager();
		LoadResources();
	}

	private void LoadResources() {
		try {
			// On IOException the stack trace is printed and loading continues with ClickSound left
			// unassigned.
			ClickSound = SoundFactory.createSoundFromAsset(cxt.getSoundManager(), cxt, "click.ogg");
		} catch (final IOException e) {
			e.printStackTrace();
		}
		bg = new Sprite(0, 0, get_Sprite_region(540, 960, "bg.png"), mVertexBufferObjectManager);
		bg.setSize(540, 960);
		fontTexture = new BitmapTextureAtlas(cxt.getTextureManager(), 512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		fontTexture.load();
		// The font is rendered at size 45 in white into its own 512x512 atlas, which is loaded
		// before the font itself.
		mFont = FontFactory.createFromAsset(cxt.getFontManager(), fontTexture, cxt.getAssets(), "dentistfont.ttf", 45,
				true, Color.WHITE);
		mFont.load();
		// The 443x237 image is split into 1 column and 2 rows, giving two frames stacked
		// vertically, each half of the 237-pixel height.
		Offer1 = new AnimatedSprite(60, 230, get_animatedSprite_region(443, 237, "1.png", 1, 2),
				mVertexBufferObjectManager) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
					float pTouchAreaLocalY) {
				// A press only plays the click sound; the purchase starts on release, and
				// returning true consumes every action.
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					if (Settings.SoundsEnable) {
						ClickSound.play();
					}
				} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					// ClickEnabled is shared on the activity and is cleared before launching, so
					// further releases on any banner start no second flow; this scene never sets
					// it back to true.
					if (cxt.ClickEnabled) {
						cxt.ClickEnabled = false;
						// Request code 10001 is the same for every banner, so the purchase
						// listener tells them apart only by the product id string.
						cxt.mHelper.launchPurchaseFlow(cxt, "mylittledentist_offer2", 10001,
                                cxt.mPurchaseFinishedListener, "");

					}
				}
				return true;
			}
		};
		Offer2 = new AnimatedSprite(60, 350, get_animatedSprite_region(443, 237, "2.png", 1, 2),
				mVertexBufferObjectManager) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
					float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					if (Settings.SoundsEnable) {
						ClickSound.play();
					}
				} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					if (cxt.ClickEnabled) {
						cxt.ClickEnabled = false;
						cxt.mHelper.launchPurchaseFlow(cxt, "mylittledentist_offer3", 10001,
                                cxt.mPurchaseFinishedListener, "");
					}
				}
				return true;
			}
		};

		Offer3 = new AnimatedSprite(60, 470, get_animatedSprite_region(443, 237, "3.png", 1, 2),
				mVertexBufferObjectManager) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
					float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					if (Settings.SoundsEnable) {
						ClickSound.play();
					}
				} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					if (cxt.ClickEnabled) {
						// Unlike the other banners, the flow is launched before ClickEnabled is
						// cleared.
						cxt.mHelper.launchPurchaseFlow(cxt, "mylittledentist_offer4", 10001,
                                cxt.mPurchaseFinishedListener, "");
						cxt.ClickEnabled = false;
					}
				}
				return true;
			}
		};

		Offer4 = new AnimatedSprite(60, 590, get_animatedSprite_region(443, 237, "4.png", 1, 2),
				mVertexBufferObjectManager) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
					float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					if (Settings.SoundsEnable) {
						ClickSound.play();
					}
				} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					if (cxt.ClickEnabled) {
						cxt.ClickEnabled = false;
						cxt.mHelper.launchPurchaseFlow(cxt, "mylittledentist_offer5", 10001,
                                cxt.mPurchaseFinishedListener, "");
					}
				}
				return true;
			}
		};

		Offer5 = new AnimatedSprite(60, 700, get_animatedSprite_region(443, 237, "5.png", 1, 2),
				mVertexBufferObjectManager) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
					float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					if (Settings.SoundsEnable) {
						ClickSound.play();
					}
				} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					if (cxt.ClickEnabled) {
						cxt.ClickEnabled = false;
						cxt.mHelper.launchPurchaseFlow(cxt, "mylittledentist_offer6", 10001,
                                cxt.mPurchaseFinishedListener, "");
					}

				}
				return true;
			}
		};
		
		FB_offer =  new AnimatedSprite(60, 850, get_animatedSprite_region(443, 237, "6.png", 1, 2),
				mVertexBufferObjectManager) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
					float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					if (Settings.SoundsEnable) {
						ClickSound.play();
					}
				} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					// The reward is granted once: Prefs.getFB stays true after the first
					// successful tap, and later taps only show a toast.
					if(Prefs.getFB() == false){
						if(cxt.isInternetOn()){
							// The flag and the 20 passed to Prefs.setCoins are recorded before the
							// viewer activity is started, so they are saved even if that start
							// does not go through.
							Prefs.setFB();
							Prefs.setCoins(20);
							String url = "https://www.facebook.com/examplestudio";
							// An ACTION_VIEW intent with a web URL lets the system choose an app
							// that can show the page.
							Intent i = new Intent(Intent.ACTION_VIEW); 
							i.setData(Uri.parse(url)); 
							cxt.startActivity(i);
						}else{
							cxt.makeToast("No Internet Connection.");
						}
					}else{
						cxt.makeToast("Offer Already Availed.");
					}
				}
				return true;
			}
		};
		AttachChilds();
	}

	/**
	 * Children draw in attach order, so bg goes first to sit behind the banners; Offer4 is
	 * attached before Offer3, but their frames do not overlap (470 plus about 118 ends before
	 * 590).
	 */
	public void AttachChilds() {
		attachChild(bg);
		attachChild(Offer1);
		attachChild(Offer2);
		attachChild(Offer4);
		attachChild(Offer3);
		attachChild(Offer5);
		attachChild(FB_offer);
		// Registering touch areas is what makes onAreaTouched fire; an attached sprite that is not
		// registered would be drawn but ignore taps.
		registerTouchArea(Offer1);
		registerTouchArea(Offer2);
		registerTouchArea(Offer4);
		registerTouchArea(Offer3);
		registerTouchArea(Offer5);
		registerTouchArea(FB_offer);
	}

	/**
	 * Creates an atlas sized exactly to the image, loads it and records it, then places the image
	 * at the atlas origin; the image must fit within width by height.
	 */
	public TextureRegion get_Sprite_region(int width, int height, String name) {
		BitmapTextureAtlas bgTex = new BitmapTextureAtlas(cxt.getTextureManager(), width, height,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		bgTex.load();
		myTextures.add(bgTex);
		return BitmapTextureAtlasTextureRegionFactory.createFromAsset(bgTex, cxt.getAssets(), name, 0, 0);
	}

	/**
	 * Works like get_Sprite_region but cuts the region into col by row tiles, for example 1 by 2
	 * for the banners' two frames.
	 */
	public TiledTextureRegion get_animatedSprite_region(int width, int height, String name, int col, int row) {
		BitmapTextureAtlas bgTex = new BitmapTextureAtlas(cxt.getTextureManager(), width, height,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		bgTex.load();
		myTextures.add(bgTex);
		return BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(bgTex, cxt.getAssets(), name, 0, 0, col, row);
	}

	@Override
	public void onAttached() {
		super.onAttached();

	}

	/**
	 * Returns false as soon as any atlas has not reached the GPU. Each scan counts from 0.
	 */
	public boolean isAllTexuresLoaded() {
		myTextureCount = 0;
		for (int i = 0; i < myTextures.size(); i++) {
			if (!myTextures.get(i).isLoadedToHardware()) {
				myTextureCount = 0;
				return false;
			}
			myTextureCount++;
		}
		// With an empty list the loop is skipped and 0 equals 0, so the method returns true.
		return myTextureCount == myTextures.size();
	}

	private void UnlockItem(AnimatedSprite sprite) {
		Log.d("PosY", "" + MovingLayer.getY());
		if (!DontCallUnlocking) {
		} else if (sprite.equals(Offer1)) {
		} else if (sprite.equals(Offer2)) {
		} else if (sprite.equals(Offer3)) {
		} else if (sprite.equals(Offer4)) {
		} else if (sprite.equals(FB_offer)) {
		}

	}
}
