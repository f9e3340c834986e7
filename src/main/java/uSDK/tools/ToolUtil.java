/*
 * Reads the permissions the app's manifest requests, and builds the text of a JavaScript call from
 * a function name and its arguments.
 */
package uSDK.tools;

import android.content.Context;
import android.content.pm.PackageManager;

public class ToolUtil {

    // 清单中申请的权限
    public static String[] getManifestPermissions(Context pContext) {
        try {
            return pContext.getPackageManager().getPackageInfo(pContext.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package name yields an empty array instead of an exception.
            return new String[0];
        }
    }

    // 拼出JavaScript调用: name(p1,"p2")
    public static String joinCall(String pName, Object... pParams) {
        // A null or empty name gives null; with no params the result is name().
        if (pName == null || pName.isEmpty()) {
            return null;
        }
        StringBuilder pBuilder = new StringBuilder(pName).append('(');
        for (int i = 0; i < pParams.length; i++) {
            Object p = pParams[i];
            pBuilder.append(i > 0 ? "," : "");
            if (p instanceof String) {
                // Backslashes are doubled before quotes are escaped, so the backslashes added for
                // quotes stay single; e.g. f with -1 and the path /a "b".png gives f(-1,"/a
                // \"b\".png").
                pBuilder.append('"').append(((String) p).replace("\\", "\\\\").replace("\"", "\\\"")
                        .replace("\n", "\\n").replace("\r", "\\r")).append('"');
            } else {
                // Other values, numbers included, go in through their string form, and a null as
                // the text null.
                pBuilder.append(p);
            }
        }
        return pBuilder.append(')').toString();
    }
}
