/*
 * Shows an added item on the treatment scene and plays the activity's shared stars animation over
 * it every time it is attached, with the glitter sound when sounds are enabled. The stars sprite,
 * the sound and the texture and buffer managers all come from the TreatmentActivity passed in.
 * get_sprite lets callers load one image into a new texture for such an item.
 */
package com.melvomex.little.dentist;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;

public class AddedItems extends Sprite {

	@SuppressWarnings("unused")
	String MyName;
	String whatIAm;
	/**
	 * Activity that owns the shared stars sprite and glitter sound, and supplies the texture and
	 * vertex buffer managers.
	 */
	TreatmentActivity cxt;

	public AddedItems(float pX, float pY, 
			ITextureRegion pTextureRegion, TreatmentActivity mcxt) {
		super(pX, pY, pTextureRegion, mcxt.getVertexBufferObjectManager());
		cxt = mcxt;
	}
	@Override
	public void onAttached() {
		// The stars sprite is one object shared through the activity, so it becomes a child only
		// when it has no parent yet; if another item already holds it, the animation restarts at
		// that item's position rather than this one's.
		if(!cxt.stars.hasParent()){
			this.attachChild(cxt.stars);
		}
		// Three loops at 220 ms per frame; glitter plays at start only when sounds are enabled,
		// and the stars are hidden when the loops end, so each replay shows them again.
		cxt.stars.setVisible(true);
		cxt.stars.animate(220, 3, new AnimatedSprite.IAnimationListener() {
			
			@Override
			public void onAnimationStarted(AnimatedSprite pAnimatedSprite,
					int pInitialLoopCount) {
				if (Settings.SoundsEnable) {
					cxt.glitter.play();
				}
				
			}
			
			@Override
			public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite,
					int pRemainingLoopCount, int pInitialLoopCount) {
				
				
			}
			
			@Override
			public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite,
					int pOldFrameIndex, int pNewFrameIndex) {
				
				
			}
			
			@Override
			public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
				cxt.stars.setVisible(false);
				
			}
		});
		super.onAttached();
	}

	@Override
	public void onDetached() {
		
		super.onDetached();
	}
	/**
	 * Each call creates and loads a separate atlas of width by height and puts the named asset at
	 * its top-left corner, so the atlas must be at least as large as the image.
	 */
	public ITextureRegion get_sprite(int width, int height, String name) {
		BitmapTextureAtlas bigTex = new BitmapTextureAtlas(
				cxt.getTextureManager(), width, height,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		bigTex.load();
		return BitmapTextureAtlasTextureRegionFactory.createFromAsset(bigTex,
				cxt, name, 0, 0);
	}
	
}
