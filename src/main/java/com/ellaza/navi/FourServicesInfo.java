package com.ellaza.navi;

import android.graphics.Point;

/**
 * One car dealer found by FourServices. distance is in metres from the query point.
 */
public class FourServicesInfo {
	public String name;
	public String address;
	public String phone;
	public String brand;
	public Point position;
	public int distance;

	public FourServicesInfo(String name, String address, String phone, String brand,
			Point position, int distance) {
		this.name = name;
		this.address = address;
		this.phone = phone;
		this.brand = brand;
		this.position = position;
		this.distance = distance;
	}
}
