/*
 * Forwards game analytics events to ByteDance AppLog. init builds an InitConfig from the SDKInfo
 * APPID and the channel read from AppActivity. It sets URI config 0 and play mode, turns on
 * logging and starts AppLog. The event methods take string arguments and convert them to int,
 * float or boolean before calling GameReportHelper. onEventCostom builds a JSONObject and sends it
 * through AppLog.onEventV3. headerMap is shared static state that grows with every AppLogType call
 * and is resent whole each time.
 */
package uSDK.apis.rangers;

import android.app.Application;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.IOaidObserver;
import com.bytedance.applog.InitConfig;

import java.util.HashMap;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

import uSDK.SDKInfo;

/**
 * 统计数据SDK
 */
public class Rangers {

    private static Application m_pApplication; // 传入的Application
    private static String m_sAppid = ""; // Appid
    /**
     * Keeps every header pair ever set and is never cleared; a repeated key overwrites its earlier
     * value.
     */
    private static HashMap<String, Object> headerMap = new HashMap<String, Object>();

    /**
     * Written only by the observer that setOaid registers.
     */
    private static IOaidObserver.Oaid oaid;


    public static void init(Application pApplication, SDKInfo pSdkInfo) {
        Log.e("Ranger", "Init");
        m_pApplication = pApplication;
        m_sAppid = pSdkInfo.APPID;

        String channel = AppActivity.getTGChannelID();
        System.out.print("Ranger" + channel);

        InitConfig config = new InitConfig(m_sAppid, channel);

        // 1. 设置上传数据的URI
        config.setUriConfig(0);

        // Logging is enabled before AppLog.init, so init-time messages can be printed.
        AppLog.setEnableLog(true);

        // 2. 是否开启游戏模式
        config.setEnablePlay(true);
        // The config must be fully set up before this call, because AppLog reads it here.
        AppLog.init(pApplication, config);
    }

    //动态参数
    public static void AppLogType(String sKey ,String sValue){
        // The whole map is resent, so AppLogType("level","3") followed by AppLogType("vip","1")
        // leaves both keys in the header.
        headerMap.put(sKey,sValue);
        AppLog.setHeaderInfo(headerMap);
    }

    //创建角色
    public static void onEventCreateGameRole(String pRoleName){
        GameReportHelper.onEventCreateGameRole(pRoleName);
    }
    //账号注册
    public static void onEventRegister(String pMethod,String pResult){
        Log.e("Register", pMethod);
        System.out.print("=============================>>RangersRegister");
        // Boolean.parseBoolean is true only for "true" in any letter case; any other text, or
        // null, gives false, and the other methods below parse their flags the same way.
        GameReportHelper.onEventRegister(pMethod,Boolean.parseBoolean(pResult));
    }
    //账号登陆
    public static void onEventLogin(String pMethod,String pResult){
        Log.e("Login type", pMethod);
        System.out.print("=============================>>RangersLogin");
        GameReportHelper.onEventLogin(pMethod, Boolean.parseBoolean(pResult));
    }

    //成功支付次数
    public static void onEventPurchase(String itemType,String itemID, String name, String number, String currencyType, String currencyAmount,String result ,String cashAmount){
        Log.e("type", "onEventPurchase");
        Log.e("type", itemType);
        Log.e("name", itemID);
        Log.e("proID", name);
        Log.e("num", number);
        Log.e("channel", currencyType);
        Log.e("currency", currencyAmount);
        Log.e("succ", result);
        Log.e("prices", cashAmount);
        // number must be an integer string; cashAmount is parsed as a float and truncated toward
        // zero, so "6.99" is sent as 6, while currencyAmount is passed on unparsed.
        GameReportHelper.onEventPurchase(itemType, itemID, name, Integer.parseInt(number), currencyType, currencyAmount, Boolean.parseBoolean(result), (int) Float.parseFloat(cashAmount));
    }
    //用户游戏模式输入本方渠道帐号
    public static void onEventAccessAccount(String type,String result){

        GameReportHelper.onEventAccessAccount(type, Boolean.parseBoolean(result));
    }
    //成功支付渠道
    public static void onEventAccessPaymentChannel(String payID,String result){

        Log.e("pay type", payID);
        GameReportHelper.onEventAccessPaymentChannel(payID, Boolean.parseBoolean(result));
    }
    //加入购物车
    public static void onEventAddCart(String itemsName,String itemName,String itemCnt,String ItemPrice,String isSuccess) {
        // ItemPrice must be an integer string, so "9.9" throws NumberFormatException; itemCnt
        // stays a string.
        GameReportHelper.onEventAddCart(itemsName, itemName, itemCnt, Integer.parseInt(ItemPrice), Boolean.parseBoolean(isSuccess));
    }
    //加入收藏
    public static void onEventAddToFavorite(String itemsName,String itemName,String itemCnt,String ItemPrice,String isSuccess){
        GameReportHelper.onEventAddToFavorite(itemsName, itemName, itemCnt, Integer.parseInt(ItemPrice), Boolean.parseBoolean(isSuccess));
    }
    //结账
    public static void onEventCheckOut(String itemsName,String itemID,String itemCnt,String ItemPrice,String isSuccess,String orderId,String payChannel,String isVirtual,String price){
        // Both ItemPrice and price are parsed with Integer.parseInt; isSuccess and isVirtual go
        // through parseBoolean.
        GameReportHelper.onEventCheckOut(itemsName, itemID, itemCnt, Integer.parseInt(ItemPrice), Boolean.parseBoolean(isSuccess),orderId,payChannel,Boolean.parseBoolean(isVirtual), Integer.parseInt(price));
    }
    //升级
    public static void onEventUpdateLevel(String currentLevel){
        GameReportHelper.onEventUpdateLevel(Integer.parseInt(currentLevel));
    }
    //完成任务
    public static void onEventQuest(String type,String ID,String description,int rewardType,boolean isSuccess,String rewardName){
        // Unlike the other events, this one takes rewardType and isSuccess already typed and
        // forwards them unchanged.
        GameReportHelper.onEventQuest(type, ID, description, rewardType, isSuccess, rewardName);
    }
    //浏览
    public static void onEventViewContent(String itemsName,String itemName,String itemId){
        GameReportHelper.onEventViewContent(itemsName, itemName, itemId);
    }
    //自定义
    public static void onEventCostom(String name,String s1,HashMap<String,String> param)
    {
        JSONObject jsonObject=  new JSONObject();
        try {
            // name is both the event name and the first key, with s1 as its value; a param key
            // equal to name overwrites s1.
            jsonObject.put(name,s1);
            // A null param throws NullPointerException here, and it is not caught because only
            // JSONException is handled.
            for(String str : param.keySet())
            {
                jsonObject.put(str,param.get(str));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The event is sent even after a JSONException, carrying only the keys put before the
        // failure.
        AppLog.onEventV3(name,jsonObject);
    }

    //唯一ID
    public static void setUserUniqueID(String id) {
        AppLog.setUserUniqueID(id);
    }

    private static void setOaid() {
        // Each loaded Oaid replaces the one stored earlier in the static field.
        AppLog.setOaidObserver(new IOaidObserver() {
            @Override
            public void onOaidLoaded(final Oaid oaid) {
                Rangers.oaid = oaid;
            }
        });
    }
}
