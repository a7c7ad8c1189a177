/*
 * Shows a paged list of shop items fetched from the /items endpoint in an XListView that supports
 * pull-to-refresh and pull-to-load-more. getDataTask requests the page held in pageIndex. Its
 * response handler either builds the adapter from the first page or appends a later page to the
 * same JsonArray. The fields adapter, arrayList, pageIndex and pageCount are shared by the
 * refresh, load-more and response paths. Whether adapter is null decides which path a response
 * takes, so onRefresh clears it to make the next response replace the list.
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
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welravo.app.custom.xListview.XListView;
import com.loopj.android.http.RequestParams;
import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.welbevex.android.util.ToastUtils;
import com.welravo.app.R;
import com.welravo.app.activity.ItemDetailActivity;
import com.welravo.app.activity.SearchMallActivity;
import com.welravo.app.adapter.ListViewSearchMallAdapter;
import com.welravo.app.http.RestClient;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class MallFragment extends Fragment implements XListView.IXListViewListener{

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_empty)
    TextView tvEmpty;
    @Bind(R.id.listView_mall)
    XListView mListView;
    private AnimationSet animationSet;
    float fist_down_Y = 0;
    private HashMap<String, Object> hashMap;
    private ListViewSearchMallAdapter adapter;

    /**
     * Formats the last-refresh stamp as month-day and hour:minute.
     */
    public static SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    private JsonArray arrayList;
    private int pageIndex=1;
    /**
     * Read only from the response that builds the adapter, and defaults to 1 when absent.
     */
    private int pageCount=1;

    /**
     * One instance is reused for every request, and only its page value is set before each call.
     */
    RequestParams params=new RequestParams();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(com.welravo.app.R.layout.fragment_mall, null);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    /**
     * The title, empty and list fields must already be bound, because every step here touches
     * them.
     */
    void initView(){
        getDataTask();
        mListView.setXListViewListener(this);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        //过滤
        mListView.setTextFilterEnabled(true);
        // The empty view is shown while the list has no rows.
        mListView.setEmptyView(tvEmpty);
        View slideView = LayoutInflater.from(getActivity()).inflate(com.welravo.app.R.layout.header_item, null);

        ImageView imageView= (ImageView) slideView.findViewById(com.welravo.app.R.id.header_item_banner);
        imageView.setImageResource(com.welravo.app.R.drawable.ttc_banner);
        // The banner is added as a header, which shifts item positions in the click handler below.
        mListView.addHeaderView(slideView);
        tvTitle.setText("土特产商城");
    }

    @OnClick(R.id.btn_search)
    void searchButtonClicked(){
        Intent intent=new Intent();
        intent.setClass(getActivity(),SearchMallActivity.class);
        startActivity(intent);
    }
    protected void getDataTask() {
        // The empty text is cleared while a request is pending, and the response sets it again.
        tvEmpty.setText("");

        // Page progress is shown only once more than one page is known, for example "2/5" when
        // loading page 2 of 5.
        if (pageCount>1) {
            ToastUtils.showShort(getActivity(),pageIndex+"/"+pageCount);
        }
        params.put("page",pageIndex);
        RestClient.get("/items", params, getActivity(),new RestClient.ResponseHandler(){

            public void onSuccess(String responseText) {
                JsonObject result = Json.parse(responseText).asObject();

                // A null adapter means this response is the first page, either from the initial
                // load or after a refresh.
                if (adapter==null) {
                    pageCount = result.get("data").asObject().get("_meta").asObject().getInt("pageCount", 1);
                    arrayList = result.get("data").asObject().get("items").asArray();
                    adapter = new ListViewSearchMallAdapter(getActivity(), arrayList);
                    mListView.setAdapter(adapter);
                    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // the first two positions are list headers, not items
                            if (arrayList.size()>0&&position-2<arrayList.size()&&position>1){
                                JsonObject item = arrayList.get((position - 1) - 1).asObject();
                                Intent intent = new Intent(getActivity(), ItemDetailActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("item", item);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }else {
                                Intent intent=new Intent();
                                intent.setClass(getActivity(),SearchMallActivity.class);
                                startActivity(intent);
                            }

                        }
                    });
                }else {
                    // Later pages are appended to the array the adapter already holds, so
                    // notifying it is enough to show them.
                    JsonArray newArrayList = result.get("data").asObject().get("items").asArray();
                    for (JsonValue val:newArrayList)
                    {
                        arrayList.add(val);
                    }
                    adapter.notifyDataSetChanged();
                }
                // Both pull indicators are stopped once the response has been applied.
                onLoad();
                tvEmpty.setText("没有搜索到商品");
            }
        });
    }


    @Override
    public void onRefresh() {

        // Resetting the page and dropping the adapter makes the next response rebuild the list
        // from page 1.
        pageIndex=1;
        adapter=null;
        getDataTask();
        onLoad();
    }

    @Override
    public void onLoadMore() {
        // The index is advanced before the bound check. With pageCount 3, a pull on page 3 makes
        // it 4, shows the last-page toast and only stops the indicators.
        pageIndex++;
        if (pageIndex>pageCount){
            Toast.makeText(getActivity(),"已经最后一页了",Toast.LENGTH_SHORT).show();
            onLoad();
        }else{
            getDataTask();
        }
    }

    /**
     * Stops whichever pull indicator is active and stamps the current time as the refresh time.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(getCurrentTime(System.currentTimeMillis()));
    }


    public static String getCurrentTime(long ms) {
        // Zero gives an empty string, and any other value is formatted with the shared pattern.
        return 0 == ms ? "" : mDateFormat.format(new Date(ms));
    }
}
