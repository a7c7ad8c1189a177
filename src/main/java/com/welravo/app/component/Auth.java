/*
 * Keeps the signed-in user's uid, username and token in memory and in the "auth"
 * shared-preferences file, through one process-wide instance. Setters write to both places.
 * Getters read the file only while their field is still unset, so the values survive restarts.
 */
package com.welravo.app.component;

import android.content.Context;
import android.content.Intent;

import com.welbevex.android.util.SharedPrefsUtils;
import com.welravo.app.activity.LoginActivity;

public class Auth {
	private SharedPrefsUtils preferences;
	private String prefsFileName = "auth";
	private static Auth instance;
	private String token;
	private int uid;
	private Context context;
	private String username;

	public interface OnAuthChanged {
		public void onLogin();
		public void onLogout();
	}

	public Auth(Context context) {
		this.context = context;
		preferences = new SharedPrefsUtils(context, this.prefsFileName);// 实例化SharedPrefsUtils
	}

	/**
	 * The context from the first call is kept for all later callers.
	 */
	public static Auth getInstance(Context context) {
		if (instance == null) {
			instance = new Auth(context);
		}
		return instance;
	}

	public Auth setToken(String token) {
		this.token = token;
		preferences.setString("token", this.token);
		return this;
	}

	public String getToken() {
		if (this.token == null) {
			this.token = preferences.getString("token");
		}
		return this.token;
	}

	public Auth setUid(int uid) {
		this.uid = uid;
		preferences.setInteger("uid", uid);
		return this;
	}

	public int getUid() {
		// A uid of 0 counts as not loaded, so a stored uid of 0 is read again on every call.
		if (this.uid == 0) {
			this.uid = preferences.getInteger("uid", 0);
		}
		return this.uid;
	}

	public Auth setUsername(String username) {
		this.username = username;
		preferences.setString("username", this.username);
		return this;
	}

	public String getUsername() {
		if (this.username == null) {
			this.username = preferences.getString("username");
		}
		return this.username;
	}

	public Auth login(int uid,String username, String token) {
		setUid(uid);
		setUsername(username);
		setToken(token);
		return this;
	}

	public Auth logout() {
		return clear();
	}

	/**
	 * Wipes every key in the "auth" file as well as the fields, so the getters then return null or
	 * 0.
	 */
	public Auth clear() {
		this.uid = 0;
		this.username = null;
		this.token = null;
		this.preferences.clear();
		return this;
	}
	
	/**
	 * A missing token opens LoginActivity from the stored context; a token that is present is not
	 * checked further.
	 */
	public void checkLogin() {
		if (this.getToken() == null) {
			Intent intent = new Intent(context, LoginActivity.class);
			context.startActivity(intent);
		}
	} 
	
	public Boolean isLogined() {
		return this.getToken() == null ? false : true;
	} 
}
