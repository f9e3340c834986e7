/*
 * Reports app lifecycle and payment events to the Kwai TurboAgent monitoring library. init stores
 * the SDKInfo and writes a fixed app name and the channel into it. It then keeps the Application
 * and calls initSDK, which reads those values back to configure TurboAgent. TurboAgent is set up
 * only when the current process name equals the package name. initSDK depends on init having set
 * both static fields first. The event methods pass straight through to TurboAgent, and the amount
 * strings are parsed as doubles.
 */
package uSDK.apis.monitor;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;

import java.util.List;

import org.cocos2dx.javascript.AppActivity;

import uSDK.SDKInfo;

public class Monitor {

    private static SDKInfo m_sdkInfo; // 传入的SDKInfo
    private static Application m_application;

    public static void init(Application pApplication, SDKInfo pSdkInfo) { // 外部初始化入口
        m_sdkInfo = pSdkInfo;

        // The channel comes from AppActivity and is stored in the SDKInfo data map, so initSDK can
        // read it back with getDataInfo("tgChannel").
        String channel = AppActivity.getTGChannelID();
        m_sdkInfo.setDataInfo("appName", "fengkuangxiaofeiji_01");
        m_sdkInfo.setDataInfo("tgChannel", channel);
        System.out.print("Monitor: " + m_sdkInfo);
        m_application = pApplication;
        initSDK();
    }

    public static void initSDK() {
        // 在主进程启动接入
        if (m_application.getPackageName().equals(getProcessName(m_application))) {
            Log.e("Monitor", "initSDK");
            TurboAgent.init(TurboConfig.TurboConfigBuilder.create(m_application)
                    // AppID，后台应用的身份标识，需在外部传入
                    .setAppId(m_sdkInfo.APPID)
                    // 应用名称（需要英文，不要写中文）
                    .setAppName(m_sdkInfo.getDataInfo("appName"))
                    // 应用渠道
                    .setAppChannel(m_sdkInfo.getDataInfo("tgChannel"))
                    // 是否为DEBUG环境
                    .setEnableDebug(true)
                    .build());
        }
    }

    public static void userRegister(String pUserId) {
        // pUserId is only logged, because TurboAgent.onRegister takes no user id.
        Log.e("Monitor", "onRegister" + pUserId);
        TurboAgent.onRegister();
    }

    public static void onPay(String amount) {
        // The amount must be a numeric string, for example "6.00" becomes 6.0; a non-numeric
        // string throws NumberFormatException and null throws NullPointerException, and the same
        // holds for the two order methods below.
        TurboAgent.onPay(Double.parseDouble(amount));
    }

    public static void onOrderSubmit(String amount) {
        TurboAgent.onOrderSubmit(Double.parseDouble(amount));
    }

    public static void onOrderPayed(String amount) {
        TurboAgent.onOrderPayed(Double.parseDouble(amount));
    }

    /**
     * Finds this process's pid in the running-process list and returns that entry's name; if
     * several entries matched, the last would win, and any exception, such as a null list, is
     * caught and gives null.
     */
    public static String getProcessName(Context cxt) {
        String processName = null;
        try {
            int pid = android.os.Process.myPid();
            ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();

            for (ActivityManager.RunningAppProcessInfo info : runningApps) {
                if (info.pid == pid) {
                    processName = info.processName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return processName;
    }

    /**
     * 用户激活上报
     */
    public static void onAppActive() {
        Log.e("Monitor", "onAppActive");
        TurboAgent.onAppActive();
    }

    /**
     * 用户激活次日上报
     */
    public static void onNextDayStay() {
        Log.e("Monitor", "onNextDayStay");
        TurboAgent.onNextDayStay();
    }

    /**
     * 用户激活次周上报
     */
    public static void onWeekStay() {
        Log.e("Monitor", "onWeekStay");
        TurboAgent.onWeekStay();
    }
}
