/*
 * Wraps the native license layer. Device id, model, activation and license header go straight to
 * native code. The province, base-data and camera checks need a checker session opened by
 * initChecker and closed by cleanupChecker. The static mInited flag gates only those checker
 * calls: without a session, checks return 1, counts and codes return 0, and the camera right is
 * null.
 */
package com.ellaza.navi;

import com.ellaza.mapdal.NaviCoreUtil;

public class License {
	
	/**
	 * Marks an open checker session; device, activation and header calls ignore it.
	 */
	private static boolean mInited = false;
	private static final String TAG = "[License]";
	
	private static native void nativeInit( String szLicense, int nMode, String appName);
	private static native String nativeGetDeviceId();
	private static native String nativeGetDeviceModel();
	private static native boolean nativeActivateMobile( String szCode);
	private static native int nativeCheckerInit();
	private static native void nativeCheckerCleanup();
	private static native int nativeCheckerGetProvinceNumber();
	private static native int nativeCheckerGetProvinceAdminCode( int index);
	private static native int nativeCheckerCheckBaseData();
	private static native int nativeCheckerCheckProvince( int provinceIndex);
	private static native int nativeCheckerCheckCamera();
	private static native LicenseRight nativeCheckerGetCameraRight();
	private static native String nativeGetLicenseHeader();

	
	//*************************************************
	// LicenseError
	//*************************************************
	public class Error {
		/**
		 * Error codes other than none are offsets from general (100), for example expired is 115.
		 */
		public final static int none							= 0;
		public final static int general							= 100;
		public final static int baseDataVendorMismatch			= general + 1;
		public final static int baseDataExpired					= general + 2;
		public final static int ioError							= general + 3;
		public final static int deviceAuthError					= general + 4;
		public final static int baseDataReadError				= general + 5;
		public final static int comeraDataReadError				= general + 6;
		public final static int cameraDataVendorMismathc		= general + 7;
		public final static int cameraDataExpired				= general + 8;
		public final static int cameraDataAuthError				= general + 9;
		public final static int baseDataAuthError				= general + 10;
		public final static int licenseFileError				= general + 11;
		public final static int deviceIdReadError				= general + 12;
		public final static int cameraGuidMismatch				= general + 13;
		public final static int appNameError					= general + 14;
		public final static int expired							= general + 15;
	}

	//*************************************************
	// RightType
	//*************************************************
	public class RightType {
		public final static int invalid	= 0;
		public final static int use		= 1;
		public final static int update	= 2;
	}
	
	public class NaviDataState {
		/**
		 * Bit flags. allDoNotUseIt ORs all five to 31, and ready is -1, which has every bit set.
		 */
		public final static int exist				= 1 << 0;
		public final static int valid				= 1 << 1;
		public final static int vendorAuthorized	= 1 << 2;
		public final static int versionAuthorized	= 1 << 3;
		public final static int districtAuthorized	= 1 << 4;
		public final static int allDoNotUseIt		= exist | valid | vendorAuthorized | versionAuthorized | districtAuthorized;
		public final static int ready				= -1;
	}

	//***************************************
	// Singleton
	//***************************************
	private static class SingletonHolder {
		public final static License instance = new License();
	}

	private License() {
	}

	static public License getInstance() {
		return SingletonHolder.instance;
	}

	public String getDeviceId() {
		return nativeGetDeviceId();
	}

	public String getDeviceModel() {
		return nativeGetDeviceModel();
	}

	public boolean activateMobile( String activationCode) {
		return nativeActivateMobile( activationCode);
	}

	public String getLicenseHeader() {
		return nativeGetLicenseHeader();
	}

	public int initChecker(String pszLicense, String appName) {
		// The flag is set before the native calls, so a second initChecker without cleanupChecker
		// returns Error.general and never reaches native code.
		if ( !mInited) {
			mInited = true;
			// auto detect mode: a key of the form XX-XXXXXX-XXXXXX selects mode 3, otherwise mode 1
			int nMode = 1;
			// A null license skips detection and keeps mode 1.
			if (pszLicense != null ) {
				String[] broken = pszLicense.split( "-");
				// For example, "AB-123456-654321" splits into lengths 2, 6 and 6 and gives mode 3.
				// "AB-123456" has only two parts and stays at mode 1.
				if ((broken.length == 3) && (broken[0].length() == 2) && (broken[1].length() == 6) && (broken[2].length() == 6))
				{
					nMode = 3;
				}
			}
			nativeInit( pszLicense, nMode, appName );
			// The native checker result is returned unchanged as the session's init status.
			return nativeCheckerInit();
		} else {
			return Error.general;
		}
	}

	public void cleanupChecker() {
		if (mInited) {
			nativeCheckerCleanup();
			mInited = false;
		}
	}

	public int getProvinceNumber() {
		int num = 0;
		if ( mInited) {
			num = nativeCheckerGetProvinceNumber();
		}
		return num;
	}

	public int getProvinceAdminCode(int index) {
		int adminCode = 0;
		if ( mInited) {
			adminCode = nativeCheckerGetProvinceAdminCode( index);
		}
		return adminCode;
	}
	
	public int checkBaseData() {
		if ( mInited) {
			// Compares for equality, so only a state of exactly the exist bit (1) skips the native
			// check and returns districtAuthorized (16). A state such as exist|valid (3) goes to
			// the native check.
			if (NaviCoreUtil.getBaseDataState() == NaviDataState.exist) {
				return NaviDataState.districtAuthorized;
			} else {
				return nativeCheckerCheckBaseData();
			}
		} else {
			// Without a session this returns 1, the same value as NaviDataState.exist.
			return 1;
		}
	}

	public int checkProvince(int provinceIndex) {
		if (mInited) {
			return nativeCheckerCheckProvince( provinceIndex);
		} else {
			// Returns 1 without a session, as checkBaseData does.
			return 1;
		}
	}

	public int checkCamera() {
		if (mInited) {
			return nativeCheckerCheckCamera();
		} else {
			return 1;
		}
	}

	public LicenseRight getCameraRight() {
		if ( mInited){
			return nativeCheckerGetCameraRight();
		}
		else{
			// Callers must handle null when no checker session is open.
			return null;
		}
	}
	
}
