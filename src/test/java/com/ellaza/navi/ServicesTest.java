/*
 * Tests the voice queue, TTS roles, per-limit speed voices and TMC report timing. It also tests
 * avoidance areas: validation, editing, saving and grabbing route legs. For user cameras it covers
 * editing, reloading on a session restart, cameras ahead with filters, and speeding warnings.
 * Finally it tests the speeding reporter's callbacks and counter. Voice playback and simulation
 * run as delayed main-looper tasks, so the tests move time with idleFor and check events at chosen
 * moments.
 */
package com.ellaza.navi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Point;
import android.graphics.Rect;

import com.ellaza.mapdal.InitializationException;
import com.ellaza.mapdal.TTSRoleDescription;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Voice, avoidance areas, cameras and speeding alerts. */
public class ServicesTest extends NaviTestBase {

	private static UserCameraData camera(Point p, int type, int limit) {
		return new UserCameraData(p, type, (short) limit, "cam", "user");
	}

	@Test
	public void voiceQueuePlaysInOrder() {
		// Engine.playHead holds each text for 80 ms per character, so "hello" takes 400 ms and
		// "world!" 480 ms. Both finish well within the 5000 ms below when no delays are set.
		NaviSpeaker.enqueue("hello");
		NaviSpeaker.enqueue("world!");
		idle();
		// idle() runs the zero-delay start of the first text, so it is already playing.
		assertTrue(NaviSpeaker.isPlaying());
		idleFor(5000);
		assertFalse(NaviSpeaker.isPlaying());
		assertEquals(Arrays.asList(NaviSession.Event.soundBegin, NaviSession.Event.soundEnd,
				NaviSession.Event.soundBegin, NaviSession.Event.soundEnd), events);
		// Both soundBegin and soundEnd carry the text as their data.
		assertEquals(Arrays.asList("hello", "hello", "world!", "world!"), eventData);

		clearEvents();
		NaviSpeaker.enqueue("one");
		NaviSpeaker.enqueue("two");
		idle();
		// Stopping clears the queue and ends "one", so "two" never begins and only one begin/end
		// pair is recorded.
		NaviSpeaker.stop();
		idleFor(5000);
		assertEquals(Arrays.asList(NaviSession.Event.soundBegin, NaviSession.Event.soundEnd), events);

		clearEvents();
		// With sound disabled, neither enqueue nor forcePlay produces any event.
		session.enableSound(false);
		NaviSpeaker.enqueue("silent");
		NaviSpeaker.forcePlay();
		idleFor(5000);
		assertTrue(events.isEmpty());

		TTSRoleDescription[] roles = session.TTSEnumRoles();
		session.TTSSetRole(roles[1]);
		assertEquals(roles[1].name, session.TTSGetRole().name);
		session.TTSResetRole();
		assertEquals(roles[0].id, session.TTSGetRole().id);
		// The voice setting applies to limit 60 only; other limits read 0.
		SpeedLimitSpeaker.setLimit(60, 2);
		assertEquals(2, SpeedLimitSpeaker.getLimit(60));
		assertEquals(0, SpeedLimitSpeaker.getLimit(80));
	}

	@Test
	public void tmcReportAndDelaysShapeTheQueue() {
		// With no route taken, the report produces no event.
		TmcReporter.speakNow();
		idle();
		assertTrue(events.isEmpty());
		takeRouteABC();
		// The wait lets the route's start announcement finish, so the delay below is measured on
		// an empty queue.
		idleFor(10000);
		clearEvents();
		// A 1000 ms delay before each text means the report starts after 900 ms but by 1100 ms.
		session.TTSSetDelayedDuration(1000, 0);
		TmcReporter.speakNow();
		idleFor(900);
		assertTrue(events.isEmpty());
		idleFor(200);
		assertEquals(NaviSession.Event.soundBegin, (int) events.get(0));
		TmcReporter.forceStop();
		idle();
		assertFalse(NaviSpeaker.isPlaying());
	}

	@Test
	public void avoidanceAreas() throws Exception {
		// right (5) is less than left (10), so the rectangle is invalid and addArea refuses it.
		Rect bad = new Rect(10, 10, 5, 20);
		assertFalse(AvoidanceManager.isAreaValid(bad));
		assertFalse(AvoidanceManager.addArea(new AvoidanceArea(bad, "bad")));
		assertTrue(AvoidanceManager.addArea(new AvoidanceArea(new Rect(0, 0, 10, 10), "one")));
		assertTrue(AvoidanceManager.addArea(new AvoidanceArea(new Rect(20, 20, 30, 30), "two")));
		assertEquals(2, AvoidanceManager.getAreaNumber());
		// getArea(from, to) includes both ends. getAreas(1, 5) is clipped to the one area left,
		// and getArea(2) is past the end.
		AvoidanceArea[] both = AvoidanceManager.getArea(0, 1);
		assertEquals("two", both[1].name);
		assertEquals(1, AvoidanceManager.getAreas(1, 5).length);
		assertNull(AvoidanceManager.getArea(2));
		// The replacement keeps position 0.
		AvoidanceManager.replaceAreaById(both[0].id, new AvoidanceArea(new Rect(1, 1, 2, 2), "new"));
		assertEquals("new", AvoidanceManager.getArea(0).name);
		AvoidanceManager.removeAreaById(both[1].id);
		assertEquals(1, AvoidanceManager.getAreaNumber());
		assertTrue(AvoidanceManager.saveAvoidanceInfo2File());
		assertTrue(new File(context.getFilesDir(), "avoidance.txt").length() > 0);

		// Without a route, no leg can be grabbed. With one, a point 50 units east of leg A to B is
		// about 50 × 1.11195 × 0.767 ≈ 43 m away, inside 100 m. 500 units east is about 426 m
		// away, outside.
		assertFalse(AvoidanceManager.avoidSegmentByPos(new Point(A.x, 3990450), 100));
		takeRouteABC();
		assertTrue(AvoidanceManager.avoidSegmentByPos(new Point(A.x + 50, 3990450), 100));
		assertFalse(AvoidanceManager.avoidSegmentByPos(new Point(A.x + 500, 3990450), 100));
		AvoidanceManager.removeAllAreas();
		assertEquals(0, AvoidanceManager.getAreaNumber());

		session.cleanup();
		// After session cleanup, areas are refused and lookups come back empty or null.
		assertFalse(AvoidanceManager.addArea(new AvoidanceArea(new Rect(0, 0, 10, 10), "one")));
		assertEquals(0, AvoidanceManager.getAreaNumber());
		assertNull(AvoidanceManager.getArea(0, 1));
	}

	@Test
	public void userCamerasAndCamerasAhead() throws Exception {
		// 300 units north of A, which is about 334 m along leg A to B; this gives the 334 expected
		// for ahead[0] below.
		Point p = new Point(A.x, 3990300);
		assertEquals(CameraSystem.ErrorCode.noError, CameraSystem.addUserCamera(camera(p, CameraType.speed, 40)));
		// A second camera at the same point is a repeat whatever its limit; type 99 is invalid.
		assertEquals(CameraSystem.ErrorCode.userCameraRepeat, CameraSystem.addUserCamera(camera(p, CameraType.speed, 50)));
		assertEquals(CameraSystem.ErrorCode.userCameraInvalidType, CameraSystem.addUserCamera(camera(p, 99, 0)));
		assertEquals(CameraSystem.ErrorCode.noError,
				CameraSystem.addUserCamera(camera(new Point(A.x, 3990600), CameraType.light, 0)));
		assertEquals(CameraSystem.ErrorCode.noError,
				CameraSystem.addUserCamera(camera(new Point(A.x, 3990700), CameraType.sharpLeftCurve, 0)));
		assertEquals(3, CameraSystem.getUserCameraNum());
		assertEquals(CameraSystem.ErrorCode.userCameraInvalidIndex, CameraSystem.replaceUserCamera(5, camera(p, 1, 0)));
		// Replacing index 1 with a camera at p would duplicate camera 0, so it is refused as a
		// repeat.
		assertEquals(CameraSystem.ErrorCode.userCameraRepeat, CameraSystem.replaceUserCamera(1, camera(p, CameraType.speed, 0)));
		UserCameraData last = CameraSystem.getUserCamera(2);
		assertEquals(CameraSystem.ErrorCode.userCameraInvalidId, CameraSystem.removeUserCameraById(999));
		assertEquals(CameraSystem.ErrorCode.noError, CameraSystem.removeUserCameraById(last.id));
		// After the removal only two cameras remain, so index 2 is invalid.
		assertEquals(CameraSystem.ErrorCode.userCameraInvalidIndex, CameraSystem.removeUserCamera(2));
		assertNull(CameraSystem.getUserCamera(2));
		CameraSystem.addUserCamera(camera(new Point(A.x, 3990700), CameraType.sharpLeftCurve, 0));
		CameraSystem.saveUserCamera2File();

		session.cleanup();
		// This handler records codes only, so from here on eventData no longer pairs with events.
		session.init(context, (w, d) -> events.add(w), new NaviSessionParams());
		// The three saved cameras are loaded again by the new session.
		assertEquals(3, CameraSystem.getUserCameraNum());
		assertEquals(40, CameraSystem.getUserCameras(0, 3)[0].speedLimit);

		takeRouteABC();
		CameraData[] ahead = CameraSystem.getCameras();
		// The default filter mode shows two of the three cameras ahead; FilterMode.all shows all
		// three.
		assertEquals(2, ahead.length);
		assertEquals(CameraType.speed, ahead[0].type);
		assertEquals(334, ahead[0].distance, 1);
		CameraSystem.setFilterMode(CameraSystem.FilterMode.all);
		assertEquals(3, CameraSystem.getCameras().length);
		// With include set to true, only the listed types pass.
		CameraSystem.setFilter(new int[] { CameraType.light }, true);
		assertEquals(CameraType.light, CameraSystem.getCameras()[0].type);
		assertEquals(1, CameraSystem.getCameras().length);
		CameraSystem.setFilterMode(CameraSystem.FilterMode.simple);
		CameraSystem.setFilter(null, false);
		assertEquals(1, CameraSystem.getCameras().length);

		session.startSimulation();
		idleFor(30000);
		// Engine.simulationStep drives at round(60 × 1) = 60 km/h, about 16.7 m/s, so 30 s covers
		// about 500 m. That passes the 40 km/h camera at about 334 m, giving one warning.
		assertEquals(1, CameraSystem.getSpeedingWarningCount());
		CameraSystem.clearSpeedingWarningCount();
		assertEquals(0, CameraSystem.getSpeedingWarningCount());
	}

	@Test
	public void speedingAlertsFollowTheCameraLimit() throws Exception {
		session.cleanup();
		try {
			// init throws InitializationException when no session is set up.
			SpeedingReporter.init();
			fail("init before the session");
		} catch (InitializationException expected) {
			assertFalse(SpeedingReporter.isInited());
		}
		// This handler stores only event data, such as spoken texts, so "Speed limit 40" can be
		// found in eventData later.
		session.init(context, (w, d) -> eventData.add(d), new NaviSessionParams());
		assertTrue(SpeedingReporter.init());
		List<String> seen = new ArrayList<String>();
		SpeedingReporter.setCallback((event, arg1, arg2) -> seen.add(event + ":" + arg1));
		SpeedingReporter.setStrategy(SpeedingReporter.Strategy.voice);
		SpeedingReporter.enableInSimulation(true);
		// 270 units north of A is about 300 m along the route and sets a limit of 40.
		CameraSystem.addUserCamera(camera(new Point(A.x, 3990270), CameraType.speed, 40));
		takeRouteABC();
		// Engine.simulationStep makes speed round(60 × 10) = 600 km/h, about 167 m per 1000 ms
		// step, so the camera is passed within 3 s and speeding starts at 600. At 0.5 the speed is
		// 30, which ends the speeding.
		session.setSimulationSpeed(10);
		session.startSimulation();
		idleFor(3000);
		session.setSimulationSpeed(0.5f);
		idleFor(1000);
		session.endSimulation();
		assertEquals(Arrays.asList(SpeedingReporter.Event.newLimitSpeed + ":40",
				SpeedingReporter.Event.startSpeeding + ":600", SpeedingReporter.Event.endSpeeding + ":30"), seen);
		// One speeding episode counts once.
		assertEquals(1, SpeedingReporter.getCounter());
		SpeedingReporter.resetCounter();
		assertEquals(0, SpeedingReporter.getCounter());

		seen.clear();
		SpeedingReporter.setStrategy(SpeedingReporter.Strategy.all);
		SpeedLimitSpeaker.setLimit(40, 1);
		session.setSimulationSpeed(10);
		session.startSimulation();
		idleFor(3000);
		assertTrue(seen.contains(SpeedingReporter.Event.beep + ":600"));
		// With the limit-40 voice set, the warning is spoken as "Speed limit 40".
		assertTrue(eventData.contains("Speed limit 40"));
		SpeedingReporter.cleanup();
		assertFalse(SpeedingReporter.isInited());
	}
}

