/*
 * Dining order list screen, built like the order list but requesting /dining-orders with its own
 * title. It reuses the activity_order layout and ListViewOrderAdapter. The first successful
 * response creates the adapter and the row click handler, and later responses append items and
 * rebuild the adapter. onStart runs Auth's login check before the base start, and the back button
 * finishes the screen.
 */
package com.welravo.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.welbevex.android.json.JsonUtils;
import com.welbevex.android.util.LogUtils;
import com.welravo.app.Activity;
import com.welravo.app.R;
import com.welravo.app.adapter.ListViewOrderAdapter;
import com.welravo.app.component.Auth;
import com.welravo.app.http.RestClient;

public class OrderDiningActivity extends Activity {
	@Override
	protected void onStart() {
		// 启动时检查登录状态
		Auth.getInstance(this).checkLogin();
		super.onStart();
	}

	@Bind(R.id.common_titlebar_back)
	ImageView ivBack;

	@Bind(R.id.tv_title)
	TextView tvTitle;

	@Bind(R.id.listView_order)
	ListView mListView;
	/**
	 * This empty parameter set is sent as-is on every request to /dining-orders.
	 */
	RequestParams params=new RequestParams();
	private ListViewOrderAdapter adapter;
	private JsonArray arrayList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		ButterKnife.bind(this);
		initView();
	}

	/**
	 * 初始化View
	 */
	@Override
	protected void initView() {
		tvTitle.setText("我的餐单");
		getDataTask();//发送请求返回数据
	}
	@OnClick(R.id.common_titlebar_back)
	public void backClicked(View view) {
		finish();
	}

	/**
	 * 获取餐单数据
	 */
	protected void getDataTask(){
		RestClient.get("/dining-orders",params,getContext(),new RestClient.ResponseHandler(){
			@Override
			public void onSuccess(String responseText) {
				JsonObject result = Json.parse(responseText).asObject();
				// A null adapter marks the first response: only then is the click handler
				// installed, and it is installed once for the screen's lifetime.
				if(adapter == null){
					arrayList = result.get("data").asObject().get("items").asArray();
					adapter = new ListViewOrderAdapter(getContext(), arrayList);
					mListView.setAdapter(adapter);
					mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
												int position, long id) {
							// Reads the current arrayList field, so rows added by later appends
							// are reachable too. An in-range row's object is packed into a bundle
							// under "item".
							if(arrayList.size()>0&&position< arrayList.size()){
								final JsonObject item= arrayList.get(position).asObject();
								Intent intent=new Intent(OrderDiningActivity.this.getContext(),ItemDetailActivity.class);
								Bundle bundle=new Bundle();
								bundle.putSerializable("item", item);
								intent.putExtras(bundle);
							}else{
								Intent intent=new Intent();
								intent.setClass(OrderDiningActivity.this.getContext(),SearchMallActivity.class);

							}

						}
					});
				}else{
					// For example, with 8 rows shown and 4 items arriving, lastPosition is 8 and
					// the concatenated array has 12 entries. Because the adapter is replaced,
					// setSelection moves the list to row 8 so the new items come into view.
					int lastPosition =arrayList.size();
					arrayList = JsonUtils.concatArray(arrayList, result.get("data").asObject().get("items").asArray());
					LogUtils.d("JsonArray Concat: ",arrayList.toString());
					adapter = new ListViewOrderAdapter(getContext(), arrayList);
					mListView.setAdapter(adapter);
					mListView.setSelection(lastPosition);
				}
			}
		});

	}
}
