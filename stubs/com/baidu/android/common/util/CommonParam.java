// Stand-in for the platform SDK's CommonParam: the device's CUID.
package com.baidu.android.common.util;

import android.content.Context;

import com.baidu.android.bdutil.cuid.sdk.AppCuidManager;

public final class CommonParam {
    private CommonParam() {
    }

    public static String getCUID(Context context) {
        return AppCuidManager.getInstance().getCuid();
    }
}
