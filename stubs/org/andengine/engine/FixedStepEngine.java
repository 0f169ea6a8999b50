// Stand-in for AndEngine (not served by any registry): an Engine whose updates always advance a fixed 1/stepsPerSecond, as many steps as the real time passed holds.
package org.andengine.engine;

import org.andengine.engine.options.EngineOptions;

public class FixedStepEngine extends Engine {
	private final int mStepsPerSecond;
	private long mMillisPassed;
	private long mStepsDone;

	public FixedStepEngine(EngineOptions pEngineOptions, int pStepsPerSecond) {
		super(pEngineOptions);
		mStepsPerSecond = pStepsPerSecond;
	}

	@Override
	protected void onTick(long pMillisElapsed) {
		mMillisPassed += pMillisElapsed;
		long stepsDue = mMillisPassed * mStepsPerSecond / 1000;
		for (; mStepsDone < stepsDue; mStepsDone++) {
			onUpdate(1f / mStepsPerSecond);
		}
	}
}
