package com.ellaza.navi;

/**
 * A right granted by the licence. type is a License.RightType value.
 */
public class LicenseRight {
	public int type;

	public LicenseRight(int type) {
		this.type = type;
	}
}
