// Stand-in for the IM SDK's session class (a folder of sessions of one class type, e.g. public accounts).
package com.baidu.android.imsdk.chatmessage;

public class SessionClass {
    private final int type;
    private final String title;
    private final String avatarurl;
    private final int unread;
    private final boolean show;

    public SessionClass(int type, String title, String avatarurl, int unread, boolean show) {
        this.type = type;
        this.title = title;
        this.avatarurl = avatarurl;
        this.unread = unread;
        this.show = show;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getAvatarurl() {
        return avatarurl;
    }

    public int getUnread() {
        return unread;
    }

    public boolean isShow() {
        return show;
    }
}
