/*
 * Process-wide holder of one location client set up for GPS, addresses and a fixed scan interval.
 * getInstance creates it against the application context, and startMonitor and stopMonitor switch
 * updates on and off. Each result is stored for getLocation and passed on to the single current
 * listener.
 */
package com.welbevex.android.location;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位的封装：每个应用一个实例，保存最近一次定位结果，并转给当前的监听者
 */
public class BDLocationUtils {
	private static BDLocationUtils mInstance;

	private final Context mContext;
	private final LocationClient mLocationClient;
	private BDLocation mLocation;
	private OnLocationChanged mOnLocationChanged;

	private BDLocationUtils(Context context) {
		mContext = context;
		mLocationClient = new LocationClient(context);

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// 国测局坐标，调用方按GCJ-02换算距离
		option.setCoorType("gcj02");
		// Interval in milliseconds: while monitoring, a new fix is requested every 5000 ms.
		option.setScanSpan(5000);
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);

		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// Null results are dropped, so getLocation keeps the last good fix.
				if (location == null) {
					return;
				}
				mLocation = location;
				if (mOnLocationChanged != null) {
					mOnLocationChanged.onReceiveLocation(location);
				}
			}
		});
	}

	public static synchronized BDLocationUtils getInstance(Context context) {
		// Only the application context is kept, so the instance never holds an activity.
		Context appContext = context.getApplicationContext();
		// A different application context replaces the instance, and the old client is stopped
		// first so two clients do not run at once.
		if (mInstance == null || mInstance.mContext != appContext) {
			if (mInstance != null) {
				mInstance.stopMonitor();
			}
			mInstance = new BDLocationUtils(appContext);
		}
		return mInstance;
	}

	public void startMonitor() {
		mLocationClient.start();
	}

	public void stopMonitor() {
		mLocationClient.stop();
	}

	/**
	 * 最近一次定位结果，尚未定位时为null
	 */
	public BDLocation getLocation() {
		return mLocation;
	}

	/**
	 * 设置定位监听者（只保留一个，后设的替换先设的）
	 */
	public void setOnLocationChanged(OnLocationChanged onLocationChanged) {
		mOnLocationChanged = onLocationChanged;
	}

	/**
	 * 监听者销毁时移除自己（已被后设的替换时不动）
	 */
	public void removeOnLocationChanged(OnLocationChanged onLocationChanged) {
		if (mOnLocationChanged == onLocationChanged) {
			mOnLocationChanged = null;
		}
	}

	public interface OnLocationChanged {
		void onReceiveLocation(BDLocation location);
	}
}
