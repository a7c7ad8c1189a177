/*
 * Single callback that takes an Android MotionEvent and returns nothing.
 */
package com.welravo.app.view;

import android.view.MotionEvent;

public interface AbOnTouchListener {
	
	public void onTouch(MotionEvent event);

}
