package com.ellaza.navi;

import android.graphics.Point;

/**
 * A camera added by the user. The id is given by the engine when the camera is added.
 */
public class UserCameraData {
	public int id;
	public Point position;
	public int type;
	public short speedLimit;
	public String name;
	public String userData;

	public UserCameraData(Point position, int type, short speedLimit, String name, String userData) {
		this.position = position;
		this.type = type;
		this.speedLimit = speedLimit;
		this.name = name;
		this.userData = userData;
	}
}
