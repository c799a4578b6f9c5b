/*
 * Holds a date and time of day as separate short fields; toString zero-pads each one to a fixed
 * width, so month 3 prints as 03 and the year always has four digits.
 */
package com.ellaza.mapdal;

public class DateTime {
	public short year;
	public short month;
	public short day;
	public short hour;
	public short minute;
	public short second;

	public DateTime(short year, short month, short day, short hour, short minute, short second) {
		this.year = year;
		this.month = month;
		this.day = day;
		this.hour = hour;
		this.minute = minute;
		this.second = second;
	}

	@Override
	public String toString() {
		return String.format("%04d-%02d-%02d %02d:%02d:%02d", year, month, day, hour, minute, second);
	}
}
