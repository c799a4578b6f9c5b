// Engine stand-in: replaces the native navigation engine under Robolectric (see README).
package com.ellaza.navi;


import com.ellaza.mapdal.NativeEnv;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(NativeEnv.class)
public class ShadowNativeEnv {
	@Implementation
	protected static void nativeInit(String dataFolder) {
		Engine.sDataFolder = dataFolder;
	}

	@Implementation
	protected static void nativeCleanup() {
		Engine.resetSession();
		Engine.sDataFolder = null;
		Engine.sDetectors.clear();
		Engine.sRoutePointViews.clear();
		Engine.sExpandViews.clear();
	}
}
