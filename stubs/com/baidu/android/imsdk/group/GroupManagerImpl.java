// Stand-in for the IM SDK's group manager: the mute (disturb) setting of a group.
package com.baidu.android.imsdk.group;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class GroupManagerImpl {
    private static GroupManagerImpl instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized GroupManagerImpl getInstance(Context context) {
        if (instance == null) {
            instance = new GroupManagerImpl();
        }
        return instance;
    }

    public void setGroupDisturb(final String groupId, int disturb, final BIMValueCallBack<String> callback) {
        final int code;
        synchronized (BIMGroupManager.GROUPS) {
            GroupInfo info = BIMGroupManager.GROUPS.get(groupId);
            if (info != null) {
                info.setDisturb(disturb);
            }
            code = info != null ? 0 : 1;
        }
        mainHandler.post(() -> callback.onResult(code, code == 0 ? "success" : "no such group", groupId));
    }
}
