/*
 * Holds one tooth condition as a sprite, together with the tooth sprite it belongs to, a condition
 * number and an alpha flag given by the caller. Its tag tells other code whether it is on the
 * scene: it is set to 0 on attach and 1 on detach. get_Sprite loads an image into a new texture
 * for it.
 */
package com.melvomex.little.dentist;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Disease extends Sprite {
	Sprite tooth_Number;
	int Condition_Number;
	String Level_Number;
	String cure;
	boolean callalpha = true;
	TreatmentActivity cxt;

	public Disease(float pX, float pY, ITextureRegion pTextureRegion,
			VertexBufferObjectManager pSpriteVertexBufferObject,Sprite Toothno,int Disease,boolean call_alpha
			,TreatmentActivity mycxt) {
		super(pX, pY, pTextureRegion, pSpriteVertexBufferObject);
		// The asset base path is a static setting of the factory, so it affects every later asset
		// load in the program, not only this object's.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		cxt = mycxt;
		this.callalpha = call_alpha;
		Condition_Number = Disease;
		tooth_Number = Toothno;
		cxt = mycxt;
	}
	@Override
	public void onAttached() {
		// Tag 0 marks the sprite as attached; it is set before the superclass handles the attach.
		setTag(0);
		super.onAttached();
	}

	@Override
	public void onDetached() {

		setTag(1);
		super.onDetached();
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
	}

	public void onResume() {

	}
	/**
	 * Each call creates and loads its own atlas, with the image placed at its top-left corner.
	 */
	public ITextureRegion get_Sprite(int width,int height, String name){
		BitmapTextureAtlas bigTex= new BitmapTextureAtlas(cxt.getTextureManager(), width, height, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		bigTex.load();
		return BitmapTextureAtlasTextureRegionFactory.createFromAsset(bigTex, cxt, name,0,0);
	}

}
