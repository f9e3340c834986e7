// Stand-in for the MSA (MIIT device id) library entry.
package com.bun.miitmdid.core;

import android.content.Context;
import android.util.Log;

public class JLibrary {

    public static void InitEntry(Context context) {
        Log.i("JLibrary", "InitEntry " + context.getPackageName());
    }
}
