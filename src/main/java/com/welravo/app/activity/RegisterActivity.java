/*
 * Runs phone-number sign-up as a staged form on one layout, where each stage advances only inside
 * a server response handler by toggling row visibility. sendVerifyClicked checks that the number
 * is not taken and requests a code, then hides the phone row and shows the code row and next
 * button. btnNextClicked checks the code, then swaps those for the two password rows and the
 * submit button. doRegister validates the passwords and posts the account; on a matching reply it
 * hands the number to Auth and closes the screen.
 */
package com.welravo.app.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.welbevex.android.util.StringUtils;
import com.welbevex.android.util.ToastUtils;
import com.welravo.app.FragmentActivity;
import com.welravo.app.R;
import com.welravo.app.component.Auth;
import com.welravo.app.http.RestClient;

public class RegisterActivity extends FragmentActivity {
    @Bind(R.id.register_username) EditText registerUsername;
    @Bind(R.id.register_verify) EditText registerVerify;
    @Bind(R.id.register_password) EditText registerPassword;
    @Bind(R.id.register_password_confirm) EditText registerPasswordConfirm;
    @Bind(R.id.tv_title) TextView tvTitle;

    @Bind(R.id.btn_send_verify) Button btnSendVerify;
    @Bind(R.id.btn_next) Button btnNext;
    @Bind(R.id.btn_submit) Button btnSubmit;

    @Bind(R.id.ll_username) LinearLayout llUsername;
    @Bind(R.id.ll_verify) LinearLayout llVerify;
    @Bind(R.id.ll_password) LinearLayout llPassword;
    @Bind(R.id.ll_password_confirm) LinearLayout llPasswordConfirm;

    /**
     * Checked on every start, not only on creation, so coming back to this screen after a login
     * elsewhere closes it as well.
     */
    @Override protected void onStart() {
        super.onStart();
        if (Auth.getInstance(this).isLogined()) {
            // 已经登录过
            finish();
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Binding must follow setContentView because the views are looked up in the content just
        // set; initView then relies on tvTitle being bound.
        ButterKnife.bind(this);

        initView();
    }

    @Override protected void initView() {
        tvTitle.setText("新用户注册");
    }

    @OnClick(R.id.common_titlebar_back) void backClicked() {
        finish();
    }

    /**
     * The first failing check wins: an empty trimmed number toasts first, then
     * StringUtils.isMobile judges the format. Only a number passing both reaches the confirm
     * dialog, and nothing is sent until its positive button is pressed.
     */
    @OnClick(R.id.btn_send_verify) void sendVerifyClicked() {
        final String username = registerUsername.getText().toString().trim();
        if (username.equals("")) {
            ToastUtils.show(getContext(), "手机号码不能为空");
        } else if (!StringUtils.isMobile(username)) {
            ToastUtils.show(getContext(), "手机号码格式不对");
        } else {
            new AlertDialog.Builder(this)
                    .setTitle("确认发送")
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setMessage("我们将发送验证码短信到这个手机号：" + username)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialog, int which) {
                            RequestParams params = new RequestParams();
                            params.put("mobile", username);

                            RestClient.get("/user/check-mobile", params, getContext(), new RestClient.ResponseHandler() {
                                @Override public void onSuccess(String responseText) {
                                    // getBoolean yields false when "data" is absent, so a response
                                    // without it counts as a free number and a code is requested.
                                    Boolean result = Json.parse(responseText).asObject().getBoolean("data", false);
                                    if (result) {
                                        ToastUtils.show(getContext(), "手机号码已经存在");
                                    } else {
                                        // The same params, holding only the mobile number, are
                                        // reused for this request, which starts only after the
                                        // existence check has succeeded.
                                        RestClient.get("/user/send-verify-code", params, getContext(), new RestClient.ResponseHandler() {
                                            @Override public void onSuccess(String responseText) {
                                                Json.parse(responseText).asObject().getString("data", "");

                                                // The phone row is hidden, not cleared, so
                                                // doRegister can still read the number from
                                                // registerUsername later.
                                                llUsername.setVisibility(View.GONE);
                                                llVerify.setVisibility(View.VISIBLE);
                                                btnNext.setVisibility(View.VISIBLE);
                                                ToastUtils.show(getContext(), "验证码已发送");
                                            }
                                        });
                                    }
                                }
                            });
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialog, int which) { }
                    }).show();
        }
    }

    /**
     * Sends only the trimmed code under "code". An empty field goes out as an empty value, as
     * nothing here checks it.
     */
    @OnClick(R.id.btn_next) void btnNextClicked() {
        RequestParams params = new RequestParams();
        String verifyCode = registerVerify.getText().toString().trim();
        params.put("code", verifyCode);

        RestClient.get("/user/check-verify-code", params, getContext(), new RestClient.ResponseHandler() {
            @Override public void onSuccess(String responseText) {
                // A missing "data" counts as false, giving the wrong-code toast and leaving the
                // form on the code stage.
                Boolean result = Json.parse(responseText).asObject().getBoolean("data", false);
                if (result) {
                    // Hiding btnNext while showing btnSubmit means this handler can no longer be
                    // reached from the visible buttons.
                    llVerify.setVisibility(View.GONE);
                    llPassword.setVisibility(View.VISIBLE);
                    llPasswordConfirm.setVisibility(View.VISIBLE);

                    btnNext.setVisibility(View.GONE);
                    btnSubmit.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.show(getContext(), "验证码不正确");
                }
            }
        });
    }

    @OnClick(R.id.btn_submit) void loginClicked() {
        doRegister();
    }

    /**
     * This handler only opens UserOpinionActivity; the account itself is created in doRegister
     * through the submit button.
     */
    @OnClick(R.id.register_term) void registerClicked() {
        Intent intent = new Intent(this, UserOpinionActivity.class);
        startActivity(intent);
    }

    /**
     * Checks run in this order, and the first failure toasts and stops: empty number, bad format,
     * either password empty, password under 6 characters, mismatch. Passwords are trimmed first,
     * so " abc12 " becomes "abc12" (5 characters) and fails the length check, while "abc123" and "
     * abc123 " count as equal.
     */
    private void doRegister() {
        final String username = registerUsername.getText().toString().trim();
        final String password = registerPassword.getText().toString().trim();
        final String passwordConfirm = registerPasswordConfirm.getText().toString().trim();

        if (username.equals("")) {
            ToastUtils.show(getContext(), "手机号码不能为空");
        } else if (!StringUtils.isMobile(username)) {
            ToastUtils.show(getContext(), "手机号码格式不对");
        } else if (password.equals("") || passwordConfirm.equals("")) {
            ToastUtils.show(getContext(), "密码不能为空");
        } else if (password.length() < 6) {
            ToastUtils.show(getContext(), "密码应该包含至少6个字符");
        } else if (!password.equals(passwordConfirm)) {
            ToastUtils.show(getContext(), "二次输入密码不相同");
        } else {
            RequestParams params = new RequestParams();
            params.put("username", username);
            params.put("mobile", username);
            params.put("newPassword", password);

            RestClient.post("/user/register", params, getContext(), new RestClient.ResponseHandler() {
                @Override public void onSuccess(String responseText) {
                    // The response must hold a "data" object; without it get returns null and
                    // asObject throws.
                    JsonObject userObject = Json.parse(responseText).asObject().get("data").asObject();
                    String mobile = userObject.getString("mobile", "");
                    // Success is recognised only when the returned mobile equals the entered
                    // number. Any other value leaves the screen open with no message.
                    if (mobile.equals(username)) {
                        Auth.getInstance(getContext()).setUsername(username);

                        ToastUtils.show(getContext(), "注册成功，请登录");
                        finish();
                    }
                }
            });
        }
    }
}
