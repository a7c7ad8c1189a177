/*
 * Reads this app's package data and checks other packages and intents through the PackageManager.
 */
package com.welbevex.android.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageUtils {

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	public static String getVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		// Falls back instead of throwing when the package info cannot be read; getVersionCode does
		// the same with 0.
		return info == null ? "" : info.versionName;
	}

	public static int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	/**
	 * 是否安装了某个应用
	 */
	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			// Flags 0 asks for basic info only; a NameNotFoundException from the lookup is what
			// signals that the package is not installed.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 是否有Activity能处理该Intent
	 */
	public static boolean isIntentAvailable(Context context, Intent intent) {
		// MATCH_DEFAULT_ONLY counts only activities that accept the default category, which
		// startActivity needs for implicit intents.
		return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
