package com.melvomex.little.dentist;

import android.util.Log;

import java.util.ArrayList;

import org.andengine.engine.Engine;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.BaseGameActivity;

/**
 * Dialog shown as a child scene over the engine's current scene. dialogEntity holds bgEntity and
 * then buttonsEntity, so the buttons draw above the background.
 */
public class MyDialogs extends Scene {

	float x, y;
	Sprite background;
	BaseGameActivity myCxt;
	Engine myCxtEngine;
	Entity bgEntity;
	Entity buttonsEntity;
	Entity dialogEntity;
	AnimatedSprite positiveButton;
	AnimatedSprite negativeButton;
	AnimatedSprite neutralButton;
	ArrayList<BitmapTextureAtlas> myTextures;

	/**
	 * Initializes the dialog to hold a background and buttons
	 * 
	 * @param cxt
	 *            the game activity
	 * @param engin
	 *            the engine whose scene shows the dialog
	 * @param autoPositioning
	 *            true for automatic positioning of the dialog
	 */
	public MyDialogs(BaseGameActivity cxt, Engine engin,
			boolean autoPositioning) {
		super();
		// set The Path for Textures
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

		this.myCxt = cxt;
		this.myCxtEngine = engin;
		
		// remember the autoPositioning choice in the preferences
		if (Prefs.myPref.getBoolean("autoPositioning", true)!=autoPositioning) {
			Prefs.myprefEdit.putBoolean("autoPositioning", autoPositioning).commit();
		}

		myTextures = new ArrayList<BitmapTextureAtlas>();

		bgEntity = new Entity();
		buttonsEntity = new Entity();
		dialogEntity = new Entity();

		dialogEntity.attachChild(bgEntity);
		attachChild(dialogEntity);
		// Attach order is draw order: buttonsEntity comes after bgEntity so it draws on top.
		dialogEntity.attachChild(buttonsEntity);

		// No scene background, so the parent scene stays visible behind the dialog.
		setBackgroundEnabled(false);

		// Binding keeps move and up events going to the button that got ACTION_DOWN, even if the
		// finger slides off it.
		setTouchAreaBindingOnActionDownEnabled(true);
		setTouchAreaBindingOnActionMoveEnabled(true);
	}

	/**
	 * Set The Background of your Dialog, over a gray full screen layer
	 * 
	 * @param widthOfAtlas
	 *            atlas width
	 * @param heightOfAtlas
	 *            atlas height
	 * @param assetName
	 *            your image name
	 * @param widthToShow
	 *            sprite width
	 * @param heightToShow
	 *            sprite height
	 */
	public void setMyBackground(int widthOfAtlas, int heightOfAtlas,
			String assetName, float widthToShow, float heightToShow) {

		// The size arguments are not used. The gray layer uses a fixed 540x960 atlas and the
		// dialog image a 540x395 one, so the image must fit within 540x395. The image sits at
		// 10,330 inside bgEntity.
		Sprite dullbg = new Sprite(0,0,get_Sprite(540, 960, "dialogs/bggray.png"),myCxt.getVertexBufferObjectManager());
		background = new Sprite(0, 0, get_Sprite(540, 395, assetName),
				myCxt.getVertexBufferObjectManager());
		dullbg.setPosition(0, 0);
		background.setPosition(10, 330); 
		bgEntity.setPosition(0, 0);
		bgEntity.attachChild(dullbg);
		bgEntity.attachChild(background);
	}

	/**
	 * Set The Positive Button of your Dialog
	 * 
	 * @param widthOfAtlas
	 *            atlas width
	 * @param heightOfAtlas
	 *            atlas height
	 * @param assetName
	 *            your image name
	 * @param listener
	 *            called when the button is released
	 */
	public void setMyPositveButton(int widthOfAtlas, int heightOfAtlas,
			String assetName, final OnMyDialogClickListener listener) {

		// Fixed 342x74 atlas split into 2 columns: tile 0 is normal and tile 1 is pressed. A
		// 342-wide image gives 171x74 tiles. The atlas arguments are not used.
		positiveButton = new AnimatedSprite(0, 0, get_Animated_Sprite(342, 74,
				assetName,2,1), myCxt.getVertexBufferObjectManager()) {

			@Override
			public void onAttached() {
				// Registered only while attached, so a detached button gets no touches from this
				// dialog scene.
				registerTouchArea(positiveButton);
			}

			@Override
			public void onDetached() {
				unregisterTouchArea(positiveButton);
			}

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Touches act only while dialogEntity is in the tree. Returning true consumes the
				// event either way.
				if (dialogEntity.hasParent()) {
					if (pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN) {
						setCurrentTileIndex(1);
					} else if (pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP) {
						setCurrentTileIndex(0);
						// The tile is reset before the listener runs, so the button shows its
						// normal state even if the listener dismisses the dialog.
						listener.onMyClick();
					}
				}
				return true;
			}
		};

		buttonsEntity.attachChild(positiveButton);

	}

	/**
	 * Set The Negative Button of your Dialog
	 * 
	 * @param widthOfAtlas
	 *            atlas width
	 * @param heightOfAtlas
	 *            atlas height
	 * @param assetName
	 *            your image name
	 * @param listener
	 *            called when the button is released
	 */
	public void setMyNegativeButton(int widthOfAtlas, int heightOfAtlas,
			String assetName, final OnMyDialogClickListener listener) {
		negativeButton = new AnimatedSprite(0, 0, get_Animated_Sprite(342, 74,
				assetName,2,1), myCxt.getVertexBufferObjectManager()) {

			@Override
			public void onAttached() {
				registerTouchArea(negativeButton);
			}

			@Override
			public void onDetached() {
				unregisterTouchArea(negativeButton);
			}

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (dialogEntity.hasParent()) {
					if (pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN) {
						setCurrentTileIndex(1);
					} else if (pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP) {
						setCurrentTileIndex(0);
						listener.onMyClick();
					}
				}
				return true;
			}
		};

		buttonsEntity.attachChild(negativeButton);

	}

	/**
	 * Set The Neutral Button of your Dialog
	 * 
	 * @param cols
	 *            unused
	 * @param rows
	 *            unused
	 * @param assetName
	 *            your image name
	 * @param listener
	 *            called when the button is released
	 */
	public void setMyNeutralButton(int cols, int rows,
			String assetName, final OnMyDialogClickListener listener) {
		neutralButton = new AnimatedSprite(0, 0, get_Animated_Sprite(342, 74,
				assetName,2,1), myCxt.getVertexBufferObjectManager()) {

			@Override
			public void onAttached() {
				registerTouchArea(neutralButton);
			}

			@Override
			public void onDetached() {
				unregisterTouchArea(neutralButton);
			}

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (dialogEntity.hasParent()) {
					if (pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN) {
						setCurrentTileIndex(1);
					} else if (pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP) {
						// Here the listener runs before the tile is reset, unlike the other two
						// buttons.
						listener.onMyClick();
						setCurrentTileIndex(0);
					}
				}
				return true;
			}
		};

		buttonsEntity.attachChild(neutralButton);

	}
	/**
	 * Set the position of Dialog On Scene
	 * 
	 * @param positonX
	 * @param positionY
	 */
	public void setDialogLayerPosition(float positonX, float positionY) {
		dialogEntity.setPosition(positonX, positionY);
	}

	/**
	 * Resets the background layer to the origin; the arguments are ignored
	 * 
	 * @param positonX
	 * @param positionY
	 */
	public void setBackgroundLayerPosition(float positonX, float positionY) {
		bgEntity.setPosition(0, 0);
	}

	/**
	 * Moves the buttons layer to the position of the background; the
	 * arguments are ignored
	 * 
	 * @param positonX
	 * @param positionY
	 */
	public void setButtonsLayerPosition(float positonX, float positionY) {
		// Copies the background's x and y, which are local to bgEntity (10,330), so button
		// positions are offsets from the dialog image.
		buttonsEntity.setPosition(background);
	}

	/**
	 * Shows the Dialog on Scene
	 */
	public void showDialog() {
		// Buttons are laid out before the dialog becomes visible.
		setButtonsPosition();
		// Modal for touch only: the parent scene keeps drawing and updating but gets no touches
		// while the dialog is up.
		myCxtEngine.getScene()
				.setChildScene(MyDialogs.this, false, false, true);
	}

	/**
	 * Dismisses the Dialog From Scene
	 */
	public void dismissDialog() {

		// Clears whatever child scene the current scene has, not only this dialog.
		myCxtEngine.getScene().clearChildScene();
		
	}

	/**
	 * New atlas per call; the image is cut into col by rows equal tiles.
	 */
	public TiledTextureRegion get_Animated_Sprite(int width, int height,
			String name,int col,int rows) {
		BitmapTextureAtlas bigTex = new BitmapTextureAtlas(
				myCxt.getTextureManager(), width, height,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		bigTex.load();
		myTextures.add(bigTex);
		return BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(bigTex, myCxt, name, 0, 0,col,rows);
	}
	public ITextureRegion get_Sprite(int width, int height, String name) {
		BitmapTextureAtlas bigTex = new BitmapTextureAtlas(
				myCxt.getTextureManager(), width, height,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		bigTex.load();
		myTextures.add(bigTex);
		return BitmapTextureAtlasTextureRegionFactory.createFromAsset(bigTex,
				myCxt, name, 0, 0);
	}
	/**
	 * With auto positioning, the computed centre values go to methods that ignore their arguments.
	 * The net effect is that bgEntity goes to 0,0 and buttonsEntity to the background's position.
	 * Buttons then get fixed x offsets at y 290. With any count other than 1 to 3, they stay where
	 * they are.
	 */
	public void setButtonsPosition() {
		if (Prefs.myPref.getBoolean("autoPositioning", true)) {
			float bgPointX = (Settings.CameraWidth - background
					.getWidthScaled()) / 2;
			float bgPointY = (Settings.CameraHeight - background.getHeightScaled()) / 2;
			
			Log.i("Dialogs", "bg height " + background.getHeightScaled() +" camera Height "+ Settings.CameraHeight +" bgPoint Y "+bgPointY);
			setBackgroundLayerPosition(bgPointX-30, bgPointY );
			setButtonsLayerPosition(bgEntity.getX(),
					bgEntity.getY() + (background.getHeightScaled() * 0.75f));
		}

		if (buttonsEntity.getChildCount() == 1) {
			buttonsEntity.getChildByIndex(0).setPosition(180, 290);
		} else if (buttonsEntity.getChildCount() == 2) {
			buttonsEntity.getChildByIndex(0).setPosition(75, 290);
			buttonsEntity.getChildByIndex(1).setPosition(285, 290);
		} else if (buttonsEntity.getChildCount() == 3) {
			buttonsEntity.getChildByIndex(0).setPosition(0, 290);
			buttonsEntity.getChildByIndex(1).setPosition(175, 290);
			buttonsEntity.getChildByIndex(2).setPosition(356, 290);
		}
	}

	/**
	 * Returns false at the first atlas not yet on the hardware. Otherwise it compares the count of
	 * this scan with the list size. An empty list gives true.
	 */
	public boolean myTexturesLoaded() {
		myTexturesCount=0;
		for (int i = 0; i < myTextures.size(); i++) {

			if(!myTextures.get(i).isLoadedToHardware()){
				myTexturesCount=0;
				return false;
			}else {
				myTexturesCount++;
			}
			
		}
		return myTexturesCount==myTextures.size();
	}

	int myTexturesCount;

	/**
	 * Called on ACTION_UP of a dialog button, while the dialog is attached.
	 */
	interface OnMyDialogClickListener {
		void onMyClick();
	}
}
