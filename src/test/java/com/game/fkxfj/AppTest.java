/*
 * Checks the game's startup under Robolectric: SDK initialization by the application, the splash
 * screen's permission flow and hand-off to AppActivity, and what SDK event wrappers log. Splash
 * tests build the activity, run posted main-looper work, then read the activities it started; SDK
 * effects are read back by log tag through Logs.of.
 */
package com.game.fkxfj;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;

import com.kwai.monitor.a.b;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import uSDK.SDKConfigs;
import uSDK.apis.monitor.Monitor;
import uSDK.apis.rangers.Rangers;
import uSDK.apis.talkingdata.TalkData;
import uSDK.apis.wechat.WeChat;
import uSDK.tools.ToolUtil;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * P prefixes permission names; NAMES is the extra Android puts on a permission request intent
     * and on its result.
     */
    private static final String P = "android.permission.", NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void applicationStartsTheSdks() {
        // No init call appears here: the assertions rely on the application Robolectric created
        // having already started the SDKs with their configs.
        assertEquals(SDKConfigs.getConfig("wechat").APPID, WeChat.getWeChatAppId());
        assertTrue(Logs.of("AppLog").contains("init appId=100000 channel=tg_channel_01"));
        assertTrue(Logs.of("TalkingDataGA").contains("init appId=TD00000000000000000000000000000 channel=tg_channel_01"));
        assertEquals("10000 fengkuangxiaofeiji_01 tg_channel_01", b.a("appId") + " " + b.a("appName") + " " + b.a("appChannel"));
    }

    private SplashActivity splash() {
        SplashActivity s = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return s;
    }

    // the game is the only activity started, and the splash is done
    private void assertGameOpened(SplashActivity s) {
        // The first started activity must be the game, and a null second one shows nothing else
        // was started.
        assertEquals(AppActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(s).getNextStartedActivity());
        assertTrue(s.isFinishing());
    }

    @Test
    public void splashShowsItsLayoutAndOpensTheGameWhenAllGranted() {
        // With every manifest permission granted there is nothing to request, so the game opens
        // straight away.
        shadowOf(app).grantPermissions(ToolUtil.getManifestPermissions(app));
        SplashActivity s = splash();
        ViewGroup content = s.findViewById(android.R.id.content);
        assertEquals(0xFF2E7D32, ((ColorDrawable) content.getChildAt(0).getBackground()).getColor());
        assertGameOpened(s);
    }

    @Test
    public void splashAsksOnceForDeniedPermissionsThenOpensTheGame() {
        // With only two granted, the request lists exactly the other three, in the order asserted
        // below.
        shadowOf(app).grantPermissions(P + "INTERNET", P + "ACCESS_WIFI_STATE");
        SplashActivity a = splash();
        ShadowActivity s = shadowOf(a);
        Intent ask = s.getNextStartedActivity();
        String[] asked = ask.getStringArrayExtra(NAMES);
        assertEquals(Arrays.asList(P + "ACCESS_NETWORK_STATE", P + "READ_PHONE_STATE", P + "WRITE_EXTERNAL_STORAGE"), Arrays.asList(asked));
        assertNull(s.getNextStartedActivity());
        // The result uses -1 (RESULT_OK) and marks READ_PHONE_STATE denied (-1) among grants (0);
        // the game opens anyway after this single request.
        s.receiveResult(ask, -1, new Intent().putExtra(NAMES, asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {0, -1, 0}));
        shadowOf(Looper.getMainLooper()).idle();
        assertGameOpened(a);
    }

    @Test
    public void splashThatIsNotTaskRootJustFinishes() {
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class);
        // Must be set before setup so the splash sees it during creation; it then finishes without
        // starting anything.
        shadowOf(c.get()).setIsTaskRoot(false);
        SplashActivity a = c.setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void eventsReachTheirSdksWithComputedValues() {
        Rangers.onEventPurchase("gem", "g1", "Gem", "2", "CNY", "60", "TRUE", "9.99");
        TalkData.onChargeRequest("o1", "gold", "6", "CNY", "1", "wx");
        Monitor.onPay("9.99");
        // Expected values are derived from the string arguments: number 2 from "2", success true
        // from "TRUE" and cashAmount 9 from "9.99".
        assertTrue(Logs.of("AppLog").contains("\"number\":2,\"currencyType\":\"CNY\",\"currencyAmount\":\"60\",\"success\":true,\"cashAmount\":9}"));
        assertTrue(Logs.of("TalkingDataGA").endsWith("chargeRequest order=o1 item=gold amount=6 currency=CNY payType=1 channel=wx\n"));
        assertTrue(Logs.of("TurboAgent").endsWith("\nonPay 9.99 appId=10000 channel=tg_channel_01\n"));
    }

    @Test
    public void headersAccumulateAndBadNumbersThrow() {
        Rangers.AppLogType("level", "3");
        Rangers.AppLogType("vip", "1");
        Rangers.AppLogType("level", "4");
        // Headers merge by key: the later level 4 replaces 3, while vip stays.
        assertTrue(Logs.of("AppLog").endsWith("header {\"level\":\"4\",\"vip\":\"1\"}\n"));
        assertThrows(NumberFormatException.class, () -> Monitor.onPay("abc"));
        // A non-numeric pay amount and a fractional charge amount of 6.5 both throw
        // NumberFormatException.
        assertThrows(NumberFormatException.class, () -> TalkData.onChargeRequest("o2", "gold", "6.5", "CNY", "1", "wx"));
    }
}
