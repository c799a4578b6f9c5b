/*
 * Process-wide singleton that guards the engine's world setup with a static flag, so repeated init
 * or cleanup calls reach native code only once per init/cleanup cycle.
 */
package com.ellaza.mapdal;

/**
 * Singleton that owns the engine's world (map data) state.
 */
public class WorldManager {

	private static final String TAG = "[WorldManager]";
	private static boolean mInited = false;

	private static native void nativeInit();
	private static native void nativeCleanup();

	private static class SingletonHolder {
		public static final WorldManager instance = new WorldManager();
	}

	private WorldManager() {}

	public static WorldManager getInstance() {
		return SingletonHolder.instance;
	}

	public boolean isInited() {
		return mInited;
	}

	public void init() {
		if (!mInited) {
			nativeInit();
			mInited = true;
		}
	}

	public void cleanup() {
		if (mInited) {
			// The flag is cleared before native cleanup runs, so isInited already reports false
			// while cleanup is in progress.
			mInited = false;
			nativeCleanup();
		}
	}
}
