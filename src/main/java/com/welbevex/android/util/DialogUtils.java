/*
 * Builds a cancelable loading dialog from the loading_dialog layout with a transparent window
 * background, puts the message in its text view and shows it at once; the one-argument overload
 * supplies a fixed default message.
 */
package com.welbevex.android.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.welbevex.android.R;

public class DialogUtils {

	public static Dialog showLoading(Context context) {
		return showLoading(context, "正在加载...");
	}
	
	public static Dialog showLoading(Context context, String strLoadingMsg) {
		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
		loadingDialog.setContentView(R.layout.loading_dialog);
		loadingDialog.setCancelable(true);
		Window window = loadingDialog.getWindow();
		window.setBackgroundDrawableResource(android.R.color.transparent);
		
		// The lookup only works after setContentView, since the dialog has no views before that.
		TextView tv_loadingtext = (TextView) loadingDialog.findViewById(R.id.id_tv_loading_text);
		tv_loadingtext.setText(strLoadingMsg);
		
		loadingDialog.show();
		
		// The dialog is already showing, so the caller keeps this reference to dismiss it.
		return loadingDialog;
	}
	
}
