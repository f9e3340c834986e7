// Stand-in for the Kuaishou monitor SDK's ROM helper: ROM name and version from Build.
package com.kwai.monitor.e;

import android.os.Build;

public class e {

    public static String getName() {
        return Build.MANUFACTURER;
    }

    public static String getVersion() {
        return Build.DISPLAY;
    }
}
