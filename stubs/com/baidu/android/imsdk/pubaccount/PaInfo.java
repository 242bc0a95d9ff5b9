// Stand-in for the IM SDK's public account information.
package com.baidu.android.imsdk.pubaccount;

public class PaInfo {
    private long paId;
    private String username;
    private String nickName;
    private String avatar;
    private String description;
    private int subtype;
    private int subsetType;
    private int markTop;
    private boolean acceptPush = true;

    public long getPaId() {
        return paId;
    }

    public void setPaId(long paId) {
        this.paId = paId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDescription() {
        return description;
    }

    public int getSubtype() {
        return subtype;
    }

    public int getSubsetType() {
        return subsetType;
    }

    public int getMarkTop() {
        return markTop;
    }

    public void setMarkTop(int markTop) {
        this.markTop = markTop;
    }

    public boolean isAcceptPush() {
        return acceptPush;
    }

    public void setAcceptPush(boolean acceptPush) {
        this.acceptPush = acceptPush;
    }
}
