/*
 * Splash screen that starts the game. On launch as task root it shows a layout looked up by name,
 * then requests every permission the manifest declares through XXPermissions and opens
 * AppActivity. Permission results the system delivers to this activity are handed to
 * PermissionTool. Starting AppActivity and finishing the splash happen in one UI-thread block, so
 * the splash is not left on the back stack.
 */
package com.game.fkxfj;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;

import java.util.List;

import org.cocos2dx.javascript.AppActivity;

import uSDK.apis.jav.Jav;
import uSDK.tools.PermissionTool;
import uSDK.tools.ToolUtil;

public class SplashActivity extends Activity {

    private static String LOG_TAG = "SplashActivity_tag";

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // When the activity is not the task root, for example when the launcher icon is tapped
        // while the game is already running, it closes at once rather than starting a second copy
        // over the current one.
        if (!isTaskRoot()) {
            finish();
            return;
        }

        // The layout is resolved by name at runtime; getIdentifier returns 0 when the package has
        // no layout of that name.
        int res_id = getResources().getIdentifier("pretty_splash", "layout", getPackageName());
        setContentView(res_id);
        Log.d(LOG_TAG, "onCreate splash, Build.VERSION.SDK_INT = " + Build.VERSION.SDK_INT);
        // 申请清单中声明的权限，无论结果如何都进入游戏
        String[] permissions = ToolUtil.getManifestPermissions(this);
        // The granted and denied lists and the flags are not read; only the fact that the request
        // finished matters.
        XXPermissions.with(this).permission(permissions).request(new OnPermission() {
            @Override
            public void hasPermission(List<String> granted, boolean allGranted) {
                enterGame();
            }

            @Override
            public void noPermission(List<String> denied, boolean quick) {
                enterGame();
            }
        });
    }

    private void sendMsg() {
        Jav.setServerUrl("http://datacenter.example:39999/AdCntReq?ad_channel=1");
        Jav.setActivity(this);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.d("Permissions", "Permissions result");
        // Passes the raw system result, with this activity, to the shared PermissionTool instance,
        // so requests made through that tool get their answer here.
        PermissionTool.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    private void enterGame() {
        Log.e("SplashActivity", "enterGame==================>>");

        // runOnUiThread runs the block at once when already on the UI thread and posts it
        // otherwise, so enterGame may be called from any thread; startActivity comes before finish
        // so the game is launched before the splash closes.
        SplashActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setClass(SplashActivity.this, AppActivity.class);

                SplashActivity.this.startActivity(intent);
                SplashActivity.this.finish();
            }
        });
    }
}
