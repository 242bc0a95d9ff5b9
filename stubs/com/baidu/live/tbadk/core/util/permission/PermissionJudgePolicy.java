// Stand-in for the Ala SDK's permission helper (com.baidu.live.tbadk.core.util.permission.PermissionJudgePolicy):
// collects the runtime permissions a feature needs, checks them and asks the system for the missing ones.
package com.baidu.live.tbadk.core.util.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class PermissionJudgePolicy {
    private static final int REQUEST_CODE = 25040;
    private final List<String> mPermissions = new ArrayList<>();

    public void clearRequestPermissionList() {
        mPermissions.clear();
    }

    public void appendRequestPermission(Activity activity, String permission) {
        if (permission != null && !mPermissions.contains(permission)) {
            mPermissions.add(permission);
        }
    }

    public boolean checkPermissionListGranted(Activity activity) {
        return missing(activity).isEmpty();
    }

    public boolean startRequestPermission(Activity activity, boolean showDialog, boolean isForce) {
        List<String> missing = missing(activity);
        if (missing.isEmpty() || activity == null) {
            return false;
        }
        activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        return true;
    }

    private List<String> missing(Activity activity) {
        List<String> missing = new ArrayList<>();
        for (String permission : mPermissions) {
            if (activity == null || activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }
}
