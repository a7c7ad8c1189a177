/*
 * Builds the home screen. onCreateView binds the layout and initView then sets up a
 * pull-to-refresh wrapper, two grid menus, a sliding play view and a banner pager that a
 * main-thread Handler advances every three seconds while a row of indicator images tracks the
 * selected page. Location updates fill the city label and, once per fragment, ask the server for
 * the city's id and store it in User; a default city is stored first unless that lookup has
 * already succeeded. Every grid cell, shortcut and banner click opens a search or other screen,
 * most of them passing the shared params with or without a keyword.
 */
package com.welravo.app.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.baidu.location.BDLocation;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.RequestParams;
import com.welbevex.android.component.update.UpdateChecker;
import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.welbevex.android.location.BDLocationUtils;
import com.welbevex.android.view.BaseGridView;
import com.welbevex.android.widget.jazzviewpager.JazzyViewPager;
import com.welbevex.android.widget.jazzviewpager.OutlineContainer;
import com.welravo.app.Application;
import com.welravo.app.Fragment;
import com.welravo.app.R;
import com.welravo.app.activity.ComingActivity;
import com.welravo.app.activity.MainActivity;
import com.welravo.app.activity.OrderActivity;
import com.welravo.app.activity.SearchMallActivity;
import com.welravo.app.activity.SearchRestaurantActivity;
import com.welravo.app.adapter.GridViewAdapter;
import com.welravo.app.adapter.GridViewHotDiningAdapter;
import com.welravo.app.component.User;
import com.welravo.app.http.RestClient;
import com.welravo.app.view.AbOnItemClickListener;
import com.welravo.app.view.AbSlidingPlayView;
import com.zxing.activity.CaptureActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Registers itself with the application's location client, so onReceiveLocation runs for each fix
 * until onDestroyView removes it.
 */
public class HomeFragment extends Fragment implements BDLocationUtils.OnLocationChanged {

    @Bind(R.id.iv_shao)
    ImageView imgScan;

    @Bind(R.id.tv_title)
    TextView titleSearch;

    @Bind(R.id.tv_top_city)
    TextView titleCity;

    @Bind(R.id.gridview_cuisine)
    BaseGridView mGridViewCuisine;

    @Bind(R.id.gridview_hot)
    GridView mGridViewHot;

    @Bind(R.id.viewPager_menu)
    AbSlidingPlayView viewPager;

    @Bind(R.id.pull_refresh_scrollview)
    PullToRefreshScrollView mPullRefreshScrollView;

    private GridViewAdapter _GridView_Adapter_classify;
    private GridViewHotDiningAdapter _GridView_hotAdapter;

    /**
     * Pages built by initViewPager for the sliding play view; rebuilt from scratch on each call.
     */
    private ArrayList<View> allListView;

    @Bind(R.id.home_slideshow)
    JazzyViewPager mViewPager;

    @Bind(R.id.home_slideshow_indicator)
    LinearLayout mIndicator;

    /**
     * One reusable page per banner; JazzyAdapter sets the image and adds the same view object each
     * time a position is instantiated.
     */
    private ImageView[] mImageViews;
    /**
     * Parallel to mBannerResId: index i is the dot for banner i, highlighted by
     * setImageBackground.
     */
    private ImageView[] mIndicators;
    /**
     * Obtained from the Application in initView, so every fragment instance shares one client.
     */
    private BDLocationUtils mLocationClient;
    /**
     * Created in initView, so it is null until the view exists; onDestroyView uses it to cancel
     * the pending banner tick.
     */
    protected Handler mHandler = null;
    private static final int MSG_CHANGE_PHOTO = 1;
    private static final int PHOTO_CHANGE_TIME = 3000;
    /**
     * Set only after a successful city id response; it keeps a recreated view from overwriting the
     * fetched city with the default in initView.
     */
    private Boolean isSetCityId = false;

    //home menu image
    private int[] picCuisineClassify = {R.drawable.home_guide_1, R.drawable.home_guide_2, R.drawable.home_guide_3, R.drawable.home_guide_4, R.drawable.home_guide_5, R.drawable.home_guide_6, R.drawable.home_guide_7, R.drawable.home_guide_8};
    private int[] picDiningHot = {R.drawable.home_ttc_1, R.drawable.home_ttc_2, R.drawable.home_ttc_3, R.drawable.home_ttc_4, R.drawable.home_ttc_5, R.drawable.home_ttc_6, R.drawable.home_ttc_7, R.drawable.home_ttc_8, R.drawable.home_ttc_9};
    /**
     * Five banners; its length drives page count, dot count and the wrap point of the
     * auto-advance.
     */
    private int[] mBannerResId = new int[]{R.drawable.home_banner_1, R.drawable.home_banner_2, R.drawable.home_banner_3, R.drawable.home_banner_4, R.drawable.home_banner_5};

    /**
     * Shared across all click handlers and handed to search screens. A keyword put by one click is
     * still present until the next click puts its own, a restaurant route removes it or
     * onReceiveLocation replaces the object.
     */
    RequestParams params = new RequestParams();

    /**
     * Set as soon as the city id request is sent, before any reply, so later location fixes do not
     * send it again even if that request fails.
     */
    private Boolean isRequestCityId = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout is not attached here; the returned view is
        // attached by the fragment manager.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_home, null);
        // Binding must precede initView, which dereferences every bound field.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    void initView() {
        // Bound to the activity's main looper so the page change runs on the UI thread.
        mHandler = new Handler(getActivity().getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                    case MSG_CHANGE_PHOTO:
                        // Wraps to the first page after the last: with five banners, current item
                        // 4 becomes -1, and 0 is shown next; item 2 simply moves to 3.
                        int index = mViewPager.getCurrentItem();
                        if (index == mBannerResId.length - 1) {
                            index = -1;
                        }
                        mViewPager.setCurrentItem(index + 1);
                        // Re-posts itself, so one initial message keeps the carousel running until
                        // onDestroyView removes it.
                        mHandler.sendEmptyMessageDelayed(MSG_CHANGE_PHOTO, PHOTO_CHANGE_TIME);
                        break;

                    default:
                        break;
                }
            }
        };


        //check for update
        String updateServiceUrl = RestClient.getBaseUrl() + "/update/check-android";
        // Runs on every view creation, so each recreation checks for an update again.
        UpdateChecker.checkForDialog(getActivity(), updateServiceUrl);

        // Requires the host activity's application to be the app's Application class; otherwise
        // the cast fails.
        mLocationClient = ((Application) getActivity().getApplication()).getLocationClient();
        mLocationClient.setOnLocationChanged(this);

        //default city, unless this fragment has looked the city up already
        if (!isSetCityId) {
            // Writes the default city and id into User before any location arrives, so code
            // reading User has values from the start.
            User.getInstance(getActivity()).set("city", "赣州").set("city_id", "360700");
        }

        //下拉刷新
        mPullRefreshScrollView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("上次更新时间 ：" + getCurrentTime(System.currentTimeMillis()));
        mPullRefreshScrollView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
        mPullRefreshScrollView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在载入...");
        mPullRefreshScrollView.getLoadingLayoutProxy(true, false).setReleaseLabel("放开刷新...");
        // Only pulling down from the top triggers a refresh.
        mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                Toast.makeText(getActivity(), "刷新成功", Toast.LENGTH_SHORT).show();
                // Ends the refresh straight away; nothing is reloaded, so the user only sees the
                // toast.
                mPullRefreshScrollView.onRefreshComplete();
            }
        });

        //set default location
        titleCity.setText("定位中");

        //set menu
        mGridViewCuisine.setExpanded(true);
        // A transparent selector removes the default highlight from both grids when a cell is
        // pressed.
        mGridViewCuisine.setSelector(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        mGridViewHot.setSelector(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        _GridView_Adapter_classify = new GridViewAdapter(getActivity(), picCuisineClassify);
        _GridView_hotAdapter = new GridViewHotDiningAdapter(getActivity(), picDiningHot);

        mGridViewCuisine.setAdapter(_GridView_Adapter_classify);
        mGridViewHot.setAdapter(_GridView_hotAdapter);

        //设置近期活动滚动条
        viewPager.setPlayType(1);
        viewPager.setSleepTime(3000);
        initViewPager();

        //轮播图滚动条

        mIndicators = new ImageView[mBannerResId.length];
        // A single banner gets no dot row; the touch listener below also blocks swiping in that
        // case.
        if (mBannerResId.length <= 1) {
            mIndicator.setVisibility(View.GONE);
        }

        // 代码中添加滚动条图片
        for (int i = 0; i < mIndicators.length; i++) {
            ImageView imageView = new ImageView(getActivity());
            // Zero width with weight 1 makes the dots share the row equally; with five banners
            // each takes a fifth.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            // Only dots after the first get a left margin, so the spacing sits between dots and
            // not at the row's start.
            if (i != 0) {
                lp.leftMargin = 5;
            }
            imageView.setLayoutParams(lp);
            mIndicators[i] = imageView;
            if (i == 0) {
                mIndicators[i].setBackgroundResource(R.drawable.android_activities_cur);
            } else {
                mIndicators[i].setBackgroundResource(R.drawable.android_activities_bg);
            }
            mIndicator.addView(imageView);
        }

        // 添加其他View
        mImageViews = new ImageView[mBannerResId.length];
        for (int i = 0; i < mImageViews.length; i++) {
            ImageView view = new ImageView(getActivity());
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            mImageViews[i] = view;
        }

        mViewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.CubeOut);
        mViewPager.setCurrentItem(0);
        // Posted before the adapter is set, which is fine because the message only acts three
        // seconds later.
        mHandler.sendEmptyMessageDelayed(MSG_CHANGE_PHOTO, PHOTO_CHANGE_TIME);
        mViewPager.setAdapter(new JazzyAdapter());
        mViewPager.setOnPageChangeListener(new MyPageChangeListener());
        // Returning true consumes the touch so the pager never swipes; false passes it on for
        // normal paging.
        mViewPager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mBannerResId.length == 0 || mBannerResId.length == 1) {
                    return true;
                }
                return false;
            }
        });
    }

    //轮播事件对象
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        public void onPageScrollStateChanged(int arg0) {
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        public void onPageSelected(int arg0) {
            setImageBackground(arg0);
        }

    }

    //轮播滚动效果
    private class JazzyAdapter extends PagerAdapter {
        /**
         * Page count equals the number of banners; there is no extra looping page.
         */
        public int getCount() {
            return mImageViews.length;
        }

        /**
         * The pager may wrap a page in an OutlineContainer, so the wrapped first child is compared
         * with the returned object.
         */
        public boolean isViewFromObject(View view, Object obj) {
            if (view instanceof OutlineContainer) {
                return ((OutlineContainer) view).getChildAt(0) == obj;
            } else {

                return view == obj;
            }
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view the pager recorded for this position through setObjectForPosition,
            // not the passed object.
            container.removeView(mViewPager.findViewFromObject(position));
        }

        /**
         * Sets the image, adds the page at index 0 and registers it with the pager so destroyItem
         * and the transition effect can find it.
         */
        public Object instantiateItem(ViewGroup container, int position) {
            mImageViews[position].setImageResource(mBannerResId[position]);
            container.addView(mImageViews[position],
                    0);
            mViewPager.setObjectForPosition(mImageViews[position], position);
            return mImageViews[position];
        }
    }

    //轮播
    private void initViewPager() {
        // Drops any earlier list so repeated calls do not keep the old page views.
        if (allListView != null) {
            allListView.clear();
            allListView = null;
        }
        allListView = new ArrayList<View>();

        for (int i = 0; i < mBannerResId.length; i++) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.pic_item, null);
            ImageView view_btn = (ImageView) view.findViewById(R.id.pic_item);
            view_btn.setScaleType(ImageView.ScaleType.FIT_XY);
            view_btn.setImageResource(mBannerResId[i]);

            allListView.add(view);
        }

        // Pages are handed over before play starts so the view has content to cycle.
        viewPager.addViews(allListView);
        viewPager.startPlay();

        // Every slide opens the same restaurant search; the clicked position is not used.
        viewPager.setOnItemClickListener(new AbOnItemClickListener() {
            @Override
            public void onClick(int position) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                intent.setClass(getActivity(), SearchRestaurantActivity.class);
                // Passes the shared params without a keyword left by an earlier click.
                params.remove("keyword");
                bundle.putSerializable("intentParams", params);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    //轮播指示器
    private void setImageBackground(int selectItems) {
        // Highlights exactly one dot: with selectItems 2 and five dots, dot 2 is current and 0, 1,
        // 3, 4 use the background image.
        for (int i = 0; i < mIndicators.length; i++) {
            if (i == selectItems) {
                mIndicators[i].setBackgroundResource(R.drawable.android_activities_cur);
            } else {
                mIndicators[i].setBackgroundResource(R.drawable.android_activities_bg);
            }
        }
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location != null) {
            if (location.getCity() != null) {
                // Drops the last character of the reported city name, so a six-character name is
                // shown with five.
                String currentCity = location.getCity().substring(0, location.getCity().length() - 1);
                titleCity.setText(currentCity + " \ufe40");
                // Both flags must be false: no success yet and no request sent from this fragment.
                if (!isSetCityId && !isRequestCityId) {
                    params = new RequestParams();
                    params.put("city", currentCity);
                    // Replaces the shared params object, so any keyword put by an earlier click is
                    // gone after this point.
                    RestClient.get("/common/get-city-id", params, getActivity(), new RestClient.ResponseHandler() {
                        @Override
                        public void onSuccess(String response) {
                            // Expects a data object in the reply; the defaults apply when city or
                            // city_id is absent inside it.
                            JsonObject data = Json.parse(response).asObject().get("data").asObject();
                            User.getInstance(getActivity()).set("city", data.getString("city", "赣州")).set("city_id", data.getString("city_id", "360700"));
                            isSetCityId = true;
                        }
                    });
                    // Set right after the request is sent, not in onSuccess, which is what limits
                    // the lookup to one request.
                    isRequestCityId = true;
                }
            } else {
                // Without a city in the fix, the label falls back to the city last stored in User.
                titleCity.setText(User.getInstance(getActivity()).getString("city") + " \ufe40");
            }
        }
    }

    @OnClick(R.id.iv_shao)
    void scanClicked() {
        // Opens the scanner with no extras.
        Intent i = new Intent(getActivity(), CaptureActivity.class);
        startActivity(i);
    }

    @OnClick(R.id.tv_title)
    void searchClicked() {
        // Opens restaurant search without params, unlike the banner and shortcut 1, which pass
        // them.
        Intent intent = new Intent();
        intent.setClass(getActivity(), SearchRestaurantActivity.class);
        startActivity(intent);
    }

    @OnClick({R.id.shortcut_1, R.id.shortcut_2, R.id.shortcut_3, R.id.shortcut_4})
    void shortcutClicked(View view) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Shortcuts 2 and 3 write a keyword into the shared params. Shortcut 1 forwards them
        // without one.
        switch (view.getId()) {
            // Removing the keyword keeps a value from an earlier shortcut or recommendation out of
            // the restaurant search.
            case R.id.shortcut_1:
                intent.setClass(getActivity(), SearchRestaurantActivity.class);
                params.remove("keyword");
                bundle.putSerializable("intentParams", params);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.shortcut_2:
                intent.setClass(getActivity(), SearchMallActivity.class);
                params.put("keyword", "蔬菜");
                bundle.putSerializable("intentParams", params);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.shortcut_3:
                intent.setClass(getActivity(), SearchMallActivity.class);
                params.put("keyword", "蘑菇");
                bundle.putSerializable("intentParams", params);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            // Opens orders without any extras.
            case R.id.shortcut_4:
                intent.setClass(getActivity(), OrderActivity.class);
                startActivity(intent);
                break;
        }
    }

    @OnClick({R.id.recommend_1, R.id.recommend_2, R.id.recommend_3, R.id.recommend_4})
    void recommendClicked(View view) {
        // Each of the four ids sets a keyword, so the value put into params comes from the clicked
        // view.
        String keyword = "";
        switch (view.getId()) {
            case R.id.recommend_1:
                keyword = "食材";
                break;
            case R.id.recommend_2:
                keyword = "蔬菜";
                break;
            case R.id.recommend_3:
                keyword = "蘑菇";
                break;
            case R.id.recommend_4:
                keyword = "配送";
                break;
        }

        // Overwrites any earlier keyword in the shared params; the same object is then serialized
        // into the intent.
        params.put("keyword", keyword);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.setClass(getActivity(), SearchMallActivity.class);
        bundle.putSerializable("intentParams", params);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    //menu classify listener
    @OnItemClick(R.id.gridview_cuisine)
    void itemCusineClicked(int position) {
        String keyword = "";
        Bundle bundle = new Bundle();
        // Positions follow the eight images in picCuisineClassify; only position 3 puts a keyword
        // into the shared params.
        switch (position) {
            case 0:
                startActivity(SearchRestaurantActivity.class);
                break;
            case 1:
                startActivity(SearchRestaurantActivity.class);
                break;
            case 2:
                startActivity(SearchMallActivity.class);
                break;
            case 3:
                keyword = "酒水";
                params.put("keyword", keyword);
                bundle.putSerializable("intentParams", params);
                startActivity(SearchMallActivity.class, bundle);
                break;
            // Switches the host's tab instead of starting a screen, which requires the host
            // activity to be MainActivity.
            case 4:
                ((MainActivity) getActivity()).setFragmentSelection(ShoplistFragment.class);
                break;
            case 5:
                startActivity(ComingActivity.class);
                break;
            case 6:
                startActivity(ComingActivity.class);
                break;
            case 7:
                startActivity(ComingActivity.class);
                break;
        }
    }

    //menu hot listener
    @OnItemClick(R.id.gridview_hot)
    void itemHotClicked(int position) {
        // Positions match the nine images in picDiningHot; 3 and 5 give the same keyword.
        String keyword = "";
        switch (position) {
            case 0:
                keyword = "鸡蛋";
                break;
            case 1:
                keyword = "土鸡";
                break;
            case 2:
                keyword = "鳜鱼";
                break;
            case 3:
                keyword = "水果";
                break;
            case 4:
                keyword = "苹果";
                break;
            case 5:
                keyword = "水果";
                break;
            case 6:
                keyword = "萝卜干";
                break;
            case 7:
                keyword = "紫皮大蒜";
                break;
            case 8:
                keyword = "腐竹";
                break;
        }

        // Same flow as recommendClicked: keyword into the shared params, then mall search with
        // them.
        params.put("keyword", keyword);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.setClass(getActivity(), SearchMallActivity.class);
        bundle.putSerializable("intentParams", params);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @OnClick({R.id.ttc_1, R.id.ttc_2, R.id.ttc_3, R.id.ttc_4, R.id.ttc_5, R.id.ttc_6})
    void ttcClicked(View view) {
        // ttc_4 and ttc_6 give the same keyword, and ttc_1 to ttc_6 give the same keywords as hot
        // grid positions 0 to 5.
        String keyword = "";
        switch (view.getId()) {
            case R.id.ttc_1:
                keyword = "鸡蛋";
                break;
            case R.id.ttc_2:
                keyword = "土鸡";
                break;
            case R.id.ttc_3:
                keyword = "鳜鱼";
                break;
            case R.id.ttc_4:
                keyword = "水果";
                break;
            case R.id.ttc_5:
                keyword = "苹果";
                break;
            case R.id.ttc_6:
                keyword = "水果";
                break;
        }

        // Writes into the shared params, so a following shortcut 2 or 3 replaces the keyword and
        // shortcut 1 or a banner click removes it.
        params.put("keyword", keyword);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.setClass(getActivity(), SearchMallActivity.class);
        bundle.putSerializable("intentParams", params);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        // The carousel would post its next tick forever and the location client would still call
        // this fragment: both stop with the view, and initView starts them again.
        mHandler.removeMessages(MSG_CHANGE_PHOTO);
        mLocationClient.removeOnLocationChanged(this);
        super.onDestroyView();
    }

    /**
     * Formats as month-day hour:minute, two digits each, in the default time zone; used for the
     * last-updated label.
     */
    public static String getCurrentTime(long time) {
        String mDateTime = null;
        // Zero is treated as no time and yields the empty label.
        if (0 == time) {
            return "";
        }
        // A new formatter per call, since SimpleDateFormat instances are not thread-safe.
        SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
        mDateTime = mDateFormat.format(new Date(time));
        return mDateTime;
    }

}
