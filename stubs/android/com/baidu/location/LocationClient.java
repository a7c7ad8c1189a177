/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which is not served here.
 * Reports Android's own LocationManager fixes (network, and GPS when asked), converted to the
 * requested coordinate system, with city and address from android.location.Geocoder.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.welbevex.android.location.CoordinateConversion;
import com.welbevex.android.location.GPSPoint;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LocationClient {
	private final Context mContext;
	private final LocationManager mLocationManager;
	private final Geocoder mGeocoder;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	// geocoding may block, so it runs off the main thread
	private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
	private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private LocationClientOption mOption = new LocationClientOption();
	private boolean mStarted;

	private final LocationListener mLocationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			report(location);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	public LocationClient(Context context) {
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		mGeocoder = new Geocoder(mContext, Locale.CHINA);
	}

	public void setLocOption(LocationClientOption option) {
		mOption = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		mListeners.add(listener);
	}

	public void start() {
		if (mStarted || mLocationManager == null) {
			return;
		}
		mStarted = true;
		List<String> providers = new ArrayList<String>();
		if (mOption.openGps) {
			providers.add(LocationManager.GPS_PROVIDER);
		}
		providers.add(LocationManager.NETWORK_PROVIDER);

		Location last = null;
		for (String provider : providers) {
			if (!mLocationManager.getAllProviders().contains(provider)) {
				continue;
			}
			try {
				// The scan span goes straight to LocationManager as the minimum time between
				// updates, so a span of 0 keeps fixes coming. In the Baidu SDK, a span under 1000
				// ms means a single fix.
				mLocationManager.requestLocationUpdates(provider, mOption.scanSpan, 0, mLocationListener, Looper.getMainLooper());
				Location known = mLocationManager.getLastKnownLocation(provider);
				if (known != null && (last == null || known.getTime() > last.getTime())) {
					last = known;
				}
			} catch (SecurityException e) {
				// no location permission: no fixes
			}
		}
		if (last != null) {
			report(last);
		}
	}

	public void stop() {
		if (!mStarted) {
			return;
		}
		mStarted = false;
		mLocationManager.removeUpdates(mLocationListener);
	}

	private void report(final Location fix) {
		final LocationClientOption option = mOption;
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				final BDLocation location = toBDLocation(fix, option);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (!mStarted) {
							return;
						}
						for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
							listener.onReceiveLocation(location);
						}
					}
				});
			}
		});
	}

	private BDLocation toBDLocation(Location fix, LocationClientOption option) {
		BDLocation location = new BDLocation();
		// Android reports WGS-84
		GPSPoint point = new GPSPoint(fix.getLatitude(), fix.getLongitude());
		if ("gcj02".equals(option.coorType)) {
			point = CoordinateConversion.gps84ToGcj02(fix.getLatitude(), fix.getLongitude());
		} else if (CoordinateConversion.BAIDU_LBS_TYPE.equals(option.coorType)) {
			GPSPoint gcj = CoordinateConversion.gps84ToGcj02(fix.getLatitude(), fix.getLongitude());
			point = CoordinateConversion.gcj02ToBd09(gcj.getLat(), gcj.getLng());
		}
		location.setLatitude(point.getLat());
		location.setLongitude(point.getLng());

		if (option.isNeedAddress && Geocoder.isPresent()) {
			try {
				List<Address> addresses = mGeocoder.getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
				if (addresses != null && !addresses.isEmpty()) {
					Address address = addresses.get(0);
					String city = address.getLocality() != null ? address.getLocality() : address.getSubAdminArea();
					location.setCity(city);
					if (address.getMaxAddressLineIndex() >= 0) {
						location.setAddrStr(address.getAddressLine(0));
					}
				}
			} catch (IOException e) {
				// no geocoder service: city and address stay null
			} catch (IllegalArgumentException e) {
				// coordinates out of range
			}
		}
		return location;
	}
}
