/*
 * A bottom-anchored popup shows one product's price, stock, name and image, all read from a JSON
 * object, and lets the user pick a purchase quantity. The plus and minus buttons keep the running
 * count only as the text of the quantity view, and each branch of onClick parses it back. The
 * confirm button checks the count against a cap and the stock, adds the product to the cart,
 * reports type 1 to the listener and closes the popup. The delete icon reports type 0 and closes.
 * setOnItemClickListener has to be called before either of these buttons is tapped, because both
 * use the listener.
 */
package com.welravo.app.MyView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.welbevex.android.http.VolleyHelper;
import com.eclipsesource.json.JsonObject;
import com.welbevex.android.model.CartHelper;
import com.welravo.app.R;

@SuppressLint( "CommitPrefEdits" )
public class ItemDetailPopupWindow implements PopupWindow.OnDismissListener, View.OnClickListener{

    /**
     * Step for the plus and minus buttons, so each tap changes the quantity by exactly one.
     */
    private final int quantityBase = 1;

    private String str_color = "";
    private String str_type = "";
    private TextView pop_add, pop_reduce, pop_ok, quantity;
    private ImageView pop_del;

    private Context context;

    private PopupWindow popupWindow;
    private OnItemClickListener listener;


    /**
     * Product data, always read with defaults: price "", stock 0, name "", main_image "" and id 0
     * when a key is absent.
     */
    JsonObject item;
    public ItemDetailPopupWindow(Context context, JsonObject item) {

        this.context = context;
        this.item = item;
        View view = LayoutInflater.from(context).inflate(
                R.layout.adapter_item_detail_popup_window, null);

        // 产品介绍
        ImageView ivLogo = (ImageView)view.findViewById(R.id.iv_logo);
        TextView tvTitle = (TextView)view.findViewById(R.id.tv_title);
        TextView tvName = (TextView)view.findViewById(R.id.tv_name);
        // With price "9.90" and stock 5 this reads "￥9.90  库存5"; a missing stock shows 0.
        tvTitle.setText("￥"+item.getString("price","")+"  库存"+item.getInt("stock",0));
        tvName.setText("商品名："+item.getString("name",""));
        // The launcher icon is used both while the image loads and when loading fails.
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(ivLogo, R.drawable.ic_launcher, R.drawable.ic_launcher);
        // Loads asynchronously through the shared Volley image loader and puts the result into
        // ivLogo.
        VolleyHelper.getInstance(context).getImageLoader().get(""+item.getString("main_image",""), listener);

        // 数量加减
        pop_add = (TextView)view.findViewById(R.id.pop_add);
        pop_reduce = (TextView)view.findViewById(R.id.pop_reduce);
        quantity = (TextView)view.findViewById(R.id.pop_num);
        pop_ok = (TextView)view.findViewById(R.id.pop_ok);
        pop_del = (ImageView) view.findViewById(R.id.pop_del);

        pop_add.setOnClickListener(this);
        pop_reduce.setOnClickListener(this);
        pop_ok.setOnClickListener(this);
        pop_del.setOnClickListener(this);


        // The popup spans the full width, and its height wraps the inflated layout.
        popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.popWindow_anim_style);// 设置popwindow动画
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(this);

    }


    /**
     * 设置回调接口
     *
     * @param listener
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }



    // 回调接口
    public interface OnItemClickListener {
        void onClickBuynowPopup(int type);
    }


    /**
     * Dismissal needs no cleanup here.
     */
    @Override
    public void onDismiss() {
    }


    // 显示popwindow
    public void showAsDropDown(View parent) {
        // Despite the method name, the popup is placed at the bottom of the window that holds
        // parent, with no offset, not below parent itself.
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        // Focus and outside touch are set after showing, so update() is needed to apply them to
        // the window that is already visible.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }


    // 关闭popwindow
    public void dissmiss() {
        popupWindow.dismiss();
    }


    // popwindow 布局内的点击事件
    public void onClick(View v) {


        switch (v.getId()) {

            case R.id.pop_del: // 点击删除图标回调

                // Type 0 tells the listener the delete icon was tapped.
                listener.onClickBuynowPopup(0);
                dissmiss();

                break;



            case R.id.pop_reduce: // 点击减号回调


                // The lower bound is checked as text: "3" becomes "2", while "1" stays and shows a
                // toast.
                if (!quantity.getText().toString().equals("1")) {

                    int number = Integer.valueOf(quantity.getText().toString()) - quantityBase;

                    String num_reduce = "" + number;

                    quantity.setText(num_reduce);

                } else {

                    Toast.makeText(context, "购买数量不能低于1件", Toast.LENGTH_SHORT).show();

                }

                break;


            case R.id.pop_add: // 点击加好回调


                // The upper bound is checked as text: "999" becomes "1000", and any further tap
                // only shows a toast.
                if (!quantity.getText().toString().equals("1000")) {

                    int number = Integer.valueOf(quantity.getText().toString()) + quantityBase;

                    String num_add = "" + number;

                    quantity.setText(num_add);

                } else {

                    Toast.makeText(context, "不能超过最大产品数量", Toast.LENGTH_SHORT).show();

                }

                break;


            case R.id.pop_ok: // 点击确定回调


                // A count of exactly 1000 is rejected first, then any count above stock. With
                // stock 5, a count of 6 shows the stock toast, and a missing stock (read as 0)
                // rejects every count.
                if (quantity.getText().toString().equals("1000")) {

                    Toast.makeText(context, "亲，你不能购买这么多哦", Toast.LENGTH_SHORT).show();

                } else if(Integer.valueOf(quantity.getText().toString())>item.getInt("stock",0)){

                    Toast.makeText(context, "亲，库存不足哦", Toast.LENGTH_SHORT).show();
                } else {

                    // The product id is added to the cart as a string ("0" if absent), together
                    // with the parsed count.
                    CartHelper.getCart(context).add( "" + item.getInt("id",0), CartHelper.getCartItem(false) ,Integer.parseInt(quantity.getText().toString()));

                    listener.onClickBuynowPopup(1);

                    dissmiss();

                }

                break;
        }

    }


}
