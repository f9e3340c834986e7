/*
 * Game activity on the Cocos2d-x base. Its static helper reads the TG_CHANNEL_ID entry from the
 * application's manifest meta-data, using the Application that SDKManager holds.
 */
package org.cocos2dx.javascript;

import android.app.Application;
import android.content.pm.PackageManager;

import org.cocos2dx.lib.Cocos2dxActivity;

import uSDK.SDKManager;

public class AppActivity extends Cocos2dxActivity {

    // 清单meta-data中的推广渠道
    public static String getTGChannelID() {
        Application pApp = SDKManager.getApplication();
        try {
            return pApp.getPackageManager().getApplicationInfo(pApp.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("TG_CHANNEL_ID");
        } catch (PackageManager.NameNotFoundException e) {
            // NameNotFoundException gives null. A meta-data bundle without the key also yields
            // null from Bundle.getString.
            return null;
        }
    }
}
