/*
 * Shows CartItem objects as rows with an image, name, price, quantity and a check box, and reports
 * each tick to a host listener. getView binds a new or recycled row to a position. It cancels the
 * image load left from that row's previous item, then restores the tick from checkedPositions
 * before re-attaching the check-box listener. Ticks are stored by position only, so if the list
 * contents change they stay with positions rather than with items.
 */
package com.welravo.app.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.toolbox.ImageLoader;
import com.welbevex.android.http.VolleyHelper;
import com.welbevex.android.model.CartItem;
import com.welravo.app.R;

import java.util.ArrayList;

public class ListViewCartItemAdapter extends BaseAdapter {

    /**
     * Starts empty for the one-argument constructor; a null list from the other constructor makes
     * getCount return zero.
     */
    private ArrayList<CartItem> arrayList = new ArrayList<CartItem>();
    private int[] mItemsQuantity;
    private Context context;
    /**
     * Called from every check-box change with no null check, so setOnCheckedChanged must be called
     * before a user can tick a row.
     */
    private OnCheckedChanged onCheckedChangedListener;
    /**
     * The ticked rows by position, so a recycled row shows the tick of the item it now shows.
     */
    private SparseBooleanArray checkedPositions = new SparseBooleanArray();

    public ListViewCartItemAdapter(Context context) {
        this.context = context;
    }

    public ListViewCartItemAdapter(Context context, ArrayList<CartItem> arrayList) {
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
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row is inflated and tagged with its holder only when the ListView has none to
        // recycle; otherwise the holder from the tag is reused.
        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_listview_cart_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }
        if (arrayList.size() != 0) {
            ImageLoader.ImageListener ivListener = ImageLoader.getImageListener(viewHolder.iv_logo, R.drawable.ic_launcher, R.drawable.ic_launcher);
            ImageLoader loader = VolleyHelper.getInstance(context).getImageLoader();
            // Prefixing "" turns a null image into the string "null" instead of passing null.
            // A recycled row drops the request of its previous item, whose image would land here.
            if (viewHolder.logoRequest != null) {
                viewHolder.logoRequest.cancelRequest();
            }
            // The returned container is kept so the next bind of this same row can cancel it.
            viewHolder.logoRequest = loader.get("" + arrayList.get(position).getImage(), ivListener);
            viewHolder.tv_name.setText(arrayList.get(position).getName() + "");
            viewHolder.tv_price.setText("￥" + arrayList.get(position).getPrice());
            // For quantity 2 and price 5 the row reads "￥5" and "x 2".
            viewHolder.tv_qty.setText("x " + arrayList.get(position).getQuantity());

            // The listener is removed first because setChecked fires it. Otherwise restoring the
            // tick would record it under the row's previous position and report a change the user
            // never made.
            viewHolder.cb_choice.setOnCheckedChangeListener(null);
            // Positions never ticked read as false.
            viewHolder.cb_choice.setChecked(checkedPositions.get(position));
            viewHolder.cb_choice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // position is the final parameter captured at bind time, so the change is
                    // stored under the item this row shows now.
                    checkedPositions.put(position, isChecked);
                    onCheckedChangedListener.getChoiceData(position, isChecked);
                }
            });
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
        @Bind(R.id.cb_choice)
        CheckBox cb_choice;
        @Bind(R.id.tv_price)
        TextView tv_price;
        @Bind(R.id.iv_logo)
        ImageView iv_logo;
        @Bind(R.id.tv_add)
        TextView tvAdd;
        @Bind(R.id.tv_reduce)
        TextView tvReduce;
        @Bind(R.id.tv_quantity)
        TextView tvQuantity;

        private final int quantityBase;
        /**
         * The image request of the item this row last showed; it is null until the first bind.
         */
        private ImageLoader.ImageContainer logoRequest;

        public ViewHolder(View view) {
            quantityBase = 1;
            ButterKnife.bind(this, view);
        }


    }

    /**
     * Receives the position and new state whenever a bound row's check box changes.
     */
    public interface OnCheckedChanged {
        public void getChoiceData(int position, boolean isChecked);
    }

    /**
     * Replaces any earlier listener.
     */
    public void setOnCheckedChanged(OnCheckedChanged onCheckedChanged) {
        this.onCheckedChangedListener = onCheckedChanged;
    }
}
