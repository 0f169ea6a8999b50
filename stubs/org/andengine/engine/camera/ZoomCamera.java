// Stand-in for AndEngine (not served by any registry): a Camera the app creates as a zoom camera; nothing zooms here.
package org.andengine.engine.camera;

public class ZoomCamera extends Camera {
	public ZoomCamera(float pX, float pY, float pWidth, float pHeight) {
		super(pX, pY, pWidth, pHeight);
	}
}
