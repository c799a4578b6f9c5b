/*
 * Wraps a native handle allocated in the constructor. getRemainingTime returns 0 if allocation
 * gave a zero handle. finalize frees the handle once and swallows any exception.
 */
package com.ellaza.navi;

public class Eta {
	private long mHandle = 0;
	private static final String TAG = "[Eta]";
	public Eta() {
		mHandle = nativeAlloc();
	}
	public int getRemainingTime() {
		if(mHandle != 0) {
			return nativeGetRemainingTime(mHandle);
		}
		return 0;
	}
	@Override
	protected void finalize() {
		try {
			if(mHandle != 0) {
				nativeFree(mHandle);
				mHandle = 0;
			}
			super.finalize();
		} catch (Throwable t) {
			
		}
	}
	private static native long nativeAlloc();
	private static native void nativeFree(long handle);
	private static native int nativeGetRemainingTime(long handle);
}
