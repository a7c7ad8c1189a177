/*
 * Shows the restaurants of the user's stored city as a paged pull-to-refresh list, headed by a
 * banner. initView starts the first request and configures the list. getDataTask sends the current
 * page number, and its success callback either builds the adapter and the item click handler or
 * appends the new page to arrayList. onRefresh and onLoadMore move pageIndex and call getDataTask
 * again, and onLoad stops the list's refresh and load-more indicators. Location updates rewrite
 * the city label and redraw the rows.
 */
package com.welravo.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.loopj.android.http.RequestParams;
import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.welbevex.android.location.BDLocationUtils;
import com.welbevex.android.util.ToastUtils;
import com.welravo.app.Application;
import com.welravo.app.R;
import com.welravo.app.activity.RestaurantDetailActivity;
import com.welravo.app.activity.SearchRestaurantActivity;
import com.welravo.app.adapter.ListViewSearchRestaurantAdapter;
import com.welravo.app.component.User;
import com.welravo.app.custom.xListview.XListView;
import com.welravo.app.http.RestClient;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RestaurantFragment extends Fragment implements BDLocationUtils.OnLocationChanged,XListView.IXListViewListener{

	@Bind(R.id.tv_title)
	TextView tvTitle;
	
	@Bind(R.id.tv_empty)
	TextView tvEmpty;	
	
	@Bind(R.id.listView_restaurant)
	XListView mListView;
	
	@Bind(R.id.tv_top_city)
	TextView titleCity;
	
	private BDLocationUtils  mLocationClient;
	private TextView   tvDivider;
	private ListViewSearchRestaurantAdapter adapter;
	/**
	 * Holds the loaded restaurants across pages; the click handler indexes into it, and each later
	 * page is appended to it.
	 */
	private JsonArray arrayList;
	/**
	 * The page sent with the next request, starting at 1. pageCount is read only from a response
	 * that arrives while the adapter is null, so later pages never update it.
	 */
	private int pageIndex =1;
	private int pageCount =1;
	/**
	 * Count of list positions before the first restaurant, in addition to the single header. The
	 * click handler subtracts both. initView sets it to 1 for the banner.
	 */
	private int extraViewCount = 0;
	
	RequestParams params = new RequestParams();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_restaurant, null);
		ButterKnife.bind(this, view);
		initView();
		return view;
	}
	
	void initView(){	

		getDataTask();
		
		mLocationClient=  ((Application)getActivity().getApplication()).getLocationClient();
		mLocationClient.setOnLocationChanged(this);

		tvTitle.setText("餐饮美食");
		
		mListView.setXListViewListener(this);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setTextFilterEnabled(true);
		mListView.setEmptyView(tvEmpty);	
		
		
		View slideView = LayoutInflater.from(getActivity()).inflate(R.layout.header_item, null);
		((ImageView) slideView.findViewById(R.id.header_item_banner)).setImageResource(R.drawable.dining_banner);
		
		tvDivider = (TextView) slideView.findViewById(R.id.dividerTitle);
		tvDivider.setText("精选餐馆");
		mListView.addHeaderView(slideView);
		extraViewCount = 1;
	}
	
	@Override
	public void onReceiveLocation(BDLocation location) {
		
		if (null!=location ) {
			if(null != adapter)
			adapter.notifyDataSetChanged();
		
			if (null !=location.getCity()){
				// Drops the last character of the reported city name before adding the fixed
				// suffix symbol, so a six-character name shows five; with no city, the stored
				// "city" value is used unchanged.
				String currentCity = location.getCity().substring(0, location.getCity().length() -1);
				titleCity.setText(currentCity + " \ufe40");
			}else{
				titleCity.setText(User.getInstance(getActivity()).getString("city") + " \ufe40");
			}
		}
	}
	
    @OnClick({R.id.btn_search})
    void searchButtonClicked() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), SearchRestaurantActivity.class);
	    startActivity(intent);    	
    }
      
    protected void getDataTask(){
    	
		// Kept blank while a request is pending; the success callback sets the empty-state
		// message.
		tvEmpty.setText("");   
    	// Once a multi-page count is known, this shows progress before the request, for example
    	// "2/5" when loading page 2 of 5.
    	if(pageCount > 1){
    		ToastUtils.showShort(getActivity(), pageIndex + "/" + pageCount);		
    	}	
    	 
    	params.put("city_id", User.getInstance(getActivity()).getString("city_id"));
    	params.put("page", pageIndex);
    	
		RestClient.get("/restaurants", params, getActivity(),new RestClient.ResponseHandler(){
			@Override
			public void onSuccess(String Response) {	
						
				JsonObject result = Json.parse(Response).asObject();	
				
				// A null adapter marks the first page after creation or onRefresh. In that case
				// the item array is replaced, pageCount is read with a default of 1, and a new
				// adapter and click listener are installed.
				if(adapter == null){
					pageCount = result.get("data").asObject().get("_meta").asObject().getInt("pageCount", 1);
					arrayList = result.get("data").asObject().get("items").asArray();
					adapter = new ListViewSearchRestaurantAdapter(getActivity(), arrayList , mLocationClient);
					mListView.setAdapter(adapter);

			     	mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {		
			    		@Override
			    		public void onItemClick(AdapterView<?> parent, View clickedView,final int position, long id) {		    		
			    			// the list header takes position 0
			    			if(arrayList.size() > 0 && position - 1 - extraViewCount < arrayList.size() && position > extraViewCount ){
				    			// With extraViewCount 1, position 3 opens arrayList item 1.
				    			final JsonObject item = arrayList.get(position - 1 - extraViewCount).asObject();
				    			Intent intent = new Intent(getActivity(), RestaurantDetailActivity.class);
								Bundle bundle = new Bundle(); 
								bundle.putSerializable("item", item); 
								intent.putExtras(bundle);		
				    			startActivity(intent);	
			    			}else{
								// Taps outside the item range open the search screen. Examples are
								// position 1, the banner, or any position past the last item: with
								// 10 items, position 12 maps to index 10 and lands here.
								Intent intent = new Intent();
								intent.setClass(getActivity(), SearchRestaurantActivity.class);
							    startActivity(intent);    	
				    		}
			    		}
			    	});				
				}else{
					JsonArray	newArrayList = result.get("data").asObject().get("items").asArray();
					for(JsonValue val : newArrayList) {  
						arrayList.add(val);
					}     
					adapter.notifyDataSetChanged();
				}	

				onLoad();
				
				tvEmpty.setText("当前城市没有加盟餐厅");
			}
	    });		  	
    }

	@Override
	public void onRefresh() {
		pageIndex = 1;
		// Clearing the adapter makes the next success build a fresh array and adapter instead of
		// appending.
		adapter = null;
		getDataTask();
		// Called at once, so the pull indicator stops without waiting for the response.
		onLoad();
	}
	
	@Override
	public void onLoadMore() {
		// With pageCount 3, a pull at pageIndex 3 only shows the last-page toast, while a pull at
		// pageIndex 2 requests page 3.
		if(pageIndex >= pageCount){
			Toast.makeText(getActivity(), "已经最后一页了", Toast.LENGTH_SHORT).show();
			onLoad();
		}else{
			pageIndex += 1;
			getDataTask();
		}			
	}
  
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(getCurrentTime(System.currentTimeMillis()));
	}


    /**
     * Formats a millisecond timestamp as month-day hour:minute, and returns an empty string for 0;
     * onLoad uses it for the refresh-time label.
     */
    public static String getCurrentTime(long time){
    	String ymd;
    	if( 0 == time)
    		ymd="";
    	else{
    		SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");  
    		ymd=mDateFormat.format(new Date(time));
    	}
    	return ymd;
    }
}
