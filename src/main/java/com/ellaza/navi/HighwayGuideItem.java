package com.ellaza.navi;

import android.graphics.Point;

/**
 * One facility ahead on the highway. type is a HighwayGuide.Type value, distance in metres.
 */
public class HighwayGuideItem {
	public String name;
	public int type;
	public Point position;
	public int distance;

	public HighwayGuideItem(String name, int type, Point position, int distance) {
		this.name = name;
		this.type = type;
		this.position = position;
		this.distance = distance;
	}
}
