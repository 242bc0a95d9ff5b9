// Stand-in for the platform SDK's CUIDShare: the CUID shared with the maker's main app; here the
// app's own CUID.
package com.baidu.android.common.cuid;

import android.content.Context;

import com.baidu.android.bdutil.cuid.sdk.AppCuidManager;

public final class CUIDShare {
    private CUIDShare() {
    }

    public static String getBaiduAppCUID(Context context) {
        return AppCuidManager.getInstance().getCuid();
    }
}
