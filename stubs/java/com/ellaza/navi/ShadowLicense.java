// Engine stand-in: replaces the native navigation engine under Robolectric (see README).
// The licence check stays in force: this checker has no licence server and always refuses.
package com.ellaza.navi;

import android.os.Build;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(License.class)
public class ShadowLicense {
	@Implementation
	protected static void nativeInit(String szLicense, int nMode, String appName) {
	}

	@Implementation
	protected static String nativeGetDeviceId() {
		return Build.SERIAL;
	}

	@Implementation
	protected static String nativeGetDeviceModel() {
		return Build.MODEL;
	}

	@Implementation
	protected static boolean nativeActivateMobile(String szCode) {
		return false;
	}

	@Implementation
	protected static int nativeCheckerInit() {
		return License.Error.licenseFileError;
	}

	@Implementation
	protected static void nativeCheckerCleanup() {
	}

	@Implementation
	protected static int nativeCheckerGetProvinceNumber() {
		return 0;
	}

	@Implementation
	protected static int nativeCheckerGetProvinceAdminCode(int index) {
		return 0;
	}

	@Implementation
	protected static int nativeCheckerCheckBaseData() {
		return License.Error.baseDataAuthError;
	}

	@Implementation
	protected static int nativeCheckerCheckProvince(int provinceIndex) {
		return License.Error.baseDataAuthError;
	}

	@Implementation
	protected static int nativeCheckerCheckCamera() {
		return License.Error.cameraDataAuthError;
	}

	@Implementation
	protected static LicenseRight nativeCheckerGetCameraRight() {
		return new LicenseRight(License.RightType.invalid);
	}

	@Implementation
	protected static String nativeGetLicenseHeader() {
		return "";
	}
}
