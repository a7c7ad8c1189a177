/*
 * Process-wide uncaught-exception handler. init installs it and remembers the previous default
 * handler, and each crash is logged with the thread name and app version before being passed on.
 */
package com.welbevex.android.util;

import android.content.Context;
import android.util.Log;

/**
 * 未捕获异常处理器：记录崩溃日志后交给原来的默认处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final String TAG = "CrashHandler";
	private static final CrashHandler INSTANCE = new CrashHandler();

	private Thread.UncaughtExceptionHandler mDefaultHandler;
	private Context mContext;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		mContext = context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// 重复init时不把自己当作原处理器
		if (current != this) {
			// Without this check a second init would store this handler as its own successor, and
			// a crash would loop back into it forever.
			mDefaultHandler = current;
		}
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e(TAG, "crash in thread " + thread.getName() + ", version "
				+ PackageUtils.getVersionName(mContext), ex);
		// When there was no previous handler, the crash is only logged.
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
