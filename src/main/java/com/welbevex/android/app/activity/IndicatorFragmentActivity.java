/*
 * Pager screen with a row of text tabs above it. At creation the subclass fills mTabs through
 * supplyTabs and returns the starting tab. One TextView is added to the strip per tab, the pager
 * adapter builds each page from that tab's Fragment class, and page changes come back through
 * onPageSelected to restyle the strip. Tab index, strip child index and page index are the same
 * number throughout, and mCurrentTab tracks the selected one.
 */
package com.welbevex.android.app.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbevex.android.R;
import com.welbevex.android.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 带标签条的ViewPager页面。子类的布局须含ViewPager(R.id.pager)和空的横向LinearLayout(R.id.tab_strip)，
 * 在supplyTabs中加入标签并返回首个显示的标签序号。
 */
public abstract class IndicatorFragmentActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
	private static final int COLOR_SELECTED = 0xFFFF6600;
	private static final int COLOR_NORMAL = 0xFF666666;

	protected ViewPager mPager;
	protected LinearLayout mTabStrip;
	protected int mCurrentTab = 0;
	protected ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}

	private void initViews() {
		// supplyTabs runs before the views are looked up, so a subclass cannot use mPager or
		// mTabStrip inside it.
		mCurrentTab = supplyTabs(mTabs);

		mPager = (ViewPager) findViewById(R.id.pager);
		mTabStrip = (LinearLayout) findViewById(R.id.tab_strip);

		for (int i = 0; i < mTabs.size(); i++) {
			final int index = i;
			TextView tab = new TextView(this);
			tab.setText(mTabs.get(i).getName());
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			// 10 dp converted to pixels; on a screen of density 2 this gives 20 px above and below
			// the text.
			int padding = (int) (10 * getResources().getDisplayMetrics().density);
			tab.setPadding(0, padding, 0, padding);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mPager.setCurrentItem(index);
				}
			});
			// Width 0 with weight 1 gives every tab an equal share of the strip's width.
			mTabStrip.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}

		mPager.setAdapter(new TabFragmentPagerAdapter(getSupportFragmentManager()));
		mPager.setOnPageChangeListener(this);
		// Keeps every page alive once created: with 4 tabs the limit is 3, so no page is destroyed
		// when moving between them, and a single tab still gets the minimum of 1.
		mPager.setOffscreenPageLimit(Math.max(1, mTabs.size() - 1));
		mPager.setCurrentItem(mCurrentTab);
		// ViewPager reports onPageSelected only when the page actually changes, so starting on tab
		// 0 sends no event; this call styles the strip for the starting tab either way.
		selectTab(mCurrentTab);
	}

	/**
	 * 选中的标签文字变色并加粗
	 */
	private void selectTab(int position) {
		mCurrentTab = position;
		// Every child of the strip is cast to TextView, so the strip must start empty and hold
		// only the tabs added above.
		for (int i = 0; i < mTabStrip.getChildCount(); i++) {
			TextView tab = (TextView) mTabStrip.getChildAt(i);
			boolean selected = (i == position);
			tab.setSelected(selected);
			tab.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
			tab.getPaint().setFakeBoldText(selected);
			tab.setBackgroundColor(selected ? Color.WHITE : Color.TRANSPARENT);
			tab.invalidate();
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		selectTab(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * 在tabs中加入标签
	 *
	 * @return 首个显示的标签序号
	 */
	protected abstract int supplyTabs(List<TabInfo> tabs);

	private class TabFragmentPagerAdapter extends FragmentPagerAdapter {
		public TabFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Fragment.instantiate builds each page from its class name, so every tab's Fragment
			// class needs a public no-argument constructor.
			return Fragment.instantiate(IndicatorFragmentActivity.this, mTabs.get(position).fragmentClass.getName());
		}

		@Override
		public int getCount() {
			return mTabs.size();
		}
	}

	/**
	 * 一个标签：id、名称和页面的Fragment类
	 */
	public static class TabInfo {
		private int id;
		private String name;
		private Class<?> fragmentClass;

		public TabInfo(int id, String name, Class<?> fragmentClass) {
			this.id = id;
			this.name = name;
			this.fragmentClass = fragmentClass;
		}

		public String getName() {
			return name;
		}
	}
}
