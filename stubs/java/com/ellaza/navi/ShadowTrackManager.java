// Engine stand-in: replaces the native navigation engine under Robolectric (see README).
// A track is a text file of fixes, one a line: time(ms) x y speed(km/h).
package com.ellaza.navi;

import android.graphics.Point;

import com.ellaza.mapdal.DateTime;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@Implements(TrackManager.class)
public class ShadowTrackManager {

	private static File folder() {
		return new File(Engine.sTrackFolder != null ? Engine.sTrackFolder : new File(Engine.sDataFolder, "tracks").getPath());
	}

	/** Each accepted fix while recording, with the fix's own time. */
	static void record(Point p, int speed, long time) {
		if (Engine.sTrackFile == null) {
			return;
		}
		try (Writer w = new FileWriter(Engine.sTrackFile, true)) {
			w.write(time + " " + p.x + " " + p.y + " " + speed + "\n");
		} catch (IOException e) {
			Engine.sTrackFile = null;
		}
	}

	@Implementation
	protected static void nativeInit() {
		Engine.sTrackFolder = null;
		Engine.sTrackFile = null;
	}

	@Implementation
	protected static void nativeCleanup() {
		Engine.sTrackFile = null;
	}

	@Implementation
	protected static void nativeDeleteAllTracks() {
		for (String name : nativeGetAllTracks()) {
			nativeDeleteTrack(name);
		}
	}

	@Implementation
	protected static boolean nativeDeleteTrack(String trackName) {
		if (trackName.contains("/") || trackName.contains(File.separator)) {
			return false;
		}
		File f = new File(folder(), trackName);
		if (f.equals(Engine.sTrackFile)) {
			Engine.sTrackFile = null;
		}
		return f.delete();
	}

	@Implementation
	protected static boolean nativeIsRecording() {
		return Engine.sTrackFile != null;
	}

	@Implementation
	protected static void nativeStop() {
		Engine.sTrackFile = null;
	}

	@Implementation
	protected static String nativeGetCurrentTrackName() {
		return Engine.sTrackFile == null ? "null" : Engine.sTrackFile.getName();
	}

	@Implementation
	protected static int nativeNewTrack() {
		if (!Engine.isFixed()) {
			return TrackManager.ErrorCode.noGpsSignal;
		}
		File dir = folder();
		if (!dir.isDirectory() && !dir.mkdirs()) {
			return TrackManager.ErrorCode.ioError;
		}
		String name = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(Engine.sFixTime)) + ".trk";
		File f = new File(dir, name);
		try {
			if (!f.createNewFile()) {
				return TrackManager.ErrorCode.ioError;
			}
		} catch (IOException e) {
			return TrackManager.ErrorCode.ioError;
		}
		Engine.sTrackFile = f;
		return TrackManager.ErrorCode.succ;
	}

	@Implementation
	protected static String[] nativeGetAllTracks() {
		String[] names = folder().list((dir, name) -> name.endsWith(".trk"));
		names = names == null ? new String[0] : names;
		Arrays.sort(names);
		return names;
	}

	@Implementation
	protected static void nativeSetBaseFolder(String path) {
		Engine.sTrackFolder = path;
	}

	private static TrackManager.TrackInfo info(boolean valid, Point start, Point end, int[] box, int length,
			float maxSpeed, DateTime t0, DateTime t1) {
		Object[] values = { valid, start.x, start.y, end.x, end.y, box[0], box[1], box[2], box[3], length, maxSpeed,
				t0.year, t0.month, t0.day, t0.hour, t0.minute, t0.second,
				t1.year, t1.month, t1.day, t1.hour, t1.minute, t1.second };
		ClassParameter<?>[] params = new ClassParameter<?>[values.length];
		for (int i = 0; i < values.length; i++) {
			Class<?> type = i == 0 ? boolean.class : i < 10 ? int.class : i == 10 ? float.class : short.class;
			params[i] = new ClassParameter<Object>((Class<Object>) type, values[i]);
		}
		return ReflectionHelpers.callConstructor(TrackManager.TrackInfo.class, params);
	}

	@Implementation
	protected static TrackManager.TrackInfo nativeGetTrackInfo(String name) {
		Point none = new Point();
		DateTime zero = ShadowRouteBase.dateTime(0);
		try {
			List<String> lines = Files.readAllLines(new File(folder(), name).toPath(), StandardCharsets.UTF_8);
			Point start = null, last = null;
			int[] box = null;
			double length = 0;
			float maxSpeed = 0;
			long t0 = 0, t1 = 0;
			for (String line : lines) {
				String[] f = line.split(" ");
				Point p = new Point(Integer.parseInt(f[1]), Integer.parseInt(f[2]));
				t1 = Long.parseLong(f[0]);
				if (start == null) {
					start = p;
					t0 = t1;
					box = new int[] { p.x, p.y, p.x, p.y };
				} else {
					length += Engine.distance(last, p);
				}
				box = new int[] { Math.min(box[0], p.x), Math.min(box[1], p.y), Math.max(box[2], p.x),
						Math.max(box[3], p.y) };
				maxSpeed = Math.max(maxSpeed, Float.parseFloat(f[3]));
				last = p;
			}
			if (start != null) {
				return info(true, start, last, box, (int) Math.round(length), maxSpeed, ShadowRouteBase.dateTime(t0), ShadowRouteBase.dateTime(t1));
			}
		} catch (IOException | RuntimeException e) {
			// A missing or unreadable track is reported invalid.
		}
		return info(false, none, none, new int[4], 0, 0, zero, zero);
	}
}
