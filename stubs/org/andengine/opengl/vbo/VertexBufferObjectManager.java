// Stand-in for AndEngine (not served by any registry): the buffer manager shapes are created with; nothing is drawn here.
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}
