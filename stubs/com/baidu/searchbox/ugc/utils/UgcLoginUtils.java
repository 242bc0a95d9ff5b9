// Stand-in for the UGC SDK's login helper (com.baidu.searchbox.ugc.utils): the signed-in user's key. No sign-in service
// is joined to the UGC SDK here, so there is none.
package com.baidu.searchbox.ugc.utils;

public final class UgcLoginUtils {
    private UgcLoginUtils() {
    }

    public static String getUK() {
        return null;
    }
}
