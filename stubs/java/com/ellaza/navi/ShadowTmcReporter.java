// Engine stand-in: replaces the native navigation engine under Robolectric (see README).
// The stand-in has no traffic data, so the state ahead is always "no data".
package com.ellaza.navi;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(TmcReporter.class)
public class ShadowTmcReporter {
	@Implementation
	protected static void nativeSpeakNow() {
		if (Engine.sCurrent != null && Engine.moduleOn(NaviSession.Module.tmcReport)) {
			Engine.speak("No traffic information on the road ahead");
		}
	}

	@Implementation
	protected static void nativeForceStop() {
		Engine.stopVoice();
	}

	@Implementation
	protected static void nativeSetMode(int mode) {
		Engine.sTmcReportMode = mode;
	}
}
