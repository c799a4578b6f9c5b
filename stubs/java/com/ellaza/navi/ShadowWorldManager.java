// Engine stand-in: replaces the native navigation engine under Robolectric (see README).
// The stand-in has no map data, so the world has nothing to load.
package com.ellaza.navi;

import com.ellaza.mapdal.WorldManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(WorldManager.class)
public class ShadowWorldManager {
	@Implementation
	protected static void nativeInit() {
	}

	@Implementation
	protected static void nativeCleanup() {
	}
}
