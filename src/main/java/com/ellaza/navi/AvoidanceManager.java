/*
 * Static gateway to native storage of avoidance areas and avoided road segments. Each method first
 * checks that the navigation session is initialised. When it is not, the method hands its own name
 * to printLog and returns false, 0 or null, or does nothing. Areas go to native code as rectangle
 * edges plus a name. They come back as AvoidanceArea arrays, read by start index and count.
 */
package com.ellaza.navi;

import android.graphics.Point;
import android.graphics.Rect;

public class AvoidanceManager {	
	private static final String TAG = "AvoidanceManager";
	/**
	 * Has no body, so the names passed from uninitialised calls are not recorded anywhere.
	 */
	private static void printLog(String message) {
		
	}
	/**
	 * Private constructor; every member is static, so the class is never instantiated.
	 */
	private AvoidanceManager() {}
	public static boolean saveAvoidanceInfo2File() {
		if(NaviSession.getInstance().isInited()) {
			return nativeSaveAvoidanceInfo2File();
		}
		printLog("saveAvoidanceInfo2File");
		return false;
	}
	

	public static boolean isAreaValid(Rect area) {
		if(NaviSession.getInstance().isInited()) {
			return nativeIsAreaValid(area.left, area.top, area.right, area.bottom);
		}
		printLog("isAreaValid");
		return false;
	}
	public static boolean addArea(AvoidanceArea area) {
		if(NaviSession.getInstance().isInited()) {
			return nativeAddArea(area.area.left, area.area.top, area.area.right, area.area.bottom, area.name);
		}
		printLog("addArea");
		return false;
	}
	public static void removeAreaById(int id) {
		if(NaviSession.getInstance().isInited()) {
			nativeRemoveAreaById(id);
		} else {
			printLog("removeAreaById");
		}
	}
	public static void removeAllAreas() {
		if(NaviSession.getInstance().isInited()) {
			nativeRemoveAllAreas();
		} else {
			printLog("removeAllAreas");
		}
	}
	public static void enableAllAreas(boolean enabled) {
		if(NaviSession.getInstance().isInited()) {
			nativeEnableAllAreas(enabled);
		} else {
			printLog("enableAllAreas");
		}
	}
	public static int getAreaNumber() {
		if(NaviSession.getInstance().isInited()) {
			return nativeGetAreaNumber();
		}
		printLog("getAreaNumber");
		return 0;
	}
	public static AvoidanceArea getArea(int index) {
		if(NaviSession.getInstance().isInited()) {
			// Asks for a range of exactly one area, and an empty result becomes null. Callers must
			// check for null here as well as when the session is not initialised.
			AvoidanceArea[] areas =  nativeGetArea(index, 1);
			if(areas.length == 0) {
				return null;
			}
			return areas[0];
		}
		printLog("getArea");
		return null;
	}
	public static AvoidanceArea[] getArea(int from, int to) {
		if(NaviSession.getInstance().isInited()) {
			// Both bounds are inclusive, so from 2 to 4 requests 4 - 2 + 1 = 3 areas starting at
			// index 2.
			return nativeGetArea(from, to - from + 1);
		}
		printLog("getArea");
		return null;
	}
	/**
	 * Same native query as getArea(from, to), but the caller gives the start index and count
	 * directly.
	 */
	public static AvoidanceArea[] getAreas(int index, int count) {
		if(NaviSession.getInstance().isInited()) {
			return nativeGetArea(index, count);
		}
		printLog("getAreas");
		return null;
	}
	/**
	 * The area's fields are read before the native call, so area must be non-null whenever the
	 * session is initialised.
	 */
	public static void replaceAreaById(int id, AvoidanceArea area) {
		if(NaviSession.getInstance().isInited()) {
			nativeReplaceAreaById(id, area.area.left, area.area.top, area.area.right, area.area.bottom, area.name);
		} else {
			printLog("replaceAreaById");
		}
	}
	public static void clearAvoidedSegments() {
		if(NaviSession.getInstance().isInited()) {
			nativeClearAvoidedSegments();
		} else {
			printLog("clearAvoidedSegments");
		}
	}
	/**
	 * Works on a point and a search radius rather than a rectangle; the boolean comes straight
	 * from native code.
	 */
	public static boolean avoidSegmentByPos(Point pos, int searchRadius) {
		if(NaviSession.getInstance().isInited()) {
			return nativeAvoidSegmentByPos(pos.x, pos.y, searchRadius);
		}
		printLog("avoidSegmentByPos");
		return false;
	}
	private static native boolean nativeSaveAvoidanceInfo2File();
	private static native boolean nativeIsAreaValid(int left, int top, int right, int bottom);
	private static native boolean nativeAddArea(int left, int top, int right, int bottom, String name);
	private static native void nativeRemoveAreaById(int id);
	private static native void nativeRemoveAllAreas();
	private static native void nativeEnableAllAreas(boolean enabled);
	private static native int nativeGetAreaNumber();
	private static native AvoidanceArea[] nativeGetArea(int index, int count);
	private static native void nativeReplaceAreaById(int id, int left, int top, int right, int bottom, String name);
	private static native void nativeClearAvoidedSegments();
	private static native boolean nativeAvoidSegmentByPos(int x, int y, int searchRadius);
}
