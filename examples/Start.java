/*
 * Boots the game app under Robolectric as a device would, then makes the calls the game's script
 * makes into the SDK wrappers. It prints the log written while the Application started and streams
 * later log lines to stdout. It grants the permissions ToolUtil reads from the manifest, runs
 * SplashActivity and follows the Intent it starts into AppActivity. It then calls the WeChat,
 * Rangers, TalkData and Monitor wrappers. Last, it replays a WeChat login answer through
 * MMessageActV2 into WXEntryActivity and prints the code WeChat.getCode keeps.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.game.fkxfj.SplashActivity;
import com.game.fkxfj.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import uSDK.apis.monitor.Monitor;
import uSDK.apis.rangers.Rangers;
import uSDK.apis.talkingdata.TalkData;
import uSDK.apis.wechat.WeChat;
import uSDK.tools.ToolUtil;

/** Starts the app under Robolectric the way a device and the game's JavaScript would, printing the app's log. */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() {
        System.out.println("== application started (UApplication: SDKManager, Monitor)");
        // The Application is created before the test method runs, so its log lines are already
        // buffered. They are printed once here, and only then is the stream redirected so later
        // lines go straight to stdout.
        for (ShadowLog.LogItem l : ShadowLog.getLogs()) System.out.println(l.tag + ": " + l.msg);
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("== splash opens, the manifest's permissions granted");
        // Granting before the splash is built means any permission check it makes during setup
        // sees the permissions as granted.
        shadowOf(app).grantPermissions(ToolUtil.getManifestPermissions(app));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs the tasks the splash posted to the main looper, so an activity it starts from such
        // a task shows up in getNextStartedActivity.
        shadowOf(Looper.getMainLooper()).idle();
        Intent game = shadowOf(splash).getNextStartedActivity();
        System.out.println("== splash finished: " + splash.isFinishing() + "; game opens: " + game.getComponent().getClassName());
        Robolectric.buildActivity(AppActivity.class, game).setup();

        System.out.println("== the game calls the SDKs");
        // Registers a package with WeChat's package name in the shadow package manager, so lookups
        // for that package made by the calls below find it.
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wx);
        WeChat.wxLogin();
        System.out.println("   WeChat was sent: " + shadowOf(app).getNextStartedActivity());
        WeChat.wxTextShare("Come and play", "0");
        Rangers.onEventLogin("wechat", "true");
        TalkData.onChargeRequest("order-1", "gold_60", "6", "CNY", "1", "wechat");
        Monitor.onAppActive();

        System.out.println("== WeChat answers the login");
        // Builds the login answer as the WeChat SDK would deliver it: the response code goes into
        // a Bundle together with the token key, and MMessageActV2 sends it to this app's package.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "auth-code-1";
        Bundle b = new Bundle();
        resp.toBundle(b);
        b.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = b;
        MMessageActV2.send(app, args);
        // The Intent that MMessageActV2.send started is handed to WXEntryActivity, which lets its
        // normal response handling run.
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== code kept: " + WeChat.getCode());
    }
}
