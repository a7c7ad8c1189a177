package com.welravo.app.view;

/**
 * @Description: 控件滑动接口类.
 *
 */
public interface AbOnScrollListener {
    
	/**
	 * 当没有滑动的时候调用.
	 */
	public void onScrollStoped();

	/**
	 * 滑动到最左边的时候调用.
	 */
	public void onScrollToLeft();
	
	/**
	 * 滑动到最右边的时候调用.
	 */
	public void onScrollToRight();

	/**
	 * 正在滑动.
	 *
	 * @param scrollY 滚动的Y坐标
	 */
	public void onScroll(int scrollY);
	
}
