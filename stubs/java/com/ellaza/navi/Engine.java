// Engine stand-in: the shared state of the plain replacement for the native navigation engine,
// used under Robolectric by the shadows in stubs/java (see README). No map data, no real roads:
// routes are straight lines through the plan's points.
package com.ellaza.navi;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.ellaza.mapdal.PoiFavorite;

import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Engine {

	/** Metres per coordinate unit (1/100000 degree) along a meridian. */
	static final double METRES_PER_UNIT = 1.11195;
	static final int TOO_NEAR = 50;
	static final int NEAR_ROUTE = 50;
	static final int OFF_ROUTE = 50;
	static final int ARRIVAL = 30;
	static final int JUNCTION_ZONE = 300;
	static final int CAMERA_AHEAD = 1000;
	static final int GRAB_RADIUS = 100;
	static final int MAX_DESTINATIONS = 5;

	private Engine() {}

	// ---------------------------------------------------------------- handles and the looper
	private static long sNextHandle = 1;
	static final Map<Long, Object> sObjects = new ConcurrentHashMap<Long, Object>();
	private static Handler sHandler;

	static synchronized long register(Object o) {
		long h = sNextHandle++;
		sObjects.put(h, o);
		return h;
	}

	static <T> T get(long handle, Class<T> type) {
		Object o = sObjects.get(handle);
		return type.isInstance(o) ? type.cast(o) : null;
	}

	/** The part of a list from index, count long, clipped to the list. */
	static <T> List<T> slice(List<T> list, int index, int count) {
		int from = Math.max(0, index);
		int to = Math.min(list.size(), index + Math.max(0, count));
		return from < to ? list.subList(from, to) : new ArrayList<T>();
	}

	static Handler handler() {
		if (sHandler == null || sHandler.getLooper() != Looper.getMainLooper()) {
			sHandler = new Handler(Looper.getMainLooper());
		}
		return sHandler;
	}

	static void postDelayed(Runnable r, long delay) {
		handler().postDelayed(r, delay);
	}

	static void cancel(Runnable r) {
		if (r != null) {
			handler().removeCallbacks(r);
		}
	}

	// ---------------------------------------------------------------- session
	static String sDataFolder;
	static NaviSession.EventHandler sEvents;
	static NaviSessionParams sParams;
	static int sModules;
	static int sNaviMode = NaviSession.Mode.auto;
	static boolean sNightMode;
	static boolean sSoundEnabled = true;
	static boolean sGpsVoice;
	static int sGuidanceMode = NaviSession.GuidanceMode.standard;
	static int sStartVoiceMode = NaviSession.NaviStartVoiceMode.detailed;
	static int sAvoidUTurnMode;
	static boolean sReroutePreferExisting;
	static String sRouteUrlBase, sRouteTmcUrlBase, sNav2TmcUrlBase;
	static TmcOptions sTmcOptions = new TmcOptions(false, 0, 0);
	static String sErrorStr = "";

	static void post(final int what, final Object data) {
		final NaviSession.EventHandler h = sEvents;
		if (h != null) {
			handler().post(new Runnable() {
				@Override
				public void run() {
					h.onNaviSessionEvent(what, data);
				}
			});
		}
	}

	static boolean moduleOn(int bits) {
		return sEvents != null && (sModules & bits) == bits;
	}

	/** Drops all session state: routes, driving, guidance, voice and services (views stay). */
	static void resetSession() {
		handler().removeCallbacksAndMessages(null);
		for (Object o : sObjects.values()) {
			if (o instanceof Route) {
				((Route) o).current = false;
			}
		}
		sEvents = null;
		sParams = null;
		sModules = 0;
		sNaviMode = NaviSession.Mode.auto;
		sNightMode = false;
		sSoundEnabled = true;
		sGpsVoice = false;
		sGuidanceMode = NaviSession.GuidanceMode.standard;
		sStartVoiceMode = NaviSession.NaviStartVoiceMode.detailed;
		sAvoidUTurnMode = 0;
		sReroutePreferExisting = false;
		sRouteUrlBase = sRouteTmcUrlBase = sNav2TmcUrlBase = null;
		sTmcOptions = new TmcOptions(false, 0, 0);
		sErrorStr = "";
		sRouting = null;
		sCurrent = null;
		sResumePlan = null;
		sCar = null;
		sCarSpeed = 0;
		sCarHeading = 0;
		sTravelled = 0;
		sHasFix = false;
		sSimTask = null;
		sSimulating = sSimPaused = sRepeat = false;
		sSimSpeed = 1;
		sInterval = 1000;
		sNaviPaused = sOverview = sManualStart = false;
		sVoiceQueue.clear();
		sVoiceTask = null;
		sPlaying = false;
		sDelayBefore = sDelayAfter = 0;
		sRole = 0;
		sLimitVoices.clear();
		sLimitInterval = 0;
		sTmcReportMode = TmcReporter.Mode.standard;
		sCameraFilterMode = CameraSystem.FilterMode.standard;
		sCameraFilter = null;
		sCameraVoice = true;
		sAreasEnabled = true;
		sEvColors.clear();
		sEvSizes.clear();
		sEvConfigs.clear();
		sEvUrlBase = null;
		sEvMode = 0;
		sUserCameras.clear();
		sAreas.clear();
		sAvoidedLegs.clear();
		sSpeedingWarnings = 0;
		sJunction = -1;
		sLane = -1;
		sArrowInfo = null;
		sReplayFrames.clear();
		sReplayTask = null;
		sReplaySpeed = 1;
		sSpeedLimit = 0;
		sSpeeding = false;
		sLastStepAt = 0;
		sSpokenCameras.clear();
		sHighwayMode = HighwayGuide.Mode.stardard;
	}

	// ---------------------------------------------------------------- geometry
	static double distance(Point a, Point b) {
		double cos = Math.cos(Math.toRadians((a.y + b.y) / 2.0 / 100000.0));
		double dx = (b.x - a.x) * METRES_PER_UNIT * cos;
		double dy = (b.y - a.y) * METRES_PER_UNIT;
		return Math.sqrt(dx * dx + dy * dy);
	}

	/** Degrees clockwise from north, 0 to 359. */
	static int bearing(Point a, Point b) {
		double cos = Math.cos(Math.toRadians((a.y + b.y) / 2.0 / 100000.0));
		double deg = Math.toDegrees(Math.atan2((b.x - a.x) * cos, b.y - a.y));
		return (int) Math.round((deg + 360) % 360) % 360;
	}

	static Point lerp(Point a, Point b, double t) {
		return new Point((int) Math.round(a.x + (b.x - a.x) * t), (int) Math.round(a.y + (b.y - a.y) * t));
	}

	/** The point of a leg nearest to p: {distance to p (m), distance along the route (m), leg}. */
	static double[] project(Route r, Point p) {
		double[] best = null;
		for (int i = 0; i + 1 < r.pts.length; i++) {
			Point a = r.pts[i], b = r.pts[i + 1];
			double cos = Math.cos(Math.toRadians(p.y / 100000.0));
			double ax = (a.x - p.x) * cos, ay = a.y - p.y, bx = (b.x - p.x) * cos, by = b.y - p.y;
			double lx = bx - ax, ly = by - ay, len2 = lx * lx + ly * ly;
			double t = len2 == 0 ? 0 : Math.max(0, Math.min(1, -(ax * lx + ay * ly) / len2));
			double px = ax + lx * t, py = ay + ly * t;
			double d = Math.sqrt(px * px + py * py) * METRES_PER_UNIT;
			if (best == null || d < best[0]) {
				best = new double[] { d, r.cum[i] + (r.cum[i + 1] - r.cum[i]) * t, i };
			}
		}
		return best;
	}

	// ---------------------------------------------------------------- plans
	static final class Plan {
		final ArrayList<PoiFavorite> dests = new ArrayList<PoiFavorite>();
		int rule;
		int avoid;
		boolean useTmc;
		short orientation;

		void copyFrom(Plan o) {
			dests.clear();
			for (PoiFavorite p : o.dests) {
				dests.add(copy(p));
			}
			rule = o.rule;
			avoid = o.avoid;
			useTmc = o.useTmc;
			orientation = o.orientation;
		}

		int verify() {
			int n = dests.size();
			if (n < 2) {
				return RoutePlan.ErrorCode.incomplete;
			}
			if (distance(dests.get(0).pos, dests.get(n - 1).pos) < TOO_NEAR) {
				return RoutePlan.ErrorCode.startEndTooNear;
			}
			for (int i = 1; i < n - 1; i++) {
				if (distance(dests.get(0).pos, dests.get(i).pos) < TOO_NEAR) {
					return RoutePlan.ErrorCode.startViaTooNear;
				}
				if (distance(dests.get(n - 1).pos, dests.get(i).pos) < TOO_NEAR) {
					return RoutePlan.ErrorCode.endViaTooNear;
				}
				for (int j = i + 1; j < n - 1; j++) {
					if (distance(dests.get(i).pos, dests.get(j).pos) < TOO_NEAR) {
						return RoutePlan.ErrorCode.viaViaTooNear;
					}
				}
			}
			return RoutePlan.ErrorCode.none;
		}
	}

	static PoiFavorite copy(PoiFavorite p) {
		PoiFavorite c = new PoiFavorite(p.name, new Point(p.pos));
		c.type = p.type;
		c.displayPos = p.displayPos == null ? null : new Point(p.displayPos);
		c.poiId = p.poiId;
		c.childPoiNum = p.childPoiNum;
		c.address = p.address;
		c.phoneNumber = p.phoneNumber;
		c.regionName = p.regionName;
		c.typeName = p.typeName;
		return c;
	}

	static RoutePlan wrapPlan(long handle) {
		return ReflectionHelpers.callConstructor(RoutePlan.class, ClassParameter.from(long.class, handle));
	}

	// ---------------------------------------------------------------- routes
	static final class Route {
		long handle;
		long planHandle;
		Plan plan;
		int type;
		Point[] pts;
		int[] cum;
		int length;
		int time;
		int refs;
		boolean current;
		int directionsFlag;
		int style;
		boolean tmcColors = true;
		int tmcStyle = RouteBase.TmcStyle.normal;
		long madeAt;
		final ArrayList<String> avoidFailed = new ArrayList<String>();

		/** km/h by rule: walk 5, fastest 60, others 50. */
		int speed() {
			return plan.rule == RoutePlan.Rule.walk ? 5 : plan.rule == RoutePlan.Rule.fastest ? 60 : 50;
		}

		int legLength(int leg) {
			return cum[leg + 1] - cum[leg];
		}

		Point pointAt(double d) {
			d = Math.max(0, Math.min(length, d));
			for (int i = 0; i + 1 < pts.length; i++) {
				if (d <= cum[i + 1] || i + 2 == pts.length) {
					int len = legLength(i);
					return lerp(pts[i], pts[i + 1], len == 0 ? 0 : (d - cum[i]) / len);
				}
			}
			return new Point(pts[0]);
		}

		int legAt(double d) {
			for (int i = 0; i + 2 < pts.length; i++) {
				if (d < cum[i + 1]) {
					return i;
				}
			}
			return pts.length - 2;
		}

		String name(int item) {
			return plan.dests.get(item).name;
		}
	}

	static Route makeRoute(Plan plan, int rule) {
		Route r = new Route();
		r.plan = new Plan();
		r.plan.copyFrom(plan);
		r.plan.rule = rule;
		r.planHandle = register(r.plan);
		int n = plan.dests.size();
		r.pts = new Point[n];
		r.cum = new int[n];
		for (int i = 0; i < n; i++) {
			r.pts[i] = new Point(plan.dests.get(i).pos);
			r.cum[i] = i == 0 ? 0 : r.cum[i - 1] + (int) Math.round(distance(r.pts[i - 1], r.pts[i]));
		}
		r.length = r.cum[n - 1];
		r.time = (int) Math.round(r.length / (r.speed() / 3.6));
		r.type = sNaviMode == NaviSession.Mode.online ? RouteBase.Type.online : RouteBase.Type.offline;
		r.madeAt = System.currentTimeMillis();
		r.handle = register(r);
		return r;
	}

	static void release(Route r) {
		if (r.refs <= 0 && !r.current) {
			sObjects.remove(r.handle);
			sObjects.remove(r.planHandle);
		}
	}

	// ---------------------------------------------------------------- routing and navigation
	static Runnable sRouting, sRerouteTask;
	static Route sCurrent;
	static Plan sResumePlan;
	static int sStepCounter;
	static int sNextDest;
	static int sSpokenItem;
	static boolean sNaviPaused, sOverview, sManualStart;

	static RouteCollection collection(Route... routes) {
		long[] h = new long[4];
		for (int i = 0; i < routes.length; i++) {
			h[i] = routes[i].handle;
		}
		return ReflectionHelpers.callConstructor(RouteCollection.class,
				ClassParameter.from(long.class, h[0]), ClassParameter.from(long.class, h[1]),
				ClassParameter.from(long.class, h[2]), ClassParameter.from(long.class, h[3]),
				ClassParameter.from(int.class, routes.length));
	}

	static Route[] computeRoutes(Plan plan, int method) {
		if (method == NaviSession.RouteMethod.single) {
			return new Route[] { makeRoute(plan, plan.rule) };
		}
		return new Route[] { makeRoute(plan, RoutePlan.Rule.recommended),
				makeRoute(plan, RoutePlan.Rule.shortest), makeRoute(plan, RoutePlan.Rule.fastest) };
	}

	/** Verifies the plan, or posts the failure with failedEvent and returns null. */
	static Route[] routeOrFail(Plan plan, int method, int failedEvent) {
		int code = plan.verify();
		if (code == RoutePlan.ErrorCode.none) {
			sErrorStr = "";
			return computeRoutes(plan, method);
		}
		int type = code != RoutePlan.ErrorCode.incomplete ? RouterErrorInfo.Type.OriDestTooNear
				: plan.dests.isEmpty() ? RouterErrorInfo.Type.SetOriFailed : RouterErrorInfo.Type.SetDestFailed;
		sErrorStr = errorName(code);
		post(failedEvent, ReflectionHelpers.callConstructor(RouterErrorInfo.class,
				ClassParameter.from(int.class, type), ClassParameter.from(String.class, sErrorStr)));
		return null;
	}

	static String errorName(int code) {
		for (java.lang.reflect.Field f : RoutePlan.ErrorCode.class.getFields()) {
			try {
				if (f.getInt(null) == code) {
					return f.getName();
				}
			} catch (IllegalAccessException e) {
				return "";
			}
		}
		return "";
	}

	static void takeRoute(Route r, boolean quietly) {
		if (sCurrent != null && sCurrent != r) {
			sCurrent.current = false;
			release(sCurrent);
		}
		sCurrent = r;
		r.current = true;
		sTravelled = 0;
		sStepCounter = 0;
		sNextDest = 1;
		sSpokenItem = 0;
		sResumePlan = null;
		sLastStepAt = 0;
		sSpokenCameras.clear();
		sJunction = -1;
		sLane = -1;
		if (!quietly) {
			post(NaviSession.Event.newRouteTaken, null);
			if (sParams != null && sParams.allowManualStartMode) {
				sManualStart = true;
				post(NaviSession.Event.manualStartStateBegin, null);
			} else if (!sSimulating) {
				post(NaviSession.Event.naviBegin, null);
			}
			if (!sNaviPaused) {
				speak(sStartVoiceMode == NaviSession.NaviStartVoiceMode.detailed
						? String.format(Locale.US, "The route is %.1f kilometres, about %d minutes", r.length / 1000.0, (r.time + 59) / 60)
						: "Navigation started");
			}
		}
		pointsChanged();
	}

	static void removeRoute() {
		Route r = sCurrent;
		if (r == null) {
			return;
		}
		if (sNextDest < r.pts.length) {
			sResumePlan = r.plan;
		}
		endSimulationTask();
		sCurrent = null;
		r.current = false;
		release(r);
		post(NaviSession.Event.routeRemoved, null);
		pointsChanged();
	}

	/** The plan from the car to the destinations not yet reached. */
	static Plan remainingPlan(Plan plan, int nextDest) {
		Plan p = new Plan();
		p.copyFrom(plan);
		PoiFavorite start = new PoiFavorite("", new Point(sCar != null ? sCar : plan.dests.get(0).pos));
		while (p.dests.size() > 0 && nextDest-- > 0) {
			p.dests.remove(0);
		}
		p.dests.add(0, start);
		return p;
	}

	static void reroute() {
		final Route r = sCurrent;
		final Plan p = remainingPlan(r.plan, sNextDest);
		post(NaviSession.Event.rerouteStarted, null);
		sRouting = sRerouteTask = new Runnable() {
			@Override
			public void run() {
				sRouting = null;
				Route[] routes = routeOrFail(p, NaviSession.RouteMethod.single, NaviSession.Event.rerouteFailed);
				if (routes != null && sCurrent == r) {
					post(NaviSession.Event.rerouteComplete, collection(routes));
					takeRoute(routes[0], false);
				}
			}
		};
		handler().post(sRouting);
	}

	// ---------------------------------------------------------------- the car
	static Point sCar;
	static int sCarSpeed;
	static int sCarHeading;
	static double sTravelled;
	static boolean sHasFix;
	static long sLastFixTime;
	/** The last accepted fix's own time (ms since 1970). */
	static long sFixTime;
	/** Until the app sets a delay, a fix is never lost. */
	static int sSignalLostDelay = Integer.MAX_VALUE;
	static boolean sGpsEnabled = true;
	static boolean sSpeedZeroPolicy;
	static boolean sExperienceAccuracy;
	static int sSatellitesInFix;

	static Runnable sSimTask;
	static boolean sSimulating, sSimPaused, sRepeat;
	static float sSimSpeed = 1;
	static int sInterval = 1000;

	static boolean isFixed() {
		return sHasFix && SystemClock.uptimeMillis() - sLastFixTime < sSignalLostDelay;
	}

	static void startSimulation() {
		if (sCurrent == null) {
			return;
		}
		endSimulationTask();
		sSimulating = true;
		sSimPaused = false;
		takeRoute(sCurrent, true);
		sCar = new Point(sCurrent.pts[0]);
		sCarHeading = bearing(sCurrent.pts[0], sCurrent.pts[1]);
		post(NaviSession.Event.simNaviBegin, null);
		sSimTask = new Runnable() {
			@Override
			public void run() {
				if (!sSimPaused) {
					simulationStep();
				}
				if (sSimTask == this) {
					postDelayed(this, sInterval);
				}
			}
		};
		postDelayed(sSimTask, sInterval);
	}

	static void endSimulationTask() {
		cancel(sSimTask);
		sSimTask = null;
		sSimulating = false;
	}

	static void endSimulation() {
		if (sSimulating) {
			endSimulationTask();
			post(NaviSession.Event.simNaviEnd, null);
		}
	}

	static void simulationStep() {
		Route r = sCurrent;
		int speed = Math.round(60 * sSimSpeed);
		double d = Math.min(r.length, sTravelled + speed / 3.6 * sInterval / 1000.0);
		Point next = r.pointAt(d);
		moveCar(next, speed, bearing(r.pts[r.legAt(d)], r.pts[r.legAt(d) + 1]), true);
		sTravelled = d;
		guide();
		if (sTravelled >= r.length) {
			arrive();
			endSimulation();
			if (sRepeat) {
				startSimulation();
			}
		}
	}

	/** Every accepted position: tracks, bad driving and speeding see it. */
	static void moveCar(Point p, int speedKmh, int heading, boolean simulated) {
		sCar = p;
		sCarSpeed = speedKmh;
		sCarHeading = heading;
		ShadowBadDrivingDetector.onSpeed(speedKmh);
		ShadowSpeedingReporter.onSpeed(speedKmh, simulated);
	}

	/** A GPS fix (GpsTracker or replay), speed in m/s, time in ms since 1970. */
	static void onFix(int x, int y, float speed, float bearing, long time) {
		if (!sGpsEnabled || sEvents == null) {
			return;
		}
		Point p = new Point(x, y);
		if (sSpeedZeroPolicy && speed == 0 && sCar != null) {
			p = sCar;
		}
		sHasFix = true;
		sLastFixTime = SystemClock.uptimeMillis();
		sFixTime = time;
		moveCar(p, Math.round(speed * 3.6f), Math.round(bearing), false);
		ShadowTrackManager.record(p, Math.round(speed * 3.6f), time);
		Route r = sCurrent;
		if (r == null || sSimulating || sNextDest >= r.pts.length) {
			return;
		}
		double[] proj = project(r, p);
		if (proj[0] > OFF_ROUTE) {
			post(NaviSession.Event.needsReroute, null);
			if (sParams.autoReroute && sRouting == null) {
				reroute();
			}
			return;
		}
		sTravelled = proj[1];
		guide();
		if (r.length - sTravelled <= ARRIVAL && sNextDest < r.pts.length) {
			arrive();
		}
	}

	static void arrive() {
		sNextDest = sCurrent.pts.length;
		post(NaviSession.Event.destArrived, null);
	}

	/** The work of one step on a taken route. */
	static void guide() {
		Route r = sCurrent;
		sStepCounter++;
		if (!sNaviPaused) {
			post(NaviSession.Event.tracking, null);
		}
		while (sNextDest < r.pts.length - 1 && sTravelled >= r.cum[sNextDest]) {
			if (!sNaviPaused) {
				post(NaviSession.Event.wayPointArrived, sNextDest);
			}
			sNextDest++;
		}
		ShadowCameraSystem.onStep(r, sLastStepAt);
		sLastStepAt = sTravelled;
		if (!sNaviPaused) {
			for (int k = sSpokenItem + 1; k < r.pts.length; k++) {
				double ahead = r.cum[k] - sTravelled;
				if (ahead > JUNCTION_ZONE) {
					break;
				}
				if (ahead > 0) {
					speak(r.name(k));
				}
				sSpokenItem = k;
			}
			junctions(r);
		}
		pointsChanged();
	}

	// ---------------------------------------------------------------- junction view and lanes
	static final ArrayList<WeakReference<ExpandView>> sExpandViews = new ArrayList<WeakReference<ExpandView>>();
	static int sJunction = -1;
	static boolean sJunctionClosed;
	static int sLane = -1;
	static final Map<Integer, int[]> sEvColors = new HashMap<Integer, int[]>();
	static final Map<Integer, Integer> sEvSizes = new HashMap<Integer, Integer>();
	static final Map<Integer, Boolean> sEvConfigs = new HashMap<Integer, Boolean>();
	static String sEvUrlBase;
	static int sEvMode;
	static int sEvWidth, sEvHeight;

	/** The waypoint item within JUNCTION_ZONE ahead, or -1. */
	static int junctionAhead(Route r) {
		for (int k = 1; k < r.pts.length - 1; k++) {
			double ahead = r.cum[k] - sTravelled;
			if (ahead > 0 && ahead <= JUNCTION_ZONE) {
				return k;
			}
		}
		return -1;
	}

	static boolean expandViewShown() {
		return sJunction >= 0 && !sJunctionClosed && moduleOn(NaviSession.Module.expandView);
	}

	static void junctions(Route r) {
		int k = junctionAhead(r);
		if (moduleOn(NaviSession.Module.expandView) && (k >= 0 || sJunction >= 0)) {
			int event = k < 0 ? NaviSession.Event.expandViewHide
					: k != sJunction ? NaviSession.Event.expandViewShow : NaviSession.Event.expandViewRefresh;
			if (k != sJunction) {
				sJunctionClosed = false;
			}
			sJunction = k;
			post(event, null);
			for (WeakReference<ExpandView> ref : new ArrayList<WeakReference<ExpandView>>(sExpandViews)) {
				ExpandView v = ref.get();
				if (v != null) {
					ReflectionHelpers.callInstanceMethod(v, "render");
				}
			}
		}
		sJunction = k;
		if (moduleOn(NaviSession.Module.laneDetector)) {
			if (k >= 0) {
				int turn = ((bearing(r.pts[k], r.pts[k + 1]) - bearing(r.pts[k - 1], r.pts[k])) + 540) % 360 - 180;
				int enter = turn < -30 ? 0 : turn > 30 ? 2 : 1;
				int ahead = (int) Math.round(r.cum[k] - sTravelled);
				post(NaviSession.Event.newNaviLaneCollection, new NaviLaneCollection(new int[3],
						new int[] { NaviLaneCollection.Direction.left, NaviLaneCollection.Direction.straight,
								NaviLaneCollection.Direction.right },
						new boolean[] { enter == 0, enter == 1, enter == 2 }, 0, 0,
						NaviSession.TrafficDirection.rightHand, ahead, ahead < 10));
			} else if (sLane >= 0) {
				post(NaviSession.Event.deleteNaviLaneCollection, null);
			}
			sLane = k;
		}
	}

	// ---------------------------------------------------------------- route line views and arrows
	static final class RoutePointViewState {
		Object handler;
		float eps;
		float angle;
		float aspectRatio = 1;
		float[] eye = new float[3];
	}

	static final Map<Long, RoutePointViewState> sRoutePointViews = new ConcurrentHashMap<Long, RoutePointViewState>();

	static void pointsChanged() {
		for (final RoutePointViewState s : sRoutePointViews.values()) {
			handler().post(new Runnable() {
				@Override
				public void run() {
					if (sRoutePointViews.containsValue(s)) {
						ShadowRoutePointView.notify(s.handler);
					}
				}
			});
		}
	}

	// ---------------------------------------------------------------- voice
	static final ArrayDeque<String> sVoiceQueue = new ArrayDeque<String>();
	static Runnable sVoiceTask;
	static boolean sPlaying;
	static long sDelayBefore, sDelayAfter;
	static int sRole;
	static final Map<Integer, Integer> sLimitVoices = new HashMap<Integer, Integer>();
	static int sLimitInterval;
	static long sLimitSpokenAt = -1;
	static int sTmcReportMode = TmcReporter.Mode.standard;

	static void speak(String text) {
		if (!sSoundEnabled || text == null || text.isEmpty()) {
			return;
		}
		sVoiceQueue.add(text);
		if (!sPlaying && sVoiceTask == null) {
			playNext(sDelayBefore);
		}
	}

	static void playNext(long delay) {
		sVoiceTask = new Runnable() {
			@Override
			public void run() {
				playHead();
			}
		};
		postDelayed(sVoiceTask, delay);
	}

	static void playHead() {
		cancel(sVoiceTask);
		sVoiceTask = null;
		final String text = sVoiceQueue.poll();
		if (text == null) {
			return;
		}
		sPlaying = true;
		post(NaviSession.Event.soundBegin, text);
		sVoiceTask = new Runnable() {
			@Override
			public void run() {
				sPlaying = false;
				sVoiceTask = null;
				post(NaviSession.Event.soundEnd, text);
				if (!sVoiceQueue.isEmpty()) {
					playNext(sDelayAfter + sDelayBefore);
				}
			}
		};
		postDelayed(sVoiceTask, 80L * text.length());
	}

	static void stopVoice() {
		sVoiceQueue.clear();
		cancel(sVoiceTask);
		sVoiceTask = null;
		if (sPlaying) {
			sPlaying = false;
			post(NaviSession.Event.soundEnd, null);
		}
	}

	// ---------------------------------------------------------------- services
	static final List<UserCameraData> sUserCameras = new ArrayList<UserCameraData>();
	static int sNextCameraId = 1;
	static int sCameraFilterMode = CameraSystem.FilterMode.standard;
	static int[] sCameraFilter;
	static boolean sCameraFilterInclude;
	static boolean sCameraVoice = true;
	static int sSpeedingWarnings;

	static final List<AvoidanceArea> sAreas = new ArrayList<AvoidanceArea>();
	static int sNextAreaId = 1;
	static boolean sAreasEnabled = true;
	static final List<Integer> sAvoidedLegs = new ArrayList<Integer>();

	// ---------------------------------------------------------------- replay, detectors, alerts, tracks
	static final List<float[]> sReplayFrames = new ArrayList<float[]>();
	static int sReplayIndex;
	static int sReplaySpeed = 1;
	static Runnable sReplayTask;

	static final class Detector {
		Object handler;
		int lastSpeed = -1;
		long lastTime;
		long zeroSince = -1;
		boolean accelerating, braking, idle;
		final int[] counts = new int[3];
	}

	static final Map<Long, Detector> sDetectors = new ConcurrentHashMap<Long, Detector>();

	static boolean sSpeedingInited;
	static Object sSpeedingCallback;
	static boolean sSpeedingEnabled = true;
	static int sBeepThreshold;
	static int sStrategy = SpeedingReporter.Strategy.all;
	static int sSpeedingCounter;
	static boolean sSpeedingInSimulation;
	static int sSpeedLimit;
	static boolean sSpeeding;
	static double sLastStepAt;
	static final List<Integer> sSpokenCameras = new ArrayList<Integer>();

	static String sTrackFolder;
	static java.io.File sTrackFile;

	static List<String[]> sDealers;
	static final List<String> sBrandResults = new ArrayList<String>();
	static final List<FourServicesInfo> sDealerResults = new ArrayList<FourServicesInfo>();
	static String sDealerKeyword;

	static int sHighwayMode = HighwayGuide.Mode.stardard;
	static Object sArrowInfo;
}
