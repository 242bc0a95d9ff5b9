// Stand-in for the IM SDK's user manager: profiles and mute (disturb) settings the in-process IM keeps,
// and online states (a user is online while this IM is signed in as that user).
package com.baidu.android.imsdk.chatuser;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.android.imsdk.account.AccountManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatUserManagerImpl {
    private static ChatUserManagerImpl instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<Long, Integer> disturb = new HashMap<>();
    private final Map<Long, ChatUser> users = new HashMap<>();

    public static synchronized ChatUserManagerImpl getInstance(Context context) {
        if (instance == null) {
            instance = new ChatUserManagerImpl();
        }
        return instance;
    }

    /** The profile of a user; one without a known name gets its id as name. */
    public synchronized ChatUser getUser(long uid) {
        ChatUser user = users.get(uid);
        if (user == null) {
            user = new ChatUser(uid, uid, String.valueOf(uid), "");
            users.put(uid, user);
        }
        user.setDisturb(getDisturb(uid));
        return user;
    }

    public synchronized int getDisturb(long uid) {
        Integer d = disturb.get(uid);
        return d == null ? 0 : d;
    }

    public synchronized void setDisturb(long uid, int value) {
        disturb.put(uid, value);
    }

    public void getUsersStatus(final List<Long> uks, final IGetUserStatusListener listener) {
        final ArrayList<UserStatus> result = new ArrayList<>();
        long me = AccountManager.getUK(null);
        for (Long uk : uks) {
            boolean online = uk != null && uk == me;
            result.add(new UserStatus(uk == null ? 0 : uk, online, online ? System.currentTimeMillis() / 1000 : 0));
        }
        mainHandler.post(() -> listener.onGetUsersStatusResult(0, "success", result));
    }
}
