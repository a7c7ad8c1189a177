/*
 * Converts latitude/longitude pairs between WGS-84, GCJ-02 and BD-09, and returns each result as a
 * new GPSPoint. WGS-84 to GCJ-02 adds offsets built by transformLat and transformLon, then scales
 * them from distances to degrees with the ellipsoid constants. Points outside the outOfChina
 * rectangle pass through unchanged. GCJ-02 to WGS-84 reuses that forward step, and BD-09 to WGS-84
 * chains bd09ToGcj02 into gcj02ToGps84. All methods are static and share only constant fields.
 */
package com.welbevex.android.location;

/**
 * 经纬度坐标系的转换
 * World Geodetic System: WGS-84 (GPS)
 * Mars Geodetic System: GCJ-02 (Google/腾讯/高德/搜狗地图)
 * Bipolar Geodetic System: BD09 (百度)
 */
public class CoordinateConversion {
	private static final double pi = 3.14159265358979324;

	// 长半轴
	private static final double earthRadius = 6378245.0;

	// 偏心率平方
	private static final double eccentricitySquared = 0.00669342162296594323;

	/**
	 * Angular scale used only inside the small sin and cos perturbation terms of the two BD-09
	 * methods.
	 */
	private static final double x_pi = pi * 3000.0 / 180.0;

	public static final String BAIDU_LBS_TYPE = "bd09ll";

	/**
	 * GCJ-02 To BD-09 国测局坐标转百度坐标
	 *
	 * @param gg_lat 国测局纬度
	 * @param gg_lon 国测局经度
	 */
	public static GPSPoint gcj02ToBd09(double gg_lat, double gg_lon) {
		GPSPoint gpsPoint = new GPSPoint();
		double x = gg_lon, y = gg_lat;
		// Treats the point as a planar vector (lon, lat), nudges its length z and angle theta,
		// then shifts it by fixed offsets.
		double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);
		double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);
		double bd_lon = z * Math.cos(theta) + 0.0065;
		double bd_lat = z * Math.sin(theta) + 0.006;
		gpsPoint.setLat(bd_lat);
		gpsPoint.setLng(bd_lon);
		return gpsPoint;
	}

	/**
	 * BD-09 To GCJ-02 百度坐标转国测局坐标
	 *
	 * @param bd_lat 百度纬度
	 * @param bd_lon 百度经度
	 */
	public static GPSPoint bd09ToGcj02(double bd_lat, double bd_lon) {
		GPSPoint gpsPoint = new GPSPoint();
		// Removes the offsets that gcj02ToBd09 adds, then applies the perturbations with opposite
		// signs. Because they are evaluated at the shifted coordinates, a round trip lands close
		// to the start point but not exactly on it.
		double x = bd_lon - 0.0065, y = bd_lat - 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
		double gg_lon = z * Math.cos(theta);
		double gg_lat = z * Math.sin(theta);
		gpsPoint.setLat(gg_lat);
		gpsPoint.setLng(gg_lon);
		return gpsPoint;
	}

	/**
	 * 84 to 火星坐标系 (GCJ-02) World Geodetic System ==> Mars Geodetic System
	 */
	public static GPSPoint gps84ToGcj02(double wgLat, double wgLon) {
		GPSPoint gpsPoint = new GPSPoint();
		// Outside the rectangle the input is copied through as is.
		if (outOfChina(wgLat, wgLon)) {
			gpsPoint.setLat(wgLat);
			gpsPoint.setLng(wgLon);

		} else {
			double dLat = transformLat(wgLon - 105.0, wgLat - 35.0);
			double dLon = transformLon(wgLon - 105.0, wgLat - 35.0);
			double radLat = wgLat / 180.0 * pi;
			double magic = Math.sin(radLat);
			// magic becomes 1 - e²·sin²(lat). The next two statements divide by the meridian
			// radius a(1-e²)/magic^1.5 and by the parallel radius a·cos(lat)/sqrt(magic), which
			// turns the offsets into degrees.
			magic = 1 - eccentricitySquared * magic * magic;
			double sqrtMagic = Math.sqrt(magic);
			dLat = (dLat * 180.0) / ((earthRadius * (1 - eccentricitySquared)) / (magic * sqrtMagic) * pi);
			dLon = (dLon * 180.0) / (earthRadius / sqrtMagic * Math.cos(radLat) * pi);
			double lat = wgLat + dLat;
			double lon = wgLon + dLon;

			gpsPoint.setLat(lat);
			gpsPoint.setLng(lon);

		}
		return gpsPoint;
	}
	
	/**
	 * 国测局坐标 (GCJ-02) to 84 Mars Geodetic System ==> World Geodetic System
	 */
	public static GPSPoint gcj02ToGps84(double lat, double lon) {
		// Approximates the inverse with one forward step: if transform moves the input by d, the
		// result is the input minus d. Outside the rectangle transform returns the input, so the
		// result equals it.
		GPSPoint gps = transform(lat, lon);
		double lontitude = lon * 2 - gps.getLng();
		double latitude = lat * 2 - gps.getLat();
		return new GPSPoint(latitude, lontitude);
	}

	/**
	 * 百度坐标转地球坐标 BD-09 To World Geodetic System
	 *
	 * @param bd_lat 百度纬度
	 * @param bd_lon 百度经度
	 */
	public static GPSPoint bd09ToGps84(double bd_lat, double bd_lon) {
		GPSPoint gcj02= CoordinateConversion.bd09ToGcj02(bd_lat,bd_lon);
		GPSPoint map84 =CoordinateConversion.gcj02ToGps84(gcj02.getLat(),gcj02.getLng());
		return map84;
	}

	/**
	 * 84 to 火星坐标系 (GCJ-02) World Geodetic System ==> Mars Geodetic System
	 */
	public static GPSPoint transform(double wgLat, double wgLon) {
		// Same computation as gps84ToGcj02, but builds the result with the (lat, lng) constructor;
		// gcj02ToGps84 relies on it.
		GPSPoint gps;
		if (outOfChina(wgLat, wgLon)) {
			gps = new GPSPoint(wgLat, wgLon);
			return gps;
		}
		double dLat = transformLat(wgLon - 105.0, wgLat - 35.0);
		double dLon = transformLon(wgLon - 105.0, wgLat - 35.0);
		double radLat = wgLat / 180.0 * pi;
		double magic = Math.sin(radLat);
		magic = 1 - eccentricitySquared * magic * magic;
		double sqrtMagic = Math.sqrt(magic);
		dLat = (dLat * 180.0) / ((earthRadius * (1 - eccentricitySquared)) / (magic * sqrtMagic) * pi);
		dLon = (dLon * 180.0) / (earthRadius / sqrtMagic * Math.cos(radLat) * pi);
		double mgLat = wgLat + dLat;
		double mgLon = wgLon + dLon;
		return new GPSPoint(mgLat, mgLon);
	}

	/**
	 * @return true - 国外坐标; false - 国内坐标
	 */
	private static boolean outOfChina(double lat, double lon) {
		// A value exactly on a bound counts as inside.
		if (lon < 72.004 || lon > 137.8347)
			return true;
		if (lat < 0.8293 || lat > 55.8271)
			return true;
		return false;
	}

	private static double transformLat(double x, double y) {
		// Callers pass offsets from a fixed reference point. The sum is a distance-like value that
		// is only later scaled into degrees.
		double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
		ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
		ret += (20.0 * Math.sin(y * pi) + 40.0 * Math.sin(y / 3.0 * pi)) * 2.0 / 3.0;
		ret += (160.0 * Math.sin(y / 12.0 * pi) + 320 * Math.sin(y * pi / 30.0)) * 2.0 / 3.0;
		return ret;
	}

	private static double transformLon(double x, double y) {
		double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
		ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
		ret += (20.0 * Math.sin(x * pi) + 40.0 * Math.sin(x / 3.0 * pi)) * 2.0 / 3.0;
		ret += (150.0 * Math.sin(x / 12.0 * pi) + 300.0 * Math.sin(x / 30.0 * pi)) * 2.0 / 3.0;
		return ret;
	}
}
