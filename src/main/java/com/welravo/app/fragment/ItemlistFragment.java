/*
 * Shows a paged, pull-to-refresh list of items fetched from "/items". The list is either one
 * shop's items, when the hosting activity's intent carries one, or a fixed board's items under a
 * banner header. initView chooses the filter and starts the first load. getDataTask sends the
 * shared params with the current page and, on success, either builds the adapter or appends to its
 * array. onRefresh and onLoadMore move pageIndex and call getDataTask again, and onLoad stops the
 * list's loading indicators.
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
import android.widget.LinearLayout;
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
import com.welbevex.android.util.ToastUtils;
import com.welravo.app.custom.xListview.XListView;
import com.welravo.app.R;
import com.welravo.app.activity.ItemDetailActivity;
import com.welravo.app.activity.SearchMallActivity;
import com.welravo.app.adapter.ListViewSearchItemlistAdapter;
import com.welravo.app.http.RestClient;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class ItemlistFragment extends Fragment implements XListView.IXListViewListener {
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_empty)
    TextView tvEmpty;
    @Bind(R.id.ll_titlebar)
    LinearLayout llTitlebar;
    @Bind(R.id.listView_mall)
    XListView mListView;
    float fist_down_Y = 0;
    private AnimationSet animationSet;

    private HashMap<String, Object> hashMap;
    private ListViewSearchItemlistAdapter adapter;
    private JsonArray arrayList;
    /**
     * pageIndex is the 1-based page to request next; pageCount is read from the first page's
     * metadata and caps onLoadMore.
     */
    private int pageIndex = 1;
    private int pageCount = 1;
    /**
     * Number of headers initView added (0 or 1), used to shift click positions into array indexes.
     */
    private int extraViewCount = 0;
    /**
     * Shared by every request: initView puts the shop or board filter once, and getDataTask
     * overwrites "page" on each call.
     */
    RequestParams params = new RequestParams();
    JsonObject shop;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_mall, null);
        ButterKnife.bind(this, view);
        initView();

        return view;
    }

    void initView() {
        View slideView = LayoutInflater.from(getActivity()).inflate(R.layout.header_item, null);
        // An "item" extra means a single shop's items: the title bar and banner are hidden and the
        // request is filtered by the shop's id, with 0 sent if the id is absent.
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null && bundle.containsKey("item")) {
            shop = (JsonObject) bundle.getSerializable("item");
            llTitlebar.setVisibility(View.GONE);
            slideView.setVisibility(View.GONE);
            extraViewCount = 0;
            params.put("shop_id", shop.getInt("id", 0));
        } else {
            llTitlebar.setVisibility(View.VISIBLE);
            slideView.setVisibility(View.VISIBLE);
            ((ImageView) slideView.findViewById(R.id.header_item_banner)).setImageResource(R.drawable.ttc_banner);
            tvTitle.setText("土特产商城");
            // The banner becomes a list header only in this branch, which is why extraViewCount is
            // 1 here.
            mListView.addHeaderView(slideView);
            extraViewCount = 1;
            params.put("board_id", 10);
        }
        getDataTask();
        mListView.setXListViewListener(this);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setTextFilterEnabled(true);
        mListView.setEmptyView(tvEmpty);
    }

    @OnClick(R.id.btn_search)
    void searchButtonClicked() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), SearchMallActivity.class);
        startActivity(intent);
    }

    // 获得搜索列表的数据信息
    protected void getDataTask() {
        // Blanking the empty view during loading keeps the no-results text hidden until a response
        // has arrived.
        tvEmpty.setText("");
        // Once more than one page is known, a short toast shows progress, e.g. "2/5" on the second
        // of five pages.
        if (pageCount > 1) {
            ToastUtils.showShort(getActivity(), pageIndex + "/" + pageCount);
        }
        params.put("page", pageIndex);
        RestClient.get("/items", params, getActivity(), new RestClient.ResponseHandler() {

            @Override
            public void onSuccess(String responseText) {
                JsonObject result = Json.parse(responseText).asObject();
                // A null adapter marks a first load or a refresh. pageCount is read from
                // data._meta.pageCount (1 if absent), and a new adapter is built around the
                // returned items array.
                if (adapter == null) {
                    pageCount = result.get("data").asObject().get("_meta").asObject().getInt("pageCount", 1);
                    arrayList = result.get("data").asObject().get("items").asArray();
                    adapter = new ListViewSearchItemlistAdapter(
                            getActivity(),
                            arrayList);
                    mListView.setAdapter(adapter);
                    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                            // Positions count headers before the items, so the index is position -
                            // 1 - extraViewCount. With the banner (extraViewCount 1), position 2
                            // opens item 0. Positions 0 and 1, or any past the array, open the
                            // search screen instead.
                            if (arrayList.size() > 0 && position - 1 - extraViewCount < arrayList.size() && position > extraViewCount) {
                                JsonObject item = arrayList.get(position - 1 - extraViewCount).asObject();
                                Intent intent = new Intent(getActivity(),
                                        ItemDetailActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("item", item);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent();
                                intent.setClass(getActivity(), SearchMallActivity.class);
                                startActivity(intent);
                            }
                        }
                    });
                } else {
                    // Later pages are appended to the same array the adapter holds, so
                    // notifyDataSetChanged is enough to show them.
                    JsonArray newArrayList = result.get("data").asObject().get("items").asArray();
                    for (JsonValue val : newArrayList) {
                        arrayList.add(val);
                    }
                    adapter.notifyDataSetChanged();
                }
                onLoad();
                tvEmpty.setText("没有搜索到商品");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 110 && extraViewCount != 0) {
            if (resultCode == 119) {
            }
        }
    }

    @Override
    public void onRefresh() {
        // Resetting the page and dropping the adapter makes the next response count as a first
        // page, which replaces the list's data.
        pageIndex = 1;
        adapter = null;
        getDataTask();
        onLoad();
    }

    @Override
    public void onLoadMore() {
        // The page advances before the check. With pageCount 3 and pageIndex 3, it becomes 4, so
        // no request is sent and only the last-page toast shows.
        pageIndex++;
        if (pageIndex > pageCount) {
            Toast.makeText(getActivity(), "已经最后一页了", Toast.LENGTH_SHORT).show();
            onLoad();
        } else {
            getDataTask();
        }
    }

    /**
     * Ends both pull indicators and stamps the refresh time; it runs after each response and on
     * the no-more-pages path.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(getCurrentTime(System.currentTimeMillis()));
    }

    public static SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

    /**
     * Returns "" for 0; otherwise it formats the time as two-digit month-day hour:minute.
     */
    public static String getCurrentTime(long time) {
        if (0 == time) {
            return "";
        }
        return mDateFormat.format(new Date(time));
    }
}
