// Stand-in for XXPermissions: asks for the missing permissions through a headless fragment, answers once.
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class XXPermissions {

    private final Activity activity;
    private String[] permissions;

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String[] permissions) {
        this.permissions = permissions;
        return this;
    }

    public void request(OnPermission callback) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
        }
        if (missing.isEmpty()) {
            callback.hasPermission(Arrays.asList(permissions), true);
            return;
        }
        RequestFragment f = new RequestFragment();
        f.missing = missing.toArray(new String[0]);
        f.callback = callback;
        activity.getFragmentManager().beginTransaction().add(f, "XXPermissions").commitAllowingStateLoss();
    }

    public static class RequestFragment extends Fragment {
        String[] missing;
        OnPermission callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestPermissions(missing, 1024);
        }

        @Override
        public void onRequestPermissionsResult(int code, String[] perms, int[] results) {
            List<String> granted = new ArrayList<>(), denied = new ArrayList<>();
            boolean quick = false;
            for (int i = 0; i < perms.length; i++) {
                if (results[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(perms[i]);
                } else {
                    denied.add(perms[i]);
                    quick |= !shouldShowRequestPermissionRationale(perms[i]);
                }
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (denied.isEmpty()) callback.hasPermission(granted, true);
            else callback.noPermission(denied, quick);
        }
    }
}
