/*
 * Names each integrated SDK and its lower-case key, the text SDKManager passes to
 * SDKConfigs.getConfig.
 */
package uSDK;

public enum SDKType {
    WECHAT("wechat"), RANGERS("rangers"), TALKINGDATA("talkingdata"), MONITOR("monitor");

    private final String m_text;

    SDKType(String pText) {
        m_text = pText;
    }

    public String getText() {
        return m_text;
    }
}
