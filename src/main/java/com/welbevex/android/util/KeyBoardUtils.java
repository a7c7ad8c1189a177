/*
 * Hides the soft keyboard for the window holding the given EditText; the view must be attached for
 * its window token to exist.
 */
package com.welbevex.android.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyBoardUtils {

	/**
	 * 关闭软键盘
	 */
	public static void closeKeybord(Context context, EditText editText) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}
}
