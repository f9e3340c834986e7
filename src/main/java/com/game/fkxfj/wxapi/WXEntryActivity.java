/*
 * Receives the results the WeChat app sends back after a login or a share, turns them into calls
 * on the WeChat helper, and closes itself. onCreate builds an API object and hands it the
 * launching intent; the library then calls onReq or onResp on this handler. Both onReq and onResp
 * end with finish.
 */
package com.game.fkxfj.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import uSDK.apis.wechat.WeChat;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "", false);
        api.handleIntent(getIntent(), this);
    }

    /**
     * Only calls the superclass; the new intent is neither stored nor passed to the API, so a
     * result delivered to an instance that is already running is not handled here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.e("onResp", "" + resp.errCode);
        // A successful login stores the authorisation code with setCode before reporting ERR_OK,
        // so the code is in place when the login callback runs.
        if (resp instanceof SendAuth.Resp) {
            SendAuth.Resp sendResp = (SendAuth.Resp) resp;
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {

                String code = sendResp.code;

                Log.e("wxEntry", "code = " + code);

                WeChat.setCode(code);
                WeChat.wxLoginCallback(BaseResp.ErrCode.ERR_OK);
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                Log.e("savedInstaceState", "发送取消 ERR_USER_CANCEL");
                WeChat.wxLoginCallback(BaseResp.ErrCode.ERR_USER_CANCEL);
            } else if (resp.errCode == BaseResp.ErrCode.ERR_AUTH_DENIED) {
                Log.e("savedInstaceState", "发送被拒绝 ERR_AUTH_DENIED");
                // A denied authorisation is reported as ERR_COMM rather than ERR_AUTH_DENIED; any
                // other code goes through unchanged.
                WeChat.wxLoginCallback(BaseResp.ErrCode.ERR_COMM);
            } else {
                WeChat.wxLoginCallback(resp.errCode);
            }
        } else if (resp instanceof SendMessageToWX.Resp) {
            // A share reports ERR_OK or its own error code; responses of any other type are not
            // reported at all.
            SendMessageToWX.Resp shareResp = (SendMessageToWX.Resp) resp;
            if (shareResp.errCode == BaseResp.ErrCode.ERR_OK) {
                Log.println(0, "sendMessageResp", "微信分享成功");
                WeChat.onWXShareCallback(BaseResp.ErrCode.ERR_OK);
            } else {
                WeChat.onWXShareCallback(shareResp.errCode);
            }
        }
        // Runs for every response type, including ones neither branch handles.
        finish();
    }
}
