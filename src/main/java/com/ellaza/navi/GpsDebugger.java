/*
 * Drives native playback of recorded GPS data: load a file, then seek by frame index, play, stop
 * and adjust speed. Every native method is static, so playback state is shared by all instances of
 * this class and lives only on the native side.
 */
package com.ellaza.navi;

import java.util.ArrayList;

public class GpsDebugger {
	
	private int mSpeed = 1;
	private ArrayList<String> mDataList = new ArrayList<String>();
	private boolean mIsInfoMode = false;
	
	private static final String TAG = "[GpsDebugger]";
	
	private static native boolean nativeLoad( String pszPath); 
	private static native int nativeGetFrameNumber();
	private static native void nativeSetFrameByIndex( int index);
	private static native int nativeGetCurrentFrameIndex();
	private static native void nativePlay();
	private static native void nativeStop();
	private static native void nativeSetSpeed( int speed);
	private static native int nativeGetSpeed();
	
	public boolean load( String pszPath) {
		return nativeLoad( pszPath);
	}
	
	public int getFrameNumber() {
		return nativeGetFrameNumber();
	}
	
	public void setFrameByIndex( int index) {
		nativeSetFrameByIndex( index);
	}
	
	public int getCurrentFrameIndex() {
		return nativeGetCurrentFrameIndex();
	}
	
	public void play() {
		nativePlay();
	}
	
	/**
	 * Calls the same native stop as stop(), so the native side cannot tell pause from stop.
	 */
	public void pause() {
		nativeStop();
	}

	public void stop() {
		nativeStop();
	}
	
	public void setSpeed( int speed) {
		nativeSetSpeed( speed);
	}
	
	public int getSpeed() {
		return nativeGetSpeed();
	}
}
