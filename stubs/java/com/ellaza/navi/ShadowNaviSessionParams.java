// Engine stand-in: replaces the native navigation engine under Robolectric (see README).
package com.ellaza.navi;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(NaviSessionParams.class)
public class ShadowNaviSessionParams {
	/** All modules, auto take and reroute, tunnel predicting and voice on; expand view 400x300. */
	@Implementation
	protected static void nativeSetDefault(NaviSessionParams params) {
		ReflectionHelpers.callInstanceMethod(params, "set",
				ClassParameter.from(int.class, NaviSession.Module.all),
				ClassParameter.from(boolean.class, true), ClassParameter.from(boolean.class, true),
				ClassParameter.from(boolean.class, false), ClassParameter.from(boolean.class, false),
				ClassParameter.from(boolean.class, true), ClassParameter.from(boolean.class, false),
				ClassParameter.from(int.class, 400), ClassParameter.from(int.class, 300),
				ClassParameter.from(boolean.class, true), ClassParameter.from(boolean.class, true),
				ClassParameter.from(boolean.class, false), ClassParameter.from(boolean.class, false),
				ClassParameter.from(boolean.class, false));
	}
}
