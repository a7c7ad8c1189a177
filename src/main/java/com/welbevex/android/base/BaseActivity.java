/*
 * Base activity that inflates the layout named by getLayoutId, passes the root through
 * beforeContentView and sets the result as content view. Subclasses can call findViewById right
 * after super.onCreate.
 */
package com.welbevex.android.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 基础Activity：子类通过getLayoutId()给出布局，beforeContentView()可在设置前修改根视图
 */
public abstract class BaseActivity extends FragmentActivity {
	protected Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;

		// Inflated without a parent, so beforeContentView can wrap or replace the root before it
		// is attached.
		View view = LayoutInflater.from(this).inflate(getLayoutId(), null);
		setContentView(beforeContentView(view));
	}

	public Context getContext() {
		return mContext;
	}

	/**
	 * 布局资源id
	 */
	protected abstract int getLayoutId();

	/**
	 * 设置内容视图之前调用，返回要设置的视图
	 */
	protected View beforeContentView(View view) {
		return view;
	}
}
