// Engine stand-in: replaces the native navigation engine under Robolectric (see README).
// One voice queue; a text plays for 80 ms a character.
package com.ellaza.navi;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(NaviSpeaker.class)
public class ShadowNaviSpeaker {
	private static final int SATELLITES_FOR_FIX = 3;

	@Implementation
	protected static void nativeForcePlay() {
		if (!Engine.sPlaying) {
			Engine.playHead();
		}
	}

	@Implementation
	protected static void nativeStop() {
		Engine.stopVoice();
	}

	@Implementation
	protected static void nativeEnqueue(String pszText) {
		Engine.speak(pszText);
	}

	@Implementation
	protected static boolean nativeIsPlaying() {
		return Engine.sPlaying;
	}

	/** Satellites in use crossing 3 are announced when GPS voice is on. */
	static void onSatellites(int used) {
		int before = Engine.sSatellitesInFix;
		Engine.sSatellitesInFix = used;
		if (Engine.sGpsVoice && Engine.sEvents != null) {
			if (before < SATELLITES_FOR_FIX && used >= SATELLITES_FOR_FIX) {
				Engine.speak("GPS signal found");
			} else if (before >= SATELLITES_FOR_FIX && used < SATELLITES_FOR_FIX) {
				Engine.speak("GPS signal lost");
			}
		}
	}
}
