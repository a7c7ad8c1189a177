/*
 * Shows the details of one shop passed in the intent as a JSON object under "item", above two
 * tabs: an item list and a description. onCreate binds the views and then fills the title, banner,
 * address and phone from that object. The dial handlers read the phone number from the same
 * object, so item must be set by afterView before any click can work.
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

import com.android.volley.toolbox.ImageLoader;
import com.welbevex.android.app.activity.IndicatorFragmentActivity;
import com.welbevex.android.http.VolleyHelper;
import com.eclipsesource.json.JsonObject;
import com.welravo.app.R;
import com.welravo.app.fragment.ItemlistFragment;
import com.welravo.app.fragment.ShopDescriptionFragment;

import java.util.List;

/**
 * 店铺详情，带标签页
 */
public class ShopDetailActivity extends IndicatorFragmentActivity {

    /**
     * Tab ids passed to TabInfo in supplyTabs.
     */
    public static final int FRAGMENT_ONE = 0;
    public static final int FRAGMENT_TWO = 1;
    public static final int FRAGMENT_THREE = 2;

    @Bind(R.id.common_titlebar_title)
    TextView commonTitlebarTitle;

    @Bind(R.id.common_titlebar_right)
    ImageView commonTitlebarRight;

    @Bind(R.id.tv_address)
    TextView tvAddress;

    @Bind(R.id.tv_phone)
    TextView tvPhone;
    
    @Bind(R.id.iv_banner)
    ImageView ivBanner;

    /**
     * The shop's data, read from the intent extras in afterView and used again by the dial
     * handler.
     */
    JsonObject item;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding runs after super.onCreate and before afterView, which uses the bound views.
        ButterKnife.bind(this);
        afterView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_detail;
    }

    protected void afterView(){
        item = (JsonObject) this.getIntent().getExtras().getSerializable("item");
        commonTitlebarTitle.setText(item.getString("name", ""));
        // The same banner drawable is shown both while the image loads and if loading fails.
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(ivBanner,
                R.drawable.ttc_banner, R.drawable.ttc_banner);
        // A shop with no banner gives an empty URL.
        VolleyHelper.getInstance(mContext).getImageLoader().get("" + item.getString("banner", ""), listener);

        commonTitlebarRight.setImageResource(R.drawable.icon_store);
        tvAddress.setText("" + item.getString("address", ""));
        tvPhone.setText("" + item.getString("phone", ""));
    }



    @Override
    protected int supplyTabs(List<TabInfo> tabs) {
        tabs.add(new TabInfo(FRAGMENT_ONE, "", ItemlistFragment.class));
        tabs.add(new TabInfo(FRAGMENT_TWO, "", ShopDescriptionFragment.class));
        return 0;
    }

    @OnClick(R.id.common_titlebar_back)
    void backButtonClicked(View v){
        finish();
    }

    @OnClick(R.id.common_titlebar_right)
    void searchButtonClicked(View v){

    }

    @OnClick({R.id.iv_dail,R.id.tv_dail})
    void dailButtonClicked(View v){
        // Keeps the text before the first space and strips "-" and "_". For example, "0571-8888
        // 9999" dials "05718888". ACTION_CALL places the call directly, which Android allows only
        // with the call-phone permission.
        String phoneNumber = item.getString("phone", " ").split("\\ ", -1)[0].replace("-","").replace("_","");
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
        startActivity(intent);
    }


}
