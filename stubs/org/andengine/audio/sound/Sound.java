// Stand-in for AndEngine (not served by any registry): a sound effect; play() plays nothing, there is no audio device.
package org.andengine.audio.sound;

public class Sound {
	public void play() {
	}
}
