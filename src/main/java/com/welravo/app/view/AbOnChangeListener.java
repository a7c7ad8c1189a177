/*
 * Single callback method that receives the new position as an int.
 */
package com.welravo.app.view;

/**
 * @Description: 拖动选择器的数据改变接口.
 *
 */
public interface AbOnChangeListener {

	public void onChange(int position);
	
}
