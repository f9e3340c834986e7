/*
 * Keeps a report URL and an Activity in static fields, each set through its own setter.
 */
package uSDK.apis.jav;

import android.app.Activity;

public class Jav {

    private static String m_sServerUrl; // 上报地址
    private static Activity m_pActivity;

    public static void setServerUrl(String pUrl) {
        m_sServerUrl = pUrl;
    }

    public static void setActivity(Activity pActivity) {
        m_pActivity = pActivity;
    }
}
