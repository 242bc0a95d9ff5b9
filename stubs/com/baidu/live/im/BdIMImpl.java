// Stand-in for the Ala live SDK's IM bridge (com.baidu.live.im.BdIMImpl): keeps the application
// context the IM works in (IM is an outside service here).
package com.baidu.live.im;

import android.content.Context;

public final class BdIMImpl {
    private static final BdIMImpl INSTANCE = new BdIMImpl();
    private Context mContext;

    public static BdIMImpl getInst() {
        return INSTANCE;
    }

    public void setupContext(Context context) {
        mContext = context;
    }
}
