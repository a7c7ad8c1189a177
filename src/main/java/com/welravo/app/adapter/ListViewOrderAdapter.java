/*
 * Shows orders held in a minimal-json JsonArray, one JSON object per row. Each row reuses the
 * buy-now item layout with the same five-view holder, kept in the row's tag. getView writes the
 * order id, total fee, status and creation time into the text views bound to tv_name, tv_price,
 * tv_qty and tv_type_color.
 */
package com.welravo.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.welbevex.android.util.DateUtils;
import com.welravo.app.R;

public class ListViewOrderAdapter extends BaseAdapter {

    /**
     * Stays null with the one-argument constructor; getCount then returns 0.
     */
    private JsonArray arrayList ;
    private Context context;

    public ListViewOrderAdapter(Context context, JsonArray arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    public ListViewOrderAdapter(Context context) {
        this.context = context;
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
    public View getView(int position, View convertView, final ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_listview_buynow_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }
        if (arrayList.size() != 0) {
            // asObject throws if an element of the array is not a JSON object.
            JsonObject item = arrayList.get(position).asObject();

            // The second argument of each getString is the text used when that member is missing.
            // For example, an order without status shows the awaiting-payment default.
            viewHolder.tv_name.setText("订单号："+item.getString("id","")+ "");
            viewHolder.tv_price.setText("金额 ￥" + item.getString("total_fee","0")+"元");
            viewHolder.tv_qty.setText("状态： " + item.getString("status","等待付款"));
            // created_at is read as an int, 0 when absent, and handed to DateUtils as its decimal
            // string.
            viewHolder.tv_type_color.setText("时间 : " + DateUtils.getDateFromTimestamp(item.getInt("created_at", 0)+""));


        }
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.tv_type_color)
        TextView tv_type_color;
        @Bind(R.id.tv_qty)
        TextView tv_qty;
        @Bind(R.id.tv_name)
        TextView tv_name;
        @Bind(R.id.tv_price)
        TextView tv_price;
        @Bind(R.id.iv_logo)
        ImageView iv_logo;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }


}
