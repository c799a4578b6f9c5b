// Engine stand-in: replaces the native navigation engine under Robolectric (see README).
// The arrow is the route 50 m either side of a description item.
package com.ellaza.navi;

import android.graphics.Point;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;

@Implements(ArrowRenderer.class)
public class ShadowArrowRenderer {
	private static final int ARROW_HALF_LENGTH = 50;

	@Implementation
	protected static void nativeUpdateByDescriptionIndex(long routeBase, int index) {
		Engine.Route r = Engine.get(routeBase, Engine.Route.class);
		if (r == null || index < 0 || index >= r.pts.length || !Engine.moduleOn(NaviSession.Module.arrowRenderer)) {
			return;
		}
		int from = r.cum[index] - ARROW_HALF_LENGTH, to = r.cum[index] + ARROW_HALF_LENGTH;
		List<Point> points = new ArrayList<Point>();
		points.add(r.pointAt(from));
		for (int i = 0; i < r.pts.length; i++) {
			if (r.cum[i] > from && r.cum[i] < to) {
				points.add(new Point(r.pts[i]));
			}
		}
		points.add(r.pointAt(to));
		if (Engine.sArrowInfo != null) {
			Engine.post(NaviSession.Event.deleteArrow, Engine.sArrowInfo);
		}
		long handle = Engine.register(points.toArray(new Point[points.size()]));
		Engine.sArrowInfo = ReflectionHelpers.callConstructor(ArrowInfo.class, ClassParameter.from(long.class, handle),
				ClassParameter.from(int.class, points.size()), ClassParameter.from(boolean.class, true));
		Engine.post(NaviSession.Event.newArrow, Engine.sArrowInfo);
	}
}
