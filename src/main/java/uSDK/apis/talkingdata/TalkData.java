/*
 * Sets up TalkingData game analytics and reports the user account and virtual-currency charge
 * events. init calls JLibrary.InitEntry, stores the SDKInfo and then calls initTalkData, which
 * reads APPID from that stored SDKInfo, so m_sdkInfo must be set first. TalkingDataGA gets its
 * Application and Activity from SDKManager rather than from the init parameter.
 */
package uSDK.apis.talkingdata;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.bun.miitmdid.core.JLibrary;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;

import org.cocos2dx.javascript.AppActivity;

import uSDK.SDKInfo;
import uSDK.SDKManager;

public class TalkData {

    private static SDKInfo m_sdkInfo; // 传入的SDKInfo

    public static void init(Application pApplication, SDKInfo pSdkInfo) { // 外部初始化入口
        Log.e("talkingdata", "init");
        JLibrary.InitEntry(pApplication);
        m_sdkInfo = pSdkInfo;
        initTalkData();
    }

    public static void initTalkData() {
        String channel = AppActivity.getTGChannelID();
        TalkingDataGA.init(SDKManager.getApplication(), m_sdkInfo.APPID, channel);
        Activity context = SDKManager.getActivity();
        // onResume is sent only when SDKManager has an Activity; when it is null, the call is
        // skipped.
        if (null != context) {
            TalkingDataGA.onResume(context);
        }
    }

    public static void userRegister(String pUserId) {
        Log.e("TalkingData", pUserId);
        TDGAAccount pAccount = TDGAAccount.setAccount(pUserId);
        System.out.print(TDGAAccount.AccountType.WEIXIN);
        // The account type is always set to WEIXIN, whatever the user id.
        pAccount.setAccountType(TDGAAccount.AccountType.WEIXIN);
    }

    public static void onChargeRequest(String orderId, String item, String amount,
                                       String currencyType, String payType, String channelId) {
        // amount and payType must be integer strings, otherwise Integer.parseInt throws
        // NumberFormatException.
        TDGAVirtualCurrency.onChargeRequest(orderId, item, Integer.parseInt(amount), currencyType, Integer.parseInt(payType), channelId);
    }

    public static void onChargeSuccess(String orderId) {
        TDGAVirtualCurrency.onChargeSuccess(orderId);
    }
}
