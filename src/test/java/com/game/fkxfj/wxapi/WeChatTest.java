/*
 * Drives the WeChat wrapper from both the game side and WeChat's side. Outgoing calls are checked
 * through the intents they start. Incoming answers are packed the way the WeChat SDK sends them
 * and delivered to the entry activities, whose reports to JavaScript are read back from the bridge
 * log in call order.
 */
package com.game.fkxfj.wxapi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.game.fkxfj.Logs;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import uSDK.SDKConfigs;
import uSDK.apis.wechat.WeChat;

@RunWith(RobolectricTestRunner.class)
public class WeChatTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startGame() {
        // A running AppActivity is the game activity the wrapper's calls need.
        Robolectric.buildActivity(AppActivity.class).setup();
    }

    private String js() {
        return Logs.of("Cocos2dxJavascriptJavaBridge");
    }

    private void installWeChat() {
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        // Registering the com.tencent.mm package lets the SDK see WeChat as installed.
        shadowOf(app.getPackageManager()).installPackage(wx);
    }

    // WeChat's answer as it arrives: the SDK's own intent, handed to the entry activity
    private Activity answer(Class<? extends Activity> cls, BaseResp resp) {
        Bundle b = new Bundle();
        resp.toBundle(b);
        // The token key marks the bundle as coming from WeChat; the activity is then built from
        // the intent that send started.
        b.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args to = new MMessageActV2.Args();
        to.targetPkgName = app.getPackageName();
        to.targetClassName = cls.getName();
        to.bundle = b;
        MMessageActV2.send(app, to);
        Activity a = Robolectric.buildActivity(cls, shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    @Test
    public void loginToastsWithoutWeChatElseSendsTheAuthRequest() throws InterruptedException {
        WeChat.wxLogin();
        // Polls for up to 5 s (100 × 50 ms), since the not-installed toast may be posted from
        // another thread.
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) Thread.sleep(50);
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        installWeChat();
        WeChat.wxLogin();
        // The auth request carries the state value from the wechat config.
        assertEquals(SDKConfigs.getConfig("wechat").getDataInfo("state"),
                shadowOf(app).getNextStartedActivity().getStringExtra("_wxapi_sendauth_req_state"));
    }

    @Test
    public void loginResponsesStoreTheCodeAndReachJavaScript() {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "code-1";
        assertTrue(answer(WXEntryActivity.class, resp).isFinishing());
        // The later answers reuse this response object, changing only errCode.
        assertEquals("code-1", WeChat.getCode());
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        answer(WXEntryActivity.class, resp);
        resp.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        answer(WXEntryActivity.class, resp);
        resp.errCode = BaseResp.ErrCode.ERR_SENT_FAILED;
        answer(WXEntryActivity.class, resp);
        // Each answer produces one callback, in order: success 0, cancel -2, denied auth -1 and
        // failed send -3.
        assertEquals("wxLoginCallback(0)\nwxLoginCallback(-2)\nwxLoginCallback(-1)\nwxLoginCallback(-3)\n", js());
    }

    @Test
    public void shareSendsTextAndReportsMissingFilesAndSuccess() {
        installWeChat();
        WeChat.wxTextShare("hi", "1");
        // A text share reports nothing by itself; its callback comes only with WeChat's answer.
        assertEquals("hi", shadowOf(app).getNextStartedActivity().getStringExtra("_wxobject_description"));
        WeChat.wxImageShare("/no/such.png", "0");
        WeChat.wxWebPageShare("/no/thumb \"1\".png", "wx1", "http://localhost/", "t", "d", "0");
        answer(WXEntryActivity.class, new SendMessageToWX.Resp());
        // Missing image and thumbnail files report -1 with the path, quotes escaped for
        // JavaScript, before WeChat's default answer reports 0.
        assertEquals("wxShareCallback(-1,\"/no/such.png\")\nwxShareCallback(-1,\"/no/thumb \\\"1\\\".png\")\nwxShareCallback(0)\n", js());
    }

    @Test
    public void payResponseReachesJavaScript() {
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        answer(WXPayEntryActivity.class, resp);
        // A cancelled payment is reported as -2.
        assertEquals("wxPayCallback(-2)\n", js());
    }
}
