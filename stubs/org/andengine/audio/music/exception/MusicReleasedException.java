// Stand-in for AndEngine (not served by any registry): the unchecked error for using released music.
package org.andengine.audio.music.exception;

public class MusicReleasedException extends RuntimeException {
}
