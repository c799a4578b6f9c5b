// Engine stand-in: replaces the native navigation engine under Robolectric (see README).
// Highway facilities are the user cameras of type serviceArea (SA) and toll (TG) by the route.
package com.ellaza.navi;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

@Implements(HighwayGuide.class)
public class ShadowHighwayGuide {

	/** Facilities ahead on the route, nearest first. */
	private static List<HighwayGuideItem> ahead() {
		List<HighwayGuideItem> items = new ArrayList<HighwayGuideItem>();
		Engine.Route r = Engine.sCurrent;
		if (r == null || !Engine.moduleOn(NaviSession.Module.highwayGuide)) {
			return items;
		}
		for (UserCameraData c : Engine.sUserCameras) {
			int type = c.type == CameraType.serviceArea ? HighwayGuide.Type.SA
					: c.type == CameraType.toll ? HighwayGuide.Type.TG : HighwayGuide.Type.invalid;
			double[] proj = Engine.project(r, c.position);
			if (type != HighwayGuide.Type.invalid && proj[0] <= Engine.NEAR_ROUTE && proj[1] > Engine.sTravelled) {
				items.add(new HighwayGuideItem(c.name, type, c.position, (int) Math.round(proj[1] - Engine.sTravelled)));
			}
		}
		items.sort((a, b) -> a.distance - b.distance);
		return items;
	}

	@Implementation
	protected static HighwayGuideItem[] nativeGetItems() {
		List<HighwayGuideItem> items = ahead();
		if (Engine.sHighwayMode == HighwayGuide.Mode.excludeServiceArea) {
			items.removeIf(i -> i.type == HighwayGuide.Type.SA);
		}
		return items.toArray(new HighwayGuideItem[items.size()]);
	}

	@Implementation
	protected static int nativeGetMode() {
		return Engine.sHighwayMode;
	}

	@Implementation
	protected static void nativeSetMode(int mode) {
		Engine.sHighwayMode = mode;
	}

	@Implementation
	protected static HighwayGuideItem nativeGetNextServiceArea() {
		for (HighwayGuideItem i : ahead()) {
			if (i.type == HighwayGuide.Type.SA) {
				return i;
			}
		}
		return new HighwayGuideItem("", HighwayGuide.Type.invalid, null, 0);
	}
}
