/*
 * Starts an Alipay payment: pay builds the order string and runs the blocking PayTask on a new
 * thread. It then pulls the numeric resultStatus out of the reply and posts it to the callback on
 * the main thread. Each getInstance call returns a new helper bound to the given activity.
 */
package com.welbevex.android.payment.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.welbevex.android.util.LogUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 支付宝支付：拼订单信息，在后台线程调用PayTask，结果码回到UI线程
 */
public class AliPayHelper {
	private static final String TAG = "AliPayHelper";
	/**
	 * 无法解析结果时的结果码
	 */
	private static final int CODE_UNKNOWN = -1;

	private static final Pattern RESULT_STATUS = Pattern.compile("resultStatus=\\{(\\d*)\\}");

	private final Activity mActivity;
	/**
	 * Bound to the main looper, so the callback runs on the UI thread even though it is posted
	 * from the payment thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private AliPayHelper(Activity activity) {
		mActivity = activity;
	}

	public static AliPayHelper getInstance(Activity activity) {
		return new AliPayHelper(activity);
	}

	/**
	 * @param orderId 商户订单号
	 * @param fee     金额（元）
	 * @param callback 在UI线程收到resultStatus（9000成功，8000处理中，4000失败，6001用户取消，6002网络错误）
	 */
	public void pay(String orderId, String fee, String subject, String body, final AliPayCallback callback) {
		final String orderInfo = getOrderInfo(orderId, fee, subject, body);

		new Thread(new Runnable() {
			@Override
			public void run() {
				PayTask payTask = new PayTask(mActivity);
				// Blocks until the payment flow finishes, which is why it runs off the main
				// thread.
				String result = payTask.pay(orderInfo);
				LogUtils.d(TAG, result);
				final int code = parseResultStatus(result);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.onPay(code);
					}
				});
			}
		}).start();
	}

	private String getOrderInfo(String orderId, String fee, String subject, String body) {
		// Each value goes between double quotes exactly as given, and the notify address is read
		// from AlipayHelperConfiguration at this point, so it has to be set beforehand.
		return "out_trade_no=\"" + orderId + "\""
				+ "&subject=\"" + subject + "\""
				+ "&body=\"" + body + "\""
				+ "&total_fee=\"" + fee + "\""
				+ "&notify_url=\"" + AlipayHelperConfiguration.notifyUrl + "\""
				+ "&service=\"mobile.securitypay.pay\""
				+ "&payment_type=\"1\""
				+ "&_input_charset=\"utf-8\"";
	}

	private static int parseResultStatus(String result) {
		if (result != null) {
			Matcher matcher = RESULT_STATUS.matcher(result);
			// For "resultStatus={9000};..." this returns 9000; "resultStatus={}" or a reply with
			// no match gives CODE_UNKNOWN.
			if (matcher.find() && matcher.group(1).length() > 0) {
				return Integer.parseInt(matcher.group(1));
			}
		}
		return CODE_UNKNOWN;
	}

	public interface AliPayCallback {
		void onPay(int code);
	}
}
