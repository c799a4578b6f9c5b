// Engine stand-in: replaces the native navigation engine under Robolectric (see README).
package com.ellaza.navi;

import com.ellaza.mapdal.NaviCoreUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(NaviCoreUtil.class)
public class ShadowNaviCoreUtil {
	/** The stand-in installs no base data. */
	@Implementation
	protected static int nativeGetBaseDataState() {
		return 0;
	}
}
