/*
 * Great-circle distance between two points, and its text form in metres or kilometres.
 */
package com.welbevex.android.location;

import java.text.DecimalFormat;

public class GPSUtils {
	// 地球平均半径（米）
	private static final double EARTH_RADIUS = 6371000.0;

	/**
	 * 两点间的球面距离（haversine），单位米
	 */
	public static double getDistance(double lat1, double lng1, double lat2, double lng2) {
		double radLat1 = Math.toRadians(lat1);
		double radLat2 = Math.toRadians(lat2);
		double dLat = radLat2 - radLat1;
		double dLng = Math.toRadians(lng2) - Math.toRadians(lng1);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(radLat1) * Math.cos(radLat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		// Clamping to 1 keeps asin defined when rounding pushes sqrt(h) just above 1 for nearly
		// opposite points.
		return 2 * EARTH_RADIUS * Math.asin(Math.min(1.0, Math.sqrt(h)));
	}

	/**
	 * 距离加单位：不足1000米为"123m"，否则为"1.5km"（至多两位小数）
	 */
	public static String addDistanceUnit(double distance) {
		// The test comes before rounding, so 999.6 becomes "1000m" rather than "1km".
		if (distance < 1000) {
			return Math.round(distance) + "m";
		}
		// 1234 m gives 1.234 and prints "1.23km"; 2000 m prints "2km".
		return new DecimalFormat("0.##").format(distance / 1000) + "km";
	}
}
