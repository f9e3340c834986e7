package com.kwai.monitor.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.kwai.monitor.d.a_2;
import com.kwai.monitor.e.d;
import com.kwai.monitor.e.e;
import com.kwai.monitor.e.f;
import com.kwai.monitor.log.OAIDProxy;
import com.kwai.monitor.log.TurboConfig;

import java.util.Locale;

public class b {

    private static Context c_2;
    private static SharedPreferences d_2;
    private static String mAppId;
    private static String mAppName;
    private static String mChannel;
    private static OAIDProxy mOAIDProxy;


    public static void init(TurboConfig config) {
        c_2 = config.mContext.getApplicationContext();
        mAppId = config.mAppId;
        mAppName = config.mAppName;
        mChannel = config.mChannel;
        mOAIDProxy = config.mOAIDProxy;
        com.kwai.monitor.e.b.a("KS_LOG", "1.0.4", config.mEnableDebug, false);
    }

    public static Context getContext() {
        return c_2;
    }

    public static Object a(String key) {
        switch (key) {
            case "appId":
                return a();
            case "appName":
                return b();
            case "appChannel":
                return c();
            case "imei":
                return getImei();
            case "oaid":
                return getOAID();
            case "mac":
                return d();
            case "clientIp":
                return e();
            case "androidId":
                return f();
            case "sdkVersion":
                return g();
            case "sdkVersionName":
                return h();
            case "packageName":
                return getPackageName();
            case "osType":
                return i();
            case "osVersion":
                return getOsVersion();
            case "deviceModel":
                return j();
            case "deviceBrand":
                return k();
            case "deviceManufacturer":
                return l();
            case "densityDpi":
                return n();
            case "displayH":
                return o();
            case "displayW":
                return p();
            case "language":
                return getLanguage();
            case "timezone":
                return r();
            case "cpuAbi":
                return m();
            case "region":
                return q();
            case "rom":
                return s();
            case "appList":
                return f.j(c_2);
            case "eventTimestamp":
                return t();
            case "netType":
                return u();
            case "globalId":
                return v();
            default:
                return null;
        }
    }

    private static String a() {
        return mAppId;
    }

    private static String b() {
        return mAppName;
    }

    private static String c() {
        return mChannel;
    }

    private static String getImei() {
        String imei = f.d(c_2);
        com.kwai.monitor.e.b.c("TurboHelper", "imei:" + imei);
        return com.kwai.monitor.e.c.f(imei);
    }

    private static String getOAID() {
        String oaid = a_2.getOAID();
        if (TextUtils.isEmpty(oaid) && mOAIDProxy != null) {
            oaid = mOAIDProxy.getOAID();
            com.kwai.monitor.e.b.c("TurboHelper", "getOAID by OAIDProxy: " + oaid);
            if (TextUtils.isEmpty(oaid))
                oaid = "";

        }
        com.kwai.monitor.e.b.c("TurboHelper", "oaid:" + oaid);
        return oaid;
    }

    private static String d() {
        return f.i(c_2);
    }

    private static String e() {
        return f.R();
    }


    private static String f() {
        return f.h(c_2);
    }

    private static int g() {
        return 1;
    }

    private static String h() {
        return "1.0.4";
    }

    private static String getPackageName() {
        return c_2.getPackageName();
    }

    private static String i() {
        return "Android";
    }

    private static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    private static String j() {
        return Build.MODEL;
    }

    private static String k() {
        return Build.BRAND;
    }

    private static String l() {
        return Build.MANUFACTURER;
    }

    private static String m() {
        return Build.CPU_ABI;
    }

    private static int n() {
        return f.e(c_2);
    }

    private static int o() {
        return f.g(c_2);
    }

    private static int p() {
        return f.f(c_2);
    }

    private static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    private static String q() {
        return Locale.getDefault().getCountry();
    }

    private static int r() {
        return f.r();
    }

    private static String s() {
        return e.getName() + " " + e.getVersion();
    }

    private static long t() {
        return System.currentTimeMillis();
    }

    private static String u() {
        return d.c(c_2);
    }

    private static String v() {
        if (d_2 == null) {
            d_2 = c_2.getSharedPreferences("ks_turbo_sdk_pref", Context.MODE_PRIVATE);
        }
        return d_2.getString("ks_global_id", "");
    }

    public static void b(String globalId) {
        if (d_2 == null) {
            d_2 = c_2.getSharedPreferences("ks_turbo_sdk_pref", Context.MODE_PRIVATE);
        }
        d_2.edit().putString("ks_global_id", globalId).apply();
    }

    public static void w() {
        if (d_2 == null) {
            d_2 = c_2.getSharedPreferences("ks_turbo_sdk_pref", Context.MODE_PRIVATE);
        }
        d_2.edit().putBoolean("ks_register_success", true).apply();
    }

    public static boolean x() {
        if (d_2 == null) {
            d_2 = c_2.getSharedPreferences("ks_turbo_sdk_pref", Context.MODE_PRIVATE);
        }
        return d_2.getBoolean("ks_register_success", false);
    }

    //是否应该请求globalid
    public static boolean y() {
        //如果已经拿到globalid了，不再请求了
        if (!TextUtils.isEmpty(v())) return false;
        if (d_2 == null) {
            d_2 = c_2.getSharedPreferences("ks_turbo_sdk_pref", Context.MODE_PRIVATE);
        }
        // 每隔三天拿一次globalid
        long lastTime = d_2.getLong("ks_register_get_global_id_time", 0L);
        long currentTime = System.currentTimeMillis();
        if (lastTime == 0) {
            d_2.edit().putLong("ks_register_get_global_id_time", currentTime).apply();
            return false;
        } else if (currentTime - lastTime >= 3 * 24 * 60 * 60 * 1000) { //超过3天
            d_2.edit().putLong("ks_register_get_global_id_time", currentTime).apply();
            return true;
        }
        return false;
    }
}
