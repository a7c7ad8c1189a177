/*
 * Reports whether the GPS and network location providers are enabled, and starts navigation to a
 * BD-09 destination in the first usable map app. The provider checks ask the system
 * LocationManager. The navigation method tries two installed packages in turn and then a generic
 * geo: intent, converting to GCJ-02 with CoordinateConversion where that target needs it.
 */
package com.welbevex.android.location;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.widget.Toast;

import com.welbevex.android.util.PackageUtils;

import java.net.URISyntaxException;

public class LocationUtils {
	/**
	 * 判断是否打开GPS
	 */
	public boolean hasLocationGPS(Context context) {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		boolean GPS = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		return GPS;
	}

	/**
	 * 判断是否打开NetWork
	 */
	public boolean hasLocationNetWork(Context context) {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		boolean Network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		return Network;
	}

	/**
	 * 根据百度坐标，调用地图软件导航到目的地 如果没有安装百度/高德地图，则调用系统中可用的地图应用
	 */
	public static void startNavigationBD09(Context context, double orgLat, double orgLng, String orgName, double destLat, double destLng, String destName) {
		try {
			// 检测 应用是否被安装在设备上
			if (PackageUtils.isAppInstalled(context, "com.baidu.BaiduMap")) {
				// The first package gets the BD-09 destination unchanged, and only the origin name
				// is sent.
				Intent intentBaidu = Intent.parseUri("intent://map/direction?" + "origin=" + Uri.encode(orgName) + "&destination=latlng:" + destLat + "," + destLng + "|name:" + Uri.encode(destName)
						+ "&mode=driving&src=newfood#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end", 0);
				context.startActivity(intentBaidu);
			} else if (PackageUtils.isAppInstalled(context, "com.autonavi.minimap")) {
				// This target and the geo fallback both receive GCJ-02, so the destination is
				// converted first; the origin coordinates are left empty.
				GPSPoint gpsTo=CoordinateConversion.bd09ToGcj02(destLat, destLng);
				Intent intentAutonavi = Intent.parseUri("androidamap://route?" + "sourceApplication=newfood&slat=&" + "slon=&sname=" + Uri.encode(orgName) + "&dlat=" + gpsTo.getLat() + "&dlon="
						+ gpsTo.getLng() + "&dname=" + Uri.encode(destName) + "&dev=1&m=2&t=2&showType=1", 0);
				context.startActivity(intentAutonavi);
			} else {
				GPSPoint gpsTo=CoordinateConversion.bd09ToGcj02(destLat, destLng);
				Uri mUri = Uri.parse("geo:" + gpsTo.getLat() + "," + gpsTo.getLng() + "?q=" + Uri.encode(destName));
				Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
				// Launches only when some activity resolves the intent, otherwise shows a short
				// toast.
				if(PackageUtils.isIntentAvailable(context, mIntent)) {
					context.startActivity(mIntent);
				} else {
					Toast.makeText(context, "没有安装地图应用", Toast.LENGTH_SHORT).show();
				}
			}
		} catch (URISyntaxException e) {
			// A malformed URI is only logged, and nothing is launched.
			e.printStackTrace();
		}
	}
}
