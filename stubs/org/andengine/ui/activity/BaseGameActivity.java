// Stand-in for AndEngine (not served by any registry): an Activity that builds the engine in onCreate, creates the game on the first onResume and starts/stops the engine with the activity.
package org.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.Engine;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.IGameInterface;

/**
 * Creates the game synchronously on the first onResume, where AndEngine does so on the GL thread
 * once the surface exists; onDestroy here only stops the engine.
 */
public abstract class BaseGameActivity extends Activity implements IGameInterface {
	protected Engine mEngine;
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
	private boolean mGameCreated;

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		mEngine = onCreateEngine(onCreateEngineOptions());
		onSetContentView();
	}

	// The content view: a RenderSurfaceView of its own, bound to the engine.
	protected void onSetContentView() {
		RenderSurfaceView view = new RenderSurfaceView(this);
		view.setEngine(mEngine);
		setContentView(view);
	}

	@Override
	public Engine onCreateEngine(EngineOptions pEngineOptions) {
		return new Engine(pEngineOptions);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!mGameCreated) {
			mGameCreated = true;
			createResources();
		}
		mEngine.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mEngine.stop();
	}

	@Override
	protected void onDestroy() {
		mEngine.stop();
		super.onDestroy();
	}

	// onCreateResources -> onCreateScene -> the engine's scene is set -> onPopulateScene.
	private void createResources() {
		try {
			onCreateResources(() -> createScene());
		} catch (Exception e) {
			throw unchecked(e);
		}
	}

	private void createScene() {
		try {
			onCreateScene(pScene -> {
				mEngine.setScene(pScene);
				populateScene(pScene);
			});
		} catch (Exception e) {
			throw unchecked(e);
		}
	}

	private void populateScene(Scene pScene) {
		try {
			onPopulateScene(pScene, () -> { });
		} catch (Exception e) {
			throw unchecked(e);
		}
	}

	private static RuntimeException unchecked(Exception e) {
		return e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
	}

	public Engine getEngine() {
		return mEngine;
	}

	/**
	 * These managers are the activity's own here, whereas AndEngine's activity returns the
	 * engine's.
	 */
	public TextureManager getTextureManager() {
		return mTextureManager;
	}

	public FontManager getFontManager() {
		return mFontManager;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return mVertexBufferObjectManager;
	}

	public SoundManager getSoundManager() {
		return mEngine.getSoundManager();
	}

	public MusicManager getMusicManager() {
		return mEngine.getMusicManager();
	}
}
