/*
 * Holds the notify address that AliPayHelper reads each time it builds an order.
 */
package com.welbevex.android.payment.alipay;

/**
 * 支付宝支付的配置
 */
public class AlipayHelperConfiguration {
	/**
	 * 服务器异步通知地址
	 */
	static String notifyUrl = "";

	public static void setNotifyUrl(String url) {
		notifyUrl = url;
	}
}
