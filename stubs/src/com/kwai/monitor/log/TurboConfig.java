// Stand-in for the Kuaishou monitor SDK's TurboConfig: the fields com.kwai.monitor.a.b reads, and its builder.
package com.kwai.monitor.log;

import android.content.Context;

public class TurboConfig {

    public Context mContext;
    public String mAppId, mAppName, mChannel;
    public boolean mEnableDebug;
    public OAIDProxy mOAIDProxy;

    public static class TurboConfigBuilder {
        private final TurboConfig config = new TurboConfig();

        public static TurboConfigBuilder create(Context context) {
            TurboConfigBuilder builder = new TurboConfigBuilder();
            builder.config.mContext = context;
            return builder;
        }

        public TurboConfigBuilder setAppId(String appId) {
            config.mAppId = appId;
            return this;
        }

        public TurboConfigBuilder setAppName(String appName) {
            config.mAppName = appName;
            return this;
        }

        public TurboConfigBuilder setAppChannel(String channel) {
            config.mChannel = channel;
            return this;
        }

        public TurboConfigBuilder setEnableDebug(boolean enableDebug) {
            config.mEnableDebug = enableDebug;
            return this;
        }

        public TurboConfig build() {
            return config;
        }
    }
}
