/*
 * A checkout screen for a restaurant dining order. It lists every item in the dining cart,
 * collects the diner's name, mobile, dining date and party size, posts them with the restaurant id
 * to "/dining-orders", and then pays through the AliPay helper. The restaurant is the JsonObject
 * passed as the "item" extra and read in onCreate, and both initView and submitClicked depend on
 * it. The dining date comes from a wheel picker dialog that writes into etDatetime, which
 * submitClicked reads later. No shipping fee is added: the subtotal, the total and the paid amount
 * are all the cart's total price.
 */
package com.welravo.app.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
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
import com.welbevex.android.model.CartItem;
import com.welbevex.android.payment.alipay.AliPayHelper;
import com.welbevex.android.payment.alipay.AlipayHelperConfiguration;
import com.welbevex.android.util.StringUtils;
import com.welbevex.android.util.ToastUtils;
import com.welbevex.android.view.BaseListView;
import com.welbevex.android.widget.wheel.JudgeDate;
import com.welbevex.android.widget.wheel.ScreenInfo;
import com.welbevex.android.widget.wheel.WheelMain;
import com.welravo.app.Activity;
import com.welravo.app.R;
import com.welravo.app.adapter.ListViewBuynowItemAdapter;
import com.welravo.app.component.Auth;
import com.welravo.app.http.RestClient;
import com.welravo.app.model.DiningHelper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class DiningnowActivity extends Activity {

    @Bind(R.id.listView_dining_now)BaseListView mListView;
    @Bind(R.id.tv_note)EditText etNote;
    @Bind(R.id.tv_total_fee) TextView tvTotalPrice;
    @Bind(R.id.tv_back)TextView tvBack;
    @Bind(R.id.tv_submit_order)TextView tvSubmitOrder;
    @Bind(R.id.tv_name)EditText etName;
    @Bind(R.id.tv_mobile)EditText etMobile;
    @Bind(R.id.tv_address)TextView tvAddress;
    @Bind(R.id.et_datetime)EditText etDatetime;
    @Bind(R.id.tv_people)EditText etPeople;

    /**
     * The restaurant record from the intent. Its "address" is displayed, and its "id" is sent as
     * restaurant_id; an id of 0, or a missing one, means no restaurant.
     */
    JsonObject item;

    /**
     * Recreated each time the date dialog opens. The dialog's confirm button reads whichever
     * instance is current.
     */
    WheelMain wheelMain;

    /**
     * Date-only pattern, the same one checked at the picker. A parsed value therefore carries a
     * time of midnight.
     */
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private Cart diningCart;

    private ArrayList<CartItem> arrayList = new ArrayList<CartItem>();

    @Override
    protected void onStart() {
        Auth.getInstance(this).checkLogin();
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dining_now);

        ButterKnife.bind(this);


        // The extras must exist and hold a JsonObject under "item". It is read before initView
        // because initView uses it.
        item = (JsonObject) getIntent().getExtras().getSerializable("item");
        initView();
    }


    @Override
    protected void initView() {

        if (StringUtils.isMobile(Auth.getInstance(getContext()).getUsername())) {
            etMobile.setText(Auth.getInstance(getContext()).getUsername());
        }
        // A missing address falls back to "", so only the label prefix is shown.
        tvAddress.setText("餐厅地址：" + item.getString("address",""));

        diningCart = DiningHelper.getCart(getContext());

        // Takes all dining cart items, not only selected ones as the shop checkout does.
        arrayList = diningCart.getItems();

        // With an empty cart a toast is shown and finish() is requested. finish() does not leave
        // this method, so the rest still runs for the empty list.
        if (arrayList.size() == 0) {
            Toast.makeText(getContext(), "请至少选择一个商品", Toast.LENGTH_SHORT).show();
            finish();
        }


        tvTotalPrice.setText("共" + diningCart.getItems().size() + "件商品  合计：￥" + diningCart.getTotalPrice());

        mListView.setExpanded(true);
        mListView.setAdapter(new ListViewBuynowItemAdapter(getContext(), arrayList));
    }

    @OnClick(R.id.tv_back)
    public void backClicked(View v) {
        finish();
    }

    @OnClick(R.id.btn_select_datetime)
    public void datetimeClicked(View v) {
        // Inflated with no parent; the dialog built below becomes its container.
        final View timepickerview = LayoutInflater.from(getContext()).inflate(R.layout.timepicker,null);

        ScreenInfo screenInfo = new ScreenInfo(this);

        wheelMain = new WheelMain(timepickerview, true);
        // The picker receives the screen height through its public field before it is initialised.
        wheelMain.screenheight = screenInfo.getHeight();

        String time = etDatetime.getText().toString();
        Calendar calendar = Calendar.getInstance();

        // The picker opens at the date already typed when that text parses as yyyy-MM-dd,
        // otherwise at the current moment. A parsed date gives hour and minute 0, because the
        // pattern carries no time.
        if (JudgeDate.isDate(time, "yyyy-MM-dd")) {
            try {
                calendar.setTime(dateFormat.parse(time));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        int dinerYear = calendar.get(Calendar.YEAR);
        // Calendar months are zero-based (January is 0), and this value goes to the picker
        // unchanged.
        int dinerMonth = calendar.get(Calendar.MONTH);
        int dinerDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        // Hour and minute are read through the Date object, from the same calendar as the date
        // fields.
        int dinerHour = calendar.getTime().getHours();
        int dinerMinute = calendar.getTime().getMinutes();

        wheelMain.initDateTimePicker(dinerYear, dinerMonth, dinerDayOfMonth, dinerHour, dinerMinute);

        new AlertDialog.Builder(getContext())
                .setTitle("选择就餐时间")
                .setView(timepickerview)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only confirming copies the picker's time text into the field. Cancelling
                        // leaves the field as it was.
                        etDatetime.setText(wheelMain.getTime());
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }

    @OnClick(R.id.tv_submit_order)
    public void submitClicked(View v) {

        String receiverMobile = etMobile.getText().toString().trim();
        final String receiverName = etName.getText().toString().trim();
        final String dinnerTime = etDatetime.getText().toString().trim();
        final String dinnerPeople = etPeople.getText().toString().trim();
        final String memo = etNote.getText().toString().trim();

        // Without a restaurant id the screen closes before any field is checked, and nothing is
        // sent.
        if (item.getInt("id", 0) == 0) {
            finish();
            return;
        }

        // The checks run in order: name, mobile, time, then people. The first failing check shows
        // a toast and returns.
        if (receiverName.equals("")) {
            ToastUtils.show(getContext(), "名字不能为空");
            return;
        }

        if (receiverMobile.equals("") || !StringUtils.isMobile(receiverMobile)) {
            ToastUtils.show(getContext(), "手机号码不正确");
            return;
        }

        if (dinnerTime.equals("")) {
            ToastUtils.show(getContext(), "就餐时间不能为空");
            return;
        }

        // toInt falls back to 0, so non-numeric text such as "abc" is rejected like "0", while "2"
        // passes. The trimmed text, not the parsed number, is what gets posted.
        if (dinnerPeople.equals("") || StringUtils.toInt(dinnerPeople, 0) < 1) {
            ToastUtils.show(getContext(), "就餐人数不能小于1");
            return;
        }

        RequestParams params = new RequestParams();
        // The restaurant id is taken from the "item" extra; without one the screen closed above.
        params.put("restaurant_id", item.getInt("id", 0));
        // Subtotal and total are the same value because no fee is added for dining.
        params.put("subtotal_fee", diningCart.getTotalPrice());
        params.put("total_fee", diningCart.getTotalPrice());
        params.put("receiver_mobile", receiverMobile);
        params.put("receiver_name", receiverName);
        params.put("dinner_time", dinnerTime);
        params.put("dinner_people", dinnerPeople);
        params.put("memo", memo);
        params.put("items", diningCart.getItemsJsonString());


        // No second order while this one is pending; a failure or an empty id allows another try.
        tvSubmitOrder.setEnabled(false);
        RestClient.post("/dining-orders", params, getContext(), new RestClient.ResponseHandler() {
            @Override
            public void onFailure() {
                tvSubmitOrder.setEnabled(true);
            }

            @Override
            public void onSuccess(String resp) {
                // The response must hold a "data" object. A missing id reads as "" and re-enables
                // the button in the else branch.
                JsonObject data = Json.parse(resp).asObject().get("data").asObject();

                if (!data.getString("id","").equals("")) {
                    String orderId = data.getString("id","");
                    // The amount must be read before the cart is cleared below; otherwise it would
                    // be the empty cart's total.
                    String totalPayFee = diningCart.getTotalPrice() + "";
                    String subject = "鲜味小馆点餐";
                    String body = "鲜味小馆APP点餐";

                    // The whole dining cart is emptied once the order exists, before the payment
                    // result is known.
                    diningCart.clear();

                    // Sets the dining-specific notify URL on the shared configuration, replacing
                    // any URL set by the shop checkout.
                    AlipayHelperConfiguration.setNotifyUrl("http://api.shop.example/payment/alipay-notify-order-dining");
                    AliPayHelper.getInstance(DiningnowActivity.this).pay(orderId, totalPayFee, subject, body, new AliPayHelper.AliPayCallback() {
                        @Override
                        public void onPay(int code) {
                                // The result code is not inspected: every callback opens the
                                // dining order list and closes this screen.
                                Intent intent = new Intent();
                                intent.setClass(getContext(), OrderDiningActivity.class);
                                startActivity(intent);
                                finish();
                        }
                    });

                } else {
                    // An empty id re-enables the button so the order can be submitted again.
                    tvSubmitOrder.setEnabled(true);
                }
            }
        });
    }
}
