/*
 * Shows one restaurant, read from a JsonObject that the launching intent carries under "item".
 * onCreate binds the views and reads the item, then afterView sets the title and setListener
 * builds a sticky-header list. That list has a header row with the address and opening hours,
 * followed by the item's "menu" array shown through an adapter that also receives the total-price
 * view. Tapping the header row starts navigation to the restaurant's coordinates. Checkout passes
 * the same item on to DiningnowActivity, and the title bar's right button opens restaurant search.
 */
package com.welravo.app.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eclipsesource.json.JsonObject;
import com.welbevex.android.location.LocationUtils;
import com.welravo.app.Activity;
import com.welravo.app.R;
import com.welravo.app.adapter.ListViewRestaurantDetailAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class RestaurantDetailActivityOld extends Activity implements AdapterView.OnItemClickListener, StickyListHeadersListView.OnHeaderClickListener, StickyListHeadersListView.OnStickyHeaderOffsetChangedListener, StickyListHeadersListView.OnStickyHeaderChangedListener{

	/**
	 * Set once in onCreate before afterView runs; every later method reads it and assumes it is
	 * non-null.
	 */
	JsonObject item;
	@Bind(R.id.food_cart_total_price) TextView tvTotalPrice;
	@Bind(R.id.common_titlebar_title) TextView tvCommonTitle;
	@Bind(R.id.tv_checkout) TextView tvCheckout;
	
	private StickyListHeadersListView stickyList;
	private boolean fadeHeader = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_restaurant_detail_old);
		ButterKnife.bind(this);
		// The launching intent must carry extras with a serializable JsonObject under "item"; the
		// rest of setup depends on it.
		item = (JsonObject) getIntent().getExtras().getSerializable("item");
		afterView();
	}
	
	protected void afterView() {
		System.out.println("restaurantItemDetail: "+item.toString());
        // Falls back to "详情" when the item has no "name".
        tvCommonTitle.setText(item.getString("name", "详情"));
        setListener();
        
	}
	
	private void setListener() {
		
		stickyList = (StickyListHeadersListView) findViewById(R.id.list_restaurant_detail);
		stickyList.setOnItemClickListener(this);
		stickyList.setOnHeaderClickListener(this);
		stickyList.setOnStickyHeaderChangedListener(this);
		stickyList.setOnStickyHeaderOffsetChangedListener(this);

		View mHeader = getLayoutInflater().inflate(R.layout.restaurant_detail_header, null);
		
		TextView tvAddress = (TextView) mHeader.findViewById(R.id.tv_address);
		TextView tvTime = (TextView) mHeader.findViewById(R.id.tv_time);
		TextView tvNavigation = (TextView) mHeader.findViewById(R.id.tv_navigation);
		ImageView ivNavigation = (ImageView) mHeader.findViewById(R.id.iv_navigation);
		
		tvAddress.setText("地址："+item.getString("address", ""));
		// A missing start_time or end_time becomes an empty string, so the label still reads with
		// "至" between the two parts.
		tvTime.setText("营业时间："+item.getString("start_time", "")+"至"+item.getString("end_time", ""));

		// The header is added before the adapter is set, so it takes list position 0, which
		// onItemClick depends on.
		stickyList.addHeaderView(mHeader);
	
		stickyList.setDrawingListUnderStickyHeader(true);
		stickyList.setAreHeadersSticky(true);
		
		// The item must hold a "menu" array; a missing key fails here, before the list shows
		// anything.
		stickyList.setAdapter(new ListViewRestaurantDetailAdapter(this, item.get("menu").asArray(), tvTotalPrice));
		// A negative offset pins the sticky header 20 above the list's top edge.
		stickyList.setStickyHeaderTopOffset(-20);
	}

	@OnClick(R.id.common_titlebar_back)
	void backButtonClicked(View view){
		finish();
	}
	
	@OnClick(R.id.common_titlebar_right)
	void searchButtonClicked(View view){
		Intent intent = new Intent(RestaurantDetailActivityOld.this, SearchRestaurantActivity.class);
		startActivity(intent);
	}
	
	@OnClick(R.id.tv_checkout)
	void checkoutClicked(View view) {
		Intent intent = new Intent(getContext(), DiningnowActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("item", item);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// the header row starts navigation to the restaurant
		if (position == 0 ) {
			// location_y is used as latitude and location_x as longitude; a missing coordinate
			// becomes 0.0.
			double destLat = item.getDouble("location_y", 0.0);
			double destLng = item.getDouble("location_x", 0.0);
			String destName = item.getString("name", "目的地");
			LocationUtils.startNavigationBD09(this, 0, 0, "我的位置", destLat, destLng, destName);
		
		}
	}

	@Override
	public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky) {
		Toast.makeText(this, "Header " + headerId + " currentlySticky ? " + currentlySticky, Toast.LENGTH_SHORT).show();
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onStickyHeaderOffsetChanged(StickyListHeadersListView l, View header, int offset) {
		if (fadeHeader && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Fades the header as it is pushed out: offset 30 on a 60-high header gives alpha 1 -
			// 0.5 = 0.5. setAlpha needs Honeycomb or later, hence the version check.
			header.setAlpha(1 - (float) offset / header.getMeasuredHeight());
		}
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onStickyHeaderChanged(StickyListHeadersListView l, View header, int itemPosition, long headerId) {
		// Restores full opacity when a new header becomes sticky, undoing any fade left over from
		// the previous one.
		header.setAlpha(1);
	}
}
