// Stand-in for the TalkingData game analytics service: logs each call with its parameters.
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class TalkingDataGA {

    static final String TAG = "TalkingDataGA";

    public static void init(Context context, String appId, String channel) {
        Log.i(TAG, "init appId=" + appId + " channel=" + channel);
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume " + activity.getClass().getName());
    }
}
