/*
 * Fetches an update description from a URL, compares its version code with the installed one and
 * offers the newer package in a dialog. The request runs asynchronously on one shared client. The
 * success handler parses the reply and, only for a newer code, calls showDialog, whose positive
 * button hands the download link to the system. A failure at any step is logged and otherwise
 * ignored.
 */
package com.welbevex.android.component.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.welbevex.android.util.LogUtils;
import com.welbevex.android.util.PackageUtils;
import com.welbevex.android.util.ToastUtils;

import org.apache.http.Header;

/**
 * 检查更新：服务器版本号大于本应用的versionCode时弹出更新对话框
 */
public class UpdateChecker {
	private static final String TAG = "UpdateChecker";
	private static AsyncHttpClient client = new AsyncHttpClient();

	public static void checkForDialog(final Activity activity, String url) {
		client.get(url, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				try {
					// A reply that is not JSON, lacks the data object or holds a value of the
					// wrong type throws a RuntimeException, which is caught below.
					JsonObject data = Json.parse(responseString).asObject().get(Constants.APK_DATA_OBJECT).asObject();
					// A missing version code reads as 0, which is never greater than an installed
					// code of 0 or more, so no dialog appears.
					int versionCode = data.getInt(Constants.APK_VERSION_CODE, 0);
					if (versionCode > PackageUtils.getVersionCode(activity)) {
						showDialog(activity, data.getString(Constants.APK_UPDATE_CONTENT, ""),
								data.getString(Constants.APK_DOWNLOAD_URL, ""));
					}
				} catch (RuntimeException e) {
					LogUtils.d(TAG, "bad update response: " + responseString);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				LogUtils.d(TAG, "update check failed: " + statusCode);
			}
		});
	}

	private static void showDialog(final Activity activity, String message, final String apkUrl) {
		// The reply can arrive after the activity has started finishing; the dialog is skipped in
		// that case.
		if (activity.isFinishing()) {
			return;
		}
		new AlertDialog.Builder(activity)
				.setTitle("发现新版本")
				.setMessage(message)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startDownload(activity, apkUrl);
					}
				})
				.setNegativeButton("以后再说", null)
				.show();
	}

	/**
	 * 交给系统（浏览器或下载程序）下载安装包
	 */
	private static void startDownload(Activity activity, String apkUrl) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl));
		try {
			// When no app can open the link, a toast is shown instead of letting the exception
			// escape.
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			ToastUtils.show(activity, "没有可以下载的程序");
		}
	}
}
