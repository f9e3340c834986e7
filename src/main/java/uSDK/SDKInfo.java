/*
 * Holds one SDK's app id plus a string map of extra settings; getDataInfo gives back what
 * setDataInfo stored under a key, or null for a key never set.
 */
package uSDK;

import java.util.HashMap;

public class SDKInfo {

    public String APPID; // 应用ID
    private HashMap<String, String> m_data = new HashMap<String, String>(); // 附加数据

    public SDKInfo(String pAppId) {
        APPID = pAppId;
    }

    public void setDataInfo(String pKey, String pValue) {
        m_data.put(pKey, pValue);
    }

    public String getDataInfo(String pKey) {
        return m_data.get(pKey);
    }

    @Override
    public String toString() {
        return "SDKInfo{APPID=" + APPID + ", data=" + m_data + "}";
    }
}
