/*
 * Checks the guidance built on a taken A-B-C route: highway facilities made from user cameras, the
 * junction view and its bitmap, the RoutePointView ribbon, turn arrows and lane info, segment
 * grabbing and TMC options. Each test builds the route with takeRouteABC, moves along it with
 * driveNearB, and reads results from the static feature classes or from the events that
 * NaviTestBase records.
 */
package com.ellaza.navi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Guidance around the route. */
public class GuidanceTest extends NaviTestBase {

	/** Drives the taken route in simulation to 150 m before B. */
	private void driveNearB() {
		// The lane test expects this stop at 150 m (±2) from the junction, so changing the speed
		// or the idle time shifts every check that depends on it.
		session.setSimulationSpeed(3);
		session.startSimulation();
		idleFor(17000);
	}

	@Test
	public void highwayItemsInRouteOrder() {
		takeRouteABC();
		// There is no service area ahead until the user cameras below are added.
		assertNull(HighwayGuide.getNextServiceArea());
		CameraSystem.addUserCamera(new UserCameraData(new Point(B.x + 500, B.y + 20), CameraType.serviceArea, (short) 0, "SA1", ""));
		CameraSystem.addUserCamera(new UserCameraData(new Point(A.x, 3990450), CameraType.toll, (short) 0, "TG1", ""));
		// This camera is too far off the route and is not listed.
		CameraSystem.addUserCamera(new UserCameraData(new Point(A.x + 2000, 3990450), CameraType.toll, (short) 0, "far", ""));
		// Toll and service-area cameras near the route come out in route order, so the toll at 500
		// m comes before the service area past B.
		HighwayGuideItem[] items = HighwayGuide.getItems();
		assertEquals(2, items.length);
		assertEquals("TG1", items[0].name);
		assertEquals(HighwayGuide.Type.TG, items[0].type);
		assertEquals(500, items[0].distance, 1);
		assertEquals(HighwayGuide.Type.SA, items[1].type);
		assertEquals("SA1", HighwayGuide.getNextServiceArea().name);
		// excludeServiceArea mode drops the service area, leaving only the toll.
		HighwayGuide.setMode(HighwayGuide.Mode.excludeServiceArea);
		assertEquals(HighwayGuide.Mode.excludeServiceArea, HighwayGuide.getMode());
		assertEquals(1, HighwayGuide.getItems().length);
	}

	@Test
	public void junctionViewShowsBeforeTheWaypoint() {
		// Day and night colours are stored separately for the same slot.
		ExpandView.setColorConfig(ExpandView.EVColor.roadNetBackgroundTop, false, 0xff112233);
		ExpandView.setColorConfig(ExpandView.EVColor.roadNetBackgroundTop, true, 0xff445566);
		// setSizeConfig returns the previous value: 0 before any set, then 40.
		assertEquals(0, ExpandView.setSizeConfig(ExpandView.EVSize.titleBarHeight, 40));
		assertEquals(40, ExpandView.setSizeConfig(ExpandView.EVSize.titleBarHeight, 50));
		ExpandView.enableCacheBitmap(true);
		ExpandView view = new ExpandView(context);
		view.setLayoutParams(new ViewGroup.LayoutParams(400, 300));
		// The view starts hidden, so the later VISIBLE check shows ExpandView turned it on.
		view.setVisibility(View.INVISIBLE);
		takeRouteABC();
		driveNearB();
		assertTrue(ExpandView.shouldDisplay());
		assertEquals(View.VISIBLE, view.getVisibility());
		Bitmap bitmap = ExpandView.getBitmap();
		assertEquals(400, bitmap.getWidth());
		// The cached bitmap has the view's 400 px width and the day colour; after night mode and
		// one second it shows the night colour.
		assertEquals(0xff112233, bitmap.getPixel(10, 10));
		session.setNightMode(true);
		idleFor(1000);
		assertEquals(0xff445566, ExpandView.getBitmap().getPixel(10, 10));

		// closeOnce hides the view for now and offers an open button instead; after a second the
		// view is hidden and the bitmap dropped, and open shows it again.
		ExpandView.closeOnce();
		assertFalse(ExpandView.shouldDisplay());
		assertTrue(ExpandView.shouldDisplayOpenButton());
		idleFor(1000);
		assertEquals(View.INVISIBLE, view.getVisibility());
		assertNull(ExpandView.getBitmap());
		ExpandView.open();
		assertTrue(ExpandView.shouldDisplay());

		List<String> calls = new ArrayList<String>();
		view.setListener(new ExpandView.Listener() {
			public void onShouldDisplay() { calls.add("display"); }
			public void onShouldHidden() { calls.add("hidden"); }
			public void onShouldDisplayOpenButton() { calls.add("button"); }
		});
		// Over eleven more seconds the listener sees display first and hidden last, and matching
		// show and hide events are recorded.
		idleFor(11000);
		assertEquals("display", calls.get(0));
		assertEquals("hidden", calls.get(calls.size() - 1));
		assertTrue(events.contains(NaviSession.Event.expandViewShow));
		assertTrue(events.contains(NaviSession.Event.expandViewHide));
		view.setListener(null);
		ExpandView.enableCacheBitmap(false);
	}

	@Test
	public void routeLineIsDrawnAfterARouteIsTaken() throws Exception {
		RoutePointView view = new RoutePointView(context);
		// A scale set before init is ignored and reads back as 0; after init it is kept.
		view.setScale(10);
		assertEquals(0, view.getScale(), 0);
		view.init();
		view.setScale(10);
		assertEquals(10, view.getScale(), 0);
		view.setEps(5);
		assertEquals(5, view.getEps(), 0);
		view.setDrawTimes(2);
		session.onLocationChanged(fix(A, 0));
		takeRouteABC();
		// For the three-point route the ribbon has 12 floats, with the first at -5 and the
		// eleventh at 5, matching eps 5.
		float[] ribbon = view.getDrawPoints(10);
		assertEquals(12, ribbon.length);
		assertEquals(-5, ribbon[0], 0.01);
		assertEquals(5, ribbon[10], 0.01);
		assertEquals(1001, ribbon[3], 10);
		Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
		view.draw(canvas);
		// With two draw passes, one draw records 4 path paints.
		assertEquals(4, shadowOf(canvas).getPathPaintHistoryCount());
		view.setDrawTimes(3);
		view.draw(canvas);
		// The canvas history is cumulative, so 9 means the draw with three passes added 5.
		assertEquals(9, shadowOf(canvas).getPathPaintHistoryCount());
		// After cleanup there is nothing left to draw, and getDrawPoints returns null.
		view.cleanup();
		assertNull(view.getDrawPoints(10));
	}

	@Test
	public void arrowAroundAnItemAndLanesBeforeTheWaypoint() {
		RouteBase route = takeRouteABC();
		// The arrow for description item 1 is centred on B: three points, with B in the middle,
		// one 45 units below it and one 59 units east of it.
		ArrowRenderer.updateByDescriptionIndex(route, 1);
		idle();
		ArrowInfo arrow = (ArrowInfo) dataOf(NaviSession.Event.newArrow);
		assertTrue(arrow.valid());
		Point[] points = arrow.getArrowPoints();
		assertEquals(3, points.length);
		assertEquals(B, points[1]);
		assertEquals(new Point(B.x, B.y - 45), points[0]);
		assertEquals(new Point(B.x + 59, B.y), points[2]);
		// Moving to item 2 deletes that same arrow object.
		ArrowRenderer.updateByDescriptionIndex(route, 2);
		idle();
		assertEquals(arrow, dataOf(NaviSession.Event.deleteArrow));

		// Near B there are three lanes, only the third marked to enter and turning right, 150 m
		// (±2) from the junction.
		driveNearB();
		NaviLaneCollection lanes = (NaviLaneCollection) dataOf(NaviSession.Event.newNaviLaneCollection);
		assertEquals(3, lanes.lanes.length);
		assertTrue(lanes.lanes[2].shouldEnter);
		assertFalse(lanes.lanes[1].shouldEnter);
		assertEquals(NaviLaneCollection.Direction.right, lanes.lanes[2].direction);
		assertEquals(150, lanes.distanceToJunction, 2);
		// Five seconds later, with the junction passed, the lanes are deleted.
		idleFor(5000);
		assertTrue(events.contains(NaviSession.Event.deleteNaviLaneCollection));
	}

	@Test
	public void grabTheNearestLeg() {
		RouteBase route = takeRouteABC();
		// A point 30 units off the A-B leg grabs that leg: name B, the length of segment 0, a
		// deviation of 26 (±1) and a projection onto the leg at A's x.
		Point near = new Point(A.x + 30, 3990450);
		assertTrue(session.tryGrabSegments(near, (short) 0));
		SegmentGrabInfo info = session.grabSegment(near, (short) 0);
		assertEquals("B", info.name);
		assertEquals(route.getSegmentLength(0), info.length);
		assertEquals(26, info.deviation, 1);
		assertEquals(new Point(A.x, 3990450), info.intersectionPos);
		assertArrayEquals(new Point[] { A, B }, info.getShapePoints());
		// 1000 units off the route nothing is grabbed, and grabSegment returns null.
		Point far = new Point(A.x + 1000, 3990450);
		assertFalse(session.tryGrabSegments(far, (short) 0));
		assertNull(session.grabSegment(far, (short) 0));
	}

	@Test
	public void tmcOptionsAndUpdate() {
		session.setTmcOptions(new TmcOptions(true, 60, 120));
		TmcOptions options = session.getTmcOptions();
		assertTrue(options.enableTmcReroute);
		assertEquals(60, options.rerouteCheckInterval);
		assertEquals(120, options.routeColorUpdateInterval);
		// Without a route a TMC update request emits no routeTmcUpdated.
		session.requestTmcUpdate(NaviSession.TmcRequest.all);
		idle();
		assertFalse(events.contains(NaviSession.Event.routeTmcUpdated));
		// Once a route is taken, the same request emits routeTmcUpdated.
		assertNotNull(takeRouteABC());
		session.requestTmcUpdate(NaviSession.TmcRequest.all);
		idle();
		assertTrue(events.contains(NaviSession.Event.routeTmcUpdated));
	}
}
