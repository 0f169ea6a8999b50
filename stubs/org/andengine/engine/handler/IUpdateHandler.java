// Stand-in for AndEngine (not served by any registry): something run on every engine or entity update.
package org.andengine.engine.handler;

public interface IUpdateHandler {
	void onUpdate(float pSecondsElapsed);

	void reset();
}
