// Stand-in for the Rangers (ByteDance) AppLog analytics service: logs each call with its parameters.
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

import org.json.JSONObject;

public class AppLog {

    private static final String TAG = "AppLog";
    private static boolean enableLog;
    private static IOaidObserver oaidObserver;

    public static void setEnableLog(boolean enable) {
        enableLog = enable;
    }

    public static void init(Context context, InitConfig config) {
        Log.i(TAG, "init " + config + " log=" + enableLog);
    }

    public static void setHeaderInfo(HashMap<String, Object> header) {
        Log.i(TAG, "header " + new JSONObject(header));
    }

    public static void onEventV3(String event, JSONObject params) {
        Log.i(TAG, "event " + event + " " + params);
    }

    public static void setUserUniqueID(String id) {
        Log.i(TAG, "uniqueId " + id);
    }

    public static void setOaidObserver(IOaidObserver observer) {
        oaidObserver = observer;
    }
}
