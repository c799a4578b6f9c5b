// Engine stand-in: replaces the native navigation engine under Robolectric (see README).
// The limit is that of the last camera passed that has one.
package com.ellaza.navi;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(SpeedingReporter.class)
public class ShadowSpeedingReporter {

	private static void callback(final int event, final int arg1, final int arg2) {
		final SpeedingReporter.Callback c = (SpeedingReporter.Callback) Engine.sSpeedingCallback;
		if (c != null) {
			Engine.handler().post(new Runnable() {
				@Override
				public void run() {
					c.onSpeedingEvent(event, arg1, arg2);
				}
			});
		}
	}

	static void newLimit(int limit) {
		Engine.sSpeedLimit = limit;
		if (Engine.sSpeedingInited && Engine.sSpeedingEnabled) {
			callback(SpeedingReporter.Event.newLimitSpeed, limit, 0);
		}
	}

	/** Each position's speed in km/h; simulated ones count only after enableInSimulation(true). */
	static void onSpeed(int speed, boolean simulated) {
		int limit = Engine.sSpeedLimit;
		if (!Engine.sSpeedingInited || !Engine.sSpeedingEnabled || limit <= 0
				|| (simulated && !Engine.sSpeedingInSimulation)) {
			return;
		}
		if (speed > limit) {
			if (!Engine.sSpeeding) {
				Engine.sSpeeding = true;
				Engine.sSpeedingCounter++;
				callback(SpeedingReporter.Event.startSpeeding, speed, limit);
			}
			if ((Engine.sStrategy & SpeedingReporter.Strategy.beep) != 0 && speed > limit + Engine.sBeepThreshold) {
				callback(SpeedingReporter.Event.beep, speed, limit);
			}
		} else if (Engine.sSpeeding) {
			Engine.sSpeeding = false;
			callback(SpeedingReporter.Event.endSpeeding, speed, limit);
		}
	}

	@Implementation
	protected static boolean nativeInit() {
		Engine.sSpeedingInited = true;
		Engine.sSpeedingEnabled = true;
		Engine.sBeepThreshold = 10;
		Engine.sStrategy = SpeedingReporter.Strategy.all;
		Engine.sSpeedingCounter = 0;
		Engine.sSpeedingInSimulation = false;
		return true;
	}

	@Implementation
	protected static void nativeCleanup() {
		Engine.sSpeedingInited = false;
		Engine.sSpeedingCallback = null;
	}

	@Implementation
	protected static void nativeSetCallback(SpeedingReporter.Callback l) {
		Engine.sSpeedingCallback = l;
	}

	@Implementation
	protected static void nativeEnable(boolean enable) {
		Engine.sSpeedingEnabled = enable;
	}

	@Implementation
	protected static boolean nativeIsEnable() {
		return Engine.sSpeedingEnabled;
	}

	@Implementation
	protected static void nativeSetBeepThreshold(int threshold) {
		Engine.sBeepThreshold = threshold;
	}

	@Implementation
	protected static int nativeGetBeepThreshold() {
		return Engine.sBeepThreshold;
	}

	@Implementation
	protected static void nativeSetStrategy(int strategy) {
		Engine.sStrategy = strategy;
	}

	@Implementation
	protected static int nativeGetStrategy() {
		return Engine.sStrategy;
	}

	@Implementation
	protected static int nativeGetCounter() {
		return Engine.sSpeedingCounter;
	}

	@Implementation
	protected static void nativeResetCounter() {
		Engine.sSpeedingCounter = 0;
	}

	@Implementation
	protected static void nativeEnableInSimulation(boolean enable) {
		Engine.sSpeedingInSimulation = enable;
	}
}
