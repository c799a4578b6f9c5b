/*
 * Tests the session's lifecycle and settings, editing and checking plans, and saving and loading
 * plans. It covers the events of routing, taking a route, failing, cancelling and removing, and
 * reading a computed A to B to C route. Routes are computed on the main looper, so tests call
 * idle() before reading events or results. Expected lengths and times follow from the
 * straight-line legs of about 1001 m and 1000 m between the base points.
 */
package com.ellaza.navi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Point;
import android.graphics.Rect;

import com.ellaza.mapdal.InitializationException;
import com.ellaza.mapdal.NativeEnv;
import com.ellaza.mapdal.WorldManager;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** Session, plans, routing and reading a route. */
public class SessionAndRoutesTest extends NaviTestBase {

	@Test
	public void sessionStartsWithDefaultsAndKeepsSettings() throws Exception {
		// startSdk has already initialised both.
		assertTrue(session.isInited());
		assertTrue(WorldManager.getInstance().isInited());
		NaviSessionParams p = new NaviSessionParams();
		assertEquals(NaviSession.Module.all, p.modules);
		assertTrue(p.autoTakeRoute && p.autoReroute && p.voiceFeedback);
		assertEquals(400, p.expandViewWidth);
		assertEquals(30, p.expandViewBigFontSize);

		session.setNaviMode(NaviSession.Mode.online);
		assertEquals(NaviSession.Mode.online, session.getNaviMode());
		session.setNightMode(true);
		assertTrue(session.getNightMode());
		session.setRouteTmcUrlBase("http://localhost/tmc");
		assertEquals("http://localhost/tmc", session.getRouteTmcUrlBase());
		// Modules are bit flags. isModuleEnabled requires every bit in the mask, as
		// Engine.moduleOn tests (mask & bits) == bits, so laneDetector | expandView is false once
		// one of them is off.
		session.enableModule(NaviSession.Module.laneDetector | NaviSession.Module.cameraWarning, false);
		assertFalse(session.isModuleEnabled(NaviSession.Module.laneDetector));
		assertFalse(session.isModuleEnabled(NaviSession.Module.laneDetector | NaviSession.Module.expandView));
		assertTrue(session.isModuleEnabled(NaviSession.Module.expandView));
		assertEquals("", session.getErrorStr());

		session.cleanup();
		assertFalse(session.isInited());
		assertFalse(WorldManager.getInstance().isInited());
		// cleanup resets the navigation mode to auto.
		assertEquals(NaviSession.Mode.auto, session.getNaviMode());
		NativeEnv.cleanup();
		try {
			// Without NativeEnv, init throws and the session stays uninitialised.
			session.init(context, (w, d) -> {}, new NaviSessionParams());
			fail("init before NativeEnv.init");
		} catch (InitializationException expected) {
			assertFalse(session.isInited());
		}
	}

	@Test
	public void planRulesVerifyAndSaveLoad() throws Exception {
		RoutePlan plan = plan(A, C);
		// plan(A, C) has no waypoints, so setting or removing waypoint 0 fails.
		assertFalse(plan.setWayPoint(0, poi("W", B)));
		assertFalse(plan.removeWayPoint(0));
		// The waypoint goes in before the end: A, B, C. An index past the end gives null.
		assertTrue(plan.addWayPoint(poi("B", B)));
		assertEquals(3, plan.getDestinationNum());
		assertEquals("B", plan.getDestination(1).name);
		assertEquals("C", plan.getDestination(2).name);
		assertNull(plan.getDestination(3));
		assertTrue(plan.addWayPoint(poi("W2", new Point(11639500, 3990900))));
		assertTrue(plan.addWayPoint(poi("W3", new Point(11639800, 3990900))));
		// A plan holds at most Engine.MAX_DESTINATIONS = 5 points (A, B, W2, W3, C), so W4 is
		// refused.
		assertFalse(plan.addWayPoint(poi("W4", new Point(11639900, 3990900))));
		assertEquals(3, plan.getWayPointNumber());
		// This removes W3, leaving waypoints B and W2, so index 2 no longer exists. All points are
		// more than 50 m apart, so verify passes.
		assertTrue(plan.removeWayPoint(2));
		assertFalse(plan.setWayPoint(2, poi("X", B)));
		assertEquals(RoutePlan.ErrorCode.none, plan.verify(0));

		// This replaces W2 with a point about 11 m north of B. Two waypoints closer than TOO_NEAR
		// = 50 m give viaViaTooNear.
		plan.setWayPoint(1, poi("nearB", new Point(B.x, B.y + 10)));
		int code = plan.verify(0);
		assertEquals(RoutePlan.ErrorCode.viaViaTooNear, code);
		assertEquals("viaViaTooNear", plan.errCodeToString(code));
		// errCodeToString returns the name of the matching code constant, and an empty string for
		// an unknown code.
		assertEquals("", plan.errCodeToString(99));
		// 20 units is about 22 m, under 50 m.
		RoutePlan near = plan(A, new Point(A.x, A.y + 20));
		assertEquals(RoutePlan.ErrorCode.startEndTooNear, near.verify(0));
		near.removeAllWayPoint();
		near.clearDestinations();
		// Fewer than two destinations make the plan incomplete.
		assertEquals(RoutePlan.ErrorCode.incomplete, near.verify(0));

		plan.removeAllWayPoint();
		plan.setRule(RoutePlan.Rule.shortest);
		plan.setAvoidRoadType(NaviSession.AvoidRoadType.highway | NaviSession.AvoidRoadType.toll);
		plan.setUseTmc(true);
		plan.setOrigionOrientation((short) 90);
		// The swap makes the destinations C then A, which is what the loaded plan must show.
		plan.swapDestinations(0, 1);
		File file = new File(context.getFilesDir(), "plan.txt");
		assertTrue(plan.save(file.getPath()));
		RoutePlan loaded = new RoutePlan();
		assertTrue(loaded.load(file.getPath()));
		assertEquals(2, loaded.getDestinationNum());
		assertEquals("C", loaded.getDestination(0).name);
		assertEquals(A, loaded.getDestination(1).pos);
		assertEquals(RoutePlan.Rule.shortest, loaded.getRule());
		// The two road-type flags together read back as 3.
		assertEquals(3, loaded.getAvoidRoadType());
		assertTrue(loaded.getUseTmc());
		assertEquals(90, loaded.getOrigionOrientation());
		assertFalse(loaded.load(new File(context.getFilesDir(), "missing.txt").getPath()));
		RoutePlan copy = new RoutePlan(loaded);
		loaded.clearDestinations();
		// The copy has its own destinations, so clearing the source leaves it with two.
		assertEquals(2, copy.getDestinationNum());

		RoutePlan gps = new RoutePlan();
		gps.updateStartPointByGps();
		// Without any fix there is no GPS position, so no start point is set.
		assertFalse(gps.hasStartPoint());
		android.location.Location fix = new android.location.Location("gps");
		fix.setLongitude(116.39);
		fix.setLatitude(39.9);
		session.onLocationChanged(fix);
		gps.updateStartPointByGps();
		// The fix at 116.39, 39.9 converts to A's units.
		assertEquals(new Point(11639000, 3990000), gps.getDestination(0).pos);
	}

	@Test
	public void routeCompletesFailsAndCancels() {
		RouteBase route = takeRouteABC();
		assertEquals(Arrays.asList(NaviSession.Event.routeStarted, NaviSession.Event.routeComplete,
				NaviSession.Event.newRouteTaken), events.subList(0, 3));
		RouteCollection collection = (RouteCollection) dataOf(NaviSession.Event.routeComplete);
		assertEquals(1, collection.num);
		assertEquals(collection.routes[0], route);
		assertEquals(3, session.getPlan().getDestinationNum());

		clearEvents();
		// multipleRule computes three routes. Routing runs from the looper, so isRouting stays
		// true until idle().
		session.startRoute(plan(A, B, C), NaviSession.RouteMethod.multipleRule);
		assertTrue(session.isRouting());
		idle();
		assertFalse(session.isRouting());
		RouteCollection three = (RouteCollection) dataOf(NaviSession.Event.routeComplete);
		assertEquals(3, three.num);
		// Engine.computeRoutes orders them recommended, shortest, fastest. Fastest assumes 60 km/h
		// against 50, giving about 120 s against 144 s for 2001 m.
		assertTrue(three.routes[2].getEstimatedTime() < three.routes[0].getEstimatedTime());
		session.takeRoute(three.routes[1]);
		idle();
		assertEquals(three.routes[1], session.getRoute());
		assertEquals(Arrays.asList(NaviSession.Event.newRouteTaken, NaviSession.Event.naviBegin),
				events.subList(events.size() - 2, events.size()));

		clearEvents();
		RoutePlan incomplete = new RoutePlan();
		incomplete.setStartPoint(poi("A", A));
		session.startRoute(incomplete, NaviSession.RouteMethod.single);
		idle();
		// With only a start set, the plan is incomplete but not empty, so Engine.routeOrFail
		// reports SetDestFailed and names the code "incomplete".
		assertEquals(NaviSession.Event.routeFailed, (int) events.get(1));
		RouterErrorInfo error = (RouterErrorInfo) dataOf(NaviSession.Event.routeFailed);
		assertEquals(RouterErrorInfo.Type.SetDestFailed, error.errCode);
		assertEquals("incomplete", session.getErrorStr());

		clearEvents();
		session.startRoute(plan(A, C), NaviSession.RouteMethod.single);
		// Cancelling before the looper runs gives only started and cancelled events, and the taken
		// route is kept.
		session.cancelRouting();
		idle();
		assertEquals(Arrays.asList(NaviSession.Event.routeStarted, NaviSession.Event.routeCancelled), events);
		assertEquals(three.routes[1], session.getRoute());

		session.removeRoute();
		idle();
		assertNull(session.getRoute());
		assertNull(session.getPlan());
		assertEquals(NaviSession.Event.routeRemoved, (int) events.get(events.size() - 1));
	}

	@Test
	public void routeFollowsItsPoints() {
		RouteBase route = takeRouteABC();
		int leg0 = route.getSegmentLength(0), leg1 = route.getSegmentLength(1);
		// round(900 × 1.11195) = round(1000.755) = 1001.
		assertEquals(1001, leg0);
		assertEquals(1000, leg1, 2);
		assertEquals(leg0 + leg1, route.getLength());
		// 2001 m at 50 km/h (13.89 m/s) is about 144 s.
		assertEquals(Math.round(route.getLength() / (50 / 3.6)), route.getEstimatedTime());
		assertEquals(RouteBase.Type.offline, route.getType());
		assertEquals(0, route.getStartDirection());
		assertEquals(new Rect(A.x, A.y, C.x, C.y), route.getBoundingBox());
		assertEquals(A, route.getFirstShapePoint());
		assertEquals(C, route.getLastShapePoint());
		assertEquals("A - B - C", route.getDescription());
		assertEquals(3, route.getPlan().getDestinationNum());

		// There is one item per destination: Start, WayPoints1 and Arrival. The via item's
		// subtitle "1.0km" is the 1001 m from the start.
		assertEquals(3, route.getDescriptionNumber());
		RouteDescriptionItem start = route.getDescriptionItem(0, 0);
		RouteDescriptionItem via = route.getDescriptionItem(1, 0);
		RouteDescriptionItem end = route.getDescriptionItem(2, 0);
		assertEquals(RouteDescriptionItem.TurnIconID.Start, start.iconId);
		assertEquals(RouteDescriptionItem.TurnIconID.WayPoints1, via.iconId);
		assertEquals(RouteDescriptionItem.TurnIconID.Arrival, end.iconId);
		assertEquals("B", via.name);
		assertEquals("1.0km", via.subtitle);
		assertEquals(B, via.position);
		assertEquals(1, end.startSegIndex);
		route.setRouteDescriptionItemStyle(RouteBase.RouteDescriptionStyle.nameOnly);
		assertEquals("", route.getDescriptionItem(1, 0).subtitle);
		assertNull(route.getDescriptionItem(3, 0));
		// 500 m lies before B at 1001 m, so the next item is 1; 1500 m is past B, so it is 2.
		// Without a distance, the car has not moved, so it is 1. Segment 1 begins at 1001 m.
		assertEquals(1, route.getCurrentIndexInDescriptions(500));
		assertEquals(2, route.getCurrentIndexInDescriptions(1500));
		assertEquals(1, route.getCurrentIndexInDescriptions(RouteBase.NO_USE_CURRENT_DISTANCE));
		assertEquals(1, route._getSegmentIndexByDistance(1500));

		assertEquals(2, route.getSegmentNumber());
		assertArrayEquals(new Point[] { B, C }, route.getSegmentFinePoints(1));
		// 20 units east is about 17 m from the leg, inside 30 m; 200 units is about 171 m,
		// outside.
		assertTrue(route.testPoint(new Point(A.x + 20, 3990450), 30));
		assertFalse(route.testPoint(new Point(A.x + 200, 3990450), 30));
		String json = new String(route.toJson(), StandardCharsets.UTF_8);
		assertTrue(json, json.contains("\"length\":" + route.getLength()));
		assertTrue(json, json.contains("[11640172,3990900]"));

		assertTrue(route.isTmcColorsEnabled());
		assertFalse(route.isTmcSupported());
		assertEquals(2, route.getTmcStates().length);
		TmcSections bar = route.getTmcBar(100);
		// The bar's parts sum to the requested 100. With no TMC support, the whole length falls in
		// state 0.
		assertEquals(100, bar.lengths[0] + bar.lengths[1]);
		assertEquals(route.getLength(), route.getLengthByTmcState(0));
		assertNotNull(route.getTmcTime());
		assertEquals(0, route.getNaviInfoIds().length);

		assertFalse(route.hasToll());
		CameraSystem.addUserCamera(new UserCameraData(new Point(A.x + 10, 3990300), CameraType.toll, (short) 0, "T", ""));
		CameraSystem.addUserCamera(new UserCameraData(new Point(A.x, 3990600), CameraType.redLight, (short) 0, "L", ""));
		// The route is read against the current user cameras, so adding a toll camera 10 units
		// beside leg A to B makes hasToll true. The red-light camera makes one traffic light.
		assertTrue(route.hasToll());
		assertFalse(route.hasHighWay());
		assertEquals(1, route.getTrafficLightNumber());

		assertFalse(route.avoidSegmentsByDescription(1));
		// Avoiding item 1 fails, and its name "B" is reported.
		assertArrayEquals(new String[] { "B" }, route.getAvoidFailedRoadNames());
		// A RouteBase built from the same base handle is equal and has the same hash code.
		assertEquals(route, new RouteBase(route.getRouteBase()));
		assertEquals(route.hashCode(), new RouteBase(route.getRouteBase()).hashCode());
	}
}
