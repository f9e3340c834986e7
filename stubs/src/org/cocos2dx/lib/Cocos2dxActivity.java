// Stand-in for the Cocos2d-x engine's Cocos2dxActivity: no GL view; the "GL thread" is the UI thread.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {

    private static Cocos2dxActivity sContext;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
    }

    @Override
    protected void onDestroy() {
        if (sContext == this) sContext = null;
        super.onDestroy();
    }

    public void runOnGLThread(Runnable r) {
        runOnUiThread(r);
    }
}
