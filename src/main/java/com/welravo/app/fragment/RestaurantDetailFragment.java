/*
 * Shows a restaurant's menu in a sticky-header list with a checkout control, using the restaurant
 * JSON passed as the "item" extra of the hosting activity's intent. onCreateView reads that extra
 * before initView. initView greys out checkout for unsigned restaurants and hands the menu array
 * and the total-price view to the adapter. checkoutClicked opens the dining screen only for signed
 * restaurants, and the sticky-header callbacks fade the pinned header as it is pushed up.
 */
package com.welravo.app.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eclipsesource.json.JsonObject;
import com.welbevex.android.util.ToastUtils;
import com.welravo.app.R;
import com.welravo.app.activity.DiningnowActivity;
import com.welravo.app.adapter.ListViewRestaurantDetailAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class RestaurantDetailFragment extends Fragment implements AdapterView.OnItemClickListener, StickyListHeadersListView.OnHeaderClickListener, StickyListHeadersListView.OnStickyHeaderOffsetChangedListener, StickyListHeadersListView.OnStickyHeaderChangedListener {
    @Bind(R.id.food_cart_total_price)
    TextView tvTotalPrice;
    @Bind(R.id.tv_checkout)
    TextView tvCheckout;
    private StickyListHeadersListView stickyList;
    private boolean fadeHeader = true;
    /**
     * Restaurant JSON from the intent; its is_signed flag, read as 0 when absent, decides both how
     * checkout looks and what it does.
     */
    JsonObject item;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_restaurant_detail, null);
        ButterKnife.bind(this, view);
        // Must be set before initView, which reads it at once.
        item = (JsonObject) getActivity().getIntent().getExtras().getSerializable("item");
        initView(view);
        return view;
    }

    private void initView(View view) {
        System.out.println("restaurantItemDetail: " + item.toString());
        if (item.getInt("is_signed", 0) == 0) {
            tvCheckout.setBackgroundColor(getResources().getColor(R.color.darkgray));
            tvCheckout.setTextColor(getResources().getColor(R.color.tv_Black));
        }
        stickyList = (StickyListHeadersListView) view.findViewById(R.id.list_restaurant_detail);
        stickyList.setOnItemClickListener(this);
        stickyList.setOnHeaderClickListener(this);
        stickyList.setOnStickyHeaderChangedListener(this);
        stickyList.setOnStickyHeaderOffsetChangedListener(this);
        stickyList.setDrawingListUnderStickyHeader(true);
        stickyList.setAreHeadersSticky(true);

        // The adapter receives the menu array and the total-price view; nothing else in this
        // fragment writes the total.
        stickyList.setAdapter(new ListViewRestaurantDetailAdapter(getActivity(), item.get("menu").asArray(), tvTotalPrice));
        stickyList.setStickyHeaderTopOffset(-20);
    }

    @OnClick(R.id.tv_checkout)
    void checkoutClicked(View view) {
        // Only an is_signed of exactly 1 proceeds. The same item goes to the dining screen and
        // this activity finishes, so Back does not return to the menu.
        if (item.getInt("is_signed", 0) == 1) {
            Intent intent = new Intent(getActivity(), DiningnowActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("item", item);
            intent.putExtras(bundle);
            startActivity(intent);
            getActivity().finish();
        } else {
            ToastUtils.show(getActivity(), "非签约餐厅不支持点餐");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky) {
        Toast.makeText(getActivity(), "Header " + headerId + " currentlySticky ? " + currentlySticky, Toast.LENGTH_SHORT).show();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onStickyHeaderOffsetChanged(StickyListHeadersListView l, View header, int offset) {
        if (fadeHeader && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Alpha falls linearly as the header is pushed: an offset of 10 on a 40-pixel header
            // gives 1 - 10/40 = 0.75.
            header.setAlpha(1 - (float) offset / header.getMeasuredHeight());
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onStickyHeaderChanged(StickyListHeadersListView l, View header, int itemPosition, long headerId) {
        // Restores full opacity when a different header becomes sticky, so a fade left from the
        // previous header does not carry over.
        header.setAlpha(1);
    }
}
