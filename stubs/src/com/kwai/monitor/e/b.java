// Stand-in for the Kuaishou monitor SDK's log setup and debug log.
package com.kwai.monitor.e;

import android.util.Log;

public class b {

    private static String sTag = "KS_LOG";
    private static boolean sDebug;

    public static void a(String tag, String version, boolean debug, boolean toFile) {
        sTag = tag;
        sDebug = debug;
        c("init", "version " + version);
    }

    public static void c(String tag, String msg) {
        if (sDebug) Log.d(sTag, tag + ": " + msg);
    }
}
