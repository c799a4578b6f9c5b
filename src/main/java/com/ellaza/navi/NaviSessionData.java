package com.ellaza.navi;

import android.graphics.Point;

/**
 * A snapshot of the navigation state. Distances are in metres, speed in km/h, time in seconds,
 * heading in degrees clockwise from north.
 */
public class NaviSessionData {
	public Point position;
	public int speed;
	public int heading;
	public int travelledDistance;
	public int remainingDistance;
	public int remainingTime;
	public int nextItemIndex;
	public String nextItemName;
	public int nextTurnIcon;
	public int distanceToNextItem;

	public NaviSessionData(Point position, int speed, int heading, int travelledDistance,
			int remainingDistance, int remainingTime, int nextItemIndex, String nextItemName,
			int nextTurnIcon, int distanceToNextItem) {
		this.position = position;
		this.speed = speed;
		this.heading = heading;
		this.travelledDistance = travelledDistance;
		this.remainingDistance = remainingDistance;
		this.remainingTime = remainingTime;
		this.nextItemIndex = nextItemIndex;
		this.nextItemName = nextItemName;
		this.nextTurnIcon = nextTurnIcon;
		this.distanceToNextItem = distanceToNextItem;
	}
}
