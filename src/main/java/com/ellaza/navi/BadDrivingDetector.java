/*
 * Owns a native detector handle, allocated in the constructor and released when the object is
 * finalized. Native code reports events through a private callback object. That object forwards
 * the type and command to the public EventHandler, together with the user data given to the
 * constructor. getResult reads the three counters back, and reset passes the handle to
 * nativeReset.
 */
package com.ellaza.navi;

public class BadDrivingDetector {
	private long mHandle = 0;
	private EventHandler mEventHandler = null;
	private InternalEventHandler mInternalEventHandler = null;
	private Object mUserData = null;
	private static final String TAG = "[BadDrivingDetector]";
	public BadDrivingDetector(Object userData) {
		mHandle = nativeAlloc();
		// The internal handler is registered before any public handler exists. It reads
		// mEventHandler on each event, so setCallback can be called later or swap handlers at any
		// time.
		mInternalEventHandler = new InternalEventHandler() {
			@Override
			public void onBadDrivingEventDetected(int type, int cmd) {
				if(mEventHandler != null) {
					mEventHandler.onBadDrivingEventDetected(type, cmd, mUserData);
				}
				
			}
		};
		if(mHandle != 0) {
			nativeSetCallback(mHandle,mInternalEventHandler);
		}
		// Assigned after registration, so an event delivered during construction would carry null
		// user data.
		mUserData = userData;
	}
	public void  setCallback(EventHandler handler) {
		mEventHandler = handler;
	}
	public void reset() {
		if(mHandle != 0) {
		    nativeReset(mHandle);	
		}
	}
	public Result getResult() {
		if(mHandle != 0) {
			Result result = nativeGetResult(mHandle);
			// A hard-braking count of -1 marks a failed native read and is turned into null.
			if(result.countOfHardBraking == -1) {
				return null;
			} else {
				return result;
			}
		}
		return null;
	}
	
	/**
	 * The handle is zeroed after freeing, so a second call does nothing.
	 */
	private void destroy() {
		if(mHandle != 0) {
			nativeDestroy(mHandle);
			mHandle = 0;
		}
	}
	@Override
	protected void finalize() throws Throwable {
		destroy();
		super.finalize();
	}
	
	public class Event {
		public static final int quickAccerlationBegin = 0;
		public static final int quickAccerlationEnd = 1;
		public static final int hardBrakingBegin = 2;
		public static final int hardBrakingEnd = 3;
		public static final int idleBegin = 4;
		public static final int idleEnd = 5;
	}
	public static class Result {
		public Result(int acceleration, int braking, int idle) {
			countOfQuickAcceleration = acceleration;
			countOfHardBraking = braking;
			countOfIdleSpeed = idle;
		}
		public int countOfQuickAcceleration;
		public int countOfHardBraking;
		public int countOfIdleSpeed;
	}
	private interface InternalEventHandler {
		public void onBadDrivingEventDetected(int type, int cmd);
	}
	public interface EventHandler {
		public void onBadDrivingEventDetected(int type, int cmd, Object userData);
	}
	private static native long nativeAlloc();	
	private static native void nativeSetCallback(long handle, InternalEventHandler handler);
	private static native void nativeReset(long handle);
	private static native Result nativeGetResult(long handle);
	private static native void nativeDestroy(long handle);
}
