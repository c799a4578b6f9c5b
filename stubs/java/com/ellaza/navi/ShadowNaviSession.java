// Engine stand-in: replaces the native navigation engine under Robolectric (see README).
package com.ellaza.navi;

import android.graphics.Point;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(NaviSession.class)
public class ShadowNaviSession {

	@Implementation
	protected static void nativeInit(NaviSession.EventHandler eventHandler, int numEnabledModules,
			boolean autoTakeRoute, boolean autoReroute, boolean autoRemoveRoute,
			boolean allowManualStartMode, boolean allowTunnelGpsPredicting, boolean allowObdGpsPredicting,
			int expandViewWidth, int expandViewHeight, int expandViewSmallFontSize,
			int expandViewBigFontSize, int expandViewSuperDigitFont, boolean bVoiceFeedback,
			boolean bNeedGpsVoiceFeedback, boolean gpsDebugMode, boolean bEnableEtaLog,
			boolean bNeedNavInfoId, boolean bEnableOnlineJunctionView) {
		Engine.resetSession();
		Engine.sEvents = eventHandler;
		Engine.sParams = new NaviSessionParams(numEnabledModules, autoTakeRoute, autoReroute,
				autoRemoveRoute, allowManualStartMode, allowTunnelGpsPredicting, allowObdGpsPredicting,
				expandViewWidth, expandViewHeight, expandViewSmallFontSize, expandViewBigFontSize,
				expandViewSuperDigitFont, bVoiceFeedback, bNeedGpsVoiceFeedback, gpsDebugMode,
				bEnableEtaLog, bNeedNavInfoId);
		Engine.sModules = numEnabledModules;
		Engine.sGpsVoice = bNeedGpsVoiceFeedback;
		Engine.sEvWidth = expandViewWidth;
		Engine.sEvHeight = expandViewHeight;
		ShadowCameraSystem.load();
	}

	@Implementation
	protected static void nativeCleanup() {
		Engine.resetSession();
	}

	@Implementation
	protected static void nativeEnableModule(int moduleFlags, boolean enable) {
		Engine.sModules = enable ? Engine.sModules | moduleFlags : Engine.sModules & ~moduleFlags;
	}

	@Implementation
	protected static boolean nativeIsModuleEnabled(int moduleFlags) {
		return (Engine.sModules & moduleFlags) == moduleFlags;
	}

	@Implementation
	protected static void nativeSetNaviMode(int naviMode) {
		Engine.sNaviMode = naviMode;
	}

	@Implementation
	protected static int nativeGetNaviMode() {
		return Engine.sNaviMode;
	}

	@Implementation
	protected static void nativeStartRoute(long routePlanBase, final int routeMethod) {
		final Engine.Plan plan = new Engine.Plan();
		plan.copyFrom(Engine.get(routePlanBase, Engine.Plan.class));
		Engine.cancel(Engine.sRouting);
		Engine.post(NaviSession.Event.routeStarted, null);
		Engine.sRouting = new Runnable() {
			@Override
			public void run() {
				Engine.sRouting = null;
				Engine.Route[] routes = Engine.routeOrFail(plan, routeMethod, NaviSession.Event.routeFailed);
				if (routes != null) {
					Engine.post(NaviSession.Event.routeComplete, Engine.collection(routes));
					if (Engine.sParams.autoTakeRoute) {
						Engine.takeRoute(routes[0], false);
					}
					for (Engine.Route r : routes) {
						Engine.release(r);
					}
				}
			}
		};
		Engine.handler().post(Engine.sRouting);
	}

	@Implementation
	protected static void nativeCancelRouting() {
		if (Engine.sRouting != null) {
			Engine.cancel(Engine.sRouting);
			Engine.post(Engine.sRouting == Engine.sRerouteTask ? NaviSession.Event.rerouteCancelled
					: NaviSession.Event.routeCancelled, null);
			Engine.sRouting = null;
		}
	}

	@Implementation
	protected static RouteBase nativeGetRoute() {
		return new RouteBase(Engine.sCurrent == null ? 0 : Engine.sCurrent.handle);
	}

	@Implementation
	protected static RoutePlan nativeGetPlan() {
		return Engine.sCurrent == null ? null : Engine.wrapPlan(Engine.sCurrent.planHandle);
	}

	@Implementation
	protected static void nativeTakeRoute(long route) {
		Engine.Route r = Engine.get(route, Engine.Route.class);
		if (r != null) {
			Engine.takeRoute(r, false);
		}
	}

	@Implementation
	protected static void nativeTakeRouteQuietly(long route) {
		Engine.Route r = Engine.get(route, Engine.Route.class);
		if (r != null) {
			Engine.takeRoute(r, true);
		}
	}

	@Implementation
	protected static void nativeRemoveRoute() {
		Engine.removeRoute();
	}

	@Implementation
	protected static boolean nativeIsRouting() {
		return Engine.sRouting != null;
	}

	@Implementation
	protected static int nativeGetStepCounter() {
		return Engine.sStepCounter;
	}

	@Implementation
	protected static boolean nativeCanResumeNavigation(long routePlanBase) {
		Engine.Plan resume = Engine.sResumePlan;
		if (resume == null || routePlanBase == 0) {
			return resume != null;
		}
		Engine.Plan plan = Engine.get(routePlanBase, Engine.Plan.class);
		if (plan == null || plan.dests.size() != resume.dests.size()) {
			return false;
		}
		for (int i = 1; i < plan.dests.size(); i++) {
			if (!plan.dests.get(i).pos.equals(resume.dests.get(i).pos)) {
				return false;
			}
		}
		return true;
	}

	@Implementation
	protected static void nativeResumeNavigation() {
		Engine.Plan resume = Engine.sResumePlan;
		if (resume != null) {
			Engine.Route[] routes = Engine.routeOrFail(Engine.remainingPlan(resume, Engine.sNextDest),
					NaviSession.RouteMethod.single, NaviSession.Event.routeFailed);
			if (routes != null) {
				Engine.takeRoute(routes[0], false);
			}
		}
	}

	@Implementation
	protected static void nativeSetReroutePreferExisting(boolean preferExisting) {
		Engine.sReroutePreferExisting = preferExisting;
	}

	@Implementation
	protected static void nativeSetAvoidUTurnMode(int mode) {
		Engine.sAvoidUTurnMode = mode;
	}

	@Implementation
	protected static String nativeGetErrorStr() {
		return Engine.sErrorStr;
	}

	@Implementation
	protected static boolean nativeIsPositionFixed() {
		return Engine.isFixed();
	}

	@Implementation
	protected static NaviSessionData nativeGetNaviData() {
		Engine.Route r = Engine.sCurrent;
		Point pos = Engine.sCar == null ? null : new Point(Engine.sCar);
		if (r == null) {
			return new NaviSessionData(pos, Engine.sCarSpeed, Engine.sCarHeading, 0, 0, 0, -1, "", 0, 0);
		}
		int travelled = (int) Math.round(Engine.sTravelled);
		int remaining = r.length - travelled;
		int next = ShadowRouteBase.nativeGetCurrentIndexInDescriptions(r.handle, travelled);
		RouteDescriptionItem item = ShadowRouteBase.item(r, next);
		return new NaviSessionData(pos, Engine.sCarSpeed, Engine.sCarHeading, travelled, remaining,
				(int) Math.round(remaining / (r.speed() / 3.6)), next, item.name, item.iconId,
				Math.max(0, r.cum[next] - travelled));
	}

	@Implementation
	protected static void nativeStartSimulation() {
		Engine.startSimulation();
	}

	@Implementation
	protected static void nativeStartSimulationWithPlan(long planBase) {
		Engine.Plan plan = Engine.get(planBase, Engine.Plan.class);
		Engine.Route[] routes = Engine.routeOrFail(plan, NaviSession.RouteMethod.single, NaviSession.Event.routeFailed);
		if (routes != null) {
			Engine.takeRoute(routes[0], true);
			Engine.startSimulation();
		}
	}

	@Implementation
	protected static void nativeEndSimulation() {
		Engine.endSimulation();
	}

	@Implementation
	protected static boolean nativeIsInSimulation() {
		return Engine.sSimulating;
	}

	@Implementation
	protected static void nativePauseSimulation() {
		Engine.sSimPaused = Engine.sSimulating;
	}

	@Implementation
	protected static void nativeResumeSimulation() {
		Engine.sSimPaused = false;
	}

	@Implementation
	protected static boolean nativeIsSimulationPaused() {
		return Engine.sSimPaused;
	}

	@Implementation
	protected static void nativeSetSimulationSpeed(float value) {
		Engine.sSimSpeed = value;
	}

	@Implementation
	protected static float nativeGetSimulationSpeed() {
		return Engine.sSimSpeed;
	}

	@Implementation
	protected static void nativeEnableRepeatSimulation(boolean value) {
		Engine.sRepeat = value;
	}

	@Implementation
	protected static boolean nativeIsRepeatSimulationEnabled() {
		return Engine.sRepeat;
	}

	@Implementation
	protected static void nativeSetSimulationInterval(int value) {
		Engine.sInterval = value;
	}

	@Implementation
	protected static void nativeStartRouteOverview() {
		Engine.sOverview = true;
	}

	@Implementation
	protected static void nativeEndRouteOverview() {
		Engine.sOverview = false;
	}

	@Implementation
	protected static void nativePauseNavi() {
		Engine.sNaviPaused = true;
	}

	@Implementation
	protected static void nativeResumeNavi() {
		Engine.sNaviPaused = false;
	}

	@Implementation
	protected static boolean nativeIsNaviPaused() {
		return Engine.sNaviPaused;
	}

	@Implementation
	protected static boolean nativeIsInManualStartState() {
		return Engine.sManualStart;
	}

	@Implementation
	protected static void nativeEndManeualStartState() {
		if (Engine.sManualStart) {
			Engine.sManualStart = false;
			Engine.post(NaviSession.Event.manualStartStateEnd, null);
			if (!Engine.sSimulating) {
				Engine.post(NaviSession.Event.naviBegin, null);
			}
		}
	}

	@Implementation
	protected static void nativeSetNightMode(boolean value) {
		Engine.sNightMode = value;
	}

	@Implementation
	protected static boolean nativeGetNightMode() {
		return Engine.sNightMode;
	}

	@Implementation
	protected static void nativeSetNaviStartVoiceMode(int mode) {
		Engine.sStartVoiceMode = mode;
	}

	@Implementation
	protected static int nativeGetNaviStartVoiceMode() {
		return Engine.sStartVoiceMode;
	}

	@Implementation
	protected static boolean nativeTryGrabSegments(int col, int row, short dispLevel) {
		return ShadowSegmentGrabInfo.nearestLeg(new Point(col, row)) != null;
	}

	@Implementation
	protected static SegmentGrabInfo nativeGrabSegment(int col, int row, short dispLevel) {
		return ShadowSegmentGrabInfo.grab(new Point(col, row));
	}

	@Implementation
	protected static void nativeSetRouteUrlBase(String urlBase) {
		Engine.sRouteUrlBase = urlBase;
	}

	@Implementation
	protected static void nativeSetRouteTmcUrlBase(String urlBase) {
		Engine.sRouteTmcUrlBase = urlBase;
	}

	@Implementation
	protected static String nativeGetRouteTmcUrlBase() {
		return Engine.sRouteTmcUrlBase;
	}

	@Implementation
	protected static void nativeSetNav2TmcUrlBase(String urlBase) {
		Engine.sNav2TmcUrlBase = urlBase;
	}

	@Implementation
	protected static void nativeSetGuidanceMode(int mode) {
		Engine.sGuidanceMode = mode;
	}

	@Implementation
	protected static void nativeSetTmcOptions(boolean enableTmcReroute, int rerouteCheckInterval,
			int routeColorUpdateInterval) {
		Engine.sTmcOptions = new TmcOptions(enableTmcReroute, rerouteCheckInterval, routeColorUpdateInterval);
	}

	@Implementation
	protected static TmcOptions nativeGetTmcOptions() {
		TmcOptions o = Engine.sTmcOptions;
		return new TmcOptions(o.enableTmcReroute, o.rerouteCheckInterval, o.routeColorUpdateInterval);
	}

	@Implementation
	protected static void nativeRequestTmcUpdate(int target) {
		if (Engine.sCurrent != null) {
			Engine.sCurrent.madeAt = System.currentTimeMillis();
			Engine.post(NaviSession.Event.routeTmcUpdated, null);
		}
	}

	@Implementation
	protected static void nativeEnableSound(boolean enable) {
		Engine.sSoundEnabled = enable;
		if (!enable) {
			Engine.stopVoice();
		}
	}

	@Implementation
	protected static boolean nativeIsSoundEnabled() {
		return Engine.sSoundEnabled;
	}

	@Implementation
	protected static void nativeDisableOfflineCameraData() {
	}

	@Implementation
	protected static int nativeGetCameraAuthError() {
		return 9;
	}

	@Implementation
	protected static int nativeGetCameraDataState() {
		return NaviSession.CameraDataState.none;
	}

	@Implementation
	protected static void nativeEnableGpsVoice(boolean enable) {
		Engine.sGpsVoice = enable;
	}

	@Implementation
	protected static boolean nativeIsGpsVoiceEnabled() {
		return Engine.sGpsVoice;
	}
}
