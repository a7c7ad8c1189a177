/*
 * Callback pair through which a caller receives either a response string on completion or the
 * exception on failure.
 */
package com.welbevex.android.net;

public interface HttpCallbackListener {

	public abstract void onFinish(String strResponse);
	
	public abstract void onError(Exception e);
	
}
