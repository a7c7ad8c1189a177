/*
 * Shows a paged list of restaurants in the user's city, fetched from "/restaurants" and optionally
 * filtered by a keyword. initView copies the parameters passed in the intent, requests page 1, and
 * hooks up location updates and the pull-to-refresh list. getDataTask adds city and page to params
 * and sends the request. When adapter is null, the response replaces the list and sets pageCount;
 * otherwise its items are appended. Search, refresh and load-more each reset or advance pageIndex
 * before calling getDataTask, so the adapter, pageIndex, pageCount and arrayList together track
 * which page the list holds.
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

import com.baidu.location.BDLocation;
import com.loopj.android.http.RequestParams;
import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.welbevex.android.location.BDLocationUtils;
import com.welbevex.android.util.KeyBoardUtils;
import com.welbevex.android.util.ToastUtils;
import com.welravo.app.Activity;
import com.welravo.app.Application;
import com.welravo.app.R;
import com.welravo.app.adapter.ListViewSearchRestaurantAdapter;
import com.welravo.app.component.User;
import com.welravo.app.custom.xListview.XListView;
import com.welravo.app.http.RestClient;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 搜索餐厅
 */
@SuppressLint("SimpleDateFormat")
public class SearchRestaurantActivity extends Activity implements BDLocationUtils.OnLocationChanged, XListView.IXListViewListener {

    @Bind(R.id.listView_search)
    XListView mListView;

    @Bind(R.id.ed_search)
    EditText edSearch;

    @Bind(R.id.tv_position)
    TextView tvPosition;

    @Bind(R.id.tv_empty)
    TextView tvEmpty;

    /**
     * Null means the next response starts a new list instead of adding to the current one.
     */
    private ListViewSearchRestaurantAdapter adapter;

    private BDLocationUtils mLocationClient;

    /**
     * The 1-based page number sent with the next request.
     */
    private int pageIndex = 1;

    /**
     * The total number of pages, taken only from a first-page response. It stays 1 until one
     * arrives.
     */
    private int pageCount = 1;

    private JsonArray arrayList; //显示的数据

    /**
     * After initView this refers to the same object as intentParams, so the keyword, city and page
     * values put here also show up in intentParams.
     */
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
    protected void initView() {
        Bundle bundle = getIntent().getExtras();
        // With no extras at all, intentParams keeps the empty instance created with the field.
        if (bundle != null){
            if (bundle.containsKey("intentParams")){
                intentParams = (RequestParams) bundle.getSerializable("intentParams");
            }else {
                intentParams = new RequestParams();
            }
        }
        params = intentParams;
        getDataTask();
        //初始化地图定位
        mLocationClient = ((Application) getApplication()).getLocationClient();
        mLocationClient.setOnLocationChanged(this);

        edSearch.setHint("");

        mListView.setXListViewListener(this);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setEmptyView(tvEmpty);
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location != null) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            //初始化城市
            if (location.getAddrStr() != null) {
                // Prefixing with "" turns the address into a String for setText.
                tvPosition.setText("" + location.getAddrStr());
            } else {
                // When the location has no address, the city stored for the user is shown instead.
                tvPosition.setText("" + User.getInstance(getContext()).getString("city"));
            }
        }
    }

    @OnClick(R.id.common_titlebar_back)
    void backButtonClicked(){
        finish();
    }

    @OnClick(R.id.btn_search)
    void searchButtonClicked(){
        // The keyword stays in params for every later page and is only removed by onRefresh.
        params.put("keyword",edSearch.getText().toString());
        KeyBoardUtils.closeKeybord(SearchRestaurantActivity.this.getContext(), edSearch);
        pageIndex = 1;
        // Setting adapter to null sends the response down the replace path, so the new search does
        // not add to the old results.
        adapter = null;
        getDataTask();
        // This stops the header and footer spinners straight away rather than when the response
        // arrives.
        onLoad();
    }

    protected void getDataTask() {
        tvEmpty.setText("");
        if (pageCount > 1) {
            // Shows progress such as "2/5" once more than one page is known.
            ToastUtils.showShort(getContext(), (pageIndex + "/" + pageCount));
        }

        // The city id is read from the user again on every request, so a changed city takes effect
        // on the next page or search.
        params.put("city_id", User.getInstance(getContext()).getString("city_id"));

        params.put("page", pageIndex);
        RestClient.get("/restaurants", params, this, new RestClient.ResponseHandler() {
            @Override
            public void onSuccess(String responseText) {
                JsonObject result = Json.parse(responseText).asObject();
                if (adapter == null) {
                    // getInt falls back to 1 when the metadata has no pageCount.
                    pageCount = result.get("data").asObject().get("_meta").asObject().getInt("pageCount", 1);
                    //获取列表项
                    arrayList = result.get("data").asObject().get("items").asArray();
                    //展示adapter
                    adapter = new ListViewSearchRestaurantAdapter(getContext(), arrayList, mLocationClient);
                    mListView.setAdapter(adapter);
                    //监听
                    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // 位置0是列表头
                            if (arrayList.size() > 0 && position > 0) {
                                if (position - 1 < arrayList.size()) {
                                    JsonObject item = arrayList.get(position - 1).asObject();
                                    Intent intent = new Intent(getContext(), RestaurantDetailActivity.class);
                                    Bundle bundle = new Bundle();
                                    // The restaurant's JSON object is passed as a Serializable
                                    // under "item" for RestaurantDetailActivity to read.
                                    bundle.putSerializable("item", item);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            }
                        }
                    });
                } else {
                    //加载更多，追加数据
                    JsonArray newArrayList = result.get("data").asObject().get("items").asArray();
                    // Appends the new page's items to arrayList, the array given to the adapter
                    // when it was built, then tells the adapter to redraw.
                    for (JsonValue val : newArrayList) {
                        arrayList.add(val);
                    }
                    adapter.notifyDataSetChanged();
                }
                onLoad();
                // The empty-list text is set only after a successful load. getDataTask clears it
                // first, so an empty view shows blank while a request is running.
                tvEmpty.setText("当前城市没有加盟餐厅");
            }
        });
    }

    @Override
    public void onRefresh() {
        // A refresh clears the keyword both in the text box and in params, so the list goes back
        // to every restaurant in the city, starting from page 1.
        pageIndex = 1;
        adapter = null;
        edSearch.setText("");
        params.remove("keyword");
        getDataTask();
        onLoad();
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the check. For example, with pageCount 3, pageIndex 2
        // becomes 3 and is fetched, while pageIndex 3 becomes 4 and only shows the last-page
        // toast.
        pageIndex++;
        if (pageIndex > pageCount) {
            Toast.makeText(this, "已经最后一页了", Toast.LENGTH_SHORT).show();
            onLoad();
        } else {
            getDataTask();
        }
    }

    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(getCurrentTime(System.currentTimeMillis()));
    }

    @Override
    protected void onDestroy() {
        // The location client belongs to the Application, so the listener is removed to stop it
        // calling this activity after it is destroyed.
        mLocationClient.removeOnLocationChanged(this);
        super.onDestroy();
    }

    /**
     * Returns "" for 0. Otherwise it formats the time as month-day hour:minute in the default time
     * zone, e.g. 5 March 14:07 gives "03-05 14:07".
     */
    public static String getCurrentTime(long millis){
        String dataString = "";
        if(0 == millis){
            return dataString;
        }
        SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
        Date date = new Date(millis);
        dataString = mDateFormat.format(date);
        return dataString;
    }

}
