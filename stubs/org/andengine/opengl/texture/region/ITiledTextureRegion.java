// Stand-in for AndEngine (not served by any registry): a region cut into tiles; its width and height are those of one tile.
package org.andengine.opengl.texture.region;

public interface ITiledTextureRegion extends ITextureRegion {
	int getTileCount();
}
