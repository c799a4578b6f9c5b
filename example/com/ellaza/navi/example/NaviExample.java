/*
 * Drives the navigation SDK end to end under Robolectric. NativeEnv.init must run before the
 * session is initialized. A three-point plan is then routed, the route's description items are
 * printed, and the route is driven in simulation until the session leaves simulation. Results and
 * events reach the test only as the main looper is idled, so each asynchronous step is followed by
 * an idle. Teardown runs in reverse order: the session first, then NativeEnv.
 */
package com.ellaza.navi.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Point;
import android.os.Looper;

import com.ellaza.mapdal.NativeEnv;
import com.ellaza.mapdal.PoiFavorite;
import com.ellaza.navi.NaviSession;
import com.ellaza.navi.NaviSessionData;
import com.ellaza.navi.NaviSessionParams;
import com.ellaza.navi.RouteBase;
import com.ellaza.navi.RouteDescriptionItem;
import com.ellaza.navi.RoutePlan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * An app's part, run under Robolectric on the engine stand-in: start the SDK, plan a trip through
 * one waypoint, route it, read the route, drive it in simulation to the end, clean up.
 * Run with: mvn -q test -Dtest=NaviExample
 */
@RunWith(RobolectricTestRunner.class)
public class NaviExample {

	/**
	 * Finds the name of the NaviSession.Event constant whose static value equals the code by
	 * scanning public fields with reflection; a code with no match comes back as its digits, so
	 * 999 prints as "999".
	 */
	private static String eventName(int what) {
		for (Field f : NaviSession.Event.class.getFields()) {
			try {
				if (f.getInt(null) == what) {
					return f.getName();
				}
			} catch (IllegalAccessException e) {
				// A field that cannot be read ends the search, and the code is printed as a
				// number.
				break;
			}
		}
		return String.valueOf(what);
	}

	@Test
	public void drive() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		NativeEnv.init(context);
		NaviSession session = NaviSession.getInstance();
		// Tracking events are skipped because they arrive on every simulation step; String
		// payloads are printed in quotes.
		session.init(context, (what, data) -> {
			if (what != NaviSession.Event.tracking) {
				System.out.println("event " + eventName(what) + (data instanceof String ? " \"" + data + "\"" : ""));
			}
		}, new NaviSessionParams());

		RoutePlan plan = new RoutePlan();
		plan.setStartPoint(new PoiFavorite("Home", new Point(11639000, 3990000)));
		plan.setEndPoint(new PoiFavorite("Office", new Point(11640172, 3990900)));
		plan.addWayPoint(new PoiFavorite("Bakery", new Point(11639000, 3990900)));
		session.startRoute(plan, NaviSession.RouteMethod.single);
		// startRoute's work is queued on the main looper, so idling here lets it run before
		// getRoute reads the route.
		shadowOf(Looper.getMainLooper()).idle();

		RouteBase route = session.getRoute();
		System.out.println("route: " + route.getLength() + " m, " + route.getEstimatedTime() + " s");
		for (int i = 0; i < route.getDescriptionNumber(); i++) {
			RouteDescriptionItem item = route.getDescriptionItem(i, 0);
			System.out.println("  " + i + ": " + item.name + " " + item.subtitle);
		}

		session.setSimulationSpeed(10);
		session.startSimulation();
		// Simulated time only moves as the looper is idled, one second per pass, so the loop ends
		// once the simulation finishes.
		while (session.isInSimulation()) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
		// Ten more seconds let events queued after the simulation's end be delivered before the
		// final state is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		NaviSessionData data = session.getNaviData();
		System.out.println("at " + data.position + ": travelled " + data.travelledDistance + " m, remaining "
				+ data.remainingDistance + " m");

		// The session is cleaned up before NativeEnv, the reverse of the order in which they were
		// initialized.
		session.cleanup();
		NativeEnv.cleanup();
	}
}
