/*
 * Starts the WeChat, Rangers and TalkingData integrations in that order, each with the config
 * SDKConfigs returns for its SDKType text, and keeps the Application for later lookups.
 */
package uSDK;

import android.app.Activity;
import android.app.Application;

import org.cocos2dx.lib.Cocos2dxActivity;

import uSDK.apis.rangers.Rangers;
import uSDK.apis.talkingdata.TalkData;
import uSDK.apis.wechat.WeChat;

public class SDKManager {

    private static Application m_application;

    public static void init(Application pApplication) {
        m_application = pApplication;
        WeChat.init(pApplication, SDKConfigs.getConfig(SDKType.WECHAT.getText()));
        Rangers.init(pApplication, SDKConfigs.getConfig(SDKType.RANGERS.getText()));
        TalkData.init(pApplication, SDKConfigs.getConfig(SDKType.TALKINGDATA.getText()));
    }

    public static Application getApplication() {
        return m_application;
    }

    // 当前运行的游戏Activity
    public static Activity getActivity() {
        // Casts whatever Cocos2dxActivity.getContext returns, so callers need a game activity to
        // be running.
        return (Activity) Cocos2dxActivity.getContext();
    }
}
