/*
 * Unit tests for CoordinateConversion and GPSUtils with no Android runtime. They check that the
 * WGS-84/GCJ-02/BD-09 conversions shift points in China by a known range and invert to within
 * metres, that points outside China pass through unchanged, and that great-circle distances and
 * their "m"/"km" labels follow the expected rules. The metres helper measures each conversion's
 * shift by running its result back through GPSUtils.getDistance.
 */
package com.welbevex.android.location;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The coordinate conversions and distances behind the restaurant distances (jobs 6 and 11). */
public class LocationRulesTest {

	private static double metres(double lat, double lng, GPSPoint p) {
		return GPSUtils.getDistance(lat, lng, p.getLat(), p.getLng());
	}

	@Test
	public void chinaOffsetsHaveTheirKnownSizeAndRoundTrip() {
		double[][] places = {{39.90734, 116.39140}, {25.8292, 114.9336}}; // Beijing, Ganzhou (WGS-84)
		for (double[] p : places) {
			GPSPoint gcj = CoordinateConversion.gps84ToGcj02(p[0], p[1]);
			double shift = metres(p[0], p[1], gcj);
			// The WGS-84 to GCJ-02 shift at both places lies between 400 and 700 m; the inverse
			// must land within 2 m of the start, so it need not be exact.
			assertTrue("GCJ-02 shift " + shift, shift > 400 && shift < 700);
			assertTrue(metres(p[0], p[1], CoordinateConversion.gcj02ToGps84(gcj.getLat(), gcj.getLng())) < 2);

			GPSPoint bd = CoordinateConversion.gcj02ToBd09(gcj.getLat(), gcj.getLng());
			double bdShift = metres(gcj.getLat(), gcj.getLng(), bd);
			assertTrue("BD-09 shift " + bdShift, bdShift > 700 && bdShift < 1100);
			// BD-09 back to GCJ-02 is held to 0.1 m, while going all the way back to WGS-84 may
			// drift by up to 2 m.
			assertTrue(metres(gcj.getLat(), gcj.getLng(), CoordinateConversion.bd09ToGcj02(bd.getLat(), bd.getLng())) < 0.1);
			assertTrue(metres(p[0], p[1], CoordinateConversion.bd09ToGps84(bd.getLat(), bd.getLng())) < 2);
		}
		// Beijing's GCJ-02 point as the maps show it
		GPSPoint gcj = CoordinateConversion.gps84ToGcj02(39.90734, 116.39140);
		assertEquals(39.90874, gcj.getLat(), 0.00002);
		assertEquals(116.39764, gcj.getLng(), 0.00002);
	}

	@Test
	public void pointsOutsideChinaPassThrough() {
		GPSPoint paris = CoordinateConversion.gps84ToGcj02(48.8566, 2.3522);
		// A delta of 0 demands the coordinates be returned untouched outside China, in both
		// directions.
		assertEquals(48.8566, paris.getLat(), 0);
		assertEquals(2.3522, paris.getLng(), 0);
		GPSPoint back = CoordinateConversion.gcj02ToGps84(-33.8688, 151.2093);
		assertEquals(-33.8688, back.getLat(), 0);
		assertEquals(151.2093, back.getLng(), 0);
	}

	@Test
	public void distancesAndTheirUnits() {
		// One degree of latitude along a meridian comes to about 111195 m, to within 1 m.
		assertEquals(111195, GPSUtils.getDistance(25, 115, 26, 115), 1);
		// At latitude 60 a degree of longitude is half its length at the equator, since cos 60° is
		// 0.5.
		assertEquals(GPSUtils.getDistance(0, 10, 0, 11) / 2, GPSUtils.getDistance(60, 10, 60, 11), 1);
		assertEquals(GPSUtils.getDistance(25.8, 114.9, 25.9, 115.0), GPSUtils.getDistance(25.9, 115.0, 25.8, 114.9), 1e-6);
		assertEquals(0, GPSUtils.getDistance(25.8, 114.9, 25.8, 114.9), 1e-9);

		assertEquals("0m", GPSUtils.addDistanceUnit(0));
		// Below 1000 m the value is rounded to whole metres, so 999.4 gives "999m".
		assertEquals("999m", GPSUtils.addDistanceUnit(999.4));
		assertEquals("1km", GPSUtils.addDistanceUnit(1000));
		assertEquals("1.5km", GPSUtils.addDistanceUnit(1500));
		// From 1000 m up the label is in km with at most two decimals and no trailing zeros: 12346
		// gives "12.35km", 1500 gives "1.5km", 1000 gives "1km".
		assertEquals("12.35km", GPSUtils.addDistanceUnit(12346));
	}
}
