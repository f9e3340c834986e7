/*
 * Offers one shared instance that logs, for each requested permission, whether its matching result
 * says granted or denied.
 */
package uSDK.tools;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

public class PermissionTool {

    private static final PermissionTool m_instance = new PermissionTool();

    public static PermissionTool getInstance() {
        return m_instance;
    }

    public void onRequestPermissionsResult(Activity pActivity, int pCode, String[] pPermissions, int[] pResults) {
        for (int i = 0; i < pPermissions.length; i++) {
            // Pairs pPermissions[i] with pResults[i]; PERMISSION_GRANTED prints granted and any
            // other value prints denied.
            Log.d("PermissionTool", pPermissions[i] + (pResults[i] == PackageManager.PERMISSION_GRANTED ? " granted" : " denied"));
        }
    }
}
