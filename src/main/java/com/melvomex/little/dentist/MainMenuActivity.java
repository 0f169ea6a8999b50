/*
 * Builds the app's opening menu on a fixed portrait camera 540 wide and 960 high. The engine calls
 * onCreateEngineOptions, then onCreateResources, then onCreateScene. That order matters because
 * the scene reads Settings, which onCreateResources has just filled, to pick the sound and music
 * buttons' starting tiles. Each button is an anonymous AnimatedSprite whose onAreaTouched reacts
 * to the touch action. Both region helpers make their own atlas for one image, load it, and cut
 * the region from its origin.
 */
package com.melvomex.little.dentist;

import android.content.Intent;

import org.andengine.engine.camera.ZoomCamera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;

/**
 * The app's start. It loads the saved sound and music choices into Settings. Play opens the tool
 * selection; Sound and Music switch their setting, tile 0 showing on and tile 1 off.
 */
public class MainMenuActivity extends SimpleBaseGameActivity {

	/**
	 * These fields have package access, and MainMenuTest reads play, sound and music directly to
	 * tap them and check their tiles.
	 */
	Scene scene;
	AnimatedSprite play, sound, music;

	@Override
	public EngineOptions onCreateEngineOptions() {
		// The first argument asks for full screen, and FillResolutionPolicy stretches the camera
		// over the whole surface without letterboxing, so every position below is in the 540x960
		// camera space.
		return new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED,
				new FillResolutionPolicy(), new ZoomCamera(0, 0, 540, 960));
	}

	@Override
	protected void onCreateResources() {
		// Prefs has to be initialised before its getters run; MainMenuTest shows that with nothing
		// saved, both sound and music read back as on.
		Prefs.InitializePrefs(this);
		Settings.SoundsEnable = Prefs.getSounds();
		Settings.MusicEnable = Prefs.getMusic();
		// The base path must be set before any createFromAsset call, so that names such as "Main
		// Menu/play.png" are looked up under gfx/.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
	}

	@Override
	protected Scene onCreateScene() {
		scene = new Scene();
		// With binding on ACTION_DOWN, the later move and up events of a touch go to the area that
		// was pressed, so a button still gets its ACTION_UP if the finger slides off it.
		scene.setTouchAreaBindingOnActionDownEnabled(true);

		// The 400x120 image splits into two 200x120 tiles, so at x 170 the button's middle is at
		// 170 + 100 = 270, the centre of the 540-wide camera.
		play = new AnimatedSprite(170, 420, get_animatedSprite_region(400, 120,
				"Main Menu/play.png", 2, 1), getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Tile 1 shows the pressed look while the finger is down, and tile 0 comes back on
				// release.
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					setCurrentTileIndex(1);
				} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					setCurrentTileIndex(0);
					startActivity(new Intent(MainMenuActivity.this, ToolSelectionActivity.class));
					// finish() closes the menu after the tool selection has been started, so the
					// menu is not left underneath it.
					finish();
				}
				// The sprite returns true for every action, which marks the event as handled by
				// this area.
				return true;
			}
		};
		// Each 300x100 image gives two 150x100 tiles; with sound at x 60 and music at x 330, music
		// ends at 480, leaving a 60-wide margin on each side.
		sound = new AnimatedSprite(60, 700, get_animatedSprite_region(300, 100,
				"Main Menu/sound.png", 2, 1), getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// The switch acts only on ACTION_UP, so one tap toggles the setting once, and any
				// down or move events are used up without effect.
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					// The tile is read from Settings after this call, which relies on setSounds
					// also updating Settings.SoundsEnable, as MainMenuTest checks. For example,
					// when sound is on, setSounds(false) runs and tile 1 (off) is shown.
					Prefs.setSounds(!Settings.SoundsEnable);
					setCurrentTileIndex(Settings.SoundsEnable ? 0 : 1);
				}
				return true;
			}
		};
		music = new AnimatedSprite(330, 700, get_animatedSprite_region(300, 100,
				"Main Menu/music.png", 2, 1), getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					Prefs.setMusic(!Settings.MusicEnable);
					setCurrentTileIndex(Settings.MusicEnable ? 0 : 1);
				}
				return true;
			}
		};
		// Without these two calls both toggles would start on tile 0 (on) whatever had been saved.
		sound.setCurrentTileIndex(Settings.SoundsEnable ? 0 : 1);
		music.setCurrentTileIndex(Settings.MusicEnable ? 0 : 1);

		// Children are drawn in the order they are attached, so the background goes first and
		// stays behind the buttons.
		scene.attachChild(new Sprite(0, 0, get_Sprite_region(540, 960, "Main Menu/bg.png"),
				getVertexBufferObjectManager()));
		scene.attachChild(play);
		scene.attachChild(sound);
		scene.attachChild(music);
		// Attaching a sprite only draws it; registering it is what delivers onAreaTouched. The
		// background is never registered, so touches on it are ignored.
		scene.registerTouchArea(play);
		scene.registerTouchArea(sound);
		scene.registerTouchArea(music);
		return scene;
	}

	/**
	 * The region is cut at the atlas origin, so width and height must cover the whole image.
	 * Bilinear filtering with premultiplied alpha smooths the sprite when the camera is stretched.
	 */
	public TextureRegion get_Sprite_region(int width, int height, String name) {
		BitmapTextureAtlas bgTex = new BitmapTextureAtlas(getTextureManager(), width, height,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		bgTex.load();
		return BitmapTextureAtlasTextureRegionFactory.createFromAsset(bgTex, getAssets(), name, 0, 0);
	}

	/**
	 * col and row divide the image into equal tiles, numbered from 0; for example, 2 by 1 gives
	 * tile 0 on the left and tile 1 on the right.
	 */
	public TiledTextureRegion get_animatedSprite_region(int width, int height, String name,
			int col, int row) {
		BitmapTextureAtlas bgTex = new BitmapTextureAtlas(getTextureManager(), width, height,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		bgTex.load();
		return BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(bgTex, getAssets(), name,
				0, 0, col, row);
	}
}
