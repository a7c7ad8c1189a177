/*
 * Shows one restaurant that the launching Intent passes in. afterView fills the header text from
 * that JSON item, and supplyTabs registers three tabbed fragments. Updates from the application's
 * location client fill in the user's address and the distance to the restaurant. The navigation
 * and dial handlers read the item again, so it has to be set before any click or location
 * callback. The location listener is added in onCreate and removed in onDestroy.
 */
package com.welravo.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.welbevex.android.app.activity.IndicatorFragmentActivity;
import com.eclipsesource.json.JsonObject;
import com.welbevex.android.location.BDLocationUtils;
import com.welbevex.android.location.CoordinateConversion;
import com.welbevex.android.location.GPSPoint;
import com.welbevex.android.location.GPSUtils;
import com.welbevex.android.location.LocationUtils;
import com.welravo.app.Application;
import com.welravo.app.R;
import com.welravo.app.component.User;
import com.welravo.app.fragment.RestaurantDetailFragment;
import com.welravo.app.fragment.RestaurantDetailIntroFragment;
import com.welravo.app.fragment.RestaurantDetailNoticeFragment;

import java.util.List;

public class RestaurantDetailActivity extends IndicatorFragmentActivity implements BDLocationUtils.OnLocationChanged {
    @Bind(R.id.common_titlebar_title) TextView tvCommonTitle;
    @Bind(R.id.tv_address) TextView tvAddress;
    @Bind(R.id.tv_time) TextView tvTime;
    @Bind(R.id.tv_phone) TextView tvPhone;
    @Bind(R.id.tv_navigation) TextView tvNavigation;
    @Bind(R.id.iv_navigation) ImageView ivNavigation;
    @Bind(R.id.tv_distance) TextView tvDistance;
    @Bind(R.id.tv_position) TextView tvPosition;

    /**
     * Restaurant data taken from the Intent extra "item"; it is null until afterView runs.
     */
    JsonObject item;

    public static final int FRAGMENT_ONE = 0;
    public static final int FRAGMENT_TWO = 1;
    public static final int FRAGMENT_THREE = 2;

    private BDLocationUtils mLocationClient;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        // The client is fetched from the Application rather than created here, so onDestroy has to
        // remove this listener from it.
        mLocationClient = ((Application) getApplication()).getLocationClient();
        mLocationClient.setOnLocationChanged(this);

        afterView();
    }

    @Override protected int getLayoutId() {
        return R.layout.activity_restaurant_detail;
    }
    
    protected void afterView() {
        // The Intent must carry a serialized JsonObject under "item"; with no extras, getExtras
        // returns null and this line throws.
        item = (JsonObject) getIntent().getExtras().getSerializable("item");
        tvCommonTitle.setText(item.getString("name", "详情"));
        tvAddress.setText("地址：" + item.getString("address", ""));
        tvTime.setText("营业时间：" + item.getString("start_time", "") + "至" + item.getString("end_time", ""));
        tvPhone.setText("电话号码：" + item.getString("phone", ""));
    }

    /**
     * A null location is ignored, leaving the previous text. Without a street address, the city
     * stored in User is shown instead.
     */
    @Override public void onReceiveLocation(BDLocation location) {
        if (location != null) {
            if (location.getAddrStr() != null) {
                tvPosition.setText("我的位置：" + location.getAddrStr());
            } else {
                tvPosition.setText("我的位置：" + User.getInstance(getContext()).getString("city"));
            }

            Double distance = 0.d;
            // location_y is read as latitude and location_x as longitude. The restaurant point is
            // converted from BD09 and the device fix from GCJ-02, both into WGS84, so the distance
            // is measured in one datum.
            double toLat = item.getDouble("location_y", 0);
            double toLng = item.getDouble("location_x", 0);

            // If either restaurant coordinate is missing or not positive (the default is 0),
            // distance stays 0 and the formatted zero is still shown.
            if (toLat > 0 && toLng > 0) {
                GPSPoint gpsTo = CoordinateConversion.bd09ToGps84(toLat, toLng);

                double fromLat = location.getLatitude();
                double fromLng = location.getLongitude();
                GPSPoint gpsFrom = CoordinateConversion.gcj02ToGps84(fromLat, fromLng);

                distance = GPSUtils.getDistance(gpsFrom.getLat(), gpsFrom.getLng(), gpsTo.getLat(), gpsTo.getLng());
            }

            String distanceStr = GPSUtils.addDistanceUnit(distance);
            tvDistance.setText("距离您：" + distanceStr);
        }
    }

    /**
     * Tabs get ids 0, 1 and 2 in the order added, and the method returns 0, the value of
     * FRAGMENT_ONE.
     */
    @Override protected int supplyTabs(List<TabInfo> tabs) {
        tabs.add(new TabInfo(FRAGMENT_ONE, "点餐", RestaurantDetailFragment.class));
        tabs.add(new TabInfo(FRAGMENT_TWO, "公告", RestaurantDetailNoticeFragment.class));
        tabs.add(new TabInfo(FRAGMENT_THREE, "介绍", RestaurantDetailIntroFragment.class));

        return 0;
    }
    
    @OnClick(R.id.common_titlebar_back) void backButtonClicked(View view) {
        finish();
    }

    @OnClick(R.id.common_titlebar_right) void searchButtonClicked(View view) {
        Intent intent = new Intent(getContext(), SearchRestaurantActivity.class);
        startActivity(intent);
    }

    @OnClick({R.id.tv_navigation, R.id.iv_navigation}) void navigationButtonClicked(View view) {
        double destLat = item.getDouble("location_y", 0);
        double destLng = item.getDouble("location_x", 0);
        String destName = item.getString("name", "目的地");

        // The destination uses the same BD09 fields as onReceiveLocation, so a restaurant without
        // coordinates sends 0, 0 as the destination.
        LocationUtils.startNavigationBD09(getContext(),
                0, 0, "我的位置",
                destLat, destLng, destName);
    }

    @OnClick({R.id.tv_dail, R.id.iv_dail}) void dailButtonClicked(View view) {
        // Only the text before the first space is dialled, with '-' and '_' removed: "12-34_5 6"
        // becomes "12345". Without a phone, "tel:" alone is dialled.
        String phone = item.getString("phone", " ").split("\\ ", -1)[0]
                .replace("-", "").replace("_", "");
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        startActivity(intent);
    }

    @Override protected void onDestroy() {
        // Removed before super.onDestroy so the client stops calling onReceiveLocation, which
        // writes to this activity's views and reads item.
        mLocationClient.removeOnLocationChanged(this);
        super.onDestroy();
    }
}
