// Stand-in for AndEngine (not served by any registry): something that changes an item over time.
package org.andengine.util.modifier;

public interface IModifier<T> {

	void onUpdate(float pSecondsElapsed, T pItem);

	boolean isFinished();
}
