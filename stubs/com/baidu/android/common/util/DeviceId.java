// Stand-in for the platform SDK's DeviceId: the device's CUID (the same one CommonParam gives).
package com.baidu.android.common.util;

import android.content.Context;

import com.baidu.android.bdutil.cuid.sdk.AppCuidManager;

public final class DeviceId {
    private DeviceId() {
    }

    public static String getCUID(Context context) {
        return AppCuidManager.getInstance().getCuid();
    }
}
