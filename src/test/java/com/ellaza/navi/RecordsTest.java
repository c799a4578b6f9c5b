/*
 * Tests three services: the track recorder, the car-dealer search and the licence checker. The
 * track recorder turns fixes from session.onLocationChanged into .trk files and reports each
 * track's extent, length, top speed and times. The dealer search needs NativeEnv to be initialised
 * and filters by radius, text and type. The licence checker refuses every key it is given. Each
 * fix gets an explicit time, so track names and times can be compared with text formatted from the
 * same instant.
 */
package com.ellaza.navi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Point;
import android.graphics.Rect;
import android.location.Location;

import com.ellaza.mapdal.InitializationException;
import com.ellaza.mapdal.NativeEnv;

import org.junit.Test;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

/** Tracks, car-dealer search and the licence checker. */
public class RecordsTest extends NaviTestBase {

	/** A fix with its own time, seconds after 2027-01-15 08:00:00 UTC. */
	private static Location fixAt(Point p, float speed, int second) {
		Location l = fix(p, speed);
		// The fix time is the fixed base instant plus the given seconds. clock() adds the same
		// sum, so the expected names and times line up with the fixes.
		l.setTime(1800000000000L + second * 1000L);
		return l;
	}

	private static String clock(String pattern, int second) {
		// No time zone is set, so the text uses the JVM's default zone.
		return new SimpleDateFormat(pattern, Locale.US).format(1800000000000L + second * 1000L);
	}

	@Test
	public void trackRecordsTheFixes() throws Exception {
		TrackManager tracks = TrackManager.getInstance();
		tracks.init();
		File folder = new File(context.getFilesDir(), "mytracks");
		tracks.setBaseFolder(folder.getPath());
		// Before any fix has been seen, newTrack refuses with noGpsSignal and no track is open.
		assertEquals(TrackManager.ErrorCode.noGpsSignal, tracks.newTrack());
		assertNull(tracks.getCurrentTrackName());

		session.onLocationChanged(fixAt(A, 10, 0));
		assertEquals(TrackManager.ErrorCode.succ, tracks.newTrack());
		assertTrue(tracks.isRecording());
		String name = tracks.getCurrentTrackName();
		// The file name comes from the latest fix's own time (second 0), not from the wall clock.
		assertEquals(clock("yyyyMMddHHmmss", 0) + ".trk", name);
		// Calling newTrack again while recording gives ioError and leaves the current track in
		// place.
		assertEquals(TrackManager.ErrorCode.ioError, tracks.newTrack());
		assertEquals(name, tracks.getCurrentTrackName());
		// The fix at second 0 arrived before newTrack, so it is not part of the track: the track
		// starts at second 10.
		session.onLocationChanged(fixAt(A, 10, 10));
		session.onLocationChanged(fixAt(B, 20, 20));
		session.onLocationChanged(fixAt(C, 15, 30));
		tracks.stop();
		assertFalse(tracks.isRecording());
		session.onLocationChanged(fixAt(B, 30, 100));
		assertEquals(TrackManager.ErrorCode.succ, tracks.newTrack());
		String second = tracks.getCurrentTrackName();
		session.onLocationChanged(fixAt(B, 5, 100));
		session.onLocationChanged(fixAt(C, 5, 130));
		tracks.stop();

		// Track names are listed in the order the tracks were created.
		assertArrayEquals(new String[] { name, second }, tracks.getAllTracks());
		TrackManager.TrackInfo info = tracks.getTrackInfo(name);
		assertEquals(A, info.startPos);
		assertEquals(C, info.endPos);
		assertEquals(new Rect(A.x, A.y, C.x, C.y), info.boundingBox);
		// The length is about 1001 m for A to B plus about 1000 m for B to C. The top speed of 72
		// is 20 m/s × 3.6, so it is in km/h.
		assertEquals(2001, info.length, 2);
		assertEquals(72, info.maxSpeed, 0);
		assertEquals(clock("yyyy-MM-dd HH:mm:ss", 10), info.startTime.toString());
		assertEquals(clock("yyyy-MM-dd HH:mm:ss", 30), info.endTime.toString());
		info = tracks.getTrackInfo(second);
		assertEquals(B, info.startPos);
		// The fix at 30 m/s came before this track started, so the top speed is 5 m/s × 3.6 = 18.
		assertEquals(1000, info.length, 2);
		assertEquals(18, info.maxSpeed, 0);
		assertEquals(clock("yyyy-MM-dd HH:mm:ss", 130), info.endTime.toString());
		assertNull(tracks.getTrackInfo("none.trk"));

		// deleteTrack takes a bare track name; given a full path, it returns false.
		assertFalse(tracks.deleteTrack(new File(folder, name).getPath()));
		assertTrue(tracks.deleteTrack(name));
		tracks.deleteAllTracks();
		assertEquals(0, tracks.getAllTracks().length);
		tracks.cleanup();
		// After cleanup, newTrack reports uninitialized.
		assertEquals(TrackManager.ErrorCode.uninitialized, tracks.newTrack());
	}

	@Test
	public void dealersAroundAPoint() throws Exception {
		FourServices dealers = FourServices.getInstance();
		// Tears down the session and NativeEnv so the test can show that dealers.init throws
		// without NativeEnv and leaves isInited false.
		session.cleanup();
		NativeEnv.cleanup();
		try {
			dealers.init();
			fail("init before NativeEnv.init");
		} catch (InitializationException expected) {
			assertFalse(dealers.isInited());
		}
		NativeEnv.init(context);
		dealers.init();
		// The dealer data has three car types and three brands in alphabetical order. An index
		// past the end gives null, and an unknown brand gives INVALID_INDEX.
		assertEquals(3, dealers.getCarTypeNumber());
		assertEquals("SUV", dealers.getCarTypeByIndex(1));
		assertNull(dealers.getCarTypeByIndex(3));
		assertArrayEquals(new String[] { "Avenra", "Borlett", "Corvano" }, dealers.getAllBrands());
		assertEquals(1, dealers.getCarBrandIndex("Borlett"));
		assertEquals(FourServices.INVALID_INDEX, dealers.getCarBrandIndex("None"));
		// getCarBrandByIndex reads the result of the last queryCarBrands, not the full list: here
		// index 1 is "Corvano", while getAllBrands has "Borlett" at 1.
		assertEquals(2, dealers.queryCarBrands("SUV", null));
		assertEquals("Corvano", dealers.getCarBrandByIndex(1));
		assertNull(dealers.getCarBrandByIndex(2));

		dealers.query(A, 1000, null, null, null);
		assertEquals(2, dealers.getResultNumber());
		// getResultByIndex(from, to) includes both ends, so (0, 1) gives two dealers, nearest
		// first. A reversed or negative range gives null. getResults(index, count) is clipped to
		// the results, so (1, 5) gives one.
		FourServicesInfo[] found = dealers.getResultByIndex(0, 1);
		assertEquals("Borlett Central Dealer", found[0].name);
		assertEquals(701, found[0].distance, 1);
		assertEquals("Avenra East Dealer", found[1].name);
		assertEquals("Borlett Central Dealer", dealers.getResultByIndex(0, 0)[0].name);
		assertNull(dealers.getResultByIndex(1, 0));
		assertNull(dealers.getResultByIndex(-1, 1));
		assertEquals(1, dealers.getResults(1, 5).length);

		// Within 3000 m, "North" as the fourth argument leaves one dealer and "Sedan" as the fifth
		// leaves three.
		dealers.query(A, 3000, null, "North", null);
		assertEquals(1, dealers.getResultNumber());
		dealers.query(A, 3000, null, null, "Sedan");
		assertEquals(3, dealers.getResultNumber());
		dealers.query(A, 3000, null, "Avenra", null);
		dealers.requestSort(FourServices.SortRule.keyword);
		assertEquals("Avenra East Dealer", dealers.getResults(0, 2)[0].name);
		assertTrue(dealers.queryByBrand(A, 3000, "Corvano"));
		assertEquals("Corvano South Dealer", dealers.getResults(0, 1)[0].name);
		// Nothing lies within 3000 m of (0, 0), so queryByBrand returns false.
		assertFalse(dealers.queryByBrand(new Point(0, 0), 3000, "Corvano"));
		dealers.cleanup();
		assertEquals(0, dealers.getCarTypeNumber());
	}

	@Test
	public void licenceCheckerAlwaysRefuses() {
		License license = License.getInstance();
		// Before initChecker, checkBaseData returns 1.
		assertEquals(1, license.checkBaseData());
		int first = license.initChecker("AB-123456-654321", "app");
		assertNotEquals(License.Error.none, first);
		// A second initChecker without cleanupChecker in between returns general.
		assertEquals(License.Error.general, license.initChecker("AB-123456-654321", "app"));
		assertNotEquals(License.Error.none, license.checkBaseData());
		assertNotEquals(License.Error.none, license.checkCamera());
		assertNotEquals(License.Error.none, license.checkProvince(0));
		assertEquals(0, license.getProvinceNumber());
		// While the checker is set up, the camera right has type invalid; after cleanupChecker,
		// getCameraRight gives null.
		assertEquals(License.RightType.invalid, license.getCameraRight().type);
		assertFalse(license.activateMobile("123456"));
		assertEquals(android.os.Build.MODEL, license.getDeviceModel());
		license.cleanupChecker();
		// A key of another shape is refused as well.
		assertNotEquals(License.Error.none, license.initChecker("plain-key", "app"));
		license.cleanupChecker();
		assertNull(license.getCameraRight());
	}
}
