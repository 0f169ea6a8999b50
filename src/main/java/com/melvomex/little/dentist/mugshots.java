/*
 * A patient portrait sprite for the selection screen. When created locked, it carries a lock
 * overlay at local offset 95,175, which onResume removes. It unregisters itself from the scene's
 * touch areas when detached.
 */
package com.melvomex.little.dentist;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class mugshots extends Sprite{


	
	SelectionActivity cxt;
	
	String mmpatientNumber; 
	Boolean lock;
	private String mpatientNumber;
	Sprite mLock;
	Rectangle myrec;

	
	public mugshots(float pX, float pY, ITextureRegion pTextureRegion,VertexBufferObjectManager pSpriteVertexBufferObject, SelectionActivity mcxt,String pNumber,boolean locked,Rectangle rect)
	{
		super(pX, pY, pTextureRegion, pSpriteVertexBufferObject);
	
	
		cxt=mcxt;
		
		lock=locked;
		
		mpatientNumber=pNumber;
		
		
		
		// Only locked portraits get mLock, so its presence is what onResume checks.
		if(lock){
		mLock = new Sprite(95, 175, cxt.LockRegion.deepCopy(), pSpriteVertexBufferObject);
		this.attachChild(mLock);
		}
		
	
		
		

	}
	
	


	public void onAttached() {
	
		
		
		super.onAttached();
	}

	public void onDetached() {
		cxt.scene.unregisterTouchArea(this);
		super.onDetached();
	}

	

	public void onResume() {
	 
  if(mLock!=null){
  
  mLock.detachSelf();
  
  mLock=null;
  }
 } 
 
	
	

	}
