/*
 * A lockable toolbox button for the tool-selection screen. It registers itself as a touch area
 * while attached to the scene. A lock overlay is attached unless the toolbox is unlocked or Prefs
 * reports everything unlocked. On ACTION_DOWN, a locked toolbox opens StoreActivity. An unlocked
 * one plays the click sound, stores its tool number and advances the screen.
 */
package com.melvomex.little.dentist;

import android.content.Intent;

import org.andengine.audio.sound.exception.SoundReleasedException;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import store.StoreActivity;

public class Toolbox extends Sprite{


	
	ToolSelectionActivity cxt;
	
	boolean unlocked;
	String mToolboxNumber;
	 Sprite mLock;
	public Toolbox(float pX, float pY, ITextureRegion pTextureRegion,VertexBufferObjectManager pSpriteVertexBufferObject, ToolSelectionActivity mcxt,String toolboxNumber,boolean lock)
	{
		super(pX, pY, pTextureRegion, pSpriteVertexBufferObject);
	
	
		cxt=mcxt;
		// The constructor's lock argument is stored in unlocked, so passing true means no lock
		// overlay is created.
		unlocked=lock;
		mToolboxNumber=toolboxNumber;
		
		if(Prefs.getunlockAll()||unlocked){
			return;
		}	
		else{		
		mLock = new Sprite(35, 155, cxt.LockRegion.deepCopy(), pSpriteVertexBufferObject);
		this.attachChild(mLock);
		}
		
	
		
		

	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {


		if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN)
			{											
				
				
				// A non-null mLock is the only test for locked, so it is null both when no overlay
				// was made and after onResume removed it.
				if (mLock != null) {
					cxt.startActivity(new Intent(cxt, StoreActivity.class));
				}
				 else{
					
					if(Settings.SoundsEnable){
						try {
							cxt.click.play();
						} catch (SoundReleasedException e) {
						
							e.printStackTrace();
						}
			
					}
					
					Settings.toolpower=mToolboxNumber;
					Prefs.setToolsPower(mToolboxNumber);
					cxt.next();
					
				}
				
			
		
				
				
			
				
			}

			// True is returned for every action, so the touch counts as handled even when it is
			// not ACTION_DOWN.
			return true;
	}
	
	@Override
	public void onAttached() {
		cxt.scene.registerTouchArea(this);
		super.onAttached();
	}

	@Override
	public void onDetached() {
		cxt.scene.unregisterTouchArea(this);
		super.onDetached();
	}

	

	/**
	 * Detaches and forgets the lock overlay, so later touches select the tool instead of opening
	 * the store.
	 */
	public void onResume() {
	 
  if(mLock!=null){
  
  mLock.detachSelf();
  
  mLock=null;
  }
 } 
 
	
	

	}
