// Engine stand-in: replaces the native navigation engine under Robolectric (see README).
// The limit is that of the last camera passed that has one. Over it, the limit is spoken when
// SpeedLimitSpeaker has a voice type for it, again after each interval (ms) while still over.
package com.ellaza.navi;

import android.os.SystemClock;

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
		if (Engine.sSpeedingInited && Engine.sSpeedingEnabled && Engine.moduleOn(NaviSession.Module.speedLimitWarning)) {
			callback(SpeedingReporter.Event.newLimitSpeed, limit, 0);
		}
	}

	/** Each position's speed in km/h; simulated ones count only after enableInSimulation(true). */
	static void onSpeed(int speed, boolean simulated) {
		int limit = Engine.sSpeedLimit;
		if (!Engine.sSpeedingInited || !Engine.sSpeedingEnabled || limit <= 0
				|| (simulated && !Engine.sSpeedingInSimulation) || !Engine.moduleOn(NaviSession.Module.speedLimitWarning)) {
			return;
		}
		if (speed > limit) {
			if (!Engine.sSpeeding) {
				Engine.sSpeeding = true;
				Engine.sSpeedingCounter++;
				callback(SpeedingReporter.Event.startSpeeding, speed, limit);
				Engine.sLimitSpokenAt = -1;
			}
			long now = SystemClock.uptimeMillis();
			if ((Engine.sStrategy & SpeedingReporter.Strategy.voice) != 0 && Engine.sLimitVoices.containsKey(limit)
					&& Engine.sLimitVoices.get(limit) != 0 && !Engine.sNaviPaused
					&& (Engine.sLimitSpokenAt < 0 || (Engine.sLimitInterval > 0 && now - Engine.sLimitSpokenAt >= Engine.sLimitInterval))) {
				Engine.sLimitSpokenAt = now;
				Engine.speak("Speed limit " + limit);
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
		Engine.sBeepThreshold = 0;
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
