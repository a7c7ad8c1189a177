/*
 * Shows a list of CartItem objects as ListView rows with an image, name, price and quantity.
 * getCount reports the list size and treats a null list as empty. getView binds a row to one
 * position. Each row view is inflated once, and its ViewHolder is kept in the view's tag so
 * recycled rows reuse it. Images load through the ImageLoader obtained from VolleyHelper.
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

import com.android.volley.toolbox.ImageLoader;
import com.welbevex.android.http.VolleyHelper;
import com.welbevex.android.model.CartItem;
import com.welravo.app.R;

import java.util.ArrayList;

public class ListViewBuynowItemAdapter extends BaseAdapter {

    /**
     * Starts empty so the one-argument constructor still gives a usable adapter. The two-argument
     * constructor replaces it and may pass null, which getCount counts as zero rows.
     */
    private ArrayList<CartItem> arrayList = new ArrayList<CartItem>();
    private Context context;

    public ListViewBuynowItemAdapter(Context context) {
        this.context = context;
    }

    public ListViewBuynowItemAdapter(Context context, ArrayList<CartItem> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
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
        // A null convertView means there is no row to recycle, so a new one is inflated and its
        // holder is stored in the tag. Otherwise the tag already holds the holder made for that
        // view.
        if (convertView == null) {

            // With a null parent the row is not attached here, and the root's layout parameters
            // from the XML are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_listview_buynow_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }
        if (arrayList.size() != 0) {
            // The launcher icon serves both as the placeholder while loading and as the image
            // shown on error.
            ImageLoader.ImageListener ivListener = ImageLoader.getImageListener(viewHolder.iv_logo, R.drawable.ic_launcher, R.drawable.ic_launcher);
            ImageLoader loader = VolleyHelper.getInstance(context).getImageLoader();
            // Concatenating with "" always hands the loader a String, even when getImage returns
            // null or a non-string value.
            loader.get("" + arrayList.get(position).getImage(), ivListener);
            viewHolder.tv_name.setText(arrayList.get(position).getName() + "");
            viewHolder.tv_price.setText("￥" + arrayList.get(position).getPrice());
            // A quantity of 3 reads "x 3"; the price gets ￥ in front, so 9.9 shows as "￥9.9".
            viewHolder.tv_qty.setText("x " + arrayList.get(position).getQuantity());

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
