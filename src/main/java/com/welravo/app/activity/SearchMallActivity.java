/*
 * Searches items through paged GET "/items" requests and shows them in a pull-to-refresh list.
 * Query parameters start from the "intentParams" extra, and that single RequestParams object is
 * then changed in place: search adds "keyword", refresh removes it, and every fetch sets "page". A
 * null adapter marks a first-page load, so the response builds a new list and reads pageCount. A
 * non-null adapter means the response is appended to the current list.
 */
package com.welravo.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.welbevex.android.util.KeyBoardUtils;
import com.welbevex.android.util.ToastUtils;
import com.welravo.app.Activity;
import com.welravo.app.R;
import com.welravo.app.adapter.ListViewSearchItemlistAdapter;
import com.welravo.app.custom.xListview.XListView;
import com.welravo.app.http.RestClient;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class SearchMallActivity extends Activity implements XListView.IXListViewListener{

	@Bind(R.id.listView_search)	XListView mListView;
	@Bind(R.id.ed_search) EditText edSearch;
	@Bind(R.id.tv_position) TextView tvPosition;
	@Bind(R.id.tv_empty) TextView tvEmpty;
	
	/**
	 * pageIndex counts from 1. pageCount starts at 1 and is read from data._meta.pageCount of each
	 * first-page response, also defaulting to 1.
	 */
	private int pageIndex = 1;
	private int pageCount = 1;
	private JsonArray arrayList;
	private ListViewSearchItemlistAdapter adapter;

	public static SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

	RequestParams params = new RequestParams();
	RequestParams intentParams = new RequestParams();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		ButterKnife.bind(this);
		initView();
	}
	
	@Override
	public void initView(){
		Bundle extras = getIntent().getExtras();
		if (extras != null){
			if (extras.containsKey("intentParams")){
				intentParams = (RequestParams) extras.getSerializable("intentParams");
			}else{
				intentParams = new RequestParams();
			}
		}
		// params and intentParams are the same object, so later puts and removes change both.
		// Without extras, the field initializer's instance is used.
		params = intentParams;
		
		tvPosition.setVisibility(View.GONE);
		
		getDataTask();
		
		edSearch.setHint("输入关键词搜索商品");
		mListView.setXListViewListener(this);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setEmptyView(tvEmpty);
	}
	
	@OnClick(R.id.common_titlebar_back)
	void backClickec(){
		finish();
	}

	@OnClick(R.id.btn_search)
	void searchClicked(){
		params.put("keyword", edSearch.getText().toString());
		KeyBoardUtils.closeKeybord(getContext(), edSearch);
		// Resetting adapter makes the next response rebuild the list from page 1 instead of
		// appending.
		pageIndex = 1;
		adapter = null;
		getDataTask();
		// Stops the indicators right after the request is issued; onSuccess calls onLoad again.
		onLoad();
	}
	
	protected void getDataTask() {
		tvEmpty.setText("");
		// When more than one page is known, shows progress such as "2/5".
		if (pageCount > 1) ToastUtils.showShort(getContext(), pageIndex+"/"+pageCount);
		params.put("page", pageIndex);
		RestClient.get("/items", params, getContext(), new RestClient.ResponseHandler(){
			@Override
			public void onSuccess(String responseText) {
				JsonObject result = Json.parse(responseText).asObject();
				if (adapter==null) {
					pageCount = result.get("data").asObject().get("_meta").asObject().getInt("pageCount", 1);
					arrayList = result.get("data").asObject().get("items").asArray();
					adapter = new ListViewSearchItemlistAdapter(getContext(), arrayList);
					mListView.setAdapter(adapter);

					mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// List positions are shifted by one from arrayList (position 1 is
							// index 0). Position 0, and any position past the last item, is
							// ignored.
							if (arrayList.size()>0 && position > 0 && position - 1 < arrayList.size()) {
								JsonObject item = arrayList.get(position-1).asObject();
								Intent intent = new Intent(getContext(), ItemDetailActivity.class);
								Bundle bundle = new Bundle();
								bundle.putSerializable("item", item);
								intent.putExtras(bundle);
								startActivity(intent);
							}
						}
					});

				} else {
					JsonArray newArrayList = result.get("data").asObject().get("items").asArray();
					for (JsonValue val : newArrayList) {
						// New items go into the same arrayList that was passed to the adapter,
						// then notifyDataSetChanged redraws the list.
						arrayList.add(val);
					}
					adapter.notifyDataSetChanged();
				}
				onLoad();
				// The empty-list text is set only after a response and cleared at the start of
				// each fetch, so it does not show while a request is pending.
				tvEmpty.setText("没有搜索到商品");
			}
		});
	}

	@Override
	public void onRefresh() {
		pageIndex = 1;
		adapter = null;
		edSearch.setText("");
		params.remove("keyword");
		getDataTask();
		onLoad();
	}

	@Override
	public void onLoadMore() {
		// Example: with pageCount 3 and pageIndex 3, a load-more makes pageIndex 4, which is more
		// than 3, so the user sees a toast and no request is sent.
		pageIndex++;
		if (pageIndex>pageCount){
			Toast.makeText(this, "已经最后一页了", Toast.LENGTH_SHORT).show();
			onLoad();
		}else{
			getDataTask();
		}
	}

	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(getCurrentTime(System.currentTimeMillis()));
	}

	public static String getCurrentTime(long time) {
		// A time of 0 gives an empty label; any other time is formatted with the shared static
		// "MM-dd HH:mm" pattern.
		return time == 0 ? "" : mDateFormat.format(new Date(time));
	}
	

}
