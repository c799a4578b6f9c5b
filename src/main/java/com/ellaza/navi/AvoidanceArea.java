package com.ellaza.navi;

import android.graphics.Rect;

/**
 * An area that routing avoids. The id is given by the engine when the area is added.
 */
public class AvoidanceArea {
	public int id;
	public Rect area;
	public String name;

	public AvoidanceArea(Rect area, String name) {
		this.area = area;
		this.name = name;
	}
}
