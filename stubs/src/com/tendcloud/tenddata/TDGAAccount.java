// Stand-in for TalkingData's account: logs the account and its type.
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAAccount {

    public enum AccountType { WEIXIN }

    private final String accountId;

    private TDGAAccount(String accountId) {
        this.accountId = accountId;
    }

    public static TDGAAccount setAccount(String accountId) {
        Log.i(TalkingDataGA.TAG, "account " + accountId);
        return new TDGAAccount(accountId);
    }

    public void setAccountType(AccountType type) {
        Log.i(TalkingDataGA.TAG, "account " + accountId + " type " + type);
    }
}
