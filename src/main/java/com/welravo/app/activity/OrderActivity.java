/*
 * Order list screen. On creation it sets the title and requests /orders with empty params; the
 * first successful response fills arrayList, creates the adapter and installs the row click
 * handler, and any later response appends its items to the same list. onStart asks Auth to check
 * the login before the base start runs, and the back button just finishes.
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

public class OrderActivity extends Activity {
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
	 * Sent unchanged with every request; nothing here adds paging keys to it.
	 */
	RequestParams params=new RequestParams();
	/**
	 * Stays null until the first response arrives, which is how onSuccess tells a first load from
	 * an append.
	 */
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
		tvTitle.setText("我的订单");
		getDataTask();//发送请求返回数据
	}
	@OnClick(R.id.common_titlebar_back)
	public void backClicked(View view) {
		finish();
	}

	/**
	 * 获取订单数据
	 */
	protected void getDataTask(){
		RestClient.get("/orders",params,getContext(),new RestClient.ResponseHandler(){
			@Override
			public void onSuccess(String responseText) {
				JsonObject result = Json.parse(responseText).asObject();
				if(adapter == null){
					arrayList = result.get("data").asObject().get("items").asArray();
					adapter = new ListViewOrderAdapter(getContext(), arrayList);
					mListView.setAdapter(adapter);
					mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
												int position, long id) {
							// The handler reads the arrayList field rather than a copy, so after
							// an append it sees the combined array. For a row in range, that row's
							// object goes into an Intent bundle under "item".
							if(arrayList.size()>0&&position< arrayList.size()){
								final JsonObject item= arrayList.get(position).asObject();
								Intent intent=new Intent(OrderActivity.this.getContext(),ItemDetailActivity.class);
								Bundle bundle=new Bundle();
								bundle.putSerializable("item", item);
								intent.putExtras(bundle);
							}else{
								Intent intent=new Intent();
								intent.setClass(OrderActivity.this.getContext(),SearchMallActivity.class);

							}

						}
					});
				}else{
					// For example, with 10 rows loaded and 5 new items arriving, lastPosition is
					// 10 and the array grows to 15. A fresh adapter is set, and the list jumps to
					// row 10, the first new item.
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
