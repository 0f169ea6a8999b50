/*
 * Draws a patient's body with animated eyes and optional hair as children. Blinking loops from the
 * start, and the pinch sprite waits hidden on its second tile. All three images load from
 * "patient/<Settings.PatientNumber>/", so they follow that global setting and not the
 * patient_Number argument. The eye sprites sit at the activity's eyesx and eyesy.
 */
package com.melvomex.little.dentist;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Patient extends Sprite{
	
	String patient_Number;
	public AnimatedSprite pinch;
	public AnimatedSprite blink; 
	TreatmentActivity cxt;
	Sprite phair;
	boolean hair = false;

	public Patient(float pX, float pY, ITextureRegion pTextureRegion,
			VertexBufferObjectManager pSpriteVertexBufferObject, boolean has_hair,String patient_Number,TreatmentActivity mycxt) {
		super(pX, pY, pTextureRegion, pSpriteVertexBufferObject);
		// The factory's base path is static, so this sets it for all later asset loads.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		this.hair = has_hair;
		this.patient_Number = patient_Number;
		cxt=mycxt;
		pinch =new AnimatedSprite(cxt.eyesx,cxt.eyesy, cxt.get_animatedSprite_region(288, 338, "patient/"+Settings.PatientNumber+"/pinch.png", 1, 2), getVertexBufferObjectManager());
		blink =new AnimatedSprite(cxt.eyesx,cxt.eyesy, cxt.get_animatedSprite_region(288, 338, "patient/"+Settings.PatientNumber+"/blink.png", 1, 2), getVertexBufferObjectManager());
		if(has_hair){
			phair = new Sprite(0, 0, cxt.get_Sprite_region(540,475,"patient/"+Settings.PatientNumber+"/hair.png"), getVertexBufferObjectManager());
		}
		// Children are drawn in attach order, so the pinch sprite draws over the blink sprite and
		// the hair over both.
		attachChild(blink);
		// 420 ms per frame, looping until stopped.
		blink.animate(420, true);
		attachChild(pinch);
		// The pinch starts on its second tile and hidden; other code must make it visible to show
		// it.
		pinch.setCurrentTileIndex(1);
		pinch.setVisible(false);
		if(has_hair){
	        attachChild(phair);
		}
	}
		
	@Override
	public void onAttached() {
		super.onAttached();
	}

	@Override
	public void onDetached() {

		super.onDetached();
	}

	public void onResume() {
	}
}
