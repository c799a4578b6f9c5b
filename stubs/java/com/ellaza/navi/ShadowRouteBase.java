// Engine stand-in: replaces the native navigation engine under Robolectric (see README).
package com.ellaza.navi;

import android.graphics.Point;
import android.graphics.Rect;

import com.ellaza.mapdal.DateTime;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

@Implements(RouteBase.class)
public class ShadowRouteBase {

	private static Engine.Route route(long handle) {
		return Engine.get(handle, Engine.Route.class);
	}

	/** Item 0 is the start; item k ends leg k-1. */
	static RouteDescriptionItem item(Engine.Route r, int k) {
		int n = r.pts.length;
		int icon = k == 0 ? RouteDescriptionItem.TurnIconID.Start
				: k == n - 1 ? RouteDescriptionItem.TurnIconID.Arrival
				: k <= 3 ? RouteDescriptionItem.TurnIconID.Start + k : RouteDescriptionItem.TurnIconID.WayPoints4;
		int distance = k == 0 ? 0 : r.legLength(k - 1);
		String subtitle = r.style == RouteBase.RouteDescriptionStyle.nameOnly ? ""
				: String.format(Locale.US, "%.1fkm", distance / 1000.0);
		int seg = Math.max(0, k - 1);
		return ReflectionHelpers.callConstructor(RouteDescriptionItem.class,
				ClassParameter.from(String.class, r.name(k)), ClassParameter.from(String.class, subtitle),
				ClassParameter.from(int.class, distance), ClassParameter.from(int.class, icon),
				ClassParameter.from(int.class, r.pts[k].x), ClassParameter.from(int.class, r.pts[k].y),
				ClassParameter.from(boolean.class, false), ClassParameter.from(int.class, seg),
				ClassParameter.from(int.class, seg));
	}

	/** User cameras of the given types within NEAR_ROUTE metres of the route. */
	static int camerasNear(Engine.Route r, int... types) {
		int count = 0;
		for (UserCameraData c : Engine.sUserCameras) {
			for (int t : types) {
				if (c.type == t && Engine.project(r, c.position)[0] <= Engine.NEAR_ROUTE) {
					count++;
				}
			}
		}
		return count;
	}

	@Implementation
	protected static void nativeAddRef(long routeBase) {
		Engine.Route r = route(routeBase);
		if (r != null) {
			synchronized (r) {
				r.refs++;
			}
		}
	}

	@Implementation
	protected static void nativeRelease(long routeBase) {
		Engine.Route r = route(routeBase);
		if (r != null) {
			synchronized (r) {
				r.refs--;
				Engine.release(r);
			}
		}
	}

	@Implementation
	protected static int nativeGetType(long routeBase) {
		return route(routeBase).type;
	}

	@Implementation
	protected static int nativeGetLength(long routeBase) {
		return route(routeBase).length;
	}

	@Implementation
	protected static int nativeGetEstimatedTime(long routeBase) {
		return route(routeBase).time;
	}

	@Implementation
	protected static RoutePlan nativeGetPlan(long routeBase) {
		return Engine.wrapPlan(route(routeBase).planHandle);
	}

	@Implementation
	protected static int nativeGetStartDirection(long routeBase) {
		Engine.Route r = route(routeBase);
		return Engine.bearing(r.pts[0], r.pts[1]);
	}

	@Implementation
	protected static Rect nativeGetBoundingBox(long routeBase) {
		Engine.Route r = route(routeBase);
		Rect box = new Rect(r.pts[0].x, r.pts[0].y, r.pts[0].x, r.pts[0].y);
		for (Point p : r.pts) {
			box.union(p.x, p.y);
		}
		return box;
	}

	@Implementation
	protected static Point nativeGetFirstShapePoint(long routeBase) {
		return new Point(route(routeBase).pts[0]);
	}

	@Implementation
	protected static Point nativeGetLastShapePoint(long routeBase) {
		Engine.Route r = route(routeBase);
		return new Point(r.pts[r.pts.length - 1]);
	}

	@Implementation
	protected static void nativeSetDirectionsFlag(long routeBase, int flag) {
		route(routeBase).directionsFlag = flag;
	}

	@Implementation
	protected static int nativeGetCurrentIndexInDescriptions(long routeBase, int currentDistance) {
		Engine.Route r = route(routeBase);
		double d = currentDistance != RouteBase.NO_USE_CURRENT_DISTANCE ? currentDistance
				: r.current ? Engine.sTravelled : 0;
		for (int k = 0; k < r.pts.length; k++) {
			if (r.cum[k] > d) {
				return k;
			}
		}
		return r.pts.length - 1;
	}

	@Implementation
	protected static boolean nativeSetRouteDescriptionItemStyle(long routeBase, int style) {
		if (style != RouteBase.RouteDescriptionStyle.defaultMode && style != RouteBase.RouteDescriptionStyle.nameOnly) {
			return false;
		}
		route(routeBase).style = style;
		return true;
	}

	@Implementation
	protected static int nativeGetDescriptionNumber(long routeBase) {
		return route(routeBase).pts.length;
	}

	@Implementation
	protected static RouteDescriptionItem nativeGetDescriptionItem(long routeBase, int index, int level) {
		Engine.Route r = route(routeBase);
		return index >= 0 && index < r.pts.length ? item(r, index) : null;
	}

	@Implementation
	protected static TmcSections nativeGetDescriptionItemTmcSection(long routeBase, int index) {
		Engine.Route r = route(routeBase);
		if (index >= r.pts.length) {
			return null;
		}
		return new TmcSections(new int[] { r.legLength(Math.max(0, index - 1)) }, new byte[1]);
	}

	static DateTime dateTime(long millis) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(millis);
		return new DateTime((short) c.get(Calendar.YEAR), (short) (c.get(Calendar.MONTH) + 1),
				(short) c.get(Calendar.DAY_OF_MONTH), (short) c.get(Calendar.HOUR_OF_DAY),
				(short) c.get(Calendar.MINUTE), (short) c.get(Calendar.SECOND));
	}

	@Implementation
	protected static DateTime nativeGetTmcTime(long routeBase) {
		return dateTime(route(routeBase).madeAt);
	}

	/** One section per segment, lengths scaled to sum to length pixels. */
	@Implementation
	protected static TmcSections nativeGetTmcBar(long routeBase, int length) {
		Engine.Route r = route(routeBase);
		int n = r.pts.length - 1;
		int[] lengths = new int[n];
		for (int i = 0; i < n; i++) {
			lengths[i] = r.length == 0 ? 0 : (int) ((long) r.cum[i + 1] * length / r.length - (long) r.cum[i] * length / r.length);
		}
		return new TmcSections(lengths, new byte[n]);
	}

	@Implementation
	protected static int nativeGetSegmentNumber(long routeBase) {
		return route(routeBase).pts.length - 1;
	}

	@Implementation
	protected static Point[] nativeGetSegmentFinePoints(long routeBase, int index) {
		Engine.Route r = route(routeBase);
		if (index < 0 || index >= r.pts.length - 1) {
			return null;
		}
		return new Point[] { new Point(r.pts[index]), new Point(r.pts[index + 1]) };
	}

	@Implementation
	protected static int nativeGetSegmentLength(long routeBase, int index) {
		Engine.Route r = route(routeBase);
		return index >= 0 && index < r.pts.length - 1 ? r.legLength(index) : 0;
	}

	@Implementation
	protected static boolean nativeHasSailingRoute(long routeBase) {
		return false;
	}

	@Implementation
	protected static boolean nativeHasToll(long routeBase) {
		return camerasNear(route(routeBase), CameraType.toll) > 0;
	}

	@Implementation
	protected static boolean nativeHasHighway(long routeBase) {
		return camerasNear(route(routeBase), CameraType.serviceArea) > 0;
	}

	@Implementation
	protected static String nativeGetDescription(long routeBase) {
		Engine.Route r = route(routeBase);
		StringBuilder b = new StringBuilder();
		for (int k = 0; k < r.pts.length; k++) {
			b.append(k == 0 ? "" : " - ").append(r.name(k));
		}
		return b.toString();
	}

	@Implementation
	protected static void nativeEnableTmcColors(long base, boolean enable) {
		route(base).tmcColors = enable;
	}

	@Implementation
	protected static boolean nativeIsTmcColorsEnabled(long routePart) {
		return route(routePart).tmcColors;
	}

	@Implementation
	protected static void nativeSetTmcStyle(long routeBase, int style) {
		route(routeBase).tmcStyle = style;
	}

	@Implementation
	protected static int nativeGetTmcStyle(long routeBase) {
		return route(routeBase).tmcStyle;
	}

	@Implementation
	protected static int nativeGetSegmentIndexByDistance(long routeBase, int distaince) {
		Engine.Route r = route(routeBase);
		return r.legAt(distaince == RouteBase.NO_USE_CURRENT_DISTANCE ? Engine.sTravelled : distaince);
	}

	@Implementation
	protected static boolean nativeIsTmcSupported(long base) {
		return route(base).plan.useTmc;
	}

	@Implementation
	protected static boolean nativeTestPoint(long routePart, int x, int y, int maxDistance) {
		return Engine.project(route(routePart), new Point(x, y))[0] <= maxDistance;
	}

	@Implementation
	protected static byte[] nativeToJson(long base) {
		Engine.Route r = route(base);
		StringBuilder b = new StringBuilder("{\"type\":").append(r.type).append(",\"length\":")
				.append(r.length).append(",\"time\":").append(r.time).append(",\"points\":[");
		for (int i = 0; i < r.pts.length; i++) {
			b.append(i == 0 ? "" : ",").append('[').append(r.pts[i].x).append(',').append(r.pts[i].y).append(']');
		}
		return b.append("]}").toString().getBytes(StandardCharsets.UTF_8);
	}

	@Implementation
	protected static byte[] nativeGetTmcStates(long base) {
		return new byte[route(base).pts.length - 1];
	}

	@Implementation
	protected static long nativeGetNavInfoId(long base, int num) {
		long[] ids = nativeGetNavInfoIds(base);
		return num >= 0 && num < ids.length ? ids[num] : 0;
	}

	/** One id a segment, only with needNavInfoId. */
	@Implementation
	protected static long[] nativeGetNavInfoIds(long base) {
		Engine.Route r = route(base);
		if (Engine.sParams == null || !Engine.sParams.needNavInfoId) {
			return new long[0];
		}
		long[] ids = new long[r.pts.length - 1];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = base * 100 + i + 1;
		}
		return ids;
	}

	@Implementation
	protected static int nativeGetTrafficLightNumber(long base) {
		return camerasNear(route(base), CameraType.light, CameraType.redLight);
	}

	@Implementation
	protected static int nativeGetLengthByTmcState(long base, int state) {
		return state == 0 ? route(base).length : 0;
	}

	/** Avoids the leg of that item; the first and last legs cannot be avoided. */
	@Implementation
	protected static boolean nativeAvoidSegmentsByDescription(long base, int level) {
		Engine.Route r = route(base);
		if (level < 0 || level >= r.pts.length) {
			return false;
		}
		int leg = Math.max(0, level - 1);
		if (leg == 0 || leg == r.pts.length - 2) {
			r.avoidFailed.add(r.name(level));
			return false;
		}
		Engine.sAvoidedLegs.add(leg);
		return true;
	}

	@Implementation
	protected static String[] nativeGetAvoidFailedRoadNames(long base) {
		ArrayList<String> names = route(base).avoidFailed;
		return names.toArray(new String[names.size()]);
	}
}
