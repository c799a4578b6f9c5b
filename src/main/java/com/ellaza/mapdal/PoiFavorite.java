package com.ellaza.mapdal;

import android.graphics.Point;

/**
 * A point of interest, used as a destination of a route plan.
 */
public class PoiFavorite {
	public int type;
	public Point pos;
	public Point displayPos;
	public long poiId;
	public int childPoiNum;
	public String name;
	public String address;
	public String phoneNumber;
	public String regionName;
	public String typeName;

	/**
	 * displayPos starts as a copy of pos.
	 */
	public PoiFavorite(String name, Point pos) {
		this.name = name;
		this.pos = pos;
		this.displayPos = new Point(pos);
	}

	@Override
	public String toString() {
		return "PoiFavorite [name=" + name + ", pos=" + pos + "]";
	}
}
