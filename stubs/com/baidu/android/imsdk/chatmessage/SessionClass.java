// Stand-in for the IM SDK's session class (a folder of sessions of one class type, e.g. public accounts).
package com.baidu.android.imsdk.chatmessage;

public class SessionClass {
    private final int type;
    private final String title;
    private final String avatarurl;
    private final int unread;
    /** The class's display switch: 0 shows its sessions alone, 1 and 2 fold them into the class. */
    private final int show;

    public SessionClass(int type, String title, String avatarurl, int unread, int show) {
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

    public int isShow() {
        return show;
    }
}
