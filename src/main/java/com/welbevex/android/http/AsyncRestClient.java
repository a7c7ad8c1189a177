/*
 * Wraps one shared AsyncHttpClient so every request goes to the fixed base address plus a relative
 * path. The plain get and post pass the caller's handler straight through. The overloads taking a
 * Context add a loading dialog shown when the request starts and dismissed on success or failure,
 * a toast on failure, and a ResponseHandler that receives the body text only on success.
 */
package com.welbevex.android.http;

import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.welbevex.android.util.DialogUtils;
import com.welbevex.android.util.LogUtils;

import java.util.Arrays;

import org.apache.http.Header;

public class AsyncRestClient {
	private static final String BASE_URL = "http://api.sample.example/v1";
	/**
	 * Static and shared by all calls, so every request in the process uses the same client
	 * instance and its settings.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient();
	//等待进度条显示内容
    private static final String TEXT_LOADING = "正在加载...";
    private static final String TEXT_LOADING_FAILED = "获取失败";
    private static final String TEXT_SUBMITTING = "正在提交...";
    private static final String TEXT_SUBMITTING_FAILED = "验证失败";
	
	public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		client.get(getAbsoluteUrl(url), params, responseHandler);
	}

	public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		client.post(getAbsoluteUrl(url), params, responseHandler);
	}

	/**
	 * Plain concatenation with no separator added, so a relative path such as "/user" must start
	 * with a slash to yield the base address followed by "/user".
	 */
	private static String getAbsoluteUrl(String relativeUrl) {
		return BASE_URL + relativeUrl;
	}
	
	/**
	 * 获取数据
	 * @param url 地址
	 * @param params 请求参数
	 * @param context 上下文
	 * @param responseHandler 是一个回调接口，主要用于成功获取数据之后的处理方式
	 */
	public static void get(String url, RequestParams params, final Context context, final ResponseHandler responseHandler) {
		client.get(getAbsoluteUrl(url), params, new TextHttpResponseHandler() {
			// Each request gets its own handler instance and therefore its own dialog, so
			// overlapping requests each dismiss only the dialog they opened.
			private Dialog progressDialog; // 每个请求关闭自己的进度框
			@Override
            public void onStart() {
               // 等待进度条显示
                progressDialog = DialogUtils.showLoading(context, TEXT_LOADING);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Failure is not passed to the ResponseHandler; the caller only sees the toast.
                Toast.makeText(context, TEXT_LOADING_FAILED, Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseText) {
                // The dialog is dismissed before the callback, so the callback runs after the
                // loading dialog is gone.
                progressDialog.dismiss();
                // 回调接口，执行成功获取数据之后的处理方式
                responseHandler.onSuccess(responseText); 
            }

        });
	}

	public static void post(String url, RequestParams params, final Context context, final ResponseHandler responseHandler) {
		client.post(getAbsoluteUrl(url), params, new TextHttpResponseHandler() {
			private Dialog progressDialog; // 每个请求关闭自己的进度框
			@Override
            public void onStart() {
               // 等待进度条显示
                progressDialog = DialogUtils.showLoading(context, TEXT_SUBMITTING);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            	// On a failed POST the response headers and body are logged before the toast is
            	// shown.
            	LogUtils.d("POST RESPONSE HEADER-->", Arrays.toString(headers));
            	LogUtils.d("POST RESPONSE-->", responseString);
            	
                Toast.makeText(context, TEXT_SUBMITTING_FAILED, Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseText) {            	
            	LogUtils.d("POST RESPONSE-->", responseText);
            	
                progressDialog.dismiss();
                // 回调接口，执行成功获取数据之后的处理方式
                responseHandler.onSuccess(responseText); 
            }

        });
	}
	
	/**
	 * 创建回调接口，用于对成功获取数据的处理
	 */
    public interface ResponseHandler{
        void onSuccess(String responseText);//执行异步获取数据成功之后的处理方式
    }
}
