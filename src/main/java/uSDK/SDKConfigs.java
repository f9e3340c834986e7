/*
 * Builds a fixed table of SDKInfo entries once, when the class loads, keyed by each SDKType's
 * text. getConfig looks one up and returns null for a type without an entry.
 */
package uSDK;

import java.util.HashMap;

/**
 * 各SDK的配置，app id均为占位值
 */
public class SDKConfigs {

    private static final HashMap<String, SDKInfo> m_configs = new HashMap<String, SDKInfo>();

    static {
        SDKInfo pWeChat = new SDKInfo("wx0000000000000000");
        // The WeChat entry also carries a state value in its data, beside its app id.
        pWeChat.setDataInfo("state", "fkxfj_wx_login");
        m_configs.put(SDKType.WECHAT.getText(), pWeChat);
        m_configs.put(SDKType.RANGERS.getText(), new SDKInfo("100000"));
        m_configs.put(SDKType.TALKINGDATA.getText(), new SDKInfo("TD00000000000000000000000000000"));
        m_configs.put(SDKType.MONITOR.getText(), new SDKInfo("10000"));
    }

    public static SDKInfo getConfig(String pType) {
        return m_configs.get(pType);
    }
}
