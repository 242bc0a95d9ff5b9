package com.baidu.searchbox.live.data.ala;

/** The sender of a chat-room message. */
public class ALAUserData {
    public String userId;
    public String name_show;
    public String portrait;
    public boolean isOfficial;
    public boolean isLiveAdmin;

    public String getNameShow() {
        return name_show;
    }
}
