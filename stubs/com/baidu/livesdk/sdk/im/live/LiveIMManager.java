// Stand-in for the live SDK's room IM (com.baidu.livesdk.sdk.im.live.LiveIMManager): the room
// messages over the given IM connection (an outside service here).
package com.baidu.livesdk.sdk.im.live;

import android.content.Context;

import com.baidu.livesdk.sdk.im.BDIMManager;

public class LiveIMManager {
    private final Context mContext;
    private final BDIMManager mIMManager;

    public LiveIMManager(Context context, BDIMManager imManager) {
        mContext = context;
        mIMManager = imManager;
    }
}
