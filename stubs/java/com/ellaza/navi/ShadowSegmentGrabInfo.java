// Engine stand-in: replaces the native navigation engine under Robolectric (see README).
// The only roads are the legs of the current route.
package com.ellaza.navi;

import android.graphics.Point;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(SegmentGrabInfo.class)
public class ShadowSegmentGrabInfo {

	private static final int LEGS_PER_ROUTE = 16;

	/** { leg, distance (m), projected x, projected y } of the nearest leg within 100 m, or null. */
	static double[] nearestLeg(Point p) {
		Engine.Route r = Engine.sCurrent;
		if (r == null) {
			return null;
		}
		double[] proj = Engine.project(r, p);
		if (proj[0] > Engine.GRAB_RADIUS) {
			return null;
		}
		Point on = r.pointAt(proj[1]);
		return new double[] { proj[2], proj[0], on.x, on.y };
	}

	static SegmentGrabInfo grab(Point p) {
		double[] leg = nearestLeg(p);
		boolean valid = leg != null;
		Engine.Route r = Engine.sCurrent;
		int i = valid ? (int) leg[0] : 0;
		return ReflectionHelpers.callConstructor(SegmentGrabInfo.class,
				ClassParameter.from(boolean.class, valid),
				ClassParameter.from(long.class, valid ? r.handle * LEGS_PER_ROUTE + i : 0),
				ClassParameter.from(int.class, valid ? (int) leg[2] : 0),
				ClassParameter.from(int.class, valid ? (int) leg[3] : 0),
				ClassParameter.from(short.class, (short) (valid ? Engine.bearing(r.pts[i], r.pts[i + 1]) : 0)),
				ClassParameter.from(int.class, valid ? (int) Math.round(leg[1]) : 0),
				ClassParameter.from(int.class, SegmentPriority.local),
				ClassParameter.from(int.class, valid ? r.legLength(i) : 0),
				ClassParameter.from(int.class, 0),
				ClassParameter.from(String.class, valid ? r.name(i + 1) : null),
				ClassParameter.from(int.class, valid ? 2 : 0));
	}

	@Implementation
	protected static Point[] nativeGetShapePoints(long dSegmentId, int pointsNum) {
		Engine.Route r = Engine.get(dSegmentId / LEGS_PER_ROUTE, Engine.Route.class);
		int leg = (int) (dSegmentId % LEGS_PER_ROUTE);
		if (r == null || pointsNum != 2 || leg >= r.pts.length - 1) {
			return new Point[0];
		}
		return new Point[] { new Point(r.pts[leg]), new Point(r.pts[leg + 1]) };
	}
}
