/*
 * Turns a nested menu into one row per dish and tells the sticky-header list which category each
 * row belongs to, so headers come from a parallel list rather than from the row data. The
 * constructor fills data and rowCategory in step, so both lists share indices, and getHeaderId and
 * getHeaderView look up a row's category through rowCategory. The row buttons change the shared
 * dining cart, then refresh the total label and redraw every row, so each quantity is read again
 * from the cart.
 */
package com.welravo.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.welbevex.android.adapter.BaseViewHolder;
import com.welbevex.android.adapter.QuickAdapter;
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
public class ListViewRestaurantDetailAdapter extends QuickAdapter<JsonObject> implements StickyListHeadersAdapter {

    /**
     * The constructor fills this label at once, and every cart change made here writes it again.
     */
    private TextView tvTotal;
    private Cart diningCart;
    /**
     * The index in the menu of each row's category.
     */
    private ArrayList<Integer> rowCategory = new ArrayList<Integer>();
    /**
     * Category names by menu index; the values in rowCategory index into this list.
     */
    private ArrayList<String> categoryNames = new ArrayList<String>();

    public ListViewRestaurantDetailAdapter(Context context, JsonArray menu, TextView total) {
        super(context, R.layout.adapter_restaurant_menu_item);
        this.tvTotal = total;
        this.diningCart = DiningHelper.getCart(context);
        // Example: category A with 2 dishes and category B with 1 give rows 0, 1 and 2 and
        // rowCategory [0,0,1], so rows 0 and 1 share header A.
        for (int i = 0; i < menu.size(); i++) {
            JsonObject category = menu.get(i).asObject();
            categoryNames.add(category.getString("name", ""));
            for (JsonValue dish : category.get("items").asArray()) {
                data.add(dish.asObject());
                rowCategory.add(i);
            }
        }
        showTotal();
    }

    private void showTotal() {
        tvTotal.setText("￥" + diningCart.getTotalPrice());
    }

    @Override
    public long getHeaderId(int position) {
        // Rows with equal ids are grouped under one header, and using the menu index as the id
        // keeps the categories in menu order.
        return rowCategory.get(position);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_restaurant_menu_header, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.menu_header_name)).setText(categoryNames.get(rowCategory.get(position)));
        return convertView;
    }

    @Override
    protected void convert(BaseViewHolder holder, final JsonObject dish, int position) {
        // The dish id as text is the cart key; a missing id becomes "0".
        final String sku = "" + dish.getInt("id", 0);
        // The quantity is read from the cart on every bind, so the notifyDataSetChanged after a
        // click is what updates the number shown.
        CartItem inCart = diningCart.getItem(sku);
        holder.setText(R.id.menu_item_name, dish.getString("name", ""))
                .setText(R.id.menu_item_price, "￥" + dish.getString("price", ""))
                .setText(R.id.menu_item_quantity, "" + (inCart == null ? 0 : inCart.getQuantity()))
                .setImageUrl(R.id.menu_item_image, dish.getString("image", ""), R.drawable.icon_placeholder)
                .setOnClickListener(R.id.menu_item_add, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The menu keeps the price as a string, and it is parsed here; a
                        // non-numeric price throws NumberFormatException.
                        CartItem item = new CartItem()
                                .setItemId(dish.getInt("id", 0))
                                .setName(dish.getString("name", ""))
                                .setImage(dish.getString("image", ""))
                                .setPrice(Double.parseDouble(dish.getString("price", "0")));
                        diningCart.add(sku, item, 1);
                        showTotal();
                        // All rows are redrawn, because convert reads each quantity back from the
                        // cart.
                        notifyDataSetChanged();
                    }
                })
                .setOnClickListener(R.id.menu_item_reduce, new View.OnClickListener() {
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
    }
}
