// Stand-in for AndEngine (not served by any registry): the manager music is created with; nothing to manage here.
package org.andengine.audio.music;

public class MusicManager {
}
