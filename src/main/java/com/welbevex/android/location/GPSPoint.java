/*
 * Mutable latitude and longitude pair held as doubles; the no-argument constructor leaves both at
 * 0.
 */
package com.welbevex.android.location;

/**
 * 一个经纬度坐标点
 */
public class GPSPoint {
	private double lat;
	private double lng;

	public GPSPoint() {
	}

	public GPSPoint(double lat, double lng) {
		this.lat = lat;
		this.lng = lng;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}
}
