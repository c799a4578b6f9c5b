/*
 * Wraps a native navigation engine as one process-wide object whose state sits in static fields.
 * Most public methods follow the same pattern: return early unless the static init flag is set,
 * check the main thread through NativeEnv, then forward to a native method or to GpsTracker,
 * GpsDebugger or TTSManager. When the session is not initialized, commands do nothing and queries
 * return fixed fallbacks such as false, 0, null or a named constant. init must run after NativeEnv
 * is ready; it sets up GPS tracking and WorldManager before handing the parameters to the engine,
 * and cleanup undoes these steps. The nested classes hold the int codes used for events, modes and
 * bit flags.
 */
package com.ellaza.navi;

import android.content.Context;
import android.graphics.Point;
import android.location.GpsSatellite;
import android.location.Location;
import android.location.LocationManager;

import com.ellaza.mapdal.GpsTracker;
import com.ellaza.mapdal.InitializationException;
import com.ellaza.mapdal.GpsSatelliteInfo;
import com.ellaza.mapdal.NativeEnv;
import com.ellaza.mapdal.TTSManager;
import com.ellaza.mapdal.TTSRoleDescription;
import com.ellaza.mapdal.WorldManager;

import java.util.ArrayList;

/**
 * Nothing is kept per instance, so every reference from getInstance shares the same init flag,
 * debugger and native engine.
 */
public class NaviSession {
	
	/**
	 * An implementation passed to init is forwarded unchanged to nativeInit as the engine's event
	 * sink; eventWhat is an int code and eventData is typed only as Object.
	 */
	public interface EventHandler {
		public void onNaviSessionEvent(int eventWhat, Object eventData);
	}
	
	private static final String TAG = "[NaviSession]";
	
	/**
	 * The holder idiom defers building the single instance until the first getInstance call, and
	 * the JVM's class initialization makes that creation happen once even across threads.
	 */
	private static class SingletonHolder {
		public static final NaviSession instance = new NaviSession();
	}
	
	/**
	 * This flag gates almost every public method. init sets it just before nativeInit runs, and
	 * cleanup clears it before any teardown call, so calls made during teardown see it false and
	 * do nothing.
	 */
	private static boolean mInited = false;
	/**
	 * This field is non-null only after an init with debugGPSMode set. While it exists, the
	 * location and satellite callbacks below are ignored and the GPSDebugger methods become
	 * active. cleanup stops it and sets it back to null.
	 */
	private static GpsDebugger mGpsDebugger = null;
	private static TTSManager mTTSManager = null;
	
	public static NaviSession getInstance() {
		return SingletonHolder.instance;
	}
	
	private NaviSession() {}
	/**
	 * The arguments follow the fields of NaviSessionParams one for one, in the order init passes
	 * them.
	 */
	private native static void nativeInit(EventHandler eventHandler, int numEnabledModules, 
			boolean autoTakeRoute, boolean autoReroute, boolean autoRemoveRoute, 
			boolean allowManualStartMode, boolean allowTunnelGpsPredicting, boolean allowObdGpsPredicting,
			int expandViewWidth, int expandViewHeight,
			int expandViewSmallFontSize, int expandViewBigFontSize, 
			int expandViewSuperDigitFont, 
			boolean bVoiceFeedback, boolean bNeedGpsVoiceFeedback, boolean gpsDebugMode, 
			boolean bEnableEtaLog, boolean bNeedNavInfoId, boolean bEnableOnlineJunctionView);
	private native static void nativeCleanup();
	private native static void nativeEnableModule(int moduleFlags, boolean enable);
	private native static boolean nativeIsModuleEnabled(int moduleFlags);
	private native static void nativeSetNaviMode(int naviMode);
	private native static int nativeGetNaviMode();
	/**
	 * routePlanBase is the value returned by RoutePlan.getRoutePlan(). The Java wrappers pass 0 to
	 * nativeCanResumeNavigation when they have no plan.
	 */
	private native static void nativeStartRoute(long routePlanBase, int routeMethod);
	private native static void nativeCancelRouting();
	private native static RouteBase nativeGetRoute();
	private native static RoutePlan nativeGetPlan();
	private native static void nativeTakeRoute(long route);
	private native static void nativeTakeRouteQuietly(long route);
	private native static void nativeRemoveRoute();
	private native static boolean nativeIsRouting();
	private native static int nativeGetStepCounter();
	private native static boolean nativeCanResumeNavigation(long routePlanBase);
	private native static void nativeResumeNavigation();
	private native static void nativeSetReroutePreferExisting(boolean preferExisting);
	private native static void nativeSetAvoidUTurnMode(int mode);
	
	private native static String nativeGetErrorStr();
	private native static boolean nativeIsPositionFixed();
	private native static NaviSessionData nativeGetNaviData();
	private native static void nativeStartSimulation();
	private native static void nativeStartSimulationWithPlan(long planBase);
	private native static void nativeEndSimulation();
	private native static boolean nativeIsInSimulation();
	private native static void nativePauseSimulation();
	private native static void nativeResumeSimulation();
	private native static boolean nativeIsSimulationPaused();
	private native static void nativeSetSimulationSpeed(float value);
	private native static float nativeGetSimulationSpeed();
	private native static void nativeEnableRepeatSimulation(boolean value);
	private native static boolean nativeIsRepeatSimulationEnabled();
	private native static void nativeSetSimulationInterval(int value);
	private native static void nativeStartRouteOverview();
	private native static void nativeEndRouteOverview();
	private native static void nativePauseNavi();
	private native static void nativeResumeNavi();
	private native static boolean nativeIsNaviPaused();
	private native static boolean nativeIsInManualStartState();
	private native static void nativeEndManeualStartState();
	
	private native static void nativeSetNightMode(boolean value);
	private native static boolean nativeGetNightMode();
	
	
	private native static void nativeSetNaviStartVoiceMode(int mode);
	private native static int nativeGetNaviStartVoiceMode();
	
	/**
	 * col and row come from a Point's x and y in tryGrabSegments and grabSegment.
	 */
	private native static boolean nativeTryGrabSegments(int col, int row, short dispLevel);
	private native static SegmentGrabInfo nativeGrabSegment(int col, int row, short dispLevel);
	
	private native static void nativeSetRouteUrlBase(String urlBase);
	private native static void nativeSetRouteTmcUrlBase(String urlBase);
	private native static String nativeGetRouteTmcUrlBase();
	private native static void nativeSetNav2TmcUrlBase(String urlBase);
	
	private native static void nativeSetGuidanceMode(int mode);
	private native static void nativeSetTmcOptions(boolean enableTmcReroute, 
					int rerouteCheckInterval, int routeColorUpdateInterval);
	private native static TmcOptions nativeGetTmcOptions();
	private native static void nativeRequestTmcUpdate(int target);
	private native static void nativeEnableSound(boolean enable);
	private native static boolean nativeIsSoundEnabled();
	
	private native static void nativeDisableOfflineCameraData();
	private native static int nativeGetCameraAuthError();
	private native static int nativeGetCameraDataState();
	
	private native static void nativeEnableGpsVoice(boolean enable);
	private native static boolean nativeIsGpsVoiceEnabled();
	
	/**
	 * init is idempotent: once mInited is set, later calls return without doing anything, even if
	 * they pass a different handler or different parameters. The NativeEnv check runs on every
	 * call, before the flag is examined. The first call creates the optional debugger, sets up
	 * GpsTracker, sets up WorldManager if needed, and then starts the engine.
	 */
	public void init(Context context, NaviSession.EventHandler eventHandler, 
			NaviSessionParams initParams) throws Exception {
		if (!NativeEnv.isInited()) {
			throw new InitializationException("NativeEnv is not initialized, so that NaviSession cann't be initialized!");
		} 
		
		
		if (!mInited) {
			// The thread check happens only inside the first-time branch, so repeat calls to init
			// skip it.
			NativeEnv.enforceMainThread();
			
			if (initParams.debugGPSMode)
				mGpsDebugger = new GpsDebugger();
			
			// If debugGPSMode is true the debugger exists and the GPS core is forced on, whatever
			// useNaviCoreGPS says. If debugGPSMode is false, useNaviCoreGPS decides alone.
			boolean bUseGpsCore = (mGpsDebugger != null) ? true : initParams.useNaviCoreGPS;
			GpsTracker.getInstance().init((LocationManager) context.getSystemService(Context.LOCATION_SERVICE),
										bUseGpsCore, initParams.debugGPSMode);
			// WorldManager is set up only when it is not already set up, so one that was
			// initialized elsewhere is reused. cleanup, however, tears it down whenever it finds
			// it initialized.
			if (!WorldManager.getInstance().isInited()) {
				WorldManager.getInstance().init();
			}
			// The flag is raised before nativeInit, so it is already true by the time the engine
			// starts with the given handler.
			mInited = true;
			
			nativeInit(eventHandler, initParams.modules, 
					initParams.autoTakeRoute, initParams.autoReroute, initParams.autoRemoveRoute, 
					initParams.allowManualStartMode, initParams.allowTunnelGpsPredicting, initParams.allowObdGpsPredicting,
					initParams.expandViewWidth, initParams.expandViewHeight,
					initParams.expandViewSmallFontSize, initParams.expandViewBigFontSize,
					initParams.expandViewSuperDigitFont, 
					initParams.voiceFeedback, initParams.needGpsVoiceFeedback, initParams.debugGPSMode, 
					initParams.enableEtaLog, initParams.needNavInfoId, initParams.enableOnlineJunctionView);
		}
	}
	
	/**
	 * cleanup does nothing unless the session is initialized. It releases the engine first, then
	 * WorldManager, then the debugger, and GpsTracker last, roughly the reverse of init.
	 */
	public void cleanup() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			
			mInited = false;
			nativeCleanup();
			if (WorldManager.getInstance().isInited())
				WorldManager.getInstance().cleanup();
			// Dropping the debugger as well as stopping it means a later init without debug mode
			// lets platform location callbacks through again.
			if (mGpsDebugger != null) {
				mGpsDebugger.stop();
				mGpsDebugger = null;
			}
			GpsTracker.getInstance().cleanup();
		}
	}
	
	public boolean isInited() {
		return mInited;
	}
	
	public void enableModule(int moduleFlags, boolean enable) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			nativeEnableModule(moduleFlags, enable);
		}
	}
	
	public boolean isModuleEnabled(int moduleFlags) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			return nativeIsModuleEnabled(moduleFlags);
		} else {
			return false;
		}
	}
	
	public void setNaviMode(int naviMode) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			nativeSetNaviMode(naviMode);
		}
	}
	
	/**
	 * When not initialized this returns Mode.auto, not 0.
	 */
	public int getNaviMode() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			return nativeGetNaviMode();
		} else {
			return Mode.auto;
		}
	}
	
	public void startRoute(RoutePlan routePlan, int routeMethod) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			nativeStartRoute(routePlan.getRoutePlan(), routeMethod);
		}
	}
	
	public void cancelRouting() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			nativeCancelRouting();
		}
	}
	
	/**
	 * The native call always returns a wrapper object. A wrapper whose handle is 0 means there is
	 * no route, and it is turned into null here, so callers only need to test for null.
	 */
	public RouteBase getRoute() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			RouteBase route = nativeGetRoute();
			return (route.getRouteBase() != 0) ? route : null;
		} else {
			return null;
		}
	}
	
	/**
	 * Unlike getRoute, this returns the native result with no handle check.
	 */
	public RoutePlan getPlan() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			return nativeGetPlan();
		} else {
			return null;	
		}
	}
	
	/**
	 * route must be non-null because its handle is read before the native call. The same holds for
	 * takeRouteQuietly.
	 */
	public void takeRoute(RouteBase route) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			nativeTakeRoute(route.getRouteBase());
		}
	}
	
	public void takeRouteQuietly(RouteBase route) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			nativeTakeRouteQuietly(route.getRouteBase());
		}
	}
	
	public void removeRoute() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			nativeRemoveRoute();
		}
	}
	
	public boolean isRouting() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			return nativeIsRouting();
		} else {
			return false;
		}
	}
	
	/**
	 * Returns 0 when not initialized.
	 */
	public int getStepCounter() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			return nativeGetStepCounter();
		} else {
			return 0;
		}
	}
	
	/**
	 * Behaves the same as canResumeNavigation(null): the engine receives a plan handle of 0.
	 */
	public boolean canResumeNavigation() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			return nativeCanResumeNavigation(0);
		} else {
			return false;
		}
	}
	
	/**
	 * A null plan is turned into handle 0 instead of being dereferenced. A non-null plan passes
	 * its own handle.
	 */
	public boolean canResumeNavigation(RoutePlan routePlan) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			
			if (routePlan == null)
				return nativeCanResumeNavigation(0);
			else
				return nativeCanResumeNavigation(routePlan.getRoutePlan());
		} else {
			return false;
		}
	}
	
	public void resumeNavigation() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			nativeResumeNavigation();
		}
	}
	
	public void setReroutePreferExisting(boolean preferExisting) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			nativeSetReroutePreferExisting(preferExisting);
		}
	}
	
	public void setAvoidUTurnMode(int mode) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			nativeSetAvoidUTurnMode(mode);
		}
	}
	
	/**
	 * Returns null when not initialized, so callers cannot tell that case apart from a null error
	 * string returned by the engine.
	 */
	public String getErrorStr() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			return nativeGetErrorStr();
		} else {
			return null;
		}
	}
	
	public boolean isPositionFixed() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			return nativeIsPositionFixed();
		} else {
			return false;
		}
	}
	
	public NaviSessionData getNaviData() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			return nativeGetNaviData();
		} else {
			return null;
		}
	}
	
	public void startSimulation() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			nativeStartSimulation();
		}
	}
	
	/**
	 * plan must be non-null because its handle is read directly. startSimulation is the variant
	 * that takes no plan.
	 */
	public void startSimulationWithPlan(RoutePlan plan) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			nativeStartSimulationWithPlan(plan.getRoutePlan());
		}
	}
	
	public void endSimulation() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			nativeEndSimulation();
		}
	}
	
	public boolean isInSimulation() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			return nativeIsInSimulation();
		} else {
			return false;
		}
	}
	
	public void pauseSimulation() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			nativePauseSimulation();
		}
	}

	public void resumeSimulation() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			nativeResumeSimulation();
		}
	}
	
	public boolean isSimulationPaused() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			return nativeIsSimulationPaused();
		} else {
			return false;
		}
	}
	
	public void setSimulationSpeed(float value) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			nativeSetSimulationSpeed(value);
		}
	}
	
	/**
	 * Returns a speed of 0 when not initialized.
	 */
	public float getSimulationSpeed() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			return nativeGetSimulationSpeed();
		} else {
			return 0;
		}
	}
	
	public void enableRepeatSimulation(boolean enable) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			nativeEnableRepeatSimulation(enable);
		}
	}
	
	public boolean isRepeatSimulationEnabled() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			return nativeIsRepeatSimulationEnabled();
		} else {
			return false;
		}
	}
	
	public void setSimulationInterval(int value) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			nativeSetSimulationInterval(value);
		}
	}
	
	public void startRouteOverview() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			nativeStartRouteOverview();
		}
	}
	
	public void endRouteOverview() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			nativeEndRouteOverview();
		}
	}
	
	public void pauseNavi() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			nativePauseNavi();
		}
	}
	
	public void resumeNavi() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			nativeResumeNavi();
		}
	}
	
	public boolean isNaviPaused() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			return nativeIsNaviPaused();
		} else {
			return false;
		}
	}
	
	public boolean isInManualStartState() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			return nativeIsInManualStartState();
		} else {
			return false;
		}
	}
	
	/**
	 * Ends the manual start state in the engine. isInManualStartState reports whether that state
	 * is active.
	 */
	public void endManeualStartState() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			nativeEndManeualStartState();
		}
	}
	
	public void setNightMode(boolean mode) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			nativeSetNightMode(mode);
		}
	}
	
	public boolean getNightMode() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			return nativeGetNightMode();
		} else {
			return false;
		}
	}
	
	public void setNaviStartVoiceMode(int mode) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			nativeSetNaviStartVoiceMode(mode);
		}
	}
	
	/**
	 * Returns NaviStartVoiceMode.brief, which is 1, when not initialized.
	 */
	public int getNaviStartVoiceMode() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			return nativeGetNaviStartVoiceMode();
		} else {
			return NaviStartVoiceMode.brief;
		}
	}
	
	/**
	 * The point's x is passed as the column and its y as the row. Returns false when not
	 * initialized.
	 */
	public boolean tryGrabSegments(Point pos, short dispLevel) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			return nativeTryGrabSegments(pos.x, pos.y, dispLevel);
		} else {
			return false;
		}
	}
	
	/**
	 * The native call returns an info object in every case, and one whose valid field is false
	 * becomes null. When not initialized this also returns null.
	 */
	public SegmentGrabInfo grabSegment(Point pos, short dispLevel) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			SegmentGrabInfo sgi = nativeGrabSegment(pos.x, pos.y, dispLevel);
			return (sgi.valid) ? sgi : null;
		} else {
			return null;
		}
	}
	
	public void setRouteUrlBase(String urlBase) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			nativeSetRouteUrlBase(urlBase);
		}
	}
	
	public void setRouteTmcUrlBase(String urlBase) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			nativeSetRouteTmcUrlBase(urlBase);
		}
	}
	
	public String getRouteTmcUrlBase() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			return nativeGetRouteTmcUrlBase();
		} else {
			return null;
		}
	}
	
	public void setNav2TmcUrlBase(String urlBase) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			nativeSetNav2TmcUrlBase(urlBase);
		}
	}
	
	public void setGuidanceMode(int mode) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			nativeSetGuidanceMode(mode);
		}
	}
	
	/**
	 * options must be non-null. Only its three fields are unpacked and sent; the object itself is
	 * not kept.
	 */
	public void setTmcOptions(TmcOptions options) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			nativeSetTmcOptions(options.enableTmcReroute, 
					options.rerouteCheckInterval, options.routeColorUpdateInterval);
		}
	}
	
	/**
	 * The engine builds the returned TmcOptions. Returns null when not initialized.
	 */
	public TmcOptions getTmcOptions() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			return nativeGetTmcOptions();
		} else {
			return null;
		}
	}
	
	public void requestTmcUpdate(int target) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			nativeRequestTmcUpdate(target);
		}
	}
	
	public void enableSound(boolean enable) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			nativeEnableSound(enable);
		}
	}
	
	public boolean isSoundEnabled() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			return nativeIsSoundEnabled();
		} else {
			return false;
		}
	}
	
	public void disableOfflineCameraData() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			nativeDisableOfflineCameraData();
		}
	}
	
	/**
	 * Returns the fixed code 9 when not initialized, unlike the other getters, which fall back to
	 * false, 0, null or a named constant.
	 */
	public int getCameraAuthError() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			return nativeGetCameraAuthError();
		} else {
			return 9;
		}
	}
	
	/**
	 * Returns CameraDataState.none when not initialized.
	 */
	public int getCameraDataState() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			return nativeGetCameraDataState();
		} else {
			return CameraDataState.none;
		}
	}
	
	public void enableGpsVoice(boolean enable) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			nativeEnableGpsVoice(enable);
		}
	}
	
	public boolean isGpsVoiceEnabled() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			return nativeIsGpsVoiceEnabled();
		} else {
			return false;
		}
	}
	
	/**
	 * This method does not check the main thread. Fixes are dropped while a GpsDebugger exists, so
	 * in debug GPS mode GpsTracker gets no platform fixes through this path.
	 */
	public void onLocationChanged(Location location) {
		if (mInited && mGpsDebugger == null) {
			GpsTracker.getInstance().onLocationChanged(location);
		}
	}
	
	/**
	 * This overload takes the platform's GpsSatellite objects. The one below takes
	 * GpsSatelliteInfo items, and both apply the same debugger gate.
	 */
	public void onSatelliteStatusChanged(Iterable<GpsSatellite> sats) {
		if (mInited && mGpsDebugger == null) {
			GpsTracker.getInstance().onSatelliteStatusChanged(sats);
		}
	}

	public void onSatelliteStatusChanged(ArrayList<GpsSatelliteInfo> sats) {
		if (mInited && mGpsDebugger == null) {
			GpsTracker.getInstance().onSatelliteStatusChanged(sats);
		}
	}
	
	/**
	 * GPS settings are handled by GpsTracker rather than the native engine, so they depend on the
	 * GpsTracker.init call made during init.
	 */
	public void enableGps(boolean enable) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			GpsTracker.getInstance().enableGps(enable);
		}
	}
	
	public boolean isGpsEnabled() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			return GpsTracker.getInstance().isGpsEnabled();
		} else {
			return false;
		}
	}
	
	public void enableGpsSpeedZeroPolicy(boolean enable) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			GpsTracker.getInstance().enableSpeedZeroPolicy(enable);
		}
	}
	
	public boolean isGpsSpeedZeroPolicyEnabled() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			return GpsTracker.getInstance().isSpeedZeroPolicyEnabled();
		} else {
			return false;
		}
	}
	
	public void setSignalLostDelay(int delay) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			GpsTracker.getInstance().setSignalLostDelay(delay);
		}
	}
	
	public void useExperienceAccuracyForGps(boolean enable) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			GpsTracker.getInstance().useExperienceAccuracy(enable);
		}
	}
	
	public boolean isUsingExperienceAccuracyForGps() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			return GpsTracker.getInstance().isUsingExperienceAccuracy();
		} else {
			return false;
		}
	}
	
	/**
	 * True only while initialized and created in debug GPS mode, because the answer is simply
	 * whether the debugger exists.
	 */
	public boolean GPSIsInDebugMode() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			return (mGpsDebugger != null);
		} else {
			return false;
		}
	}
	
	/**
	 * Returns false both when not initialized and when there is no debugger, so a false result
	 * does not show whether a file load was ever tried.
	 */
	public boolean GPSDebuggerLoad(String fileName) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			return (mGpsDebugger != null) ? mGpsDebugger.load(fileName) : false;
		} else {
			return false;
		}
	}
	
	/**
	 * Returns 0 frames when not initialized or when there is no debugger.
	 */
	public int GPSDebuggerGetFrameNumber() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			return (mGpsDebugger != null) ? mGpsDebugger.getFrameNumber() : 0;
		} else {
			return 0;
		}
	}
	
	public void GPSDebuggerSetFrameByIndex(int index) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			if (mGpsDebugger != null)
				mGpsDebugger.setFrameByIndex(index);
		}
	}
	
	public void GPSDebuggerPlay() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			if (mGpsDebugger != null)
				mGpsDebugger.play();
		}
	}
	
	public void GPSDebuggerPause() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			if (mGpsDebugger != null)
				mGpsDebugger.pause();
		}
	}
	
	/**
	 * Stops playback but keeps the debugger, so platform callbacks stay ignored. Only cleanup also
	 * drops the instance.
	 */
	public void GPSDebuggerStop() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			if (mGpsDebugger != null)
				mGpsDebugger.stop();
		}
	}
	
	public void GPSDebuggerSetSpeed(int speed) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			if (mGpsDebugger != null)
				mGpsDebugger.setSpeed(speed);
		}
	}
	
	/**
	 * TTS calls go to static TTSManager methods. Returns null when not initialized.
	 */
	public TTSRoleDescription[] TTSEnumRoles() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			return TTSManager.enumTTSRoles();
		} else {
			return null;
		}
	}
	
	public TTSRoleDescription TTSGetRole() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			return TTSManager.getRole();
		} else {
			return null;
		}
	}
	
	public void TTSSetRole(TTSRoleDescription role) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			TTSManager.setRole(role);
		}
	}
	
	/**
	 * Resets the role through TTSManager; TTSGetRole can be used afterwards to read the role in
	 * effect.
	 */
	public void TTSResetRole() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			TTSManager.resetRole();
		}
	}
	
	/**
	 * Unlike its neighbours, this method sets both delays without a main-thread check. The delay
	 * before is set first, then the delay after.
	 */
	public void TTSSetDelayedDuration(long durationBefore, long durationAfter) {
		if (mInited) {
			TTSManager.setDelayedDurationBeforePlayTTS(durationBefore);
			TTSManager.setDelayedDurationAfterPlayTTS(durationAfter);
		}
	}
	
	/**
	 * The event codes run from 1 to 37 without gaps. These classes are inner classes, but their
	 * constants are static and can be read as NaviSession.Event.routeStarted without any instance.
	 */
	public class Event {
		public static final int routeStarted = 1;
		public static final int rerouteStarted = 2;
		public static final int routeComplete = 3;
		public static final int rerouteComplete = 4;
		public static final int routeFailed = 5;
		public static final int rerouteFailed = 6;
		public static final int destArrived = 7;
		public static final int tracking = 8;
		public static final int routing = 9;
		public static final int routeCancelled = 10;
		public static final int rerouteCancelled = 11;
		public static final int manualStartStateBegin = 12;
		public static final int manualStartStateEnd = 13;
		public static final int newRouteTaken = 14;
		public static final int needsReroute = 15;
		public static final int simNaviBegin = 16;
		public static final int simNaviEnd = 17;
		public static final int cameraAuthFailed = 18;
		public static final int wayPointArrived = 19;
		public static final int naviBegin = 20;
		public static final int soundBegin = 21;
		public static final int soundEnd = 22;
		public static final int newTmcRoute = 23;
		public static final int unused = 24;
		public static final int routeRemoved = 25;
		public static final int tmcReportError = 26;
		public static final int newArrow = 27;
		public static final int deleteArrow = 28;
		public static final int tmcReportItemsDetected = 29;
		public static final int tmcReportItemReported = 30;
		public static final int newNaviLaneCollection = 31;
		public static final int deleteNaviLaneCollection = 32;
		public static final int routeTmcUpdated = 33;
		public static final int offlineRouteFaildInAutoMode = 34;
		public static final int expandViewShow = 35;
		public static final int expandViewRefresh = 36;
		public static final int expandViewHide = 37;
		
	}

	/**
	 * rightHand is 0 and leftHand is 1.
	 */
	public class TrafficDirection {
		public static final int rightHand = 0;
		public static final int leftHand = 1;
	}
	
	/**
	 * standard is 1 and sits between concise (0) and safe (2).
	 */
	public class GuidanceMode {
		public static final int concise = 0;	// 简洁模式
		public static final int standard = 1;
		public static final int safe = 2;		// 安全模式
	}
	
	// 路径搜索相关
	public class AvoidRoadType {
		public static final int none = 0;
		public static final int highway = 1;		// 高速
		public static final int toll = 2;			// 收费
		public static final int sailingRoute = 4;	// 渡轮
		public static final int max = -1;			// 全选
	}
	
	/**
	 * single is 0, multipleRule is 1 and multipleResult is 2.
	 */
	public class RouteMethod {
		public static final int single = 0;
		public static final int multipleRule = 1;
		public static final int multipleResult = 2;
	}
	
	/**
	 * disable is 0, auto is 1 and always is 2.
	 */
	public class AvoidUTurnMode {
		public static final int disable = 0;
		public static final int auto = 1;
		public static final int always = 2;
	}
	
	// 导航模式相关
	public class Mode {
		public static final int offline = 0;
		public static final int online = 1;
		public static final int auto = 2;
	}
	
	/**
	 * brief is the fallback getNaviStartVoiceMode returns when not initialized.
	 */
	public class NaviStartVoiceMode {
		public static final int detailed = 0;	// 详细
		public static final int brief = 1;		// 简洁
	}
	
	// 导航相关
	public class Module {
		public static final int cameraWarning = 1;
		public static final int expandView = 2;
		public static final int arrowRenderer = 4;
		public static final int highwayGuide = 8;
		public static final int speedLimitWarning = 16;
		public static final int adminSpeaker = 32;
		public static final int tmcReport = 64;
		public static final int tmcCollector = 128;
		public static final int unused = 256;
		
		public static final int laneDetector = 512;
		
		/**
		 * all ORs together all ten bits from 1 to 512, including unused, which gives 1023.
		 */
		public static final int all = Module.cameraWarning | Module.expandView | Module.arrowRenderer |
											Module.highwayGuide | Module.speedLimitWarning | Module.adminSpeaker |
											Module.tmcReport | Module.tmcCollector | Module.unused | Module.laneDetector;
	}
	
	/**
	 * These values are powers of two, so they can be combined with bitwise OR.
	 */
	public class TmcRequest {
		public static final int routeUpdateColors = 1;
		public static final int report = 2;
		public static final int checkReroute = 4;
		/**
		 * all is 1 | 4, which is 5. It leaves out report (2), so report has to be added explicitly
		 * when wanted.
		 */
		public static final int all = routeUpdateColors | checkReroute;
	}
	
	public class TmcReportError {
		public static final int none = 0;
		/**
		 * netFailed has the same value as none, so the two codes cannot be told apart by value.
		 */
		public static final int netFailed = none;
	}
	
	/**
	 * none is the fallback getCameraDataState returns when not initialized.
	 */
	public class CameraDataState {
		public static final int none = 0;
		public static final int vip = 1;
		public static final int normal = 2;
	}
}
