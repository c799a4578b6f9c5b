// Engine stand-in: replaces the native navigation engine under Robolectric (see README).
package com.ellaza.navi;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Eta.class)
public class ShadowEta {
	@Implementation
	protected static long nativeAlloc() {
		return Engine.register(new Object());
	}

	@Implementation
	protected static void nativeFree(long handle) {
		Engine.sObjects.remove(handle);
	}

	/** Remaining distance over the route's speed, in seconds; 0 without navigation. */
	@Implementation
	protected static int nativeGetRemainingTime(long handle) {
		Engine.Route r = Engine.sCurrent;
		if (r == null) {
			return 0;
		}
		return (int) Math.round((r.length - Engine.sTravelled) / (r.speed() / 3.6));
	}
}
