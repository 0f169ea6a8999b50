/*
 * Makes one gift slot an invisible touch area with an optional lock icon. Releasing a finger on a
 * locked slot either shows a toast, when there are fewer than 40 coins, or spends 40 coins, saves
 * the unlock to preferences and removes the lock. Releasing on an unlocked slot adds a new
 * AddedItems sprite with the gift's image to the activity's scene. That sprite plays the stars
 * effect, and the release also starts the activity's gift mover and asks for a back-press ad.
 * Which gift gets saved is found by matching this object against the activity's twelve gift
 * fields.
 */
package com.melvomex.little.dentist;

import com.tls.dynamicads.TenlogixAds;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class MyGifts extends Rectangle {
	
	/** 
	 * Number of the gift, used to pick the image
	 * of the added item
	 */
	private String GiftNumber;
	Sprite mLock;
	TreatmentActivity cxt;
	/**
	 * The constructor's locked argument is stored here unchanged, so passing true means the gift
	 * starts unlocked and shows no lock.
	 */
	Boolean unlocked;
	/**
	 * Position and size of the item this gift spawns; the constructor always replaces these
	 * defaults.
	 */
	float addedx=140,addedy=400;
	int addedw=100,addedh=100;

	public MyGifts(float pX, float pY, float pWidth, float pHeight,
			VertexBufferObjectManager vertexBufferObjectManager,
			TreatmentActivity mcxt,boolean locked,String gNumber,float addx,float addy,int addw,int addh) {
		super(pX, pY, pWidth, pHeight, vertexBufferObjectManager);
		cxt = mcxt;
		unlocked=locked;
		this.GiftNumber=gNumber;
		this.addedx=addx;
		this.addedy=addy;
		this.addedw=addw;
		this.addedh=addh;

		// The lock icon is added only when neither the global unlock-all preference nor this
		// gift's own flag is set; each gift deep-copies the lock region.
		if (!Prefs.getunlockallgifts() && !unlocked) {
			mLock = new Sprite(40, 35, cxt.LockRegion.deepCopy(),
					cxt.getVertexBufferObjectManager());
			this.attachChild(mLock);
		}

	}
	@Override
	public void onAttached() {
		// The rectangle works only as a touch area, so its own fill is made fully transparent.
		setAlpha(0f);
		super.onAttached();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// Only the release acts; down and move events are still consumed because the method always
		// returns true.
		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
			if (!unlocked) {
				// With 39 coins the toast is shown and nothing changes. With 40 or more coins, -40
				// goes to Prefs.setCoins and the label is then refreshed from Prefs.getCoins.
				if (Prefs.getCoins() < 40) { 
					cxt.MakeToast2();
				} else {
					Prefs.setCoins(-40);
					cxt.scoretext2.setText("" + Prefs.getCoins());
					setgiftsunlocked(MyGifts.this);
					unlocked = true;
					// Removes the lock icon; any other children of the slot are removed too.
					detachChildren();
				}
			}
			else if(unlocked){
				// Each release on an unlocked gift builds a new item and a new atlas; for example,
				// GiftNumber "3" loads "gifts/3.png" at addedw by addedh.
				final AddedItems giftsadded = new AddedItems(addedx,addedy,
						get_Sprite_region(addedw, addedh, "gifts/"
								+ GiftNumber + ".png"), cxt);

				if(!giftsadded.hasParent()){
					cxt.scene.attachChild(giftsadded);
					Settings.has_gift = true;
				}
				cxt.giftr.registerEntityModifier(cxt.giftsmover2);
				TenlogixAds.getBackPressAd(cxt.AdPlace, cxt);
				
					}
				}
		
		return true;
		
	}

	@Override
	public void onDetached() {
		// Removes the slot from the activity scene's touch areas so it gets no touches after
		// leaving the scene.
		cxt.scene.unregisterTouchArea(MyGifts.this);
		super.onDetached();
	}

	/**
	 * Drops the lock icon if there is one and clears the field, so later calls do nothing.
	 */
	public void onResume() {
		if (this.mLock != null) {
			this.mLock.detachSelf();
			mLock = null;
		}
	}

	public TextureRegion get_Sprite_region(int width, int height, String name) {
		BitmapTextureAtlas bgTex = new BitmapTextureAtlas(cxt.getTextureManager(), width,
				height, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		bgTex.load();
		return BitmapTextureAtlasTextureRegionFactory.createFromAsset(bgTex,
				cxt.getAssets(), name, 0, 0);
	}
	/**
	 * Matching is by reference against g1 to g12; an instance that is none of them is unlocked
	 * only in memory and not saved.
	 */
	public void setgiftsunlocked(MyGifts S) {
		if (S == cxt.g1) {
			Prefs.setunlockgift1();
		} else if (S == cxt.g2) {
			Prefs.setunlockgift2();
		} else if (S == cxt.g3) {
			Prefs.setunlockgift3();
		} else if (S == cxt.g4) {
			Prefs.setunlockgift4();
		} else if (S == cxt.g5) {
			Prefs.setunlockgift5();
		} else if (S == cxt.g6) {
			Prefs.setunlockgift6();
		}else if (S == cxt.g7) {
			Prefs.setunlockgift7();
		} else if (S == cxt.g8) {
			Prefs.setunlockgift8();
		} else if (S == cxt.g9) {
			Prefs.setunlockgift9();
		} else if (S == cxt.g10) {
			Prefs.setunlockgift10();
		} else if (S == cxt.g11) {
			Prefs.setunlockgift11();
		} else if (S == cxt.g12) {
			Prefs.setunlockgift12();
		}
	}
}
