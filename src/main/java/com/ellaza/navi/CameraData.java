package com.ellaza.navi;

import android.graphics.Point;

/**
 * A camera ahead on the route. distance is in metres from the car.
 */
public class CameraData {
	public int type;
	public Point position;
	public int speedLimit;
	public int distance;

	public CameraData(int type, Point position, int speedLimit, int distance) {
		this.type = type;
		this.position = position;
		this.speedLimit = speedLimit;
		this.distance = distance;
	}
}
