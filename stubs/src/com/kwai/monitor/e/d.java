// Stand-in for the Kuaishou monitor SDK's network helper: the active network's type name.
package com.kwai.monitor.e;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class d {

    public static String c(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info == null ? "" : info.getTypeName();
    }
}
