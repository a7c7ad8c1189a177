/*
 * Stores arbitrary user values in a map that is saved as JSON under "userMap" in the "user"
 * preferences file. The map is reloaded when the single instance is created. Every set rewrites
 * the whole map, so values persist across restarts in their JSON form.
 */
package com.welravo.app.component;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welbevex.android.util.SharedPrefsUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class User {
	private SharedPrefsUtils preferences;
	private String prefsFileName = "user";
	private static User instance;
	private Context context;

	private Map<String, Object> userMap = new HashMap<String, Object>();

	public User(Context context) {
		this.context = context;
		this.preferences = new SharedPrefsUtils(this.context, this.prefsFileName);// 实例化SharedPrefsUtils
		this.restore();
	}

	public static User getInstance(Context context) {
		if (instance == null) {
			instance = new User(context);
		}
		return instance;
	}

	/**
	 * Replaces any existing value for the key and saves at once; it returns this instance so calls
	 * can be chained.
	 */
	public User set(String key, Object value) {
		userMap.put(key, value);
		this.store();
		return this;
	}

	public String getString(String key) {
		// Uses toString, so a number read back after a restart shows its Double form: set("age",
		// 5) gives "5" now but "5.0" once restored.
		return userMap.containsKey(key) ? userMap.get(key).toString() : null;
	}
	
	public Integer getInteger(String key) {
		// A map restored from JSON holds every number as a Double, so the Integer, Long and Float
		// getters convert; the others cast, so the caller must ask for the type that was stored.
		return userMap.containsKey(key) ? ((Number)userMap.get(key)).intValue() : null;
	}

	public Double getDouble(String key) {
		return userMap.containsKey(key) ? (Double)userMap.get(key) : null;
	}

	public Long getLong(String key) {
		return userMap.containsKey(key) ? ((Number)userMap.get(key)).longValue() : null;
	}
	
	public Float getFloat(String key) {
		return userMap.containsKey(key) ? ((Number)userMap.get(key)).floatValue() : null;
	}
	
	public Boolean getBoolean(String key) {
		return userMap.containsKey(key) ? (Boolean)userMap.get(key) : null;
	}

	private void store() {
		Gson gson = new Gson();
		preferences.setString("userMap", gson.toJson(userMap));
	}

	public void restore() {
		Gson gson = new Gson();
		Type mapType = new TypeToken<Map<String, Object>>() {}.getType();
		// With no saved map, the in-memory map is kept, which is empty on first start; a saved map
		// replaces it entirely.
		if (preferences.contains("userMap")) {
			userMap = gson.fromJson(preferences.getString("userMap", ""), mapType);
		}
	}
}
