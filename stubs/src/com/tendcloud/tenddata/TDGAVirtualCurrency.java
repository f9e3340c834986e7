// Stand-in for TalkingData's virtual currency events: logs each charge with its parameters.
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAVirtualCurrency {

    public static void onChargeRequest(String orderId, String item, int amount, String currencyType, int payType, String channelId) {
        Log.i(TalkingDataGA.TAG, "chargeRequest order=" + orderId + " item=" + item + " amount=" + amount
                + " currency=" + currencyType + " payType=" + payType + " channel=" + channelId);
    }

    public static void onChargeSuccess(String orderId) {
        Log.i(TalkingDataGA.TAG, "chargeSuccess order=" + orderId);
    }
}
