// Stand-in for the live SDK's Baidu IM connection (com.baidu.livesdk.sdk.im.BDIMManager); IM is an
// outside service here: it keeps the context it was made with.
package com.baidu.livesdk.sdk.im;

import android.content.Context;

public class BDIMManager {
    private final Context mContext;

    public BDIMManager(Context context) {
        mContext = context;
    }
}
