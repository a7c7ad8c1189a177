/*
 * Single callback method; the clicked item arrives as an int position.
 */
package com.welravo.app.view;

/**
 * @Description: 列表项点击接口.
 *
 */
public interface AbOnItemClickListener {

	public void onClick(int position);
	
}
