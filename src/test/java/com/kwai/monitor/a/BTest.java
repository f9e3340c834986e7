/*
 * Exercises b with its static preferences reset before each test. One test sets device and config
 * inputs and compares what b.a returns per key. The other drives y(), b(String), x() and w()
 * through timestamps written to the ks_turbo_sdk_pref preferences.
 */
package com.kwai.monitor.a;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.kwai.monitor.log.TurboConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshPrefs() { // b keeps its SharedPreferences for the process; each test has a new application
        ReflectionHelpers.setStaticField(b.class, "mPreferences", null);
    }

    @Test
    public void keysAnswerFromDeviceAndConfig() {
        // The IMEI, OAID proxy and config ids set here are the inputs the key reads below are
        // compared against.
        shadowOf(app.getSystemService(TelephonyManager.class)).setImei("123");
        TurboConfig config = TurboConfig.TurboConfigBuilder.create(app).setAppId("77").setAppName("game").setAppChannel("ch").build();
        config.mOAIDProxy = () -> "oaid-1";
        b.init(config);
        DisplayMetrics dm = app.getResources().getDisplayMetrics();
        assertEquals("77 game ch", b.a("appId") + " " + b.a("appName") + " " + b.a("appChannel"));
        assertEquals("202cb962ac59075b964b07152d234b70", b.a("imei"));
        assertEquals("oaid-1 MOBILE " + app.getPackageName(), b.a("oaid") + " " + b.a("netType") + " " + b.a("packageName"));
        assertEquals(dm.densityDpi + " " + dm.heightPixels + " " + dm.widthPixels, b.a("densityDpi") + " " + b.a("displayH") + " " + b.a("displayW"));
        assertTrue(((List<?>) b.a("appList")).contains(app.getPackageName()));
        assertEquals("", b.a("globalId"));
        // An unknown key is expected to read as null.
        assertNull(b.a("nothing"));
    }

    @Test
    public void globalIdIsAskedForEveryThreeDaysUntilKept() {
        SharedPreferences prefs = app.getSharedPreferences("ks_turbo_sdk_pref", 0);
        assertFalse(b.y());
        assertFalse(b.y());
        // Backdating the stored time by three days (259,200,000 ms) is the case expected to turn
        // y() true exactly once.
        prefs.edit().putLong("ks_register_get_global_id_time", System.currentTimeMillis() - 3 * 24 * 3600 * 1000L).commit();
        assertTrue(b.y());
        assertFalse(b.y());
        // Even with the time set back to 1, y() is expected to be false after b("gid-1"), and
        // globalId then reads gid-1.
        prefs.edit().putLong("ks_register_get_global_id_time", 1L).commit();
        b.b("gid-1");
        assertFalse(b.y());
        assertEquals("gid-1", b.a("globalId"));
        assertFalse(b.x());
        b.w();
        assertTrue(b.x());
    }
}
