// Engine stand-in: replaces the native navigation engine under Robolectric (see README).
package com.ellaza.navi;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(SpeedLimitSpeaker.class)
public class ShadowSpeedLimitSpeaker {
	@Implementation
	protected static void nativeSetLimit(int speed, int voiceType) {
		Engine.sLimitVoices.put(speed, voiceType);
	}

	@Implementation
	protected static int nativeGetLimit(int speed) {
		Integer type = Engine.sLimitVoices.get(speed);
		return type == null ? 0 : type;
	}

	@Implementation
	protected static void nativeSetInterval(int interval) {
		Engine.sLimitInterval = interval;
	}

	@Implementation
	protected static int nativeGetInterval() {
		return Engine.sLimitInterval;
	}
}
