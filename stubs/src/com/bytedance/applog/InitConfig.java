// Stand-in for Rangers AppLog's InitConfig: holds the start settings.
package com.bytedance.applog;

public class InitConfig {

    final String appId, channel;
    int uriConfig;
    boolean enablePlay;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setUriConfig(int uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void setEnablePlay(boolean enablePlay) {
        this.enablePlay = enablePlay;
    }

    @Override
    public String toString() {
        return "appId=" + appId + " channel=" + channel + " uri=" + uriConfig + " play=" + enablePlay;
    }
}
