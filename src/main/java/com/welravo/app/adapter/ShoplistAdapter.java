/*
 * Binds shop search results to list rows that show a logo, name, phone number and address, reading
 * each row from a JsonArray by position. Logos load through the shared Volley ImageLoader into a
 * NetworkImageView, which shows a store icon while loading or on error. Rows appear in the order
 * the array holds them.
 */
package com.welravo.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.welbevex.android.http.VolleyHelper;
import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.welravo.app.R;

public class ShoplistAdapter extends BaseAdapter {
	private Context mContext;
	
	private JsonArray arrayList;
	
	private int[] data;

	public ShoplistAdapter(Context context,JsonArray arrayList) {
		mContext = context;
		this.arrayList = arrayList;
	}
	public ShoplistAdapter(Context context){
		mContext = context;
	}
	
	public class HolderView {
		private TextView tv_name;

		private TextView tv_price;
		
		private TextView tv_address;
		
		private NetworkImageView ivLogo;
	}

	@Override
	public int getCount() {
		// Shows no rows when the list is null, as after the one-argument constructor, or empty.
		return arrayList != null && arrayList.size() != 0 ? arrayList.size() : 0;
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
		HolderView holderView = null;
		// Fetched from VolleyHelper on each call; it is used both to clear the logo and to set it.
		ImageLoader mImageLoader = VolleyHelper.getInstance(mContext).getImageLoader();
		if (convertView == null) {
			holderView = new HolderView();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_listview_search_mall, null);
			holderView.ivLogo = (NetworkImageView) convertView.findViewById(R.id.iv_logo);
			holderView.tv_name = (TextView) convertView.findViewById(R.id.name);
			holderView.tv_price = (TextView) convertView.findViewById(R.id.price);
			holderView.tv_address = (TextView) convertView.findViewById(R.id.address);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
			// Clearing the URL on a recycled row drops the previous shop's logo before the new one
			// is set.
			holderView.ivLogo.setImageUrl(null, mImageLoader);
		}
		
		if(arrayList.size() != 0){
			JsonObject item = arrayList.get(position).asObject();
			String imgUrl = item.getString("logo", "");
			holderView.ivLogo.setDefaultImageResId(R.drawable.icon_store);
			holderView.ivLogo.setErrorImageResId(R.drawable.icon_store);
			holderView.ivLogo.setImageUrl(imgUrl, mImageLoader);
			
			holderView.tv_name.setText(arrayList.get(position).asObject().getString("name", ""));
			// The price view is reused here to show the phone number, in black.
			holderView.tv_price.setText("电话:"+item.getString("phone", ""));
			holderView.tv_price.setTextColor(Color.BLACK);
			holderView.tv_address.setText("地址:"+item.getString("address", ""));
		}
		return convertView;
	}

}
