/*
 * Holds a native address of arrow points with their count and an update flag, and copies the
 * points into Android Point objects when asked.
 */
package com.ellaza.navi;

import android.graphics.Point;

public class ArrowInfo {
	private long mPoints;
	private int mSize;
	private boolean mNeedUpdate;
	private static final String TAG = "[ArrowInfo]";
	private ArrowInfo(long points, int size, boolean needUpdate) {
		mPoints = points;
		mSize = size;
		mNeedUpdate = needUpdate;
	}
	public boolean valid() {
		return (mSize != 0 && mPoints != 0);
	}
	public boolean needUpdate() {
		return mNeedUpdate;
	}
	
	public long getPoints() {
		return mPoints;
	}
	public int getPointNumber() {
		return mSize;
	}
	private void clearRef() {
		mPoints = 0;
		mSize = 0;
	}
	/**
	 * A zero address or a zero count returns an empty array without calling native code, the same
	 * test valid() applies.
	 */
	public Point[] getArrowPoints() {
		if (mSize == 0 || mPoints == 0) {
			return new Point[0];
		}
		return nativeGetArrowPoints(mPoints, mSize);
	}
	
	private static native void nativeFreeNativeMemory(long points);
	private static native Point[] nativeGetArrowPoints(long points, int size);
}
