/*
 * Static helpers around one private SharedPreferences file: get, put and remove a string by key,
 * plus a store save that writes or removes three keys together.
 */
package com.quadetec.honghushop.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.quadetec.honghushop.bean.GetStoreInfoMessage;

/**
 * Keeps the app's small values (login token, chosen area, store, cart totals) in one
 * SharedPreferences file.
 */
public class SPUtil {

	private static final String FILE_NAME = "honghushop";

	private static SharedPreferences getSp(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * @return the saved value, "" when there is none
	 */
	public static String getData(Context context, String key) {
		// A missing key reads as "", so an absent value cannot be told apart from one saved as
		// empty.
		return getSp(context).getString(key, "");
	}

	public static void putData(Context context, String key, String value) {
		// commit writes synchronously on the calling thread before returning.
		getSp(context).edit().putString(key, value).commit();
	}

	public static void deleteData(Context context, String key) {
		getSp(context).edit().remove(key).commit();
	}

	/**
	 * 保存当前区域的店铺信息；null 清除旧店铺，没有店铺时各页面读到空值
	 */
	public static void saveStoreInfo(Context context, GetStoreInfoMessage.HomeStoreInfoMessage storeinfo) {
		SharedPreferences.Editor editor = getSp(context).edit();
		if (storeinfo == null) {
			editor.remove("store_id").remove("store_name").remove("asd_delivery_price");
		} else {
			editor.putString("store_id", storeinfo.getStore_id())
					.putString("store_name", storeinfo.getStore_name())
					.putString("asd_delivery_price", storeinfo.getAsd_delivery_price());
		}
		// One commit covers all three keys, so the store id, name and delivery price are written
		// or removed together.
		editor.commit();
	}
}
