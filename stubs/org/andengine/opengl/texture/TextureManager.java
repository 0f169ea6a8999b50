// Stand-in for AndEngine (not served by any registry): the manager atlases are created with; there is no GPU to manage.
package org.andengine.opengl.texture;

public class TextureManager {
}
