/*
 * Builds and runs an in-game store screen on an AndEngine scene: a coin balance label, four
 * purchasable item buttons, a pulsing button that moves to another scene, and a rating dialog that
 * can overlay everything. The constructor sets the asset paths and then loads every texture, font
 * and sound in one pass. It also creates the dialog sprites and attaches and registers the main
 * ones. Purchases read and write the coin balance and unlock flags through Prefs and refresh the
 * label from it, while the full unlock starts an in-app purchase flow through the owning activity.
 * The rating dialog works by saving the live touch-area list, clearing it so only the dialog
 * buttons respond, and restoring the saved list when either button is released.
 */
package store;

import android.content.Intent;
import android.net.Uri;

import com.melvomex.little.dentist.Prefs;
import com.melvomex.little.dentist.Settings;

import java.io.IOException;
import java.util.ArrayList;

import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.input.touch.detector.SurfaceScrollDetector;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.list.SmartList;

public class StoreScene extends Scene {
	Sound ClickSound;
	StoreActivity cxt;
	int myTextureCount;
	/**
	 * Holds every atlas created by the two region helpers, so isAllTexuresLoaded can check all of
	 * them.
	 */
	ArrayList<BitmapTextureAtlas> myTextures;

	Sprite bg, bgGray;
	Sprite Header;
	/**
	 * Copy of the scene's touch areas, taken by showRating while the rating dialog is up and put
	 * back by its buttons.
	 */
	SmartList<ITouchArea> tempTouchList;

	private IEntity mWrapper;
	private IEntity headerentity;
	private BitmapTextureAtlas fontTexture;
	private Font mFont;

	private static final float FREQ_D = 120.0f;
	private static final double FRICTION = .96f;
	private static final int STATE_WAIT = 0;
	private static final int STATE_SCROLLING = 1;
	private static final int STATE_MOMENTUM = 2;
	private static final int STATE_DISABLE = 3;
	private static final int WRAPPER_HEIGHT = 1600;

	private double accel0, accel1, accel;
	private long t0;
	private static final float MAX_ACCEL = 5000;

	private TimerHandler thandle;

	VertexBufferObjectManager mVertexBufferObjectManager;
	private SurfaceScrollDetector mScrollDetector;
	private float mCurrentY = 210.0f, mTouchY, mTouchOffsetY;
	private int mState = STATE_DISABLE;
	boolean touchUp = true;

	Entity MovingLayer;
	Text CoinsText;
	AnimatedSprite UnlockAll, Toolbox2, Toolbox3, Gifts, GetMore;
	Sprite OkButton, NotNowButton, RateDialog;

	AnimatedSprite Unlockall;

	private boolean DontCallUnlocking;
	private boolean itemGrowing;

	/**
	 * Current scale of the GetMore pulse; it is a field so it keeps its value between frames.
	 */
	private float itemScale = 1;

	public StoreScene(final StoreActivity mcxt) {
		this.cxt = mcxt;
		// The factories keep their asset base paths in static state, so these must be set before
		// LoadResources runs or the relative file names below would resolve against other folders.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/store/main/");
		FontFactory.setAssetBasePath("fonts/");
		SoundFactory.setAssetBasePath("mfx/");
		MusicFactory.setAssetBasePath("mfx/");
		myTextures = new ArrayList<BitmapTextureAtlas>();
		mVertexBufferObjectManager = cxt.getVertexBufferObjectManager();
		// With binding on action down, the area that receives DOWN also gets the later MOVE and UP
		// events, even if the finger slides off it.
		setOnSceneTouchListenerBindingOnActionDownEnabled(true);
		setTouchAreaBindingOnActionDownEnabled(true);
		// Front to back means the entity drawn on top gets the touch first, which lets the dialog
		// buttons win over anything beneath them.
		setOnAreaTouchTraversalFrontToBack();
		LoadResources();
	}

	private void LoadResources() {
		try {
			// A missing or unreadable sound only prints a trace, which leaves ClickSound null; the
			// handlers still call play on it when sounds are enabled.
			ClickSound = SoundFactory.createSoundFromAsset(cxt.getSoundManager(), cxt, "click.ogg");
		} catch (final IOException e) {
			e.printStackTrace();
		}
		bg = new Sprite(0, 0, get_Sprite_region(540, 960, "bg.png"), mVertexBufferObjectManager);
		bgGray = new Sprite(0, 0, get_Sprite_region(540, 960, "bgg.png"), mVertexBufferObjectManager);

		// The font glyphs are rasterised into this 512x512 atlas, so the 35-pixel font's glyphs
		// must fit within it.
		this.fontTexture = new BitmapTextureAtlas(
				cxt.getTextureManager(), 512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.fontTexture.load();

		this.mFont = FontFactory.createFromAsset(cxt.getFontManager(), this.fontTexture, cxt.getAssets(), "dentistfont.ttf", 35, true, android.graphics.Color.WHITE);
		this.mFont.load();
		// The capacity of 100 characters caps how long any later setText value can be.
		CoinsText = new Text(380, 20, mFont, "3000", 100, cxt.getVertexBufferObjectManager());
		CoinsText.setText(Prefs.getCoins() + "");
		UnlockAll = new AnimatedSprite(210, 220, get_animatedSprite_region(618, 78, "unlockall.png", 2, 1), mVertexBufferObjectManager) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					if (Settings.SoundsEnable) {
						ClickSound.play();
					}
				} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					// ClickEnabled stops a second tap from starting another purchase flow; it
					// stays false here until the activity sets it back.
					if (cxt.ClickEnabled) {
						// 10001 is the request code the purchase result comes back with, and the
						// listener gets the outcome.
						cxt.mHelper.launchPurchaseFlow(cxt, "mylittledentist_offer1", 10001, cxt.mPurchaseFinishedListener, "");
						cxt.ClickEnabled = false;
					}
				}
				return true;
			}
		};

		Toolbox2 = new AnimatedSprite(210, 420, get_animatedSprite_region(618, 78, "toolkit2.png", 2, 1), mVertexBufferObjectManager) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					if (Settings.SoundsEnable) {
						ClickSound.play();
					}
				} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {

					// The item is bought only if the balance covers the 500 price and it is not
					// already unlocked; setCoins is given the negated price, and the label is then
					// re-read from Prefs.
					if (Prefs.getCoins() >= 500 && !Prefs.getunlockToolbox2()) {
						Prefs.setunlockToolbox2();
						Prefs.setCoins(-500);
						Toolbox2.setCurrentTileIndex(1);
						CoinsText.setText(Prefs.getCoins() + "");
					} else if (Prefs.getCoins() < 500 && !Prefs.getunlockToolbox2()) {
						cxt.makeToast("You dont have enough Coins to Purchase these Items. Get More Coins.");
					}

				}
				return true;
			}
		};

		Toolbox3 = new AnimatedSprite(220, 620, get_animatedSprite_region(618, 78, "toolkit3.png", 2, 1), mVertexBufferObjectManager) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					if (Settings.SoundsEnable) {
						ClickSound.play();
					}
				} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {

					// Same rule as Toolbox2 with a price of 1000 coins.
					if (Prefs.getCoins() >= 1000 && !Prefs.getunlockToolbox3()) {
						Prefs.setunlockToolbox3();
						Prefs.setCoins(-1000);
						Toolbox3.setCurrentTileIndex(1);
						CoinsText.setText(Prefs.getCoins() + "");
					} else if (Prefs.getCoins() < 1000 && !Prefs.getunlockToolbox3()) {
						cxt.makeToast("You dont have enough Coins to Purchase these Items. Get More Coins.");
					}

				}
				return true;
			}
		};

		Gifts = new AnimatedSprite(220, 800, get_animatedSprite_region(618, 78, "gifts.png", 2, 1), mVertexBufferObjectManager) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					if (Settings.SoundsEnable) {
						ClickSound.play();
					}
				} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {

					// Same rule as Toolbox2 with a price of 240 coins.
					if (Prefs.getCoins() >= 240 && !Prefs.getunlockallgifts()) {
						Prefs.setunlockallgifts();
						Prefs.setCoins(-240);
						Gifts.setCurrentTileIndex(1);
						CoinsText.setText(Prefs.getCoins() + "");
					} else if (Prefs.getCoins() < 240 && !Prefs.getunlockallgifts()) {
						cxt.makeToast("You dont have enough Coins to Purchase these Items. Get More Coins.");
					}

				}

				return true;
			}
		};

		GetMore = new AnimatedSprite(0, 0, get_animatedSprite_region(318, 62, "getmore.png", 2, 1), mVertexBufferObjectManager) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					// Tile 1 shows the pressed frame while the finger is down; tile 0 restores it
					// on release.
					setCurrentTileIndex(1);
					if (Settings.SoundsEnable) {
						ClickSound.play();
					}
				} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					setCurrentTileIndex(0);
					cxt.setScene(2);
				}
				return true;
			}

			// pulses the button between scale 1.0 and 1.08 while no dialog is shown
			@Override
			protected void onManagedUpdate(final float pSecondsElapsed) {
				// Each frame moves the scale by 0.004 and reverses at the bounds: starting at 1 it
				// first drops to 0.996, turns to grow, and takes about 21 frames to pass 1.08
				// before shrinking again.
				if (itemScale < 1) {
					itemGrowing = true;
				} else if (itemScale > 1.08) {
					itemGrowing = false;
				}
				if (!itemGrowing) {
					itemScale -= 0.004;
				} else {
					itemScale += 0.004;
				}
				// Tag 1 lets the pulse show; showRating sets tag 0, which freezes the button at
				// its last scale while the dialog is open even though itemScale keeps changing.
				if (GetMore.getTag() == 1) {
					setScale(itemScale);
				}
				super.onManagedUpdate(pSecondsElapsed);
			}

		};

		initDialogs();
		AttachChilds();

	}

	public void AttachChilds() {
		attachChild(bg);
		attachChild(UnlockAll);
		attachChild(Toolbox2);
		attachChild(Toolbox3);
		attachChild(Gifts);
		attachChild(GetMore);
		attachChild(CoinsText);

		// With everything unlocked, all four items show their second tile (the owned look) and are
		// taken out of the touch list.
		if (!Prefs.getunlockAll()) {
			registerTouchArea(UnlockAll);
			registerTouchArea(Toolbox2);
			registerTouchArea(Toolbox3);
			registerTouchArea(Gifts);
		} else {
			UnlockAll.setCurrentTileIndex(1);
			Toolbox2.setCurrentTileIndex(1);
			Toolbox3.setCurrentTileIndex(1);
			Gifts.setCurrentTileIndex(1);
			unregisterTouchArea(UnlockAll);
			unregisterTouchArea(Toolbox2);
			unregisterTouchArea(Toolbox3);
			unregisterTouchArea(Gifts);
		}

		// Each item is then checked against its own unlock flag, so it stays tappable unless that
		// flag is set.
		if (Prefs.getunlockallgifts()) {
			Gifts.setCurrentTileIndex(1);
		} else {
			registerTouchArea(Gifts);
		}

		if (Prefs.getunlockToolbox2()) {
			Toolbox2.setCurrentTileIndex(1);
		} else {
			registerTouchArea(Toolbox2);
		}

		if (Prefs.getunlockToolbox3()) {
			Toolbox3.setCurrentTileIndex(1);
		} else {
			registerTouchArea(Toolbox3);
		}

		registerTouchArea(GetMore);
		// Starts the GetMore pulse described in its onManagedUpdate.
		GetMore.setTag(1);

	}

	/**
	 * Makes one atlas per image, sized to the given width and height, which must be at least the
	 * image's size; the region sits at the atlas origin and the atlas is recorded for the load
	 * check.
	 */
	public TextureRegion get_Sprite_region(int width, int height, String name) {
		BitmapTextureAtlas bgTex = new BitmapTextureAtlas(cxt.getTextureManager(), width, height, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		bgTex.load();
		myTextures.add(bgTex);
		return BitmapTextureAtlasTextureRegionFactory.createFromAsset(bgTex, cxt.getAssets(), name, 0, 0);
	}

	/**
	 * Like get_Sprite_region, but splits the image into col by row tiles; the buttons use 2 by 1,
	 * giving tile 0 and tile 1.
	 */
	public TiledTextureRegion get_animatedSprite_region(int width, int height, String name, int col, int row) {
		BitmapTextureAtlas bgTex = new BitmapTextureAtlas(cxt.getTextureManager(), width, height, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		bgTex.load();
		myTextures.add(bgTex);
		return BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(bgTex, cxt.getAssets(), name, 0, 0, col, row);
	}

	@Override
	public void onAttached() {
		super.onAttached();

	}

	/**
	 * Returns true only when every atlas in myTextures reports it is on the hardware.
	 * myTextureCount is reset to 0 at the start of each scan and when an unloaded atlas is found.
	 */
	public boolean isAllTexuresLoaded() {
		myTextureCount = 0;
		for (int i = 0; i < myTextures.size(); i++) {
			if (myTextures.get(i).isLoadedToHardware()) {
				myTextureCount++;
			} else {
				myTextureCount = 0;
				break;
			}
		}
		// With no atlases the scan ends at 0 and 0 equals the size, so an empty list counts as
		// loaded.
		return myTextureCount == myTextures.size();
	}

	/**
	 * Lets the activity refresh the label after the balance changes outside this scene, for
	 * example after a purchase.
	 */
	public void UpdateCoinText() {
		CoinsText.setText(Prefs.getCoins() + "");
	}

	public void initDialogs() {
		// The buttons are placed relative to RateDialog, since showRating attaches them as its
		// children.
		RateDialog = new Sprite(0, 260, get_Sprite_region(540, 395, "dialogs/rate.png"), mVertexBufferObjectManager);
		NotNowButton = new Sprite(80, 270, get_Sprite_region(171, 74, "dialogs/notnow.png"), mVertexBufferObjectManager) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					if (Settings.SoundsEnable) {
						ClickSound.play();
					}
					setScale(1.2f);
				} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					setScale(1f);
					GetMore.setTag(1);
					bgGray.detachChildren();
					bgGray.detachSelf();
					// Puts back the list saved by showRating, which was taken before the dialog
					// buttons were registered.
					setTouchAreas(tempTouchList);
					unregisterTouchArea(NotNowButton);
					unregisterTouchArea(OkButton);
					NotNowButton.detachSelf();
					OkButton.detachSelf();
					NotNowButton.detachSelf();

				}
				return true;
			}
		};
		OkButton = new Sprite(290, 270, get_Sprite_region(171, 74, "dialogs/ok.png"), mVertexBufferObjectManager) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					if (Settings.SoundsEnable) {
						ClickSound.play();
					}
					setScale(1.2f);
				} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					GetMore.setTag(1);
					setScale(1f);
					detachSelf();
					bgGray.detachSelf();
					bgGray.detachChildren();
					// The touch areas are restored before the rating check, so the store responds
					// again whichever branch runs.
					setTouchAreas(tempTouchList);
					NotNowButton.detachSelf();
					// The rating flag is set only once a connection is found, just before the
					// store listing for this package is opened; with no connection the flag stays
					// unset and the dialog can be shown again.
					if (!Prefs.getRating()) {
						if (cxt.isInternetOn()) {
							Prefs.setRating();
							final String url = "market://details?id=" + cxt.getPackageName();
							final Intent i = new Intent(Intent.ACTION_VIEW);
							i.setData(Uri.parse(url));
							cxt.startActivity(i);
							UpdateCoinText();
						} else {
							cxt.makeToast("No Internet Connection Available.");
						}
					} else {
						cxt.makeToast("Offer already availed.");
					}
				}
				return true;
			}
		};
	}

	public void showRating() {
		// Shown only when the gray layer is not already attached and the rating flag is unset, so
		// repeated calls cannot stack the dialog.
		if (!bgGray.hasParent() && !Prefs.getRating()) {

			// remember the current touch areas so the dialog buttons can restore them
			tempTouchList = new SmartList<ITouchArea>();

			// The areas are copied one by one because clearTouchAreas below empties the live list.
			for (int i = 0; i < getTouchAreas().size(); i++) {
				tempTouchList.add(getTouchAreas().get(i));
			}

			GetMore.setTag(0);
			clearTouchAreas();
			// The gray layer, then the dialog, then its buttons are attached in this order so each
			// is drawn above the one before it.
			attachChild(bgGray);
			bgGray.attachChild(RateDialog);
			RateDialog.attachChild(OkButton);
			RateDialog.attachChild(NotNowButton);
			registerTouchArea(OkButton);
			registerTouchArea(NotNowButton);
		}
	}

}
