// Stand-in for the IM SDK's group member.
package com.baidu.android.imsdk.group;

public class GroupMember {
    private final String groupId;
    private final long uk;
    private String name;
    private final long bduid;
    private int role;
    private String nickName;
    private String portrait;

    public GroupMember(String groupId, long uk, String name, long bduid, int role, long joinTime) {
        this.groupId = groupId;
        this.uk = uk;
        this.name = name;
        this.bduid = bduid;
        this.role = role;
    }

    public long getBduid() {
        return bduid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    /** 0 member, 1 owner, 2 manager. */
    public int getRole() {
        return role;
    }
}
