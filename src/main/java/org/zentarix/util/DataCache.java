package org.zentarix.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

/**
 * Offline copies of server answers. Each value is kept as fastjson text in the app's
 * SharedPreferences under "ns/group/key", so it is still there after a restart. init must run
 * before get or update.
 */
public class DataCache {

	private static SharedPreferences preferences;

	public static void init(Context context) {
		preferences = context.getApplicationContext().getSharedPreferences("data_cache",
				Context.MODE_PRIVATE);
	}

	/**
	 * Returns null when nothing is stored under the key.
	 */
	public static <T> T get(String ns, String group, String key, Class<T> clazz) {
		String text = preferences.getString(ns + "/" + group + "/" + key, null);
		if (text == null) {
			return null;
		}
		return JSON.parseObject(text, clazz);
	}

	public static void update(String ns, String group, String key, Object value) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(ns + "/" + group + "/" + key, JSON.toJSONString(value));
		editor.commit();
	}
}
