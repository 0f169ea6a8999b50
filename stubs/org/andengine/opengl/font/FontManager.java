// Stand-in for AndEngine (not served by any registry): the manager fonts are created with; nothing to manage here.
package org.andengine.opengl.font;

public class FontManager {
}
