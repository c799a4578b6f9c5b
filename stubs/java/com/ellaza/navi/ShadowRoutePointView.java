// Engine stand-in: replaces the native navigation engine under Robolectric (see README).
// The route ahead of the car as a ribbon polygon, in metres from the car (x east, y north).
package com.ellaza.navi;

import android.graphics.Point;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@Implements(RoutePointView.class)
public class ShadowRoutePointView extends ShadowView {

	private static final String HANDLER = "com.ellaza.navi.RoutePointView$InternalEventHandler";
	private static final int POINTS_CHANGED = 0;

	static void notify(Object handler) {
		try {
			Method m = Class.forName(HANDLER).getDeclaredMethod("onRoutePointViewEvent", int.class);
			m.setAccessible(true);
			m.invoke(handler, POINTS_CHANGED);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Engine.RoutePointViewState state(long handle) {
		Engine.RoutePointViewState s = Engine.sRoutePointViews.get(handle);
		return s != null ? s : new Engine.RoutePointViewState();
	}

	@Implementation
	protected static long nativeAlloc(int routePointLen, int routeUpdateLen, @ClassName(HANDLER) Object eventHandler) {
		Engine.RoutePointViewState s = new Engine.RoutePointViewState();
		s.handler = eventHandler;
		long handle = Engine.register(s);
		Engine.sRoutePointViews.put(handle, s);
		return handle;
	}

	@Implementation
	protected static void nativeFree(long handle) {
		Engine.sRoutePointViews.remove(handle);
		Engine.sObjects.remove(handle);
	}

	@Implementation
	protected static float[] nativeGetDrawPoint(long handle, float width) {
		Engine.Route r = Engine.sCurrent;
		if (r == null || Engine.sCar == null) {
			return null;
		}
		Engine.RoutePointViewState s = state(handle);
		double cos = Math.cos(Math.toRadians(Engine.sCar.y / 100000.0));
		List<double[]> line = new ArrayList<double[]>();
		line.add(new double[] { 0, 0 });
		for (int i = 0; i < r.pts.length; i++) {
			if (r.cum[i] > Engine.sTravelled) {
				Point p = r.pts[i];
				double x = (p.x - Engine.sCar.x) * Engine.METRES_PER_UNIT * cos;
				double y = (p.y - Engine.sCar.y) * Engine.METRES_PER_UNIT;
				double[] last = line.get(line.size() - 1);
				if (Math.hypot(x - last[0], y - last[1]) >= Math.max(s.eps, 1e-6)) {
					line.add(new double[] { x, y });
				}
			}
		}
		int n = line.size();
		if (n < 2) {
			return new float[0];
		}
		float[] ribbon = new float[n * 4];
		for (int i = 0; i < n; i++) {
			double[] a = line.get(Math.max(0, i - 1)), b = line.get(Math.min(n - 1, i + 1));
			double len = Math.hypot(b[0] - a[0], b[1] - a[1]);
			double nx = -(b[1] - a[1]) / len * width / 2, ny = (b[0] - a[0]) / len * width / 2;
			double[] p = line.get(i);
			ribbon[i * 2] = (float) (p[0] + nx);
			ribbon[i * 2 + 1] = (float) ((p[1] + ny) * s.aspectRatio);
			ribbon[(2 * n - 1 - i) * 2] = (float) (p[0] - nx);
			ribbon[(2 * n - 1 - i) * 2 + 1] = (float) ((p[1] - ny) * s.aspectRatio);
		}
		return ribbon;
	}

	@Implementation
	protected static void nativeSetAngle(long handle, float aspectRatio) {
		state(handle).angle = aspectRatio;
	}

	@Implementation
	protected static float nativeGetAngle(long handle) {
		return state(handle).angle;
	}

	@Implementation
	protected static void nativeSetAspectRatio(long handle, float aspectRatio) {
		state(handle).aspectRatio = aspectRatio;
	}

	@Implementation
	protected static float nativeGetAspectRatio(long handle) {
		return state(handle).aspectRatio;
	}

	@Implementation
	protected static void nativeSetEps(long handle, float eps) {
		state(handle).eps = eps;
	}

	@Implementation
	protected static float nativeGetEps(long handle) {
		return state(handle).eps;
	}

	@Implementation
	protected static void nativeSetEyePos(long handle, float x, float y, float z) {
		state(handle).eye = new float[] { x, y, z };
	}
}
