// Stand-in for the IM SDK's chat user profile.
package com.baidu.android.imsdk.chatuser;

public class ChatUser {
    private final long uk;
    private final long buid;
    private String userName;
    private String iconUrl;
    private int disturb;

    public ChatUser(long uk, long buid, String userName, String iconUrl) {
        this.uk = uk;
        this.buid = buid;
        this.userName = userName;
        this.iconUrl = iconUrl;
    }

    public long getUk() {
        return uk;
    }

    public long getBuid() {
        return buid;
    }

    public String getUserName() {
        return userName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getDisturb() {
        return disturb;
    }

    public void setDisturb(int disturb) {
        this.disturb = disturb;
    }
}
