package com.welravo.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.welbevex.android.http.VolleyHelper;
import com.welbevex.android.model.Cart;
import com.welbevex.android.model.CartItem;
import com.welravo.app.R;
import com.welravo.app.model.DiningHelper;
import com.welravo.app.widget.stickylistheaders.StickyListHeadersAdapter;

import java.util.ArrayList;

/**
 * A restaurant's menu: its dishes as rows under their category headers. The menu is an array of
 * categories, each {"id", "name", "items": [{"id", "name", "price" (a string), "image"}]}.
 * + and - add or take one of a dish in the dining cart (DiningHelper), keyed by the dish id,
 * and the cart's total is written into the given TextView.
 */
public class ListViewRestaurantDetailAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private Context mContext;
    private TextView tvTotal;
    private Cart diningCart;
    /**
     * One entry per row: the dish, and in rowCategory the index of its category in the menu.
     */
    private ArrayList<JsonObject> rows = new ArrayList<JsonObject>();
    private ArrayList<Integer> rowCategory = new ArrayList<Integer>();
    private ArrayList<String> categoryNames = new ArrayList<String>();

    public ListViewRestaurantDetailAdapter(Context context, JsonArray menu, TextView total) {
        this.mContext = context;
        this.tvTotal = total;
        this.diningCart = DiningHelper.getCart(context);
        for (int i = 0; i < menu.size(); i++) {
            JsonObject category = menu.get(i).asObject();
            categoryNames.add(category.getString("name", ""));
            for (JsonValue dish : category.get("items").asArray()) {
                rows.add(dish.asObject());
                rowCategory.add(i);
            }
        }
        showTotal();
    }

    private void showTotal() {
        tvTotal.setText("￥" + diningCart.getTotalPrice());
    }

    private static String skuOf(JsonObject dish) {
        return "" + dish.getInt("id", 0);
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return rows.get(position).getInt("id", 0);
    }

    @Override
    public long getHeaderId(int position) {
        return rowCategory.get(position);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_restaurant_menu_header, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.menu_header_name)).setText(categoryNames.get(rowCategory.get(position)));
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_restaurant_menu_item, parent, false);
            holder = new ViewHolder();
            holder.ivImage = (ImageView) convertView.findViewById(R.id.menu_item_image);
            holder.tvName = (TextView) convertView.findViewById(R.id.menu_item_name);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.menu_item_price);
            holder.tvQuantity = (TextView) convertView.findViewById(R.id.menu_item_quantity);
            holder.tvAdd = (TextView) convertView.findViewById(R.id.menu_item_add);
            holder.tvReduce = (TextView) convertView.findViewById(R.id.menu_item_reduce);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final JsonObject dish = rows.get(position);
        final String sku = skuOf(dish);
        holder.tvName.setText(dish.getString("name", ""));
        holder.tvPrice.setText("￥" + dish.getString("price", ""));
        CartItem inCart = diningCart.getItem(sku);
        holder.tvQuantity.setText("" + (inCart == null ? 0 : inCart.getQuantity()));

        ImageLoader.ImageListener listener = ImageLoader.getImageListener(holder.ivImage,
                R.drawable.icon_placeholder, R.drawable.icon_placeholder);
        VolleyHelper.getInstance(mContext).getImageLoader().get(dish.getString("image", ""), listener);

        holder.tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CartItem item = new CartItem()
                        .setItemId(dish.getInt("id", 0))
                        .setName(dish.getString("name", ""))
                        .setImage(dish.getString("image", ""))
                        .setPrice(Double.parseDouble(dish.getString("price", "0")));
                diningCart.add(sku, item, 1);
                showTotal();
                notifyDataSetChanged();
            }
        });
        holder.tvReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taking the last one drops the dish from the cart.
                if (diningCart.getItem(sku) != null) {
                    diningCart.remove(sku, 1);
                    showTotal();
                    notifyDataSetChanged();
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        ImageView ivImage;
        TextView tvName;
        TextView tvPrice;
        TextView tvQuantity;
        TextView tvAdd;
        TextView tvReduce;
    }
}
