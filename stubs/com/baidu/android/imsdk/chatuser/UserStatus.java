// Stand-in for the IM SDK's online status of a user.
package com.baidu.android.imsdk.chatuser;

public class UserStatus {
    private final long uk;
    private final boolean online;
    private final long lastOnlineTime;

    public UserStatus(long uk, boolean online, long lastOnlineTime) {
        this.uk = uk;
        this.online = online;
        this.lastOnlineTime = lastOnlineTime;
    }

    public boolean isOnline() {
        return online;
    }

    /** Seconds. */
    public long getLastOnlineTime() {
        return lastOnlineTime;
    }
}
