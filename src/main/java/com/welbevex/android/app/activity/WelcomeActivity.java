/*
 * Shows the splash screen: the base activity inflates the welcome layout, and before it is set as
 * content its root gets the splash bitmap as background. Back closes the screen at once.
 */
package com.welbevex.android.app.activity;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.welbevex.android.R;
import com.welbevex.android.base.BaseActivity;
import com.welbevex.android.util.BitmapUtils;

/**
 * 欢迎界面
 */
public class WelcomeActivity extends BaseActivity {

	/**
	 * Read once when the activity is constructed and compared against API 16 in beforeContentView.
	 */
	int sdk = Build.VERSION.SDK_INT;

	/**
	 * 程序启动
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext=this;
	}

	/**
	 * 按back键直接结束当前界面
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected int getLayoutId() {
		
		return R.layout.activity_welcome;
	}

	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	protected View beforeContentView(View view) {
		// A subclass returning 0 from getSplashImg leaves the view untouched.
		if (getSplashImg() != 0) {
			view.setBackgroundColor(Color.LTGRAY);
			// View.setBackground only exists from API 16, so older releases use the deprecated
			// setBackgroundDrawable with the same bitmap.
			if (sdk<Build.VERSION_CODES.JELLY_BEAN) {
				view.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), BitmapUtils.getResource(getContext(), getSplashImg())));
			} else {
				view.setBackground(new BitmapDrawable(mContext.getResources(), BitmapUtils.getResource(getContext(), getSplashImg())));
			}
		}
		return view;
	}

	/**
	 * 获取启动页图
	 */
	protected int getSplashImg() {
		return R.drawable.welcome;
	}
	
}
