/*
 * Joins two JSON arrays into a new one, with first's values before second's; neither input is
 * changed, and a null input throws.
 */
package com.welbevex.android.json;

import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonValue;

public class JsonUtils {

	/**
	 * 连接两个JsonArray，返回新的数组：first的元素在前，second的在后
	 */
	public static JsonArray concatArray(JsonArray first, JsonArray second) {
		JsonArray result = new JsonArray();
		for (JsonValue value : first) {
			result.add(value);
		}
		for (JsonValue value : second) {
			result.add(value);
		}
		return result;
	}
}
