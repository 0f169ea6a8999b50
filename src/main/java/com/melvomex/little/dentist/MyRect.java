/*
 * Shows one patient choice on the selection screen, with a lock icon added as a child when it is
 * created locked. onResume removes that icon. On detach, the tile takes itself out of the
 * selection scene's touch areas so it no longer takes touches.
 */
package com.melvomex.little.dentist;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class MyRect extends Sprite {
	
	private String mpatientNumber;
	String mmpatientNumber;
	Sprite mLock;
	SelectionActivity cxt;
	Boolean lock;

	public MyRect(float pX, float pY, ITextureRegion pTextureRegion,
			VertexBufferObjectManager pSpriteVertexBufferObject,SelectionActivity mcxt,String pNumber,boolean locked) {
		super(pX, pY, pTextureRegion, pSpriteVertexBufferObject);
		cxt = mcxt;
		lock = locked;
		this.mpatientNumber = pNumber;

		// Each locked tile deep-copies the activity's lock region, at a fixed offset of 40 by 25.
		if (lock) {
			mLock = new Sprite(40, 25, cxt.LockRegion.deepCopy(),
					pSpriteVertexBufferObject);
			this.attachChild(mLock);
		}
	}
	@Override
	public void onAttached() {
		super.onAttached();
	}
	@Override
	public void onDetached() {
		cxt.scene.unregisterTouchArea(this);
		super.onDetached();
	}
	
	public void onResume() {
		if (this.mLock != null) {
			this.mLock.detachSelf();
			mLock = null;
		}
	}

}
