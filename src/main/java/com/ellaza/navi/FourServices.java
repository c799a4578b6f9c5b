/*
 * Wraps a native search for service points, filtered by car type, brand and keyword within a
 * radius of a map point, behind a single shared instance. init must run first: it requires
 * NativeEnv to be ready and runs the native init once on the main thread. Every other method
 * checks the static mInited flag and returns a neutral value (0, null, INVALID_INDEX, an empty
 * array or false) until then. A typical order is queryCarBrands then getCarBrandByIndex, then
 * query or queryByBrand, optionally requestSort, then getResultNumber and getResultByIndex or
 * getResults. query returns nothing, so its results stay on the native side until those getters
 * read them.
 */
package com.ellaza.navi;

import android.graphics.Point;
import android.text.TextUtils;

import com.ellaza.mapdal.InitializationException;
import com.ellaza.mapdal.NativeEnv;

public class FourServices {

	/**
	 * Static, so it is shared process-wide; only init sets it and only cleanup clears it.
	 */
	private static boolean mInited = false;
	private static final String TAG = "[FourServices]";
	/**
	 * Returned by getCarBrandIndex when the service is not initialized.
	 */
	public static final int INVALID_INDEX = -1;

	private static native boolean nativeInit();

	private static native void nativeCleanup();

	private static native int nativeGetCarTypeNumber();

	/**
	 * typeNum is a count of entries starting at index; getCarTypeByIndex always asks for 1.
	 */
	private static native String[] nativeGetCarTypeByIndex(int index, int typeNum);

	private static native int nativeQueryCarBrands(String carType, String keyword);

	private static native String nativeGetCarBrandByIndex(int index);

	private static native void nativeRequestSort(int sortRule);

	private static native boolean nativeQuery(int x, int y, int radius, String brand, String keyword,
			String carType, int level);

	private static native int nativeGetResultNumber();

	/**
	 * numResults is a count, not an end index.
	 */
	private static native FourServicesInfo[] nativeGetResultByIndex(int index, int numResults);

	private static native int nativeGetCarBrandIndex(String pBrandName);

	private static native String[] nativeGetAllBrands();

	private static native boolean nativeQueryByBrand(int x, int y, int radius, String pBrandName,
			int matchingLevel);

	//*************************************************
	// class SortRule description:
	//
	// 本类设计用来描述排序规则。
	//*************************************************
	public class SortRule {
		/**
		 * Values passed to requestSort.
		 */
		public final static int distance = 0;
		public final static int keyword = 1;
	};

	//*************************************************
	// Singleton
	//*************************************************
	private static class SingletonHolder {
		/**
		 * The holder class is loaded on the first getInstance call, and the JVM's class
		 * initialization creates the instance exactly once.
		 */
		public final static FourServices instance = new FourServices();
	}

	private FourServices() {
	}

	static public FourServices getInstance() {
		return SingletonHolder.instance;
	}

	public boolean isInited() {
		return mInited;
	}

	/**
	 * The NativeEnv check runs on every call, even after a successful init, so a later call still
	 * throws if NativeEnv is gone; the main-thread check runs only on the first real init.
	 */
	public void init() throws Exception {
		if (!NativeEnv.isInited()) {
			throw new InitializationException("NativeEnv is not initialized, so that FourService cann't be initialized!");
		}
		if (!mInited) {
			NativeEnv.enforceMainThread();
			nativeInit();
			mInited = true;
		}
	}	

	/**
	 * Unlike init, the main-thread check runs even when nothing is initialized. The flag is
	 * cleared before the native cleanup, so the other methods already see the service as off while
	 * cleanup runs.
	 */
	public void cleanup() {
		NativeEnv.enforceMainThread();
		if (mInited) {
			mInited = false;
			nativeCleanup();
		}
	}

	public int getCarTypeNumber() {
		int num = 0;
		if (mInited) {
			num = nativeGetCarTypeNumber();
		}
		return num;
	}

	/**
	 * Returns null when uninitialized, when the native array is empty, or when its first entry is
	 * empty.
	 */
	public String getCarTypeByIndex(int index) {
		String carType = null;
		if (mInited) {
			String[] types = nativeGetCarTypeByIndex(index, 1);
			if (types.length != 0 && !TextUtils.isEmpty(types[0])) {
				carType = types[0];
			}
		}
		return carType;
	}
	
	/**
	 * Forwards the start and count unchanged; null when uninitialized.
	 */
	public String[] getCarTypes( int nFirst, int nTypeNum){
		String[] types = null;
		if (mInited) {
			types = nativeGetCarTypeByIndex(nFirst,nTypeNum);
		}
		return types;
	}

	/**
	 * The returned count bounds the indexes valid for getCarBrandByIndex.
	 */
	public int queryCarBrands(String pCarType, String pKeyword) {
		int num = 0;
		if (mInited) {
			num = nativeQueryCarBrands(pCarType, pKeyword);
		}
		return num;
	}

	public String getCarBrandByIndex(int index) {
		String brand = null;
		if (mInited) {
			brand = nativeGetCarBrandByIndex(index);
			// An empty name is mapped to null, so callers only need a null check.
			if(TextUtils.isEmpty(brand)){
				brand = null;
			}
		}
		return brand;
	}

	public void requestSort(int sortRule) {
		if (mInited) {
			nativeRequestSort(sortRule);
		}
	}

	public void query(Point point, int radius, String brand, String keyword, String carType) {
		if (mInited) {
			// Passes -1 as the level; the six-argument overload lets the caller choose it.
			nativeQuery(point.x, point.y, radius, brand, keyword, carType, -1);
		}
	}

	public void query(Point point, int radius, String pBrandName, String pKeyword,
			String carType, int level) {
		if (mInited) {
			nativeQuery(point.x, point.y, radius, pBrandName, pKeyword, carType, level);
		}
	}

	public int getResultNumber() {
		int resultNumber = 0;
		if (mInited) {
			resultNumber = nativeGetResultNumber();
		}
		return resultNumber;
	}

	public FourServicesInfo[] getResultByIndex(int startIndex, int endIndex) {
		FourServicesInfo[] fourServicesInfo = null;
		if (mInited) {
			// Both bounds are inclusive. For example, 0..9 asks the native side for 10 results. A
			// reversed range or a negative bound returns null.
			if(startIndex>endIndex)
				return null;
			else if(startIndex<0 || endIndex<0)
				return null;
			fourServicesInfo = nativeGetResultByIndex(startIndex, endIndex-startIndex+1);
		}
		return fourServicesInfo;
	}
	
	/**
	 * Takes a start and a count with no range checks, so getResults(0, 10) asks for the same
	 * results as getResultByIndex(0, 9).
	 */
	public FourServicesInfo[] getResults( int startIdx,int num){
		FourServicesInfo[] info = null;
		if ( mInited){
			info =nativeGetResultByIndex(startIdx,num);
		}
		return info;
	}
	
	public int getCarBrandIndex( String pBrandName){
          // An uninitialized call reads as "brand not found".
          int idx = INVALID_INDEX;
          if ( mInited){
        	  idx =nativeGetCarBrandIndex(pBrandName);
          }
          return idx;
	}
	
	public String[] getAllBrands(){
		// Starts as an empty array, so callers get a non-null value even when uninitialized.
		String[] brands = new String[0];
		if ( mInited){
			brands = nativeGetAllBrands();
		}
		return brands;
	}
	
	public boolean queryByBrand( Point zoomCenter,int radius ,String pBrandName){
	    boolean result = false;
	    if ( mInited){
	    	// Uses -1 as the matching level and returns the native success flag, or false when
	    	// uninitialized.
	    	result = nativeQueryByBrand( zoomCenter.x,zoomCenter.y, radius,  pBrandName, -1 );
	    }
	    return result;
	}
	
	public boolean queryByBrand( Point zoomCenter,int radius ,String pBrandName,int matchLevel){
	    boolean result = false;
	    if ( mInited){
	    	result = nativeQueryByBrand( zoomCenter.x,zoomCenter.y, radius,  pBrandName, matchLevel );
	    }
	    return result;
	}
}
