// Stand-in for AndEngine (not served by any registry): a game activity whose content view is an XML layout holding the RenderSurfaceView.
package org.andengine.ui.activity;

import org.andengine.opengl.view.RenderSurfaceView;

public abstract class LayoutGameActivity extends BaseGameActivity {
	protected abstract int getLayoutID();

	protected abstract int getRenderSurfaceViewID();

	@Override
	protected void onSetContentView() {
		setContentView(getLayoutID());
		RenderSurfaceView view = findViewById(getRenderSurfaceViewID());
		view.setEngine(mEngine);
	}
}
