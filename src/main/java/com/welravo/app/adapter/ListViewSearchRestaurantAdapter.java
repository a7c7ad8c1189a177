/*
 * Shows restaurant search results as list rows with logo, name, average spend, distance and
 * address. Before the first display and on every notifyDataSetChanged, sortDistance measures each
 * restaurant's distance from the device's current location, writes it into the item as "distance"
 * and reorders the shared JsonArray nearest first. getView then reads that field when it fills a
 * row. The array given to the three-argument constructor is reordered in place, so the caller's
 * array sees the new order too.
 */
package com.welravo.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.baidu.location.BDLocation;
import com.welbevex.android.http.VolleyHelper;
import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.welbevex.android.location.BDLocationUtils;
import com.welbevex.android.location.CoordinateConversion;
import com.welbevex.android.location.GPSPoint;
import com.welbevex.android.location.GPSUtils;
import com.welravo.app.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class ListViewSearchRestaurantAdapter extends BaseAdapter {
	private Context mContext;
	private BDLocationUtils mLocationClient;
	private JsonArray arrayList;
	private int[] data;

	public ListViewSearchRestaurantAdapter(Context context, JsonArray arrayList, BDLocationUtils mLocationClient) {
		this.mContext = context;
		this.arrayList = arrayList;
		this.mLocationClient = mLocationClient;
		// Sorting here means the first layout already shows the nearest rows first.
		sortDistance(arrayList);
	}
	
	public ListViewSearchRestaurantAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * Re-sorts before redrawing, so rows the caller added or changed get a distance and take their
	 * place in the order. This needs the list and location client from the three-argument
	 * constructor.
	 */
	@Override
	public void notifyDataSetChanged() {
		sortDistance(arrayList);
		super.notifyDataSetChanged();
	}
	
	/**
	 * Both ends are converted to GPS84, the restaurant from BD-09 and the device from GCJ-02,
	 * before GPSUtils.getDistance is called. The sorted items are written back into
	 * this.arrayList, so the argument must be that same array for the clear-and-refill to keep
	 * every item.
	 */
	public void sortDistance(JsonArray arrayList) {
		ArrayList<JsonValue> newArrayList = new ArrayList<JsonValue>();
		
		for (int i = 0; i < arrayList.size(); i++) {
			JsonObject item = arrayList.get(i).asObject();	
			// Stays 0.0 for items without positive coordinates, so they sort ahead of all located
			// ones.
			Double distance = 0.0;
			double toLat = item.getDouble("location_y", 0.0);
			double toLng = item.getDouble("location_x", 0.0);
			if (toLat > 0.0 && toLng > 0.0) {
				GPSPoint gpsTo = CoordinateConversion.bd09ToGps84(toLat, toLng);
			
				BDLocation location = mLocationClient.getLocation();
				double fromLat = 0.0, fromLng = 0.0;
				// Without a location fix the device end falls back to (0, 0), and distances are
				// then measured from that point.
				if (location != null) {
					fromLat = location.getLatitude();
					fromLng = location.getLongitude();
				}
				GPSPoint gpsFrom = CoordinateConversion.gcj02ToGps84(fromLat, fromLng);
				distance = GPSUtils.getDistance(gpsFrom.getLat(), gpsFrom.getLng(), gpsTo.getLat(), gpsTo.getLng());
			}

			// Stored on the item itself so the comparator and getView can read it back.
			JsonObject newItem = item.add("distance", distance.doubleValue());
			newArrayList.add(newItem);
		}
		
		// Sorts in ascending order: for 1200.0 and 350.0, compare returns 1, which puts 350.0
		// first.
		Collections.sort(newArrayList, new Comparator<JsonValue>() {
			@Override
			public int compare(JsonValue arg0, JsonValue arg1) {
				Double value1 = arg0.asObject().getDouble("distance", 0.0);
				Double value2 = arg1.asObject().getDouble("distance", 0.0);
				return value1 > value2 ? 1 : (value1.equals(value2) ? 0 : -1);
			}
		});
		
		// Removes from the end so the remaining indices stay valid while the array shrinks.
		int size = arrayList.size();
		for (int i = size - 1; i >= 0; i--) {
			this.arrayList.remove(i);
		}
		
		for (JsonValue value : newArrayList) {
			this.arrayList.add(value);
		}
	}
	
	/**
	 * Caches a row's views so a recycled row skips findViewById; logoRequest keeps the pending
	 * logo load so it can be cancelled.
	 */
	public class ViewHolder {
		private ImageView iv_open;

		private ImageView iv_rest;

		private ImageView iv_signed;

		private TextView tv_address;

		private TextView tv_distance;

		private TextView tv_name;

		private TextView tv_price;

		private ImageView iv_pic;

		private ImageLoader.ImageContainer logoRequest;
	}


	@Override
	public int getCount() {
		int ret = 0;
		// A null list, as left by the one-argument constructor, shows no rows.
		if (arrayList == null || arrayList.size() == 0) {
			ret = 0;
		} else {
			ret = arrayList.size();
		}
		return ret;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_listview_search_restaurant, null);
			mHolder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_logo);
			mHolder.tv_name = (TextView) convertView.findViewById(R.id.name);
			mHolder.tv_price = (TextView) convertView.findViewById(R.id.price);
			mHolder.tv_distance = (TextView) convertView.findViewById(R.id.distance);
			mHolder.tv_address = (TextView) convertView.findViewById(R.id.address);
			mHolder.iv_signed = (ImageView) convertView.findViewById(R.id.is_signed);
			mHolder.iv_open = (ImageView) convertView.findViewById(R.id.is_open);
			mHolder.iv_rest = (ImageView) convertView.findViewById(R.id.is_rest);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		
		if (arrayList.size() != 0) {
			JsonObject item = arrayList.get(position).asObject();
			// Shows the launcher icon while the logo loads and if loading fails.
			ImageLoader.ImageListener listener = ImageLoader.getImageListener(mHolder.iv_pic, R.drawable.ic_launcher, R.drawable.ic_launcher);
			// A recycled row drops the request of its previous restaurant, whose logo would land here.
			if (mHolder.logoRequest != null) {
				mHolder.logoRequest.cancelRequest();
			}
			mHolder.logoRequest = VolleyHelper.getInstance(mContext).getImageLoader().get(item.getString("logo", "") + "", listener);

			SimpleDateFormat mDateFormat = new SimpleDateFormat("HH:mm:ss");
			mDateFormat.format(new Date(System.currentTimeMillis()));
			//判断签到图
			if (item.getInt("is_signed", 0) == 1) {
				mHolder.iv_signed.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE rather than GONE keeps the badge's space, so row text lines up whether
				// or not the restaurant is signed.
				mHolder.iv_signed.setVisibility(View.INVISIBLE);
			}
		
	
			mHolder.tv_name.setText(arrayList.get(position).asObject().getString("name", "") + " ");
			//人均消费
			mHolder.tv_price.setText("人均消费 ￥" + item.getString("price_per_person", "") + "元");	
			// Formats the distance that sortDistance wrote; an item without one shows the value
			// for 0.0.
			String distance = GPSUtils.addDistanceUnit(item.getDouble("distance", 0.0));
			mHolder.tv_distance.setText("距离您  " + distance);
			mHolder.tv_address.setText(item.getString("address", ""));
		}
		return convertView;
	}
}
