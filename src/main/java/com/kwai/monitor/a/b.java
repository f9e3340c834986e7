/*
 * Static store of app identity and device attributes for the monitor SDK. init must run first: it
 * keeps the application context, the ids from TurboConfig and an optional OAID proxy, and the
 * context-based getters depend on them. Callers fetch a value by string key through a, which
 * dispatches to a getter and returns null for unknown keys. A global id, a registration flag and
 * the time of the last global-id check live in one private SharedPreferences file, opened lazily
 * on first use.
 */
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

    private static Context mContext;
    private static SharedPreferences mPreferences;
    private static String mAppId;
    private static String mAppName;
    private static String mChannel;
    private static OAIDProxy mOAIDProxy;


    /**
     * Keeps the application context rather than the one passed in, so the static field does not
     * hold on to an Activity; also sets up logging with a tag, the version string and the config's
     * debug flag.
     */
    public static void init(TurboConfig config) {
        mContext = config.mContext.getApplicationContext();
        mAppId = config.mAppId;
        mAppName = config.mAppName;
        mChannel = config.mChannel;
        mOAIDProxy = config.mOAIDProxy;
        com.kwai.monitor.e.b.a("KS_LOG", "1.0.4", config.mEnableDebug, false);
    }

    public static Context getContext() {
        return mContext;
    }

    /**
     * Results are boxed: int getters come back as Integer and the timestamp as Long, so callers
     * cast by key. Matching is exact and case-sensitive; a key that matches no case yields null,
     * and a null key throws NullPointerException from the string switch.
     */
    public static Object a(String key) {
        switch (key) {
            case "appId":
                return getAppId();
            case "appName":
                return getAppName();
            case "appChannel":
                return getAppChannel();
            case "imei":
                return getImei();
            case "oaid":
                return getOAID();
            case "mac":
                return getMac();
            case "clientIp":
                return getClientIp();
            case "androidId":
                return getAndroidId();
            case "sdkVersion":
                return getSdkVersion();
            case "sdkVersionName":
                return getSdkVersionName();
            case "packageName":
                return getPackageName();
            case "osType":
                return getOsType();
            case "osVersion":
                return getOsVersion();
            case "deviceModel":
                return getDeviceModel();
            case "deviceBrand":
                return getDeviceBrand();
            case "deviceManufacturer":
                return getDeviceManufacturer();
            case "densityDpi":
                return getDensityDpi();
            case "displayH":
                return getDisplayH();
            case "displayW":
                return getDisplayW();
            case "language":
                return getLanguage();
            case "timezone":
                return getTimezone();
            case "cpuAbi":
                return getCpuAbi();
            case "region":
                return getRegion();
            case "rom":
                return getRom();
            case "appList":
                return f.j(mContext);
            case "eventTimestamp":
                return getEventTimestamp();
            case "netType":
                return getNetType();
            case "globalId":
                return getGlobalId();
            default:
                return null;
        }
    }

    private static String getAppId() {
        return mAppId;
    }

    private static String getAppName() {
        return mAppName;
    }

    private static String getAppChannel() {
        return mChannel;
    }

    /**
     * The raw value from f.d is logged, then passed through c.f, and that result is returned.
     */
    private static String getImei() {
        String imei = f.d(mContext);
        com.kwai.monitor.e.b.c("TurboHelper", "imei:" + imei);
        return com.kwai.monitor.e.c.f(imei);
    }

    /**
     * Tries a_2 first and asks the proxy only when that gives null or empty and a proxy was
     * configured; an empty proxy answer becomes "". With no proxy, whatever a_2 returned, null
     * included, is returned as is.
     */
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

    private static String getMac() {
        return f.i(mContext);
    }

    private static String getClientIp() {
        return f.R();
    }


    private static String getAndroidId() {
        return f.h(mContext);
    }

    private static int getSdkVersion() {
        return 1;
    }

    /**
     * Same version string that init passes to the logger.
     */
    private static String getSdkVersionName() {
        return "1.0.4";
    }

    private static String getPackageName() {
        return mContext.getPackageName();
    }

    private static String getOsType() {
        return "Android";
    }

    private static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    private static String getDeviceModel() {
        return Build.MODEL;
    }

    private static String getDeviceBrand() {
        return Build.BRAND;
    }

    private static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    private static String getCpuAbi() {
        return Build.CPU_ABI;
    }

    private static int getDensityDpi() {
        return f.e(mContext);
    }

    private static int getDisplayH() {
        return f.g(mContext);
    }

    private static int getDisplayW() {
        return f.f(mContext);
    }

    private static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    private static String getRegion() {
        return Locale.getDefault().getCountry();
    }

    private static int getTimezone() {
        return f.r();
    }

    /**
     * Name and version joined by one space, e.g. name X and version 9 give "X 9".
     */
    private static String getRom() {
        return e.getName() + " " + e.getVersion();
    }

    /**
     * Read at call time, so each lookup of eventTimestamp gives the current wall-clock
     * milliseconds.
     */
    private static long getEventTimestamp() {
        return System.currentTimeMillis();
    }

    private static String getNetType() {
        return d.c(mContext);
    }

    /**
     * Returns "" until b has stored an id; the preferences object is created once here or in the
     * methods below and then reused by all of them.
     */
    private static String getGlobalId() {
        if (mPreferences == null) {
            mPreferences = mContext.getSharedPreferences("ks_turbo_sdk_pref", Context.MODE_PRIVATE);
        }
        return mPreferences.getString("ks_global_id", "");
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background, so a
     * following getGlobalId already sees the new id.
     */
    public static void b(String globalId) {
        if (mPreferences == null) {
            mPreferences = mContext.getSharedPreferences("ks_turbo_sdk_pref", Context.MODE_PRIVATE);
        }
        mPreferences.edit().putString("ks_global_id", globalId).apply();
    }

    /**
     * Marks registration as done; x returns false until this has run.
     */
    public static void w() {
        if (mPreferences == null) {
            mPreferences = mContext.getSharedPreferences("ks_turbo_sdk_pref", Context.MODE_PRIVATE);
        }
        mPreferences.edit().putBoolean("ks_register_success", true).apply();
    }

    public static boolean x() {
        if (mPreferences == null) {
            mPreferences = mContext.getSharedPreferences("ks_turbo_sdk_pref", Context.MODE_PRIVATE);
        }
        return mPreferences.getBoolean("ks_register_success", false);
    }

    //是否应该请求globalid
    public static boolean y() {
        //如果已经拿到globalid了，不再请求了
        if (!TextUtils.isEmpty(getGlobalId())) return false;
        if (mPreferences == null) {
            mPreferences = mContext.getSharedPreferences("ks_turbo_sdk_pref", Context.MODE_PRIVATE);
        }
        // 每隔三天拿一次globalid
        long lastTime = mPreferences.getLong("ks_register_get_global_id_time", 0L);
        long currentTime = System.currentTimeMillis();
        // The first call only records the time and returns false, so the first request waits a
        // full interval.
        if (lastTime == 0) {
            mPreferences.edit().putLong("ks_register_get_global_id_time", currentTime).apply();
            return false;
        } else if (currentTime - lastTime >= 3 * 24 * 60 * 60 * 1000) { //超过3天
            // 3 * 24 * 60 * 60 * 1000 is 259,200,000 ms, which fits in an int and is widened for
            // the comparison. With the last check at time t, a call at t + 259,200,000 returns
            // true and restarts the interval from now; any earlier call returns false and leaves
            // the stored time unchanged.
            mPreferences.edit().putLong("ks_register_get_global_id_time", currentTime).apply();
            return true;
        }
        return false;
    }
}
