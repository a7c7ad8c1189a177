/*
 * Shows city names from a string array and returns the tapped name to the caller as a result
 * extra, then closes. The caller reads it under EXTRA_CITY after starting this screen for a
 * result; leaving without a tap returns no data.
 */
package com.welbevex.android.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.welbevex.android.R;
import com.welbevex.android.base.BaseActivity;

/**
 * 选择城市：点选一个城市后以"city"返回
 */
public class ChooseCityActivity extends BaseActivity {
	public static final String EXTRA_CITY = "city";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final String[] cities = getResources().getStringArray(R.array.choose_city_names);
		// The list can be found here because the base onCreate has already set the content view.
		ListView listView = (ListView) findViewById(R.id.city_list);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, cities));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				// The array captured here is the same one the adapter shows, so position indexes
				// straight into it.
				data.putExtra(EXTRA_CITY, cities[position]);
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_choose_city;
	}
}
