// Stand-in for AndEngine (not served by any registry): the unchecked error for using a released sound.
package org.andengine.audio.sound.exception;

public class SoundReleasedException extends RuntimeException {
}
