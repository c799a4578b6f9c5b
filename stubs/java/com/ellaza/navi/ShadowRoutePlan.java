// Engine stand-in: replaces the native navigation engine under Robolectric (see README).
package com.ellaza.navi;

import android.graphics.Point;

import com.ellaza.mapdal.PoiFavorite;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

@Implements(RoutePlan.class)
public class ShadowRoutePlan {

	private static Engine.Plan plan(long handle) {
		Engine.Plan p = Engine.get(handle, Engine.Plan.class);
		return p != null ? p : new Engine.Plan();
	}

	@Implementation
	protected static long nativeCreate() {
		return Engine.register(new Engine.Plan());
	}

	@Implementation
	protected static void nativeCleanup(long handle) {
		Engine.sObjects.remove(handle);
	}

	@Implementation
	protected static void nativeCopy(long handle, long srchandle) {
		plan(handle).copyFrom(plan(srchandle));
	}

	@Implementation
	protected static void nativeSetOrigionOrientation(long handle, short origionOrientation) {
		plan(handle).orientation = origionOrientation;
	}

	@Implementation
	protected static short nativeGetOrigionOrientation(long handle) {
		return plan(handle).orientation;
	}

	@Implementation
	protected static void nativeSetRule(long handle, int rule) {
		plan(handle).rule = rule;
	}

	@Implementation
	protected static int nativeGetRule(long handle) {
		return plan(handle).rule;
	}

	@Implementation
	protected static void nativeSetAvoidRoadType(long handle, int noneCan) {
		plan(handle).avoid = noneCan;
	}

	@Implementation
	protected static int nativeGetAvoidRoadType(long handle) {
		return plan(handle).avoid;
	}

	@Implementation
	protected static void nativeSetUseTmc(long handle, boolean bUse) {
		plan(handle).useTmc = bUse;
	}

	@Implementation
	protected static boolean nativeGetUseTmc(long handle) {
		return plan(handle).useTmc;
	}

	@Implementation
	protected static int nativeGetDestinationNum(long handle) {
		return plan(handle).dests.size();
	}

	@Implementation
	protected static PoiFavorite nativeGetDestination(long handle, int index) {
		Engine.Plan p = plan(handle);
		return index >= 0 && index < p.dests.size() ? Engine.copy(p.dests.get(index)) : null;
	}

	private static PoiFavorite poi(int type, int x, int y, int xd, int yd, long linkId, int polyId,
			String name, String address, String telephone, String districtName, String categoryName) {
		PoiFavorite p = new PoiFavorite(name, new Point(x, y));
		p.type = type;
		p.displayPos = new Point(xd, yd);
		p.poiId = linkId;
		p.childPoiNum = polyId;
		p.address = address;
		p.phoneNumber = telephone;
		p.regionName = districtName;
		p.typeName = categoryName;
		return p;
	}

	@Implementation
	protected static void nativeSetDestination(long handle, int index, int type, int x, int y, int xd,
			int yd, long linkId, int polyId, String name, String address, String telephone,
			String districtName, String categoryName) {
		Engine.Plan p = plan(handle);
		if (index >= 0 && index < p.dests.size()) {
			p.dests.set(index, poi(type, x, y, xd, yd, linkId, polyId, name, address, telephone,
					districtName, categoryName));
		}
	}

	@Implementation
	protected static void nativeInsertDestination(long handle, int index, int type, int x, int y,
			int xd, int yd, long linkId, int polyId, String name, String address, String telephone,
			String districtName, String categoryName) {
		Engine.Plan p = plan(handle);
		if (index >= 0 && index <= p.dests.size() && p.dests.size() < Engine.MAX_DESTINATIONS) {
			p.dests.add(index, poi(type, x, y, xd, yd, linkId, polyId, name, address, telephone,
					districtName, categoryName));
		}
	}

	@Implementation
	protected static void nativeRemoveDestination(long handle, int index) {
		Engine.Plan p = plan(handle);
		if (index >= 0 && index < p.dests.size()) {
			p.dests.remove(index);
		}
	}

	@Implementation
	protected static void nativeClearDestination(long handle) {
		plan(handle).dests.clear();
	}

	@Implementation
	protected static void nativeSwapDestinations(long handle, int index1, int index2) {
		Engine.Plan p = plan(handle);
		int n = p.dests.size();
		if (index1 >= 0 && index1 < n && index2 >= 0 && index2 < n) {
			Collections.swap(p.dests, index1, index2);
		}
	}

	@Implementation
	protected static boolean nativeIsFull(long handle) {
		return plan(handle).dests.size() >= Engine.MAX_DESTINATIONS;
	}

	@Implementation
	protected static int nativeVerify(long handle, int navimode) {
		return plan(handle).verify();
	}

	@Implementation
	protected static String nativeErrCodeToString(int errcode) {
		return Engine.errorName(errcode);
	}

	@Implementation
	protected static void nativeUpdateStartPointByGps(long handle) {
		Engine.Plan p = plan(handle);
		if (Engine.sHasFix && Engine.sCar != null) {
			PoiFavorite start = new PoiFavorite("", new Point(Engine.sCar));
			if (p.dests.isEmpty()) {
				p.dests.add(start);
			} else {
				p.dests.set(0, start);
			}
		}
	}

	private static String enc(String s) throws IOException {
		return s == null ? "~" : URLEncoder.encode(s, "UTF-8");
	}

	private static String dec(String s) throws IOException {
		return s.equals("~") ? null : URLDecoder.decode(s, "UTF-8");
	}

	/** Line 1: rule avoid useTmc orientation; then one destination a line. */
	@Implementation
	protected static boolean nativeSave(long handle, String path) {
		Engine.Plan p = plan(handle);
		try (Writer w = new OutputStreamWriter(new FileOutputStream(path), StandardCharsets.UTF_8)) {
			w.write(p.rule + " " + p.avoid + " " + p.useTmc + " " + p.orientation + "\n");
			for (PoiFavorite d : p.dests) {
				w.write(d.type + " " + d.pos.x + " " + d.pos.y + " " + d.displayPos.x + " " + d.displayPos.y
						+ " " + d.poiId + " " + d.childPoiNum + " " + enc(d.name) + " " + enc(d.address) + " "
						+ enc(d.phoneNumber) + " " + enc(d.regionName) + " " + enc(d.typeName) + "\n");
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	@Implementation
	protected static boolean nativeLoad(long handle, String path) {
		Engine.Plan loaded = new Engine.Plan();
		try (BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8))) {
			String[] h = r.readLine().split(" ");
			loaded.rule = Integer.parseInt(h[0]);
			loaded.avoid = Integer.parseInt(h[1]);
			loaded.useTmc = Boolean.parseBoolean(h[2]);
			loaded.orientation = Short.parseShort(h[3]);
			for (String line = r.readLine(); line != null; line = r.readLine()) {
				String[] f = line.split(" ");
				if (f.length != 12 || loaded.dests.size() == Engine.MAX_DESTINATIONS) {
					return false;
				}
				loaded.dests.add(poi(Integer.parseInt(f[0]), Integer.parseInt(f[1]), Integer.parseInt(f[2]),
						Integer.parseInt(f[3]), Integer.parseInt(f[4]), Long.parseLong(f[5]),
						Integer.parseInt(f[6]), dec(f[7]), dec(f[8]), dec(f[9]), dec(f[10]), dec(f[11])));
			}
		} catch (IOException | RuntimeException e) {
			return false;
		}
		plan(handle).copyFrom(loaded);
		return true;
	}
}
