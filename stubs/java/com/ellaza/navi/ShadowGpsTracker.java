// Engine stand-in: replaces the native navigation engine under Robolectric (see README).
package com.ellaza.navi;


import com.ellaza.mapdal.GpsSatelliteInfo;
import com.ellaza.mapdal.GpsTracker;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GpsTracker.class)
public class ShadowGpsTracker {
	@Implementation
	protected static void nativeInit(boolean useGpsCore, boolean debugMode) {
		Engine.sGpsEnabled = true;
		Engine.sSpeedZeroPolicy = false;
		Engine.sExperienceAccuracy = false;
		Engine.sSignalLostDelay = Integer.MAX_VALUE;
		Engine.sSatellitesInFix = 0;
	}

	@Implementation
	protected static void nativeCleanup() {
	}

	@Implementation
	protected static void nativeOnLocationChanged(int x, int y, float speed, float bearing,
			float accuracy, long time) {
		Engine.onFix(x, y, speed, bearing, time);
	}

	@Implementation
	protected static void nativeOnSatelliteStatusChanged(GpsSatelliteInfo[] sats) {
		int used = 0;
		for (GpsSatelliteInfo s : sats) {
			used += s.usedInFix ? 1 : 0;
		}
		ShadowNaviSpeaker.onSatellites(used);
	}

	@Implementation
	protected static void nativeEnableGps(boolean enable) {
		Engine.sGpsEnabled = enable;
	}

	@Implementation
	protected static boolean nativeIsGpsEnabled() {
		return Engine.sGpsEnabled;
	}

	@Implementation
	protected static void nativeEnableSpeedZeroPolicy(boolean enable) {
		Engine.sSpeedZeroPolicy = enable;
	}

	@Implementation
	protected static boolean nativeIsSpeedZeroPolicyEnabled() {
		return Engine.sSpeedZeroPolicy;
	}

	@Implementation
	protected static void nativeSetSignalLostDelay(int delay) {
		Engine.sSignalLostDelay = delay;
	}

	@Implementation
	protected static void nativeUseExperienceAccuracy(boolean enable) {
		Engine.sExperienceAccuracy = enable;
	}

	@Implementation
	protected static boolean nativeIsUsingExperienceAccuracy() {
		return Engine.sExperienceAccuracy;
	}
}
