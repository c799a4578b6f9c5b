/*
 * Passes a route's native handle and a description index straight to one native update call.
 */
package com.ellaza.navi;

public class ArrowRenderer {
	private static final String TAG = "[ArrowRenderer]";
	
	public static void updateByDescriptionIndex(RouteBase route, int index) {
		nativeUpdateByDescriptionIndex(route.getRouteBase(), index);
	}
	private static native void nativeUpdateByDescriptionIndex(long routeBase,int index);
}
