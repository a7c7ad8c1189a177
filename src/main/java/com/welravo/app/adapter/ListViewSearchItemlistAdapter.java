/*
 * Shows search results from a minimal-json JsonArray as rows with a network image, name, price and
 * a sales-and-origin line. Each row is inflated once, and its views are cached in a HolderView
 * kept in the view's tag. Recycled rows drop their old image before being rebound. Images are
 * fetched by Volley's NetworkImageView through the ImageLoader from VolleyHelper.
 */
package com.welravo.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.welbevex.android.http.VolleyHelper;
import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.welravo.app.R;

public class ListViewSearchItemlistAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Holds no value anywhere in this class.
     */
    private int[] data;
    private JsonArray arrayList = null;

    public ListViewSearchItemlistAdapter(Context context, JsonArray arrayList) {
        mContext = context;
        this.arrayList = arrayList;
    }

    public ListViewSearchItemlistAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        if (arrayList == null || arrayList.size() == 0) {
            return 0;
        } else {
            return arrayList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView;
        // Fetched on every call because both the recycle branch and the binding below need it.
        ImageLoader imageLoader = VolleyHelper.getInstance(mContext).getImageLoader();
        if (convertView == null) {

            holderView = new HolderView();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_listview_search_mall, null);

            // The casts require these layout ids to hold these view types; a mismatch throws
            // ClassCastException here.
            holderView.ivLogo = (NetworkImageView) convertView.findViewById(R.id.iv_logo);
            holderView.tv_name = (TextView) convertView.findViewById(R.id.name);
            holderView.tv_price = (TextView) convertView.findViewById(R.id.price);
            holderView.tv_address = (TextView) convertView.findViewById(R.id.address);
            convertView.setTag(holderView);


        } else {
            holderView = (HolderView) convertView.getTag();
            // clear the recycled view's image before it is rebound
            holderView.ivLogo.setImageUrl(null, imageLoader);

        }

        // getView is only called below getCount, so with a null list this block is never reached.
        if (arrayList.size() != 0) {
            JsonObject item = arrayList.get(position).asObject();
            // An absent main_image gives an empty URL, for which NetworkImageView shows the
            // default image instead of loading.
            String imgUrl = item.getString("main_image", "");
            // The placeholders are set before setImageUrl, which may start the load at once if the
            // view is already laid out.
            holderView.ivLogo.setDefaultImageResId(R.drawable.ic_launcher);
            holderView.ivLogo.setErrorImageResId(R.drawable.ic_launcher);
            holderView.ivLogo.setImageUrl(imgUrl, imageLoader);
            // Reads the same object as item.
            holderView.tv_name.setText(arrayList.get(position).asObject().getString("name", ""));
            holderView.tv_price.setText("￥" + item.getString("price", "") + "元");
            // With deal_count 12 and origin "X" the line reads "月销量:12件     X". A missing
            // deal_count shows 0.
            holderView.tv_address.setText("月销量:" + item.getInt("deal_count", 0) + "件     " + item.getString("origin", ""));

        }

        return convertView;
    }


    /**
     * Non-static, so each instance refers to its adapter; its fields are filled once, when the row
     * is inflated.
     */
    public class HolderView {
        private NetworkImageView ivLogo;
        private TextView tv_price;
        private TextView tv_name;
        private TextView tv_address;
    }
}
