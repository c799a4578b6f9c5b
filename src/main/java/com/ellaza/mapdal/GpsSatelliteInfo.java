/*
 * Plain carrier of one satellite's readings, filled from Android GpsSatellite objects by
 * GpsTracker and handed to the engine as an array.
 */
package com.ellaza.mapdal;

/**
 * One satellite as the engine takes it.
 */
public class GpsSatelliteInfo {
	public int prn;
	public float snr;
	public float elevation;
	public float azimuth;
	public boolean usedInFix;

	public GpsSatelliteInfo(int prn, float snr, float elevation, float azimuth, boolean usedInFix) {
		this.prn = prn;
		this.snr = snr;
		this.elevation = elevation;
		this.azimuth = azimuth;
		this.usedInFix = usedInFix;
	}
}
