// Stand-in for the IM SDK's utilities: what a guest (device id) login may do, as a bit set.
package com.baidu.android.imsdk.utils;

import android.content.Context;

public class Utility {
    /** A guest may do nothing that needs an account. */
    public static int getCuidAuthority(Context context) {
        return 0;
    }
}
