/*
 * Receives payment results and passes the error code of each pay-type response to
 * WeChat.wxPayCallback before closing. The API object from onCreate is kept in a field so
 * onNewIntent can feed later intents to the same handler.
 */
package com.game.fkxfj.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import uSDK.apis.wechat.WeChat;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    	api = WXAPIFactory.createWXAPI(this, "", false);
        api.handleIntent(getIntent(), this);

        api.registerApp("");
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the newest intent, and handleIntent dispatches it to
		// onResp just as in onCreate.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	/**
	 * Requests are ignored and, unlike responses, do not close the activity.
	 */
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.e("onPayFinish", "code: "+ resp.errCode);
		// Only pay responses are reported; the callback gets the raw error code before the switch,
		// which only logs the outcome.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			WeChat.wxPayCallback(resp.errCode);
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:

				Log.e("savedInstaceState", "支付成功 ERR_OK");
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:

                Log.e("savedInstaceState", "支付取消 ERR_USER_CANCEL");
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:

                Log.e("savedInstaceState", "支付被拒绝 ERR_AUTH_DENIED");
				break;
			default:
                Log.e("savedInstaceState", "返回");

				break;
			}
		}

        finish();
	}

}
