/*
 * Shows the shopping cart from CartHelper as a list with a tick box and quantity steppers on each
 * row, plus a select-all box, a total label and checkout and delete buttons. The tick state is
 * kept in three places that must stay in step: the row CheckBoxes, the isChoice array and the
 * cart's selected set. getChoiceData copies the boxes into isChoice and isChoice into the cart,
 * and the total and the checkout count are read back from the cart. Quantity changes are written
 * straight to the cart, and the row's labels are updated in place. onResume reloads the items and
 * rebuilds the view only when their count differs from the length of isChoice.
 */
package com.welravo.app.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welbevex.android.adapter.BaseViewHolder;
import com.welbevex.android.adapter.QuickAdapter;
import com.welbevex.android.model.Cart;
import com.welbevex.android.model.CartHelper;
import com.welbevex.android.model.CartItem;
import com.welbevex.android.util.ToastUtils;
import com.welbevex.android.view.BaseListView;
import com.welravo.app.R;
import com.welravo.app.activity.BuynowActivity;
import com.welravo.app.adapter.ListViewCartItemAdapter;
import com.welravo.app.mytools.IBtnCallListener;

import java.util.ArrayList;

/**
 * The lint check is waived because of the one-argument constructor; a fragment the system
 * recreates uses the empty one, so str_del then keeps its default.
 */
@SuppressLint("ValidFragment")
public class CartFragment extends Fragment implements IBtnCallListener,ListViewCartItemAdapter.OnCheckedChanged{

    /**
     * One flag per cart item, indexed like arrayList; rebuilt whenever the items are reloaded.
     */
    private boolean[] isChoice;
    /**
     * The shared cart from CartHelper; arrayList holds the list that its getItems returns.
     */
    private Cart shoppingCart;
    /**
     * Checkout button label until a selection change rewrites it with the selected count.
     */
    private String str_del="结算(0)";
    /**
     * Replaced by getItems() on create, on resume and after each delete, so it always follows the
     * cart's order.
     */
    private ArrayList<CartItem> arrayList = new ArrayList<CartItem>();
    /**
     * Null while the cart is empty, which is why it is checked before notifyDataSetChanged.
     */
    private QuickAdapter adapter;
    /**
     * The host activity, set in onAttach; the go-shopping button passes its click to it.
     */
    IBtnCallListener  btnCallListener;

    @Bind(R.id.tv_goShop)             TextView    tvGoShop; // 去逛逛
    @Bind(R.id.tv_total_fee)          TextView    tvTotalFee; // 总价
    @Bind(R.id.tv_add_to_cart)        TextView    tvAddToCart; // 结算
    @Bind(R.id.tv_del)                TextView    tvDel; // 删除
    @Bind(R.id.cb_cart_select_all)    CheckBox    cbCartSelectAll; // 商品全选按钮
    @Bind(R.id.ll_cart)               LinearLayout    ll_cart; // 购物车LinearLayout
    @Bind(R.id.listView_shopping_cart)BaseListView           listViewShoppingCart;// 商品列表

    public CartFragment() { }
    /**
     * Lets a caller choose the checkout label that shows before any selection.
     */
    public CartFragment(String str_del) { this.str_del=str_del; }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Read each time the view is created, so the list shows the cart as it is at that moment.
        shoppingCart = CartHelper.getCart(getActivity());
        arrayList = shoppingCart.getItems();
        // Sized to the cart at this moment; every index loop below relies on this length matching
        // the items.
        isChoice = new boolean[arrayList.size()];
        // Inflated without a parent; ButterKnife then fills the @Bind fields from this view.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_shopping_cart,null);
        ButterKnife.bind(this, view);
        initView(view);
        return view;
    }
    /**
     * 初始化组件View
     * @param view
     */
    private void initView(View view) {
        listViewShoppingCart.setExpanded(true);
        // Shows the label from construction until a change in selection writes the count.
        tvAddToCart.setText(str_del);
        // Starts at zero because no row is ticked yet.
        tvTotalFee.setText("合计：￥0.0");

        cbCartSelectAll.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChoice_all) {
                if (isChoice_all) {  // 全选
                    for (int i = 0; i < arrayList.size(); i++) {
                        // Rows are addressed by list child index, taken to equal the item index.
                        CheckBox cb_choice = (CheckBox) listViewShoppingCart.getChildAt(i).findViewById(R.id.cb_choice);
                        // Each setChecked fires that row's listener and so getChoiceData, which
                        // recounts the rows and sets the cart's selection.
                        cb_choice.setChecked(true);
                    }
                } else {             // 取消全选
                    // Counts the ticked rows to tell a user's untick of select-all apart from an
                    // untick made by getChoiceData.
                    int isChoice_all_num = 0;
                    for (int i = 0; i < arrayList.size(); i++) {
                        CheckBox cb_choice = (CheckBox) listViewShoppingCart.getChildAt(i).findViewById(R.id.cb_choice);
                        if (cb_choice.isChecked()) { isChoice_all_num++; }
                    }
                    // Rows are cleared only if every row is still ticked, which means the
                    // select-all box itself was unticked. When getChoiceData unticks it after one
                    // row was cleared, the other rows keep their state.
                    if (isChoice_all_num == arrayList.size()) {
                        for (int i = 0; i < arrayList.size(); i++) {
                            CheckBox cb_choice = (CheckBox) listViewShoppingCart.getChildAt(i).findViewById(R.id.cb_choice);
                            cb_choice.setChecked(false);
                        }
                    }
                }

            }
        });

        // With no items no adapter is set and the empty-cart layout ll_cart is shown instead.
        if (arrayList != null&& arrayList.size() != 0) {

            // An anonymous adapter, so the row handlers can reach shoppingCart, tvTotalFee and
            // getChoiceData directly.
            adapter=new QuickAdapter<CartItem>(getActivity(),R.layout.adapter_listview_cart_item,arrayList) {
                @Override
                protected void convert(final BaseViewHolder holder, final CartItem item, final int position) {
                    // tv_quantity holds the bare number, because the add and reduce handlers parse
                    // it back.
                    holder.setText(R.id.tv_name, item.getName()).
                            setText(R.id.tv_price, "￥" + item.getPrice()).
                            setText(R.id.tv_qty, "x " + item.getQuantity()).
                            setText(R.id.tv_quantity, "" + item.getQuantity()).
                            setText(R.id.tv_cost, "共 ￥" + shoppingCart.getCost(item.getSku())).
                            setImageUrl(R.id.iv_logo, item.getImage(), R.drawable.icon_placeholder);

                    // 商品是否选中监听事件
                    holder.setOnCheckedChangeListener(R.id.cb_choice, new CheckBox.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Every row change recomputes the whole selection, not only this
                            // position.
                            getChoiceData(position, isChecked);
                        }
                    });

                    // 加操作
                    holder.setOnClickListener(R.id.tv_add, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The upper limit is 1000, compared as text on tv_quantity: "999"
                            // steps to 1000, and at "1000" only the toast shows.
                            if(!holder.getText(R.id.tv_quantity).equals("1000")){
                                // Example: "4" parses to 4 and becomes "5".
                                String num_add  = "" + (Integer.valueOf(holder.getText(R.id.tv_quantity)) + 1);
                                // The cart is updated first, so the price, cost and total below
                                // are read back from it.
                                shoppingCart.update(item.getSku(), Integer.parseInt(num_add));
                                // The price is read from the cart again rather than from item.
                                holder.setText(R.id.tv_price, "￥" + shoppingCart.getItem(item.getSku()).getPrice()).
                                        setText(R.id.tv_qty, "x " + num_add).
                                        setText(R.id.tv_quantity, "" + num_add).
                                        setText(R.id.tv_cost, "共 ￥" + shoppingCart.getCost(item.getSku()));

                                // Only selected items count toward the total, so the steppers on
                                // an unticked row leave it unchanged.
                                tvTotalFee.setText("合计：￥" + shoppingCart.getSelectedTotalPrice());
                            } else {
                                ToastUtils.showShort(getActivity(), "不能超过最大产品数量");
                            }
                        }
                    });

                    // 减操作
                    holder.setOnClickListener(R.id.tv_reduce, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The lower limit is 1, so this button never drops an item; removal
                            // goes through tv_del.
                            if(!holder.getText(R.id.tv_quantity).equals("1")){
                                // Example: "3" becomes "2".
                                String num_reduce = "" + (Integer.valueOf(holder.getText(R.id.tv_quantity))-1);
                                shoppingCart.update(item.getSku(), Integer.parseInt(num_reduce));
                                holder.setText(R.id.tv_price, "￥" + shoppingCart.getItem(item.getSku()).getPrice()).
                                        setText(R.id.tv_qty, "x " + num_reduce).
                                        setText(R.id.tv_quantity,""+num_reduce).
                                        setText(R.id.tv_cost, "共 ￥" + shoppingCart.getCost(item.getSku()));

                                tvTotalFee.setText("合计：￥" + shoppingCart.getSelectedTotalPrice());
                            } else {
                                ToastUtils.showShort(getActivity(),"购买数量不能低于1件");
                            }
                        }
                    });
                }
            };


            // ll_cart is the empty-cart layout, hidden once there are rows.
            listViewShoppingCart.setAdapter(adapter);
            ll_cart.setVisibility(View.GONE);
        }else {
            ll_cart.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onAttach(Activity activity) {
        // The host activity must implement IBtnCallListener, or this cast throws
        // ClassCastException on attach.
        btnCallListener=(IBtnCallListener)activity;
        super.onAttach(activity);
    }

    @Override
    public void transferMsg() {
        // Only prints a line; a tv_goShop click calls the activity's transferMsg, not this one.
        System.out.println("由Activity中传送来的消息");
    }

    /**
     * 获取用户选择的数据，然后进行处理
     * @param position
     * @param isChoice
     */
    @Override
    public void getChoiceData(int position, boolean isChoice) {
        // Net count: plus one for each ticked row and minus one for each unticked row.
        int num_choice = 0;
        for (int i = 0; i < arrayList.size(); i++) {
            // Rows without a child view are skipped and keep their previous flag.
            if ( listViewShoppingCart.getChildAt(i) != null) {
                CheckBox cb_choice = (CheckBox) listViewShoppingCart.getChildAt(i).findViewById(R.id.cb_choice);
                if (cb_choice.isChecked()) {
                    num_choice++;
                    this.isChoice[i]=true;
                }else {
                    num_choice--;
                    this.isChoice[i]=false;
                }
            }
        }
        // Each unticked row lowers the count, so it reaches the item count only when every row is
        // ticked. For example, 3 of 3 gives 3 and 2 of 3 gives 1.
        if (num_choice == arrayList.size()) {
            // Every row is already ticked here, so the tick loop in the select-all listener
            // changes nothing.
            cbCartSelectAll.setChecked(true);
        } else {
            // Unticking select-all runs its listener, which leaves the rows alone unless every row
            // is still ticked.
            cbCartSelectAll.setChecked(false);
        }
        // Reset before adding, so the selected set mirrors isChoice exactly; index i must match
        // getItems() order.
        shoppingCart.resetSelected();
        for (int i = 0; i < this.isChoice.length; i++) {
            if (this.isChoice[i]){
                shoppingCart.addSelected(shoppingCart.getItems().get(i).getSku());
            }
        }
        // The total counts only the items the cart marks as selected.
        tvTotalFee.setText("合计：￥" + shoppingCart.getSelectedTotalPrice());
        tvAddToCart.setText("结算("+shoppingCart.getSelectedItems().size()+")");
    }

    @OnClick({ R.id.tv_goShop,R.id.tv_add_to_cart,R.id.tv_del})
    void recommendClicked(View view) {
        switch (view.getId()){
            case R.id.tv_goShop:
                btnCallListener.transferMsg();
                break;
            case R.id.tv_add_to_cart: // 去结算支付
                // Checkout checks only that some flag is set; the intent carries no extras.
                int num_choice = 0;
                for (int i = 0; i < isChoice.length; i++) {
                    if (isChoice[i]) { num_choice++; }
                }
                if (num_choice < 1){
                    ToastUtils.show(getActivity(),"请至少选择一个商品");
                }else {
                    Intent intent = new Intent(getActivity(), BuynowActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_del:
                boolean[] isChoiceCopy = isChoice;
                if (arrayList.size() != 0) {
                    for (int i = isChoiceCopy.length - 1;i >= 0; i--) { //由于采用的是逆向遍历,所以移除最后一个后面的元素不受影响,前面的元素下标不变
                        if (isChoiceCopy[i] ) {
                            CheckBox cb_choice = (CheckBox) listViewShoppingCart.getChildAt(i).findViewById(R.id.cb_choice);
                            // Unticking fires the row listener, which calls getChoiceData before
                            // the item is removed.
                            cb_choice.setChecked(false);
                            // Removal is by position in getItems(), which is why isChoice must
                            // keep the same order as the items.
                            shoppingCart.remove(i);
                            // Reloaded so that the size checks after the loop see the shorter
                            // list.
                            arrayList = shoppingCart.getItems();
                            isChoiceCopy = deleteByIndex(isChoice, i);

                        }
                    }
                }
                // Shows the empty-cart layout once nothing is left.
                if (arrayList.size() == 0) { ll_cart.setVisibility(View.VISIBLE); }
                if (adapter != null) { adapter.notifyDataSetChanged(); }
                // All flags are cleared and resized to the remaining items.
                isChoice = new boolean[arrayList.size()];
                break;
        }
    }
    /**
     * 通过索引删除boolean数组
     * @param arr
     * @param index
     * @return  newArr
     */
    public static boolean[] deleteByIndex(boolean arr[], int index) {
        // Returns a copy one shorter with the entry at index removed, e.g. [a,b,c] and 1 give
        // [a,c]. An empty arr gives a negative size and NegativeArraySizeException.
        boolean newArr[] = new boolean[arr.length - 1];
        // Entries before index are copied unchanged, and those after it move down by one.
        for (int i = 0; i < newArr.length; i++) {
            if (i < index) {
                newArr[i] = arr[i];
            } else {
                newArr[i] = arr[i + 1];
            }
        }
        return newArr;
    }

    @Override
    public void onResume() {
        super.onResume();
        // shoppingCart was set in onCreateView, which runs before this. Every resume reloads the
        // items; only when their count no longer matches the flags are the flags cleared and the
        // rows made anew, so rows ticked on screen keep their flags.
        arrayList=shoppingCart.getItems();
        // A change in length means items were added or removed elsewhere, for example 2 flags
        // against 3 items, so the flags are reset and the rows are rebuilt.
        if (isChoice.length != arrayList.size()) {
            isChoice = new boolean[arrayList.size()];
            // initView also sets the checkout label back to str_del and the total back to zero.
            initView(getView());
        }

        if (arrayList != null && arrayList.size() != 0) {  // 购物车中有数据
            ll_cart.setVisibility(View.GONE);
        } else {
            ll_cart.setVisibility(View.VISIBLE);
        }

    }
}
