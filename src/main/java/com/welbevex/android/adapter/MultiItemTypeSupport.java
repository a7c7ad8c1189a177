package com.welbevex.android.adapter;

/**
 * Designed to be used with an adapter for ListViews or GridViews to enable using multiple layouts
 * in a single adapter
 *
 * @param <T> the item type
 */
public interface MultiItemTypeSupport<T> {
	/**
	 * Returns the total number of layout view types that can be created
	 */
	public int getViewTypeCount();

	/**
	 * Returns the viewType that a particular item is
	 */
	public int getItemViewType(int position, T t);

	/**
	 * getLayoutId returns the resource layout id for layout depending on item type.
	 */
	public int getLayoutId(int position, T item);
}
