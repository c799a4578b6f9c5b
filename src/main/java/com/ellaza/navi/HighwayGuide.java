/*
 * Static access to native highway guidance: the list of items ahead, the guidance mode as a Mode
 * value, and the next service area.
 */
package com.ellaza.navi;

import android.text.TextUtils;

public class HighwayGuide {

	private static native HighwayGuideItem[] nativeGetItems();
	private static native int nativeGetMode();
	private static native void nativeSetMode(int mode);
	private static native HighwayGuideItem nativeGetNextServiceArea();
	
	private static final String TAG = "[HighwayGuide]";

	public class Type {
		/**
		 * Codes compared against HighwayGuideItem.type.
		 */
		public static final int invalid = 0;
		public static final int IC = 1;
		public static final int JC = 2;
		public static final int SA = 3;
		public static final int PA = 4;
		public static final int TG = 5;
	};

	//*************************************************
	// Mode
	//*************************************************
	public class Mode {
		/**
		 * Values accepted by setMode and returned by getMode.
		 */
		public final static int stardard			= 0;
		public final static int excludeServiceArea	= 1;
		public final static int preferServiceArea	= 2;
		public final static int complete			= 3;
	};
	static public HighwayGuideItem[] getItems() {
		return nativeGetItems();
	}

	static public int getMode() {
		return nativeGetMode();
	}

	static public void setMode(int pMode) {
		nativeSetMode(pMode);
	}

	static public HighwayGuideItem getNextServiceArea() {
		HighwayGuideItem item = nativeGetNextServiceArea();
		// Null is returned only when the name is empty and the type is Type.invalid together. An
		// item with a name but an invalid type is still returned.
		if (TextUtils.isEmpty(item.name) && item.type == Type.invalid) return null;
		return item;
	}
}
