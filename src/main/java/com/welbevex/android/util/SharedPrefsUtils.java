/*
 * Wraps one SharedPreferences instance, either the app's default preferences or a named file, with
 * typed getters that fall back to a given default and setters that commit synchronously and return
 * whether the write succeeded. Each setter opens a fresh editor and stores it in the editor field,
 * so that field only ever holds the most recent one. String arrays are kept as a single joined
 * string and doubles as the bits of a long. The static apply helper calls Editor.apply through
 * reflection when it exists and otherwise falls back to commit.
 */
package com.welbevex.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SharedPrefsUtils {

	private Context context;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	
	private int mode = Context.MODE_PRIVATE;
	private String fileName = "default";

	public SharedPrefsUtils(Context ctx) {
		this.context = ctx;
		this.preferences = PreferenceManager.getDefaultSharedPreferences(ctx);
	}

	public SharedPrefsUtils(Context ctx, String fileName) {
		this.context = ctx;
		// Field initializers run before the constructor body, so mode is already MODE_PRIVATE
		// here.
		this.preferences = ctx.getSharedPreferences(fileName, mode);
	}

	public String getString(String key) {
		// Returns null when the key is absent.
		return getString(key, null);
	}

	public String getString(String key, String defaultVal) {
		String val = null;
		if (null != this.preferences) {
			val = this.preferences.getString(key, defaultVal);
		}
		return val;
	}

	public boolean setString(String key, String val) {
		boolean result = false;
		// A null or empty key is refused and gives false; the other setters do not check the key.
		if (null != this.preferences && !TextUtils.isEmpty(key)) {
			this.editor = this.preferences.edit();
			this.editor.putString(key, val);
			result = editor.commit();
		}
		return result;
	}

	public String[] getStringArray(String key) {
		String split = "#~";

		String val = null;
		if (null != this.preferences) {
			val = this.preferences.getString(key, null);
		}
		String[] valArray = null;
		if (null != val) {
			// The separator has no regex metacharacters, so split treats it literally; split also
			// drops trailing empty strings, which removes the separator appended after the last
			// element, e.g. "a#~b#~" gives {"a","b"}, but {"a",""} comes back as {"a"}.
			valArray = val.split(split);
		}
		return valArray;
	}

	public boolean setStringArray(String key, String[] valArray) {
		String split = "#~";

		boolean result = false;
		if (null != this.preferences) {
			// A null or empty array writes nothing and returns false, leaving any earlier value
			// under the key.
			if (null != valArray && valArray.length > 0) {
				StringBuilder sbBuilder = new StringBuilder();
				for (String val : valArray) {
					// Every element, including the last, is followed by the separator, and an
					// element that itself contains "#~" is read back as several elements.
					sbBuilder.append(val).append(split);
				}

				this.editor = this.preferences.edit();
				this.editor.putString(key, sbBuilder.toString());
				result = this.editor.commit();
			}
		}
		return result;
	}

	public float getFloat(String key, float defaultVal) {
		float val = defaultVal;
		if (null != this.preferences) {
			val = this.preferences.getFloat(key, defaultVal);
		}
		return val;
	}

	public boolean setFloat(String key, float val) {
		boolean result = false;
		if (null != this.preferences) {
			this.editor = this.preferences.edit();
			this.editor.putFloat(key, val);
			result = this.editor.commit();
		}
		return result;
	}

	public long getLong(String key, long defaultVal) {
		long val = defaultVal;
		if (null != this.preferences) {
			val = this.preferences.getLong(key, defaultVal);
		}
		return val;
	}

	public boolean setLong(String key, long val) {
		boolean result = false;
		if (null != this.preferences) {
			this.editor = this.preferences.edit();
			this.editor.putLong(key, val);
			result = this.editor.commit();
		}
		return result;
	}

	public double getDouble(final String key, final double defaultValue) {
		// The default goes through the same bit conversion, so it comes back unchanged when the
		// key is missing; because the value is stored as a long, getLong on the same key returns
		// the raw bits.
		return Double.longBitsToDouble(getLong(key, Double.doubleToLongBits(defaultValue)));
	}

	public boolean setDouble(final String key, final double value) {
		// Raw bits keep the exact NaN pattern, and longBitsToDouble on read restores the same
		// double.
		return setLong(key, Double.doubleToRawLongBits(value));
	}

	public int getInteger(String key, int defaultVal) {
		int val = defaultVal;
		if (null != this.preferences) {
			val = this.preferences.getInt(key, defaultVal);
		}
		return val;
	}

	public boolean setInteger(String key, int val) {
		boolean result = false;
		if (null != this.preferences) {
			this.editor = this.preferences.edit();
			this.editor.putInt(key, val);
			result = this.editor.commit();
		}
		return result;
	}

	public boolean getBoolean(String key, boolean defaultVal) {
		boolean val = defaultVal;
		if (null != this.preferences) {
			val = this.preferences.getBoolean(key, defaultVal);
		}
		return val;
	}

	public boolean setBoolean(String key, boolean val) {
		boolean result = false;
		if (null != this.preferences) {
			this.editor = this.preferences.edit();
			this.editor.putBoolean(key, val);
			result = this.editor.commit();
		}
		return result;
	}

	public Boolean contains(String key) {
		boolean val = false;
		if (null != this.preferences) {
			val = this.preferences.contains(key);
		}
		// The primitive result is autoboxed to Boolean.
		return val;
	}

	// 清空所有的数据
	public boolean clear() {
		boolean result = false;
		if (null != this.preferences) {
			this.editor = this.preferences.edit();
			this.editor.clear();
			result = this.editor.commit();
		}
		return result;
	}

	/**
	 * The lookup runs once, when the class is initialized, and is shared by every call to apply.
	 */
	private static final Method applyMethod = findApplyMethod();

	private static Method findApplyMethod() {
		try {
			Class<SharedPreferences.Editor> cls = SharedPreferences.Editor.class;
			// On platforms whose Editor has no apply method this throws, and the field stays null.
			return cls.getMethod("apply");
		} catch (NoSuchMethodException unused) {
		}
		return null;
	}

	public static void apply(SharedPreferences.Editor editor) {
		if (applyMethod != null) {
			try {
				// apply updates the in-memory preferences at once and writes to disk in the
				// background without returning a result.
				applyMethod.invoke(editor);
				return;
			} catch (InvocationTargetException unused) {
			} catch (IllegalAccessException unused) {
			} catch (IllegalArgumentException unused) {
			}
		}
		// Reached when apply is unavailable or its invocation throws; the commit result is
		// discarded.
		editor.commit();
	}

}
