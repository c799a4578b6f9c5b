/*
 * Exercises NaviSession's driving paths: simulated driving with pause, repeat and resume, GPS
 * fixes pushed in or taken from the LocationManager, NMEA log replay, hard-braking detection and
 * time to arrival. The tests use the inherited session, the recorded events and eventData, and
 * idle or idleFor on the main looper. The session moves the car and reports events only as queued
 * work runs, so every check follows an idle.
 */
package com.ellaza.navi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Point;
import android.location.LocationManager;

import com.ellaza.mapdal.GpsSatelliteInfo;

import org.junit.Test;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Simulated and GPS driving, replay, driving behaviour and time to arrival. */
public class DrivingTest extends NaviTestBase {

	@Test
	public void simulatedDriveReachesTheEnd() {
		takeRouteABC();
		clearEvents();
		session.setSimulationSpeed(10);
		session.startSimulation();
		// Three seconds at simulation speed 10 are expected to leave the car 500 m (±1) along the
		// route, heading for item 1, B.
		idleFor(3000);
		NaviSessionData early = session.getNaviData();
		assertEquals(500, early.travelledDistance, 1);
		assertEquals(1, early.nextItemIndex);
		assertEquals("B", early.nextItemName);
		session.pauseSimulation();
		assertTrue(session.isSimulationPaused());
		// While paused, three more seconds must not change the remaining distance.
		idleFor(3000);
		assertEquals(early.remainingDistance, session.getNaviData().remainingDistance);
		session.resumeSimulation();
		idleFor(20000);
		assertFalse(session.isInSimulation());
		List<Integer> driving = Arrays.asList(NaviSession.Event.simNaviBegin, NaviSession.Event.wayPointArrived,
				NaviSession.Event.destArrived, NaviSession.Event.simNaviEnd);
		// retainAll keeps only the four driving events in arrival order, so the lists are equal
		// only if each arrived once and in exactly this order.
		List<Integer> order = new ArrayList<Integer>(events);
		order.retainAll(driving);
		assertEquals(driving, order);
		assertEquals(1, count(NaviSession.Event.wayPointArrived));
		assertEquals(0, session.getNaviData().remainingDistance);
		// One tracking event per simulation step, so the tracking count equals the step counter.
		assertEquals(count(NaviSession.Event.tracking), session.getStepCounter());
		// A route driven to its destination leaves nothing to resume.
		assertFalse(session.canResumeNavigation());
	}

	@Test
	public void simulationWithPlanTakesTheRouteQuietlyAndRepeats() {
		// With repeat on at speed 20, five seconds finish the A-B route once and start it again:
		// two simNaviBegin events but one destArrived. Routing through startSimulationWithPlan
		// emits no newRouteTaken.
		session.enableRepeatSimulation(true);
		session.setSimulationSpeed(20);
		session.startSimulationWithPlan(plan(A, B));
		assertEquals(B, session.getRoute().getLastShapePoint());
		idleFor(5000);
		assertFalse(events.contains(NaviSession.Event.newRouteTaken));
		assertEquals(2, count(NaviSession.Event.simNaviBegin));
		assertEquals(1, count(NaviSession.Event.destArrived));
		assertTrue(session.isInSimulation());
		// The second simNaviEnd arrives only after the looper runs.
		session.endSimulation();
		idle();
		assertFalse(session.isInSimulation());
		assertEquals(2, count(NaviSession.Event.simNaviEnd));
	}

	@Test
	public void removedRouteResumesFromTheCar() {
		takeRouteABC();
		session.setSimulationSpeed(10);
		session.startSimulation();
		idleFor(8000);
		// After eight seconds the car is partway along; once the route is removed, resuming is
		// allowed with no plan or with a plan of the same points A, B, C, but not with A, C.
		session.removeRoute();
		assertTrue(session.canResumeNavigation());
		assertTrue(session.canResumeNavigation(plan(A, B, C)));
		assertFalse(session.canResumeNavigation(plan(A, C)));
		Point car = session.getNaviData().position;
		// The resumed route starts at the car's last position, ends at C and has two description
		// items.
		session.resumeNavigation();
		RouteBase resumed = session.getRoute();
		assertEquals(car, resumed.getFirstShapePoint());
		assertEquals(C, resumed.getLastShapePoint());
		assertEquals(2, resumed.getDescriptionNumber());
	}

	@Test
	public void manualStartAndPausedNaviStayQuiet() throws Exception {
		// Reinitializes with manual start allowed: taking a route enters the manual start state,
		// and ending it emits exactly one begin and one end event.
		session.cleanup();
		NaviSessionParams params = new NaviSessionParams();
		params.allowManualStartMode = true;
		session.init(context, (what, data) -> events.add(what), params);
		takeRouteABC();
		assertTrue(session.isInManualStartState());
		session.endManeualStartState();
		idle();
		assertFalse(session.isInManualStartState());
		assertEquals(1, count(NaviSession.Event.manualStartStateBegin));
		assertEquals(1, count(NaviSession.Event.manualStartStateEnd));

		idleFor(10000);
		events.clear();
		// With navigation paused, the simulation still advances the step counter but emits no
		// tracking, waypoint, sound or junction-view events until resumeNavi.
		session.pauseNavi();
		session.setSimulationSpeed(10);
		session.startSimulation();
		idleFor(8000);
		assertTrue(session.isNaviPaused());
		assertEquals(0, count(NaviSession.Event.tracking) + count(NaviSession.Event.wayPointArrived)
				+ count(NaviSession.Event.soundBegin) + count(NaviSession.Event.expandViewShow));
		assertTrue(session.getStepCounter() > 0);
		session.resumeNavi();
		idleFor(2000);
		assertTrue(events.contains(NaviSession.Event.tracking));
	}

	@Test
	public void satellitesCrossingThreeAreAnnounced() {
		ArrayList<GpsSatelliteInfo> sats = new ArrayList<GpsSatelliteInfo>();
		// Four satellites, of which the first three are used in fix; removing one brings the count
		// to two.
		for (int i = 0; i < 4; i++) {
			sats.add(new GpsSatelliteInfo(i, 30, 45, 90 * i, i < 3));
		}
		session.onSatelliteStatusChanged(sats);
		sats.get(0).usedInFix = false;
		session.onSatelliteStatusChanged(sats);
		idleFor(5000);
		assertEquals("GPS signal found", eventData.get(events.indexOf(NaviSession.Event.soundBegin)));
		assertEquals("GPS signal lost", dataOf(NaviSession.Event.soundBegin));
		// The first soundBegin carries "GPS signal found" and the last "GPS signal lost". With GPS
		// voice off, getting back to three satellites produces no events at all.
		session.enableGpsVoice(false);
		clearEvents();
		sats.get(0).usedInFix = true;
		session.onSatelliteStatusChanged(sats);
		idleFor(5000);
		assertTrue(events.isEmpty());
	}

	@Test
	public void gpsFixesDriveTheRouteAndReroute() {
		// A fix at C before any route sets the car position that the route then reports.
		session.onLocationChanged(fix(C, 10));
		takeRouteABC();
		assertEquals(C, session.getNaviData().position);
		session.onLocationChanged(fix(new Point(A.x, 3990450), 10));
		assertTrue(session.isPositionFixed());
		assertEquals(500, session.getNaviData().travelledDistance, 1);
		session.setSignalLostDelay(1000);
		idleFor(2000);
		assertFalse(session.isPositionFixed());

		// While GPS is disabled a fix at B is ignored, so the travelled distance stays at 500 m.
		session.enableGps(false);
		session.onLocationChanged(fix(B, 10));
		assertEquals(500, session.getNaviData().travelledDistance, 1);
		session.enableGps(true);

		clearEvents();
		// A fix 500 units east of the A-B leg is off route: needsReroute comes first, then reroute
		// started, complete and new route taken. The new route starts at that fix and has three
		// description items.
		session.onLocationChanged(fix(new Point(A.x + 500, 3990450), 10));
		idle();
		assertEquals(NaviSession.Event.needsReroute, (int) events.get(0));
		assertTrue(events.containsAll(Arrays.asList(NaviSession.Event.rerouteStarted,
				NaviSession.Event.rerouteComplete, NaviSession.Event.newRouteTaken)));
		RouteBase rerouted = session.getRoute();
		assertEquals(new Point(A.x + 500, 3990450), rerouted.getFirstShapePoint());
		assertEquals(3, rerouted.getDescriptionNumber());

		// A fix 20 units short of C counts as arrival, and passing B counts the waypoint once.
		session.onLocationChanged(fix(B, 10));
		session.onLocationChanged(fix(new Point(C.x - 20, C.y), 10));
		idle();
		assertEquals(NaviSession.Event.destArrived, (int) events.get(events.size() - 1));
		assertEquals(1, count(NaviSession.Event.wayPointArrived));
		clearEvents();
		// After arrival, a fix far from the route moves the car but triggers no reroute or other
		// event.
		session.onLocationChanged(fix(new Point(C.x + 500, C.y), 10));
		idle();
		assertEquals(new Point(C.x + 500, C.y), session.getNaviData().position);
		assertTrue(events.isEmpty());
	}

	@Test
	public void naviCoreGpsListensToTheLocationManager() throws Exception {
		// With useNaviCoreGPS the session takes fixes from the system LocationManager, so a
		// location simulated on its shadow becomes the car position after idling.
		session.cleanup();
		NaviSessionParams params = new NaviSessionParams();
		params.useNaviCoreGPS = true;
		session.init(context, (w, d) -> events.add(w), params);
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).simulateLocation(fix(B, 0));
		idle();
		assertTrue(session.isPositionFixed());
		assertEquals(B, session.getNaviData().position);
	}

	@Test
	public void replayFeedsTheLogFrames() throws Exception {
		session.cleanup();
		NaviSessionParams params = new NaviSessionParams();
		params.debugGPSMode = true;
		session.init(context, (w, d) -> events.add(w), params);
		// In debug GPS mode positions come from a loaded NMEA log, and pushed fixes are ignored.
		assertTrue(session.GPSIsInDebugMode());
		File log = new File(context.getFilesDir(), "drive.nmea");
		try (FileWriter w = new FileWriter(log)) {
			w.write("$GPRMC,080000.00,A,3954.0000,N,11623.4000,E,10.0,0.0,161226,,,A*00\n");
			w.write("$GPGGA,080000.00,3954.0000,N,11623.4000,E,1,08,1.0,50.0,M,0.0,M,,*00\n");
			w.write("$GPRMC,080001.00,A,3954.0300,N,11623.4000,E,10.0,0.0,161226,,,A*00\n");
			w.write("$GPRMC,080002.00,A,3954.0600,N,11623.4000,E,10.0,0.0,161226,,,A*00\n");
		}
		// Loading a file that does not exist fails.
		assertFalse(session.GPSDebuggerLoad(new File(context.getFilesDir(), "none.nmea").getPath()));
		assertTrue(session.GPSDebuggerLoad(log.getPath()));
		// Only the three RMC sentences become frames; the GGA line adds none.
		assertEquals(3, session.GPSDebuggerGetFrameNumber());
		// This pushed fix is ignored in debug mode, so the position stays unfixed.
		session.onLocationChanged(fix(C, 0));
		assertFalse(session.isPositionFixed());
		session.GPSDebuggerPlay();
		idleFor(1000);
		// NMEA 3954.0000 means 39 degrees 54 minutes, 39.9 degrees, so y is 3990000 at the x100000
		// scale; 11623.4000 gives 11639000 the same way.
		assertEquals(new Point(11639000, 3990000), session.getNaviData().position);
		// 10 knots is 18.52 km/h, which rounds to 19.
		assertEquals(19, session.getNaviData().speed);
		idleFor(1000);
		session.GPSDebuggerPause();
		idleFor(3000);
		// 3954.0300 is 39.9005 degrees, so y is 3990050: play reached the second frame, and pause
		// held it through three more seconds.
		assertEquals(new Point(11639000, 3990050), session.getNaviData().position);
		session.GPSDebuggerSetFrameByIndex(2);
		// Setting frame index 2 moves the position to the third frame at once, 3954.0600 giving y
		// 3990100, without playing.
		assertEquals(new Point(11639000, 3990100), session.getNaviData().position);
	}

	@Test
	public void hardBrakingIsCounted() {
		List<Object> seen = new ArrayList<Object>();
		// Built with user data "me", which the callback receives with each event.
		BadDrivingDetector detector = new BadDrivingDetector("me");
		detector.setCallback((type, cmd, userData) -> seen.add(type + ":" + userData));
		// A drop from speed 20 to 5 within one second starts hard braking; the next fix at a
		// steady speed ends it.
		session.onLocationChanged(fix(A, 20));
		idleFor(1000);
		session.onLocationChanged(fix(A, 5));
		idle();
		assertEquals(Arrays.asList(BadDrivingDetector.Event.hardBrakingBegin + ":me"), seen);
		assertEquals(1, detector.getResult().countOfHardBraking);
		assertEquals(0, detector.getResult().countOfQuickAcceleration);
		idleFor(1000);
		session.onLocationChanged(fix(A, 5));
		idle();
		assertEquals(BadDrivingDetector.Event.hardBrakingEnd + ":me", seen.get(1));
		// reset clears the counts.
		detector.reset();
		assertEquals(0, detector.getResult().countOfHardBraking);
	}

	@Test
	public void etaIsTheRemainingDistanceOverTheRouteSpeed() {
		Eta eta = new Eta();
		// Without a route the ETA is 0.
		assertEquals(0, eta.getRemainingTime());
		takeRouteABC();
		session.setSimulationSpeed(10);
		session.startSimulation();
		idleFor(5000);
		NaviSessionData data = session.getNaviData();
		assertNotEquals(0, eta.getRemainingTime());
		// The ETA is the remaining distance over 50 km/h, about 13.9 m/s, so 1000 m left reads
		// about 72 s; removing the route sets it back to 0.
		assertEquals(data.remainingDistance / (50 / 3.6), eta.getRemainingTime(), 1);
		session.removeRoute();
		assertNull(session.getRoute());
		assertEquals(0, eta.getRemainingTime());
	}
}
