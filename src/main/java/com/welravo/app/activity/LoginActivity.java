/*
 * Login screen that prefills the stored username, lets the user toggle password visibility, and on
 * login posts the trimmed credentials to /user/login. It stores the returned uid, username and
 * token in Auth before closing. onStart closes the screen whenever Auth already reports a login,
 * while the title-bar back button and the hardware back key both open MainActivity and finish this
 * one. The forgot-password and register buttons just start ComingActivity and RegisterActivity on
 * top of it.
 */
package com.welravo.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.welbevex.android.util.ToastUtils;
import com.welravo.app.Activity;
import com.welravo.app.R;
import com.welravo.app.component.Auth;
import com.welravo.app.http.RestClient;

/**
 * 登录界面
 * 
 */
public class LoginActivity extends Activity {

	@Bind(R.id.login_more) ImageView login_more;
	@Bind(R.id.login_username) EditText loginUsername;
	@Bind(R.id.login_password) EditText loginPassword;
	@Bind(R.id.isShowPassword) ToggleButton isShowPassword;

	/**
	 * Runs each time the screen becomes visible, not only on first creation, so returning here
	 * while already logged in closes it at once.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		if (Auth.getInstance(this).isLogined()) {
			// already logged in, go back
			finish();
		}
    }


    /**
     * setContentView must come before ButterKnife.bind, which looks the views up in that content.
     * initView must follow bind because it uses the bound fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        initView();
    }


    @Override
    protected void initView()
    {
        loginUsername.setText(Auth.getInstance(getContext()).getUsername());
        isShowPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                String getPassword=loginPassword.getText().toString();
                if (!getPassword.equals("") && getPassword.length() <= 0) {
                }
                // Checked switches to the visible-password variation so the typed characters show;
                // unchecked masks them again with the password variation.
                if (isChecked) {
                    // 显示密码  
                    loginPassword.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    // 隐藏密码  
                    loginPassword.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                loginPassword.postInvalidate();
            }
        });
    }

    @OnClick(R.id.common_titlebar_back)
    void backClicked(){
        Intent intent=new Intent(LoginActivity.this,MainActivity.class);
        startActivity(intent);
        finish();

    }

    /**
     * Only the first event of a back press is handled (repeat count 0), so holding the key does
     * not start MainActivity repeatedly. CLEAR_TOP drops any activities stacked above an existing
     * MainActivity in its task. Other keys and repeated events go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            Intent intent=new Intent(LoginActivity.this,MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    @OnClick(R.id.login)
	void loginClicked() {
        doLogin();
	}


	@OnClick(R.id.forgot_password)
	void forgotClicked() {
        Intent intent=new Intent(LoginActivity.this,ComingActivity.class);
        startActivity(intent);
	}

	@OnClick(R.id.register)
	void registerClicked() {    //注册
        Intent intent=new Intent(LoginActivity.this,RegisterActivity.class);
        startActivity(intent);
	}


    /**
     * Both fields are trimmed first, so an input of only spaces counts as empty and shows a toast
     * instead of sending a request. The username is checked before the password, so at most one
     * toast appears.
     */
    private void doLogin() {
        final String username = loginUsername.getText().toString().trim();
        final String password = loginPassword.getText().toString().trim();
        if (username.equals("")) {
            ToastUtils.show(getContext(), "账号不能为空");
            return;
        }
        if (password.equals("")) {
            ToastUtils.show(getContext(), "密码不能为空");
            return;
        }
        RequestParams params = new RequestParams();
        params.put("username", username);
        params.put("password", password);
        RestClient.post("/user/login", params, getContext(), new RestClient.ResponseHandler(){
            @Override
            public void onSuccess(String responseText) {
                JsonObject json = Json.parse(responseText).asObject().get("data").asObject();
                // Auth is updated only when the data object carries a non-empty token; otherwise
                // the screen stays open with no message. A missing uid is stored as 0, and the
                // chained setters all act on the same Auth instance.
                if (!json.getString("token", "").equals("")) {
                    Auth.getInstance(getContext())
                            .setUid(json.getInt("uid", 0))
                            .setUsername(json.getString("username", ""))
                            .setToken(json.getString("token", ""));
                    ToastUtils.show(getContext(), "登录成功");
                    finish();
                }
            }
        });
    }

}
