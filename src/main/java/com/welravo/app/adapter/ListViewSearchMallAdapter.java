/*
 * Feeds a list of shop items from a JSON array into list rows, one row per array element, each
 * showing a remote logo, name, price, monthly sales count and origin. getCount sizes the list from
 * the array, and getView fills one row from the element at its position. Inflated rows keep their
 * child views in a HolderView tag so that recycled rows skip the view lookups.
 */
package com.welravo.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.welravo.app.R;
import com.welbevex.android.http.VolleyHelper;

public class ListViewSearchMallAdapter extends BaseAdapter {

	private Context mContext;
	private int[] data;
	 private JsonArray arrayList;

	/**
	 * The array is held by reference, so elements a caller appends to it later appear after
	 * notifyDataSetChanged.
	 */
	public ListViewSearchMallAdapter(Context context, JsonArray arrayList) {
		this.mContext = context;
		this.arrayList = arrayList;
	}
	/**
	 * No array is set here, so getCount reports zero rows.
	 */
	public ListViewSearchMallAdapter(Context context) {
		this.mContext = context;
	}

	@Override
	public int getCount() {
		// A null or empty array yields zero rows, so getView is never asked for a row it cannot
		// index.
		if (arrayList==null||arrayList.size()==0) {
			return 0;
		}
		return arrayList.size();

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
		HolderView holderView;
		ImageLoader imageLoader=VolleyHelper.getInstance(mContext).getImageLoader();
		// A new row is inflated and its views are looked up once, then stored as the tag for
		// reuse.
		if (convertView == null) {
			holderView = new HolderView();
			convertView = LayoutInflater.from(mContext).inflate(com.welravo.app.R.layout.adapter_listview_search_mall, null);
			holderView.ivLogo = (NetworkImageView) convertView.findViewById(com.welravo.app.R.id.iv_logo);

			holderView.tv_name = (TextView) convertView.findViewById(com.welravo.app.R.id.name);
			holderView.tv_price = (TextView) convertView.findViewById(com.welravo.app.R.id.price);
			holderView.tv_deal_count = (TextView) convertView.findViewById(com.welravo.app.R.id.distance);

			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
			// The recycled row's image is reset before the new URL is applied, so the previous
			// row's logo is not left showing.
			holderView.ivLogo.setImageUrl(null, imageLoader);
		}
		if (arrayList.size()!=0) {

			JsonObject item = arrayList.get(position).asObject();
			// A missing main_image gives an empty URL, which leaves the default or error icon
			// showing.
			String imgUrl = item.getString("main_image", "");


			holderView.ivLogo.setDefaultImageResId(R.drawable.ic_launcher);
			holderView.ivLogo.setErrorImageResId( R.drawable.ic_launcher);
			holderView.ivLogo.setImageUrl(imgUrl, imageLoader);

			holderView.tv_name.setText(arrayList.get(position).asObject().getString("name","") );
			holderView.tv_price.setText("￥"+item.getString("price","") + "元");
			// A missing deal_count shows as 0, and the origin text follows after a run of spaces.
			holderView.tv_deal_count.setText("月销量:"+item.getInt("deal_count", 0) + "件" + "     " + item.getString("origin", ""));

		}

		return convertView;
	}

	public class HolderView {
		private NetworkImageView ivLogo;
		private TextView tv_name;
		private TextView tv_deal_count;
		private TextView tv_price;
	}


}
