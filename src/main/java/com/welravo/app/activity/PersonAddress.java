/*
 * Edits the consignee's name, mobile and address. The form is filled from User when the screen
 * opens, and the values are written back on save, after which the screen closes.
 */
package com.welravo.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welravo.app.Activity;
import com.welravo.app.R;
import com.welravo.app.component.User;

/**
 * The consignee (name, mobile, address), kept in User under the names the orders send them
 * under: receiver_name, receiver_mobile, receiver_address.
 */
public class PersonAddress extends Activity {

    /**
     * Key under which each field is stored in User and read back the next time the screen opens.
     */
    public static final String KEY_NAME = "receiver_name";
    public static final String KEY_MOBILE = "receiver_mobile";
    public static final String KEY_ADDRESS = "receiver_address";

    private EditText etName;
    private EditText etMobile;
    private EditText etAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_address);
        initView();
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("收货地址");
        findViewById(R.id.common_titlebar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        etName = (EditText) findViewById(R.id.et_consignee_name);
        etMobile = (EditText) findViewById(R.id.et_consignee_mobile);
        etAddress = (EditText) findViewById(R.id.et_consignee_address);

        // Each field shows what User holds for its key.
        User user = User.getInstance(getContext());
        etName.setText(user.getString(KEY_NAME));
        etMobile.setText(user.getString(KEY_MOBILE));
        etAddress.setText(user.getString(KEY_ADDRESS));

        findViewById(R.id.btn_save_consignee).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        // Values are trimmed before saving, so surrounding spaces are dropped. Empty fields are
        // saved as empty strings, since nothing checks them.
        String name = etName.getText().toString().trim();
        String mobile = etMobile.getText().toString().trim();
        String address = etAddress.getText().toString().trim();

        // set returns the User, which lets the three writes chain.
        User.getInstance(getContext()).set(KEY_NAME, name).set(KEY_MOBILE, mobile).set(KEY_ADDRESS, address);
        Toast.makeText(getContext(), "保存成功", Toast.LENGTH_SHORT).show();
        // The toast is shown while the screen closes.
        finish();
    }
}
