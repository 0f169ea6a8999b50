// Stand-in for AndEngine (not served by any registry): the wake lock the app asks for.
package org.andengine.engine.options;

public enum WakeLockOptions {
	SCREEN_ON
}
