// Engine stand-in: replaces the native navigation engine under Robolectric (see README).
// Quick acceleration over 3 m/s2, hard braking over 4 m/s2, idle at speed 0 for 60 s.
package com.ellaza.navi;

import android.os.SystemClock;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Method;

@Implements(BadDrivingDetector.class)
public class ShadowBadDrivingDetector {

	private static final String HANDLER = "com.ellaza.navi.BadDrivingDetector$InternalEventHandler";

	@Implementation
	protected static long nativeAlloc() {
		Engine.Detector d = new Engine.Detector();
		long handle = Engine.register(d);
		Engine.sDetectors.put(handle, d);
		return handle;
	}

	@Implementation
	protected static void nativeSetCallback(long handle, @ClassName(HANDLER) Object handler) {
		Engine.sDetectors.get(handle).handler = handler;
	}

	@Implementation
	protected static void nativeReset(long handle) {
		Engine.Detector d = Engine.sDetectors.get(handle);
		d.counts[0] = d.counts[1] = d.counts[2] = 0;
	}

	@Implementation
	protected static BadDrivingDetector.Result nativeGetResult(long handle) {
		int[] c = Engine.sDetectors.get(handle).counts;
		return new BadDrivingDetector.Result(c[0], c[1], c[2]);
	}

	@Implementation
	protected static void nativeDestroy(long handle) {
		Engine.sDetectors.remove(handle);
		Engine.sObjects.remove(handle);
	}

	/** Events are posted to the detector's handler with cmd = the speed in km/h. */
	private static void event(final Engine.Detector d, final int type, final int speed) {
		Engine.handler().post(new Runnable() {
			@Override
			public void run() {
				try {
					Method m = Class.forName(HANDLER).getDeclaredMethod("onBadDrivingEventDetected", int.class, int.class);
					m.setAccessible(true);
					m.invoke(d.handler, type, speed);
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e);
				}
			}
		});
	}

	/** Each accepted position's speed, in km/h. */
	static void onSpeed(int speed) {
		long now = SystemClock.uptimeMillis();
		for (Engine.Detector d : Engine.sDetectors.values()) {
			if (d.handler == null) {
				continue;
			}
			if (d.lastSpeed >= 0 && now > d.lastTime) {
				double a = (speed - d.lastSpeed) / 3.6 / ((now - d.lastTime) / 1000.0);
				if (a > 3 && !d.accelerating) {
					d.counts[0]++;
					event(d, BadDrivingDetector.Event.quickAccerlationBegin, speed);
				} else if (a <= 3 && d.accelerating) {
					event(d, BadDrivingDetector.Event.quickAccerlationEnd, speed);
				}
				d.accelerating = a > 3;
				if (a < -4 && !d.braking) {
					d.counts[1]++;
					event(d, BadDrivingDetector.Event.hardBrakingBegin, speed);
				} else if (a >= -4 && d.braking) {
					event(d, BadDrivingDetector.Event.hardBrakingEnd, speed);
				}
				d.braking = a < -4;
			}
			if (speed == 0) {
				d.zeroSince = d.zeroSince < 0 ? now : d.zeroSince;
				if (!d.idle && now - d.zeroSince >= 60000) {
					d.idle = true;
					d.counts[2]++;
					event(d, BadDrivingDetector.Event.idleBegin, speed);
				}
			} else {
				d.zeroSince = -1;
				if (d.idle) {
					d.idle = false;
					event(d, BadDrivingDetector.Event.idleEnd, speed);
				}
			}
			d.lastSpeed = speed;
			d.lastTime = now;
		}
	}
}
