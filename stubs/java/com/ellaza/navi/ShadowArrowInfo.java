// Engine stand-in: replaces the native navigation engine under Robolectric (see README).
package com.ellaza.navi;

import android.graphics.Point;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ArrowInfo.class)
public class ShadowArrowInfo {
	@Implementation
	protected static void nativeFreeNativeMemory(long points) {
		Engine.sObjects.remove(points);
	}

	@Implementation
	protected static Point[] nativeGetArrowPoints(long points, int size) {
		Point[] stored = Engine.get(points, Point[].class);
		Point[] copy = new Point[stored == null ? 0 : Math.min(size, stored.length)];
		for (int i = 0; i < copy.length; i++) {
			copy[i] = new Point(stored[i]);
		}
		return copy;
	}
}
