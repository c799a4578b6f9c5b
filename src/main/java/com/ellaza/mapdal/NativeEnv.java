package com.ellaza.mapdal;

import android.content.Context;
import android.os.Looper;

/**
 * The first call of an app: keeps the application context and the main thread, loads the native
 * engine and hands it the data folder (the app's files dir).
 */
public class NativeEnv {

	private static final String TAG = "[NativeEnv]";
	private static final String LIBRARY_NAME = "navicore";

	private static boolean mInited = false;
	private static Context mContext = null;
	private static Thread mMainThread = null;

	private static native void nativeInit(String dataFolder);
	private static native void nativeCleanup();

	private NativeEnv() {}

	/**
	 * Later calls while initialized do nothing.
	 */
	public static void init(Context context) {
		if (!mInited) {
			mContext = context.getApplicationContext();
			mMainThread = Looper.getMainLooper().getThread();
			System.loadLibrary(LIBRARY_NAME);
			nativeInit(mContext.getFilesDir().getAbsolutePath());
			mInited = true;
		}
	}

	public static void cleanup() {
		if (mInited) {
			mInited = false;
			nativeCleanup();
			mContext = null;
		}
	}

	public static boolean isInited() {
		return mInited;
	}

	/**
	 * Throws IllegalStateException when called off the main thread.
	 */
	public static void enforceMainThread() {
		if (Thread.currentThread() != mMainThread) {
			throw new IllegalStateException(TAG + " must be called on the main thread");
		}
	}
}
