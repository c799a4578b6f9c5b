// Engine stand-in: replaces the native navigation engine under Robolectric (see README).
// Junction views are drawn as a plain fill of the roadNetBackgroundTop colour.
package com.ellaza.navi;

import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowView;

import java.lang.ref.WeakReference;

@Implements(ExpandView.class)
public class ShadowExpandView extends ShadowView {

	/** Default colours, { day, night }. */
	private static final int[] DEFAULT_COLORS = { 0xff8fb8de, 0xff1c2a3d };

	@Implementation
	protected static void nativeInit(ExpandView view) {
		Engine.sExpandViews.add(new WeakReference<ExpandView>(view));
	}

	@Implementation
	protected static void nativeRender(Bitmap bitmap) {
		bitmap.eraseColor(nativeGetColor(ExpandView.EVColor.roadNetBackgroundTop, Engine.sNightMode));
	}

	@Implementation
	protected static void nativeResizeScreen(int width, int height) {
		Engine.sEvWidth = width;
		Engine.sEvHeight = height;
	}

	@Implementation
	protected static void nativeCloseOnce() {
		if (Engine.sJunction >= 0) {
			Engine.sJunctionClosed = true;
		}
	}

	@Implementation
	protected static void nativeOpen() {
		Engine.sJunctionClosed = false;
	}

	@Implementation
	protected static boolean nativeShouldDisplayOpenButton() {
		return Engine.sJunction >= 0 && Engine.sJunctionClosed && Engine.moduleOn(NaviSession.Module.expandView);
	}

	@Implementation
	protected static boolean nativeShouldDisplay() {
		return Engine.expandViewShown();
	}

	@Implementation
	protected static void nativeSetColor(int configId, boolean nightMode, int color) {
		int[] colors = Engine.sEvColors.get(configId);
		colors = colors == null ? DEFAULT_COLORS.clone() : colors;
		colors[nightMode ? 1 : 0] = color;
		Engine.sEvColors.put(configId, colors);
	}

	@Implementation
	protected static int nativeGetColor(int configId, boolean nightMode) {
		int[] colors = Engine.sEvColors.get(configId);
		return (colors == null ? DEFAULT_COLORS : colors)[nightMode ? 1 : 0];
	}

	@Implementation
	protected static int nativeSetSize(int configId, int size) {
		Integer old = Engine.sEvSizes.put(configId, size);
		return old == null ? 0 : old;
	}

	@Implementation
	protected static int nativeGetSize(int configId) {
		Integer size = Engine.sEvSizes.get(configId);
		return size == null ? 0 : size;
	}

	@Implementation
	protected static void nativeSetBooleanConfig(int configId, boolean enabled) {
		Engine.sEvConfigs.put(configId, enabled);
	}

	@Implementation
	protected static boolean nativeGetBooleanConfig(int configId) {
		return Boolean.TRUE.equals(Engine.sEvConfigs.get(configId));
	}

	@Implementation
	protected static void nativeSetUrlBase(String urlBase) {
		Engine.sEvUrlBase = urlBase;
	}

	@Implementation
	protected static String nativeGetUrlBase() {
		return Engine.sEvUrlBase;
	}

	@Implementation
	protected static void nativeSetMode(int mode) {
		Engine.sEvMode = mode;
	}

	@Implementation
	protected static int nativeGetMode() {
		return Engine.sEvMode;
	}
}
