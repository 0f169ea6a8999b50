// Stand-in for AndEngine (not served by any registry): the manager sounds are created with; nothing to manage here.
package org.andengine.audio.sound;

public class SoundManager {
}
