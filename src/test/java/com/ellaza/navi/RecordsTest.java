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

import com.ellaza.mapdal.InitializationException;
import com.ellaza.mapdal.NativeEnv;

import org.junit.Test;

import java.io.File;

/** J12 to J14: tracks, car-dealer search and the licence checker. */
public class RecordsTest extends NaviTestBase {

	@Test
	public void j12TrackRecordsTheFixes() throws Exception {
		TrackManager tracks = TrackManager.getInstance();
		tracks.init();
		File folder = new File(context.getFilesDir(), "mytracks");
		tracks.setBaseFolder(folder.getPath());
		assertEquals(TrackManager.ErrorCode.noGpsSignal, tracks.newTrack());
		assertNull(tracks.getCurrentTrackName());

		session.onLocationChanged(fix(A, 10));
		assertEquals(TrackManager.ErrorCode.succ, tracks.newTrack());
		assertTrue(tracks.isRecording());
		String name = tracks.getCurrentTrackName();
		assertTrue(name, name.endsWith(".trk"));
		session.onLocationChanged(fix(A, 10));
		session.onLocationChanged(fix(B, 20));
		session.onLocationChanged(fix(C, 15));
		tracks.stop();
		assertFalse(tracks.isRecording());
		session.onLocationChanged(fix(A, 30));

		assertArrayEquals(new String[] { name }, tracks.getAllTracks());
		TrackManager.TrackInfo info = tracks.getTrackInfo(name);
		assertEquals(A, info.startPos);
		assertEquals(C, info.endPos);
		assertEquals(new Rect(A.x, A.y, C.x, C.y), info.boundingBox);
		assertEquals(2001, info.length, 2);
		assertEquals(72, info.maxSpeed, 0);
		assertNull(tracks.getTrackInfo("none.trk"));

		assertFalse(tracks.deleteTrack(new File(folder, name).getPath()));
		assertTrue(tracks.deleteTrack(name));
		assertEquals(0, tracks.getAllTracks().length);
		tracks.cleanup();
		assertEquals(TrackManager.ErrorCode.uninitialized, tracks.newTrack());
	}

	@Test
	public void j13DealersAroundAPoint() throws Exception {
		FourServices dealers = FourServices.getInstance();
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
		assertEquals(3, dealers.getCarTypeNumber());
		assertEquals("SUV", dealers.getCarTypeByIndex(1));
		assertNull(dealers.getCarTypeByIndex(3));
		assertArrayEquals(new String[] { "Avenra", "Borlett", "Corvano" }, dealers.getAllBrands());
		assertEquals(1, dealers.getCarBrandIndex("Borlett"));
		assertEquals(FourServices.INVALID_INDEX, dealers.getCarBrandIndex("None"));
		assertEquals(2, dealers.queryCarBrands("SUV", null));
		assertEquals("Corvano", dealers.getCarBrandByIndex(1));
		assertNull(dealers.getCarBrandByIndex(2));

		dealers.query(A, 1000, null, null, null);
		assertEquals(2, dealers.getResultNumber());
		FourServicesInfo[] found = dealers.getResultByIndex(0, 1);
		assertEquals("Borlett Central Dealer", found[0].name);
		assertEquals(701, found[0].distance, 1);
		assertEquals("Avenra East Dealer", found[1].name);
		assertNull(dealers.getResultByIndex(1, 0));
		assertNull(dealers.getResultByIndex(-1, 1));
		assertEquals(1, dealers.getResults(1, 5).length);

		dealers.query(A, 3000, null, "North", null);
		assertEquals(1, dealers.getResultNumber());
		dealers.query(A, 3000, null, null, "Sedan");
		assertEquals(3, dealers.getResultNumber());
		dealers.query(A, 3000, null, "Avenra", null);
		dealers.requestSort(FourServices.SortRule.keyword);
		assertEquals("Avenra East Dealer", dealers.getResults(0, 2)[0].name);
		assertTrue(dealers.queryByBrand(A, 3000, "Corvano"));
		assertEquals("Corvano South Dealer", dealers.getResults(0, 1)[0].name);
		assertFalse(dealers.queryByBrand(new Point(0, 0), 3000, "Corvano"));
		dealers.cleanup();
		assertEquals(0, dealers.getCarTypeNumber());
	}

	@Test
	public void j14LicenceCheckerAlwaysRefuses() {
		License license = License.getInstance();
		assertEquals(1, license.checkBaseData());
		int first = license.initChecker("AB-123456-654321", "app");
		assertNotEquals(License.Error.none, first);
		assertEquals(License.Error.general, license.initChecker("AB-123456-654321", "app"));
		assertNotEquals(License.Error.none, license.checkBaseData());
		assertNotEquals(License.Error.none, license.checkCamera());
		assertNotEquals(License.Error.none, license.checkProvince(0));
		assertEquals(0, license.getProvinceNumber());
		assertEquals(License.RightType.invalid, license.getCameraRight().type);
		assertFalse(license.activateMobile("123456"));
		assertEquals(android.os.Build.MODEL, license.getDeviceModel());
		license.cleanupChecker();
		assertNotEquals(License.Error.none, license.initChecker("plain-key", "app"));
		license.cleanupChecker();
		assertNull(license.getCameraRight());
	}
}
