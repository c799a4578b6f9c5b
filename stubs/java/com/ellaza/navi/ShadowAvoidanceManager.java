// Engine stand-in: replaces the native navigation engine under Robolectric (see README).
package com.ellaza.navi;

import android.graphics.Point;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.List;

@Implements(AvoidanceManager.class)
public class ShadowAvoidanceManager {

	private static AvoidanceArea copy(AvoidanceArea a) {
		AvoidanceArea c = new AvoidanceArea(new Rect(a.area), a.name);
		c.id = a.id;
		return c;
	}

	private static int indexOf(int id) {
		for (int i = 0; i < Engine.sAreas.size(); i++) {
			if (Engine.sAreas.get(i).id == id) {
				return i;
			}
		}
		return -1;
	}

	/** One area a line: id left top right bottom enabled name. */
	@Implementation
	protected static boolean nativeSaveAvoidanceInfo2File() {
		try (Writer w = new OutputStreamWriter(new FileOutputStream(new File(Engine.sDataFolder, "avoidance.txt")),
				StandardCharsets.UTF_8)) {
			for (AvoidanceArea a : Engine.sAreas) {
				w.write(a.id + " " + a.area.left + " " + a.area.top + " " + a.area.right + " " + a.area.bottom
						+ " " + Engine.sAreasEnabled + " " + a.name + "\n");
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	@Implementation
	protected static boolean nativeIsAreaValid(int left, int top, int right, int bottom) {
		return left < right && top < bottom;
	}

	@Implementation
	protected static boolean nativeAddArea(int left, int top, int right, int bottom, String name) {
		if (!nativeIsAreaValid(left, top, right, bottom)) {
			return false;
		}
		AvoidanceArea a = new AvoidanceArea(new Rect(left, top, right, bottom), name);
		a.id = Engine.sNextAreaId++;
		Engine.sAreas.add(a);
		return true;
	}

	@Implementation
	protected static void nativeRemoveAreaById(int id) {
		int i = indexOf(id);
		if (i >= 0) {
			Engine.sAreas.remove(i);
		}
	}

	@Implementation
	protected static void nativeRemoveAllAreas() {
		Engine.sAreas.clear();
	}

	@Implementation
	protected static void nativeEnableAllAreas(boolean enabled) {
		Engine.sAreasEnabled = enabled;
	}

	@Implementation
	protected static int nativeGetAreaNumber() {
		return Engine.sAreas.size();
	}

	@Implementation
	protected static AvoidanceArea[] nativeGetArea(int index, int count) {
		List<AvoidanceArea> areas = Engine.slice(Engine.sAreas, index, count);
		AvoidanceArea[] copies = new AvoidanceArea[areas.size()];
		for (int i = 0; i < copies.length; i++) {
			copies[i] = copy(areas.get(i));
		}
		return copies;
	}

	@Implementation
	protected static void nativeReplaceAreaById(int id, int left, int top, int right, int bottom, String name) {
		int i = indexOf(id);
		if (i >= 0 && nativeIsAreaValid(left, top, right, bottom)) {
			AvoidanceArea a = new AvoidanceArea(new Rect(left, top, right, bottom), name);
			a.id = id;
			Engine.sAreas.set(i, a);
		}
	}

	@Implementation
	protected static void nativeClearAvoidedSegments() {
		Engine.sAvoidedLegs.clear();
	}

	/** Avoids the nearest leg of the current route within the radius. */
	@Implementation
	protected static boolean nativeAvoidSegmentByPos(int x, int y, int searchRadius) {
		if (Engine.sCurrent == null) {
			return false;
		}
		double[] proj = Engine.project(Engine.sCurrent, new Point(x, y));
		if (proj[0] > searchRadius) {
			return false;
		}
		Engine.sAvoidedLegs.add((int) proj[2]);
		return true;
	}
}
