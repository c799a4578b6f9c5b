/*
 * Singleton bridge from Android location data to the native engine. Fixes arrive either from the
 * tracker's own GPS_PROVIDER listener or from callers of onLocationChanged, are converted to
 * integer coordinates and passed on. Satellite lists are copied into GpsSatelliteInfo arrays
 * first. init must come before the feeding calls, and cleanup undoes both the listener
 * registration and the native state; the other methods only forward settings to and from the
 * engine.
 */
package com.ellaza.mapdal;

import android.location.GpsSatellite;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import java.util.ArrayList;

/**
 * Hands GPS fixes and satellites to the engine. Positions are longitude/latitude x 100000.
 */
public class GpsTracker {

	private static final String TAG = "[GpsTracker]";
	/**
	 * Scales degrees to integers, so 12.345678 degrees becomes 1234568 after rounding.
	 */
	private static final double COORDINATE_FACTOR = 100000.0;

	private LocationManager mLocationManager = null;
	/**
	 * Set only when init registered the listener, so cleanup calls removeUpdates only on a manager
	 * this tracker registered with.
	 */
	private boolean mListening = false;
	/**
	 * Forwards framework callbacks into the public onLocationChanged, so listened and pushed fixes
	 * take the same conversion path.
	 */
	private final LocationListener mLocationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			GpsTracker.this.onLocationChanged(location);
		}
	};

	private static native void nativeInit(boolean useGpsCore, boolean debugMode);
	private static native void nativeCleanup();
	private static native void nativeOnLocationChanged(int x, int y, float speed, float bearing,
			float accuracy, long time);
	private static native void nativeOnSatelliteStatusChanged(GpsSatelliteInfo[] sats);
	private static native void nativeEnableGps(boolean enable);
	private static native boolean nativeIsGpsEnabled();
	private static native void nativeEnableSpeedZeroPolicy(boolean enable);
	private static native boolean nativeIsSpeedZeroPolicyEnabled();
	private static native void nativeSetSignalLostDelay(int delay);
	private static native void nativeUseExperienceAccuracy(boolean enable);
	private static native boolean nativeIsUsingExperienceAccuracy();

	/**
	 * The holder class creates the instance on the first getInstance call.
	 */
	private static class SingletonHolder {
		public static final GpsTracker instance = new GpsTracker();
	}

	private GpsTracker() {}

	public static GpsTracker getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * With useGpsCore and not in debug mode, the tracker listens to GPS_PROVIDER itself.
	 */
	public void init(LocationManager locationManager, boolean useGpsCore, boolean debugMode) {
		nativeInit(useGpsCore, debugMode);
		mLocationManager = locationManager;
		// The tracker listens only with GPS core on, debug mode off and a non-null manager;
		// otherwise fixes must be pushed in by callers. Updates are requested at most about once a
		// second, with no minimum distance.
		if (useGpsCore && !debugMode && locationManager != null) {
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0,
					mLocationListener);
			mListening = true;
		}
	}

	public void cleanup() {
		if (mListening) {
			mLocationManager.removeUpdates(mLocationListener);
			mListening = false;
		}
		// The manager is dropped even when nothing was registered, so listening resumes only after
		// another init.
		mLocationManager = null;
		nativeCleanup();
	}

	public void onLocationChanged(Location location) {
		// Rounds instead of truncating, so 12.345678 degrees becomes 1234568 and not 1234567;
		// speed, bearing, accuracy and time pass through unchanged.
		nativeOnLocationChanged((int) Math.round(location.getLongitude() * COORDINATE_FACTOR),
				(int) Math.round(location.getLatitude() * COORDINATE_FACTOR), location.getSpeed(),
				location.getBearing(), location.getAccuracy(), location.getTime());
	}

	/**
	 * Copies each framework satellite into a GpsSatelliteInfo so that one array can be sent
	 * through the list overload; an empty iterable sends an empty array.
	 */
	public void onSatelliteStatusChanged(Iterable<GpsSatellite> sats) {
		ArrayList<GpsSatelliteInfo> list = new ArrayList<GpsSatelliteInfo>();
		for (GpsSatellite sat : sats) {
			list.add(new GpsSatelliteInfo(sat.getPrn(), sat.getSnr(), sat.getElevation(),
					sat.getAzimuth(), sat.usedInFix()));
		}
		onSatelliteStatusChanged(list);
	}

	public void onSatelliteStatusChanged(ArrayList<GpsSatelliteInfo> sats) {
		// The array is sized to the list, so the engine gets exactly one entry per satellite.
		nativeOnSatelliteStatusChanged(sats.toArray(new GpsSatelliteInfo[sats.size()]));
	}

	public void enableGps(boolean enable) {
		nativeEnableGps(enable);
	}

	public boolean isGpsEnabled() {
		return nativeIsGpsEnabled();
	}

	public void enableSpeedZeroPolicy(boolean enable) {
		nativeEnableSpeedZeroPolicy(enable);
	}

	public boolean isSpeedZeroPolicyEnabled() {
		return nativeIsSpeedZeroPolicyEnabled();
	}

	public void setSignalLostDelay(int delay) {
		nativeSetSignalLostDelay(delay);
	}

	public void useExperienceAccuracy(boolean enable) {
		nativeUseExperienceAccuracy(enable);
	}

	public boolean isUsingExperienceAccuracy() {
		return nativeIsUsingExperienceAccuracy();
	}
}
