// Engine stand-in: replaces the native navigation engine under Robolectric (see README).
// Replays NMEA $GPRMC lines as GPS fixes.
package com.ellaza.navi;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

@Implements(GpsDebugger.class)
public class ShadowGpsDebugger {

	private static final float KNOT = 0.514444f;

	/** ddmm.mmmm (or dddmm.mmmm) to coordinate units. */
	private static int coordinate(String value, String hemisphere) {
		double v = Double.parseDouble(value);
		double degrees = Math.floor(v / 100) + (v % 100) / 60;
		return (int) Math.round(degrees * 100000 * ("S".equals(hemisphere) || "W".equals(hemisphere) ? -1 : 1));
	}

	@Implementation
	protected static boolean nativeLoad(String pszPath) {
		nativeStop();
		Engine.sReplayFrames.clear();
		Engine.sReplayIndex = 0;
		try {
			for (String line : Files.readAllLines(Paths.get(pszPath), StandardCharsets.US_ASCII)) {
				String[] f = line.trim().split(",");
				if (f.length > 8 && f[0].equals("$GPRMC") && f[2].equals("A")) {
					try {
						Engine.sReplayFrames.add(new float[] { coordinate(f[5], f[6]), coordinate(f[3], f[4]),
								f[7].isEmpty() ? 0 : Float.parseFloat(f[7]) * KNOT,
								f[8].isEmpty() ? 0 : Float.parseFloat(f[8]) });
					} catch (RuntimeException e) {
						// A line that can't be read is skipped.
					}
				}
			}
		} catch (IOException e) {
			Engine.sReplayFrames.clear();
		}
		return !Engine.sReplayFrames.isEmpty();
	}

	@Implementation
	protected static int nativeGetFrameNumber() {
		return Engine.sReplayFrames.size();
	}

	private static void feed(int index) {
		float[] f = Engine.sReplayFrames.get(index);
		Engine.onFix((int) f[0], (int) f[1], f[2], f[3], System.currentTimeMillis());
	}

	@Implementation
	protected static void nativeSetFrameByIndex(int index) {
		if (index >= 0 && index < Engine.sReplayFrames.size()) {
			Engine.sReplayIndex = index;
			feed(index);
		}
	}

	@Implementation
	protected static int nativeGetCurrentFrameIndex() {
		return Engine.sReplayIndex;
	}

	@Implementation
	protected static void nativePlay() {
		if (Engine.sReplayTask != null) {
			return;
		}
		Engine.sReplayTask = new Runnable() {
			@Override
			public void run() {
				if (Engine.sReplayIndex >= Engine.sReplayFrames.size()) {
					Engine.sReplayTask = null;
					return;
				}
				feed(Engine.sReplayIndex++);
				Engine.postDelayed(this, 1000 / Engine.sReplaySpeed);
			}
		};
		Engine.postDelayed(Engine.sReplayTask, 1000 / Engine.sReplaySpeed);
	}

	@Implementation
	protected static void nativeStop() {
		Engine.cancel(Engine.sReplayTask);
		Engine.sReplayTask = null;
	}

	@Implementation
	protected static void nativeSetSpeed(int speed) {
		if (speed > 0) {
			Engine.sReplaySpeed = speed;
		}
	}

	@Implementation
	protected static int nativeGetSpeed() {
		return Engine.sReplaySpeed;
	}
}
