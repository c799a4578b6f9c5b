package com.ellaza.mapdal;

public class NaviCoreUtil {

	private static native int nativeGetBaseDataState();

	/**
	 * @return a mask of License.NaviDataState bits
	 */
	public static int getBaseDataState() {
		return nativeGetBaseDataState();
	}
}
