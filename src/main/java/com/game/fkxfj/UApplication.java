/*
 * Initialises the SDK manager when the process starts, then the monitor, giving it the
 * configuration that SDKConfigs holds under the monitor type's text key.
 */
package com.game.fkxfj;

import android.app.Application;
import android.util.Log;

import uSDK.SDKConfigs;
import uSDK.SDKManager;
import uSDK.SDKType;
import uSDK.apis.monitor.Monitor;

public class UApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("UApplication", "onCreate");
        // sdk初始化
        SDKManager.init(this);
        // 监控初始化
        Monitor.init(this, SDKConfigs.getConfig(SDKType.MONITOR.getText()));
    }
}
