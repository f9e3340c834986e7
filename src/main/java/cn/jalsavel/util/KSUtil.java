/*
 * Shared helpers for the SDK: debug logging under one tag, a per-device id, and broadcasts limited
 * to this app.
 */
package cn.jalsavel.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Log;

import java.io.Serializable;
import java.util.List;
import java.util.UUID;

public class KSUtil {
	private static final String TAG = "KSSDK";

	/**
	 * 打印日志
	 */
	public static void print(String msg) {
		Log.d(TAG, msg);
	}

	/**
	 * 设备唯一编号：ANDROID_ID，没有时用保存在SharedPreferences里的UUID
	 */
	public static String getUniqueId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (StringUtil.isNotEmpty(id)) {
			return id;
		}
		SharedPreferences sp = context.getSharedPreferences("ks_sdk", Context.MODE_PRIVATE);
		// The UUID is generated once and saved, so later calls on the same install return the same
		// id.
		id = sp.getString("uniqueId", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			sp.edit().putString("uniqueId", id).apply();
		}
		return id;
	}

	/**
	 * 向本应用发送广播，list放在extra "data"里
	 */
	public static void sendBroadcast(Context context, String action, List list) {
		Intent intent = new Intent(action);
		// Setting the package confines delivery to this app's receivers.
		intent.setPackage(context.getPackageName());
		// The list must be Serializable, or the cast throws; null is passed through as a null
		// extra.
		intent.putExtra("data", (Serializable) list);
		context.sendBroadcast(intent);
	}
}
