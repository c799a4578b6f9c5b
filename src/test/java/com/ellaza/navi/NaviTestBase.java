/*
 * Robolectric base for the SDK tests. Before each test it initialises NativeEnv and then the
 * NaviSession singleton, with a handler that appends each event's code and data to two parallel
 * lists. After each test it cleans up in the reverse order. Helpers build plans and GPS fixes from
 * points in 1/100000-degree units, run the main looper so that posted work happens, and look up
 * the recorded events.
 */
package com.ellaza.navi;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.ellaza.mapdal.NativeEnv;
import com.ellaza.mapdal.PoiFavorite;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the SDK as an app does and records the session's events. The route used by the driving
 * tests runs A -> B (about 1000 m north) -> C (about 1000 m east).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class NaviTestBase {
	/**
	 * x is longitude and y is latitude, in 1/100000 degree, as fix() shows by dividing by
	 * 100000.0. A to B is 900 units north, which Engine.distance turns into 900 × 1.11195 ≈ 1001
	 * m.
	 */
	static final Point A = new Point(11639000, 3990000);
	static final Point B = new Point(11639000, 3990900);
	/**
	 * C is 1172 units east of B. At about 39.9° latitude, Engine.distance scales that by cos ≈
	 * 0.767, giving about 1000 m.
	 */
	static final Point C = new Point(11640172, 3990900);

	/**
	 * The handler appends to both lists together, so index i of events and eventData belong to the
	 * same event; dataOf relies on this pairing.
	 */
	protected final List<Integer> events = new ArrayList<Integer>();
	protected final List<Object> eventData = new ArrayList<Object>();
	/**
	 * This is a singleton, so its state outlives a test unless stopSdk cleans it up.
	 */
	protected final NaviSession session = NaviSession.getInstance();
	protected Context context;

	protected NaviSessionParams params() {
		return new NaviSessionParams();
	}

	@Before
	public void startSdk() throws Exception {
		context = RuntimeEnvironment.getApplication();
		NativeEnv.init(context);
		// Engine.post delivers events through a main-looper Handler, so these lists fill only when
		// a test runs the looper with idle() or idleFor().
		session.init(context, (what, data) -> {
			events.add(what);
			eventData.add(data);
		}, params());
	}

	@After
	public void stopSdk() {
		// The session goes first because session.init refuses to run without NativeEnv, as
		// sessionStartsWithDefaultsAndKeepsSettings shows.
		session.cleanup();
		NativeEnv.cleanup();
	}

	static void idle() {
		// Runs every task due now without moving the clock; idleFor also advances the paused
		// clock, so delayed tasks such as voice playback and simulation steps get to run.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static PoiFavorite poi(String name, Point p) {
		// Copies the point because Point is mutable, so nothing stored in a plan can alter the
		// shared A, B and C.
		return new PoiFavorite(name, new Point(p));
	}

	static String name(Point p) {
		// The names "A", "B" and "C" reappear in route descriptions, for example "A - B - C"; any
		// other point gets its toString form.
		return p.equals(A) ? "A" : p.equals(B) ? "B" : p.equals(C) ? "C" : p.toString();
	}

	/** A GPS fix at p with speed in m/s. */
	static Location fix(Point p, float speed) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		// For example, A gives longitude 116.39 and latitude 39.9. The time is the wall clock;
		// RecordsTest replaces it.
		l.setLongitude(p.x / 100000.0);
		l.setLatitude(p.y / 100000.0);
		l.setSpeed(speed);
		l.setTime(System.currentTimeMillis());
		return l;
	}

	/**
	 * The first point becomes the start, the last the end, and those in between become waypoints
	 * in order. A single point is both start and end, and an empty array throws.
	 */
	static RoutePlan plan(Point... points) {
		RoutePlan plan = new RoutePlan();
		plan.setStartPoint(poi(name(points[0]), points[0]));
		plan.setEndPoint(poi(name(points[points.length - 1]), points[points.length - 1]));
		for (int i = 1; i < points.length - 1; i++) {
			plan.addWayPoint(poi(name(points[i]), points[i]));
		}
		return plan;
	}

	/** Routes A -> B -> C and takes the route (autoTakeRoute). */
	protected RouteBase takeRouteABC() {
		// The single method gives one route. autoTakeRoute defaults to true, so after idle() the
		// route is taken and getRoute returns it.
		session.startRoute(plan(A, B, C), NaviSession.RouteMethod.single);
		idle();
		return session.getRoute();
	}

	protected void clearEvents() {
		events.clear();
		eventData.clear();
	}

	/** The data of the last event of that kind. */
	protected Object dataOf(int event) {
		// If no such event was recorded, lastIndexOf gives -1 and get throws
		// IndexOutOfBoundsException.
		return eventData.get(events.lastIndexOf(event));
	}

	protected int count(int event) {
		int n = 0;
		for (int e : events) {
			n += e == event ? 1 : 0;
		}
		return n;
	}
}
