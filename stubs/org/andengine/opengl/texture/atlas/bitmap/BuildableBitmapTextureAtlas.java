// Stand-in for AndEngine (not served by any registry): an atlas type the app only declares fields of.
package org.andengine.opengl.texture.atlas.bitmap;

public class BuildableBitmapTextureAtlas {
}
