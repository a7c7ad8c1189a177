/*
 * Shows the cart's selected items as a checkout screen and adds a fixed shipping fee of 3 to their
 * subtotal. On submit it posts an order to "/orders" and passes the returned order id to the
 * AliPay helper. initView stores the computed sum in totalFee, and submitClicked sends that same
 * value as the order total and as the amount to pay, so initView has to run before a submit. Once
 * the server returns an id, the selected items are removed from the cart. When the payment
 * callback fires, the order list screen replaces this one.
 */
package com.welravo.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.welbevex.android.model.Cart;
import com.welbevex.android.model.CartHelper;
import com.welbevex.android.model.CartItem;
import com.welbevex.android.payment.alipay.AliPayHelper;
import com.welbevex.android.payment.alipay.AlipayHelperConfiguration;
import com.welbevex.android.util.StringUtils;
import com.welbevex.android.util.ToastUtils;
import com.welbevex.android.view.BaseListView;
import com.welravo.app.Activity;
import com.welravo.app.R;
import com.welravo.app.adapter.ListViewBuynowItemAdapter;
import com.welravo.app.component.Auth;
import com.welravo.app.http.RestClient;

import java.math.BigDecimal;
import java.util.ArrayList;

public class BuynowActivity extends Activity {

    @Bind(R.id.listView_dining_now)BaseListView mListView;
    @Bind(R.id.tv_note)EditText etNote;
    @Bind(R.id.tv_total_fee) TextView tvTotalFee;
    @Bind(R.id.tv_subtotal_fee) TextView tvSubTotalFee;
    @Bind(R.id.tv_shipping_fee)TextView tvShippingFee;
    @Bind(R.id.tv_back)TextView tvBack;
    @Bind(R.id.tv_submit_order)TextView tvSubmitOrder;
    @Bind(R.id.tv_name)EditText etName;
    @Bind(R.id.tv_address)EditText etAddress;
    @Bind(R.id.tv_mobile)EditText etMobile;

    /**
     * Loaded in initView. Submit reads the selected items, subtotal and items JSON from it again
     * rather than from arrayList.
     */
    private Cart shoppingCart;

    /**
     * Selected subtotal plus the shipping fee of 3, computed once in initView. For example, a
     * subtotal of 25.50 gives 28.50, which is shown, posted as total_fee and paid.
     */
    BigDecimal totalFee = BigDecimal.ZERO;

    private ArrayList<CartItem> arrayList = new ArrayList<CartItem>();

    @Override
    protected void onStart() {
        // The login check runs on every start of the screen, including returns from other screens,
        // not only on creation.
        Auth.getInstance(this).checkLogin();
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buynow);

        // Binding needs the layout set just above, and initView reads the bound views, so this
        // order must be kept.
        ButterKnife.bind(this);

        initView();
    }


    @Override
    protected void initView() {

        // The mobile field is prefilled only when the login name itself passes the mobile-number
        // check.
        if (StringUtils.isMobile(Auth.getInstance(getContext()).getUsername())) {
            etMobile.setText(Auth.getInstance(getContext()).getUsername());
        }

        shoppingCart = CartHelper.getCart(getContext());

        arrayList = shoppingCart.getSelectedItems();

        // With no selected items a toast is shown and finish() is requested. finish() does not
        // leave this method, so the labels and list below are still filled for the empty list.
        if (arrayList.size() == 0) {
            Toast.makeText(getContext(), "请至少选择一个商品", Toast.LENGTH_SHORT).show();
            finish();
        }

        tvShippingFee.setText("￥3");
        tvSubTotalFee.setText("￥" + shoppingCart.getSelectedTotalPrice());


        // The fee of 3 here must agree with the shipping label above and with the shipping_fee
        // parameter sent on submit.
        totalFee = shoppingCart.getSelectedTotalPrice().add(new BigDecimal(3));

        tvTotalFee.setText("共" + shoppingCart.getSelectedItems().size() + "件商品  合计：￥" + totalFee);

        mListView.setExpanded(true);
        mListView.setAdapter(new ListViewBuynowItemAdapter(getContext(), arrayList));
    }

    @OnClick(R.id.tv_back)
    public void backClicked(View v) {
        finish();
    }

    @OnClick(R.id.tv_submit_order)
    public void submitClicked(View v) {

        final String receiverMobile = etMobile.getText().toString().trim();
        final String receiverName = etName.getText().toString().trim();
        final String receiverAddress = etAddress.getText().toString().trim();
        final String memo = etNote.getText().toString().trim();


        // The checks run in order: name and address, then mobile. The first failing check shows a
        // toast and returns, so no request is sent.
        if (receiverName.equals("") || receiverAddress.equals("")) {
            ToastUtils.show(getContext(), "收货人名字和地址不能为空");

            return;
        }

        if (receiverMobile.equals("") || !StringUtils.isMobile(receiverMobile)) {

            ToastUtils.show(getContext(), "收货人手机号码不正确");

            return;
        }

        RequestParams params = new RequestParams();
        params.put("subtotal_fee", shoppingCart.getSelectedTotalPrice());
        params.put("total_fee", totalFee);
        params.put("shipping_fee", 3);
        params.put("receiver_mobile", receiverMobile);
        params.put("receiver_name", receiverName);
        params.put("receiver_address", receiverAddress);
        params.put("memo", memo);
        // Items are sent as a single JSON string built by the cart, not as separate parameters.
        params.put("items", shoppingCart.getSelectedItemsJsonString());


        // No second order while this one is pending; a failure or an empty id allows another try.
        tvSubmitOrder.setEnabled(false);
        RestClient.post("/orders", params, getContext(), new RestClient.ResponseHandler() {
            @Override
            public void onFailure() {
                tvSubmitOrder.setEnabled(true);
            }

            @Override
            public void onSuccess(String resp) {
                // The response must hold a "data" object. A missing id reads as "" through the
                // default and takes the else branch.
                JsonObject data = Json.parse(resp).asObject().get("data").asObject();

                if (!data.getString("id","").equals("")) {
                    final String orderId = data.getString("id","");
                    // The amount to pay is the same totalFee value posted as total_fee.
                    String totalPayFee = totalFee + "";
                    String subject = "鲜味小馆支付";
                    String body = "在鲜味小馆购买商品";

                    // Only the selected items are removed, and this happens before payment starts.
                    // Unselected items stay in the cart, whatever the payment outcome.
                    shoppingCart.clearSelectedItemsFromCart();

                    // The notify URL is stored in shared helper configuration, so it is set before
                    // each payment; the dining checkout sets its own.
                    AlipayHelperConfiguration.setNotifyUrl("http://api.shop.example/payment/alipay-notify-order");
                    AliPayHelper.getInstance(BuynowActivity.this).pay(orderId, totalPayFee, subject, body, new AliPayHelper.AliPayCallback() {
                        @Override
                        public void onPay(int code) {
                                // The result code is not inspected: every callback opens the order
                                // list and closes this checkout.
                                Intent intent = new Intent();
                                intent.setClass(getContext(), OrderActivity.class);
                                startActivity(intent);
                                finish();
                        }
                    });

                } else {
                    // An empty id re-enables the button so the user can submit again.
                    tvSubmitOrder.setEnabled(true);
                }
            }
        });
    }


}
