/*
 * Lists shops from the "/shops" endpoint in a grid inside a pull-to-refresh container; the grid
 * toggles between two-column tiles and single-column rows. initView selects the layout, fires the
 * first request and connects the container's refresh and load-more callbacks to onRefresh and
 * onLoadMore. Each successful response appends its items to arrayList and hands the whole array to
 * the adapter. onLoad then ends the container's refresh state. The layout choice lives in a static
 * flag, so every instance in the process shares it.
 */
package com.welravo.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.welbevex.android.adapter.BaseViewHolder;
import com.welbevex.android.adapter.QuickAdapter;
import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.welbevex.android.util.ToastUtils;
import com.welbevex.android.view.BaseGridView;
import com.welbevex.android.widget.pulltorefresh.PtrClassicFrameLayout;
import com.welbevex.android.widget.pulltorefresh.PtrDefaultHandler;
import com.welbevex.android.widget.pulltorefresh.PtrFrameLayout;
import com.welbevex.android.widget.pulltorefresh.loadmore.OnLoadMoreListener;
import com.welravo.app.R;
import com.welravo.app.activity.MainActivity;
import com.welravo.app.activity.ShopDetailActivity;
import com.welravo.app.http.RestClient;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ShoplistFragment extends Fragment {

	@Bind(R.id.tv_title)
	TextView  tvTitle;
	
	@Bind(R.id.tv_empty)
	TextView  tvEmpty;
	
	@Bind(R.id.iv_list_type)
	ImageView  ivListType;
	
	@Bind(R.id.iv_titlebar_left_icon)
	ImageView  ivLeftIcon;
	 
	@Bind(R.id.pull_refresh_scrollview)
	PtrClassicFrameLayout mPullRefreshView;
	
	private ListView    	mListView;
	private BaseGridView    mGridView;

	/**
	 * Static, so the chosen layout outlives this fragment being recreated; switchView reads it on
	 * every call.
	 */
	private static Boolean isListView = false;
	private AnimationSet animationSet;
	private int lastPosition=0;
	
	private int pageIndex =1;
	private int pageCount =1;
	private QuickAdapter<JsonValue> adapter;
	/**
	 * Accumulates the items of every loaded page; onRefresh swaps in an empty array so the next
	 * response starts over.
	 */
	private JsonArray arrayList = new JsonArray();	
	
	RequestParams params = new RequestParams();
	
	public static SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");  

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_itemlist, null);
		ButterKnife.bind(this, view);	
		
    	mListView = (ListView) view.findViewById(R.id.list);  
    	mGridView = (BaseGridView) view.findViewById(R.id.grid);   	
		
		initView();
		
		return view;
	}
	

	void initView(){
		
		// switchView runs first, so the adapter exists before any response reaches
		// adapter.replaceAll.
		switchView();
		
		getDataTask();
		
		mListView.setEmptyView(tvEmpty);
		mGridView.setEmptyView(tvEmpty);
		
		mPullRefreshView.setPtrHandler(new PtrDefaultHandler() {
			
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Load-more is re-enabled before each refresh restarts from page 1.
				mPullRefreshView.setLoadMoreEnable(true);
				onRefresh();
			}
		});
		mPullRefreshView.setOnLoadMoreListener(new OnLoadMoreListener() {
			
			@Override
			public void loadMore() {
				onLoadMore();
			}
		});
		
		
		ivListType.setImageResource(R.drawable.icon_listing);	
		ivLeftIcon.setImageResource(R.drawable.icon_store);	
		tvTitle.setText("食材配送");
		
	}
    
    private void switchView(){
		// The adapter and both click listeners are created only on the first call; later calls
		// only reconfigure the layout and column count.
		if(adapter == null) {
			adapter = new QuickAdapter<JsonValue>(getActivity(), R.layout.fragment_itemlist_gridview_item) {
			@Override
			protected void convert(BaseViewHolder helper, JsonValue item, int position) {				
				// The current row layout decides the fields. List rows show name, phone, address
				// and logo, and tiles show name, city and logo. A missing key becomes an empty
				// string, so the phone line then shows only its label.
				if (getLayoutId() == R.layout.fragment_itemlist_listview_item)	{
					helper.setText(R.id.title, item.asObject().getString("name", ""))
					.setText(R.id.price, "电话:" + item.asObject().getString("phone", ""))
					.setTextColorRes(R.id.price, R.color.tv_Black)
					.setText(R.id.info, "地址:" + item.asObject().getString("address", ""))
					.setImageUrl(R.id.logo , item.asObject().getString("logo", ""),R.drawable.icon_placeholder);
				}else{
					helper.setText(R.id.title, item.asObject().getString("name", ""))
					.setText(R.id.subtitle, item.asObject().getString("city", ""))
					.setImageUrl(R.id.logo , item.asObject().getString("logo", ""),R.drawable.icon_placeholder);
				}
			}
		};
	    
		//listView点击事件
	    	mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {		
	    		@Override
	    		public void onItemClick(AdapterView<?> parent, View clickedView,final int position, long id) {
	    		
	    			if(arrayList.size() > 0 && position <= arrayList.size()) {
	    				final JsonObject item = arrayList.get(position).asObject();
	    				Intent intent = new Intent(getActivity(), ShopDetailActivity.class);
						Bundle bundle = new Bundle(); 
						bundle.putSerializable("item", item); 
						intent.putExtras(bundle);		
	    				startActivity(intent);	
	    			}
	    		}
	    	});
    	
		//GridView点击事件
			mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {		
	    		@Override
	    		public void onItemClick(AdapterView<?> parent, View clickedView,final int position, long id) {
	    		
	    			if(arrayList.size() > 0 && position <= arrayList.size()) {
	    				final JsonObject item = arrayList.get(position).asObject();
	    				Intent intent = new Intent(getActivity(), ShopDetailActivity.class);
						Bundle bundle = new Bundle(); 
						bundle.putSerializable("item", item); 
						intent.putExtras(bundle);		
	    				startActivity(intent);	
	    			}
	    		}
	    	});
		}
	  	
    	lastPosition = mGridView.getLastVisiblePosition();

        // List mode is a one-column grid with 1px row gaps, grid mode uses two columns with 4px
        // gaps, and the adapter is given the same column count.
        if (isListView) {
        	mGridView.setNumColumns(1);
        	mGridView.setHorizontalSpacing(0);
        	mGridView.setVerticalSpacing(1);
        	adapter.setLayoutId(R.layout.fragment_itemlist_listview_item);
        	adapter.setNumColumns(1);

        } else {
        	mGridView.setNumColumns(2);
        	mGridView.setHorizontalSpacing(4);
        	mGridView.setVerticalSpacing(4);
        	adapter.setLayoutId(R.layout.fragment_itemlist_gridview_item);
        	adapter.setNumColumns(2);
        }
        	
        // Detaching and reattaching the adapter makes the grid rebuild its rows with the layout
        // just chosen.
        mGridView.setAdapter(null); 
        mGridView.setAdapter(adapter);
    }
    
    @OnClick({R.id.iv_list_type})
    void listTypeButtonClicked() {
 	  	
    	// Flips the static flag and the icon, then rebuilds the grid; from tiles, one tap gives
    	// single-column rows with the tiling icon.
    	if(isListView){
    		isListView = false;
    		ivListType.setImageResource(R.drawable.icon_listing);
    	}else{
    		isListView = true;
    		ivListType.setImageResource(R.drawable.icon_tiling);
    	}
    	
        switchView();
    }
    

	protected void getDataTask() {
		
		// Cleared while the request is pending; the callback sets the no-results text, which shows
		// only if the grid stays empty.
		tvEmpty.setText("");
		
    	// params is reused, so each request overwrites only the page value.
    	params.put("page", pageIndex);
		
		RestClient.get("/shops", params, getActivity(),new RestClient.ResponseHandler() {
			@Override
			public void onSuccess(String Response) {
				
				JsonObject result = Json.parse(Response).asObject();
				
				// pageCount is refreshed from every response and defaults to 1 when the metadata
				// lacks it.
				pageCount = result.get("data").asObject().get("_meta").asObject().getInt("pageCount", 1);
				JsonArray  newArrayList = result.get("data").asObject().get("items").asArray();				
				for(JsonValue val : newArrayList) {  
					arrayList.add(val);
				}	    	    
				adapter.replaceAll(arrayList);
				
				if(pageCount > 1){
					ToastUtils.showShort(getActivity(), pageIndex + "/" + pageCount);		
				}
				
				onLoad();
				
				tvEmpty.setText("没有搜索到店铺");
			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only request code 110 together with result code 119 switches the main screen to the
		// cart; the host must be a MainActivity for this cast.
		if(requestCode == 110 && resultCode == 119)
		{
			((MainActivity) getActivity()).setFragmentSelection(CartFragment.class);
		}
	}    
	
	@Override
	  public void onResume()
	    {
	        super.onResume();
	    }
	    
	public void onRefresh() {
		pageIndex = 1;
		// The old rows stay visible until the first page arrives, since the adapter changes only
		// in getDataTask's callback.
		arrayList = new JsonArray();
		getDataTask();
	  }

	public void onLoadMore() {
			// At the last page, for example pageIndex 4 of 4, only a toast shows and onLoad ends
			// the refresh state; otherwise the next page is requested and appended.
			if(pageIndex >= pageCount){
				Toast.makeText(getActivity(), "已经最后一页了", Toast.LENGTH_SHORT).show();
				onLoad();
			}else{
				pageIndex += 1;
				getDataTask();
			}	
	  }

	  private void onLoad() {
		  mPullRefreshView.refreshComplete();
	  }

    /**
     * Formats a millisecond timestamp as month-day hour:minute with the shared formatter, and
     * returns an empty string for 0.
     */
    public static String getCurrentTime(long time){
    	String ymd;
    	if( 0 == time){
    		ymd="";
    	}else{

    		ymd=mDateFormat.format(new Date(time));   // 同一线程里可以使用   
    	}
    	return ymd;
    }

}
