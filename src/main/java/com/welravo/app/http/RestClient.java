/*
 * Sends HTTP requests through one shared static AsyncHttpClient, building each URL from a base URL
 * plus a relative path. The plain get/post overloads pass the caller's handler straight through.
 * The Context overloads first set a bearer Authorization header from Auth. They then show a
 * loading dialog when the request starts, dismiss it on completion and pass the body text to a
 * ResponseHandler. Because the client is shared, a header set by one call stays on the client for
 * later requests, including the plain overloads.
 */
package com.welravo.app.http;

import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.welbevex.android.util.DialogUtils;
import com.welbevex.android.util.LogUtils;
import com.welravo.app.component.Auth;

import java.util.Arrays;

import org.apache.http.Header;

public class RestClient {

	private static final String TEXT_LOADING_FAILED = "获取失败";
	private static final String TEXT_SUBMITTING_FAILED = "验证失败"; 
	private static final String TEXT_LOADING = "正在加载...";
	private static final String TEXT_SUBMITTING = "正在提交...";
	/**
	 * Read once when the class loads; the system property "welravo.baseUrl" overrides the default.
	 */
	private static final String BASE_URL = System.getProperty("welravo.baseUrl", "https://api.service.example/v1");
	/**
	 * Shared by every call, so headers added here apply to all later requests made through it.
	 */
	private static AsyncHttpClient client=new AsyncHttpClient();

	public static interface ResponseHandler {
		void onSuccess(String response);

		/** Called by post after its failure toast. */
		default void onFailure() {
		}
	}
	
	public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		client.get(getAbsoluteUrl(url), params, responseHandler);
	}

	public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		client.post(getAbsoluteUrl(url), params, responseHandler);
	}
	
	public static void get(String url, RequestParams params, final Context context, final ResponseHandler responseHandler) {
		// The token is fetched on every call; adding the header again under the same name replaces
		// the previous value on the shared client.
		client.addHeader("Authorization", "Bearer " + Auth.getInstance(context).getToken());
		client.get(getAbsoluteUrl(url), params, new TextHttpResponseHandler() {
			// Each request keeps and dismisses its own dialog, so requests that overlap close theirs.
			private Dialog progressDialog;
			
			@Override
			public void onStart() {
				// onStart runs before either outcome callback, so both onFailure and onSuccess can
				// rely on the dialog having been created here.
				progressDialog = DialogUtils.showLoading(context, TEXT_LOADING);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// GET failure only shows a toast and closes the dialog; the caller's
				// ResponseHandler is not notified, unlike the POST path.
				Toast.makeText(context, TEXT_LOADING_FAILED, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				// The dialog closes before the caller's handler runs, so the handler's code runs
				// with the dialog already gone.
				progressDialog.dismiss();
				responseHandler.onSuccess(responseString);
			}
			
		});
	}
	
	public static void post(String url, RequestParams params, final Context context, final ResponseHandler responseHandler) {
		client.addHeader("Authorization", "Bearer " + Auth.getInstance(context).getToken());
		
		client.post(getAbsoluteUrl(url), params, new TextHttpResponseHandler() {
			private Dialog progressDialog;
			
			@Override
			public void onStart() {
				progressDialog = DialogUtils.showLoading(context, TEXT_SUBMITTING);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// When no response arrives, headers and body may be null; Arrays.toString(null)
				// then logs the text "null".
				LogUtils.d("POST RESPONSE HEADER-->", Arrays.toString(headers));
				LogUtils.d("POST RESPONSE-->", responseString);
				
				Toast.makeText(context, TEXT_SUBMITTING_FAILED, Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
				// Called last, after the toast and the dismissal.
				responseHandler.onFailure();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				LogUtils.d("POST RESPONSE-->", responseString);
				progressDialog.dismiss();
				responseHandler.onSuccess(responseString);
			}
			
		});
	}

	public static String getBaseUrl() {
		return BASE_URL;
	}
	
	private static String getAbsoluteUrl(String relativeUrl) {
		return BASE_URL + relativeUrl;
	}

}
