/*
 * Stand-in for the Alipay payment SDK's PayTask (com.alipay.sdk.app), which is not served here.
 * Billing: no payment is ever made. It answers unpaid, resultStatus 6001 (the user cancelled),
 * unless a test calls setResultStatus itself.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static volatile String sResultStatus = "6001";

	/**
	 * The activity is ignored here; the Alipay SDK uses it to show its payment screen.
	 */
	public PayTask(Activity activity) {
	}

	/**
	 * Blocks like the SDK does, so call it off the main thread.
	 *
	 * @return "resultStatus={...};memo={...};result={...}"
	 */
	public String pay(String orderInfo) {
		String status = sResultStatus;
		boolean paid = "9000".equals(status);
		return "resultStatus={" + status + "};memo={" + (paid ? "" : "用户取消") + "};result={"
				+ (paid ? orderInfo + "&success=\"true\"" : "") + "}";
	}

	/** For tests only: the resultStatus the next payments answer with. */
	public static void setResultStatus(String resultStatus) {
		sResultStatus = resultStatus;
	}
}
