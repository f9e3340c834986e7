// Stand-in for the Kuaishou monitor (ad conversion) service: init hands the config to com.kwai.monitor.a.b,
// each event is logged with b's appId and channel.
package com.kwai.monitor.log;

import android.util.Log;

import com.kwai.monitor.a.b;

public class TurboAgent {

    public static void init(TurboConfig config) {
        b.init(config);
        report("init", null);
    }

    private static void report(String event, Object value) {
        Log.i("TurboAgent", event + (value == null ? "" : " " + value) + " appId=" + b.a("appId") + " channel=" + b.a("appChannel"));
    }

    public static void onRegister() {
        report("onRegister", null);
    }

    public static void onPay(double amount) {
        report("onPay", amount);
    }

    public static void onOrderSubmit(double amount) {
        report("onOrderSubmit", amount);
    }

    public static void onOrderPayed(double amount) {
        report("onOrderPayed", amount);
    }

    public static void onAppActive() {
        report("onAppActive", null);
    }

    public static void onNextDayStay() {
        report("onNextDayStay", null);
    }

    public static void onWeekStay() {
        report("onWeekStay", null);
    }
}
