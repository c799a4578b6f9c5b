/*
 * Static pass-throughs to the native speech output: queue text, force playback, stop, and ask
 * whether speech is playing. No state is kept in Java.
 */
package com.ellaza.navi;

public class NaviSpeaker {
	
	private static final String TAG = "[NaviSpeaker]";
	
	private static native void nativeForcePlay();
	private static native void nativeStop();
	private static native void nativeEnqueue( String pszText);
	private static native boolean nativeIsPlaying();
	
	public static void forcePlay() {
		nativeForcePlay();
	}
	
	/**
	 * 停止语音播报
	 */
	public static void stop() {
		nativeStop();
	}
	
	public static void enqueue( String pszText) {
		nativeEnqueue( pszText);
	}
	
	public static boolean isPlaying() {
		return nativeIsPlaying();
	}
}
